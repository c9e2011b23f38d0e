/*
 * Builds an editable form from CountryInfo rows. onCreateViewHolder picks a holder class by
 * viewType, onBindViewHolder fills it, and each holder's text watcher writes edits back into the
 * item at its adapter position. Shared state lives on the adapter: dateTimes holds the start and
 * end calendars for the calendar row, hideTime hides both time fields, and focusRequested lets
 * only the first bindText call take focus. The static picker helpers open dialogs that change
 * dateTimes in place and rewrite the text view that was tapped. Link rows show a preview made from
 * a prefix plus the typed text.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.customview.ButtonIcon;
import com.cytatia.qr.code.customview.ButtonSwitch;

import app.callbacks.InputTypes;
import app.util.CountryInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * RecyclerView adapter for a list of CountryInfo entries, where each entry's viewType field picks
 * the row layout and its value holds the user's text. Edits are written back into the same
 * CountryInfo objects, so the caller reads results from items.
 */
public final class EditItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<CountryInfo> items;
    public final Context context;
    /**
     * Read from preferences once at construction; holders apply it to their text views as they are
     * created.
     */
    public final int textColor;
    /**
     * Set by the first bindText call, so later binds neither move focus nor reopen the keyboard.
     */
    public boolean focusRequested;
    public final EditItemListener listener;
    /**
     * Index 0 is the start and index 1 the end. Both stay null until the calendar row binds or the
     * end-date click fills them, and the pickers change these same objects rather than replacing
     * them.
     */
    public final Calendar[] dateTimes = new Calendar[2];
    /**
     * Toggled by the calendar row's checkbox through CheckedChangeHandler; when true, both time
     * fields are set to GONE.
     */
    public boolean hideTime;

    /**
     * The list is kept by reference, so edits made by the holders land in the caller's own list.
     */
    public EditItemAdapter(ArrayList<CountryInfo> items, Context context, EditItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        textColor = AppPreferences.getInstance(context).getColorText();
    }

    /**
     * Only types 9 to 12 have a link prefix. Every other type gets an empty string, so the
     * previews can concatenate without a null check. For example, type 9 with typed text abc
     * previews as its prefix followed by abc.
     */
    public static String getPrefix(int viewType) {
        switch (viewType) {
            case 9:
                return "https://twitter.com/";
            case 10:
                return "https://www.tiktok.com/@";
            case 11:
                return "https://api.whatsapp.com/send?phone=";
            case 12:
                return "viber://add?number=";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's viewType field, not its list index, so onCreateViewHolder
        // and onBindViewHolder switch on the same numbers.
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryInfo item = items.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 4:
                CalendarHolder calendarHolder = (CalendarHolder) holder;
                // Each calendar is created with the current time the first time the row binds, so
                // formatDate and formatTime never receive null here.
                if (dateTimes[0] == null) {
                    dateTimes[0] = Calendar.getInstance();
                }
                String startDate = formatDate(dateTimes[0]);
                String startTime = formatTime(dateTimes[0]);
                calendarHolder.dayStart.setText(startDate);
                calendarHolder.timeStart.setText(startTime);
                if (dateTimes[1] == null) {
                    dateTimes[1] = Calendar.getInstance();
                }
                String endDate = formatDate(dateTimes[1]);
                String endTime = formatTime(dateTimes[1]);
                calendarHolder.dayEnd.setText(endDate);
                calendarHolder.timeEnd.setText(endTime);
                // Visibility is set in both branches because a recycled holder keeps whatever the
                // previous bind left.
                if (hideTime) {
                    calendarHolder.timeStart.setVisibility(View.GONE);
                    calendarHolder.timeEnd.setVisibility(View.GONE);
                } else {
                    calendarHolder.timeStart.setVisibility(View.VISIBLE);
                    calendarHolder.timeEnd.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                TitleEditHolder titleHolder = (TitleEditHolder) holder;
                titleHolder.titleView.setText(item.name);
                bindText(titleHolder.editText, item);
                break;
            case 6:
                ViewTextHolder viewTextHolder = (ViewTextHolder) holder;
                // Type 6 uses the value of the first item as its prefix, so items must not be
                // empty when this row exists.
                String title = items.get(0).value + viewTextHolder.editText.getText();
                viewTextHolder.viewText.setText(title);
                bindText(viewTextHolder.editText, item);
                break;
            case 9:
            case 10:
                ViewTextHolder linkHolder = (ViewTextHolder) holder;
                // This preview is built from the field's text before bindText loads the item's
                // value. The setText inside bindText then fires the holder's watcher, which
                // rebuilds the preview from the loaded value whenever the position is valid.
                String viewText = getPrefix(viewType) + linkHolder.editText.getText();
                linkHolder.viewText.setText(viewText);
                bindText(linkHolder.editText, item);
                break;
            case 2:
                NumberHolder numberHolder = (NumberHolder) holder;
                numberHolder.titleView.setText(item.name);
                bindText(numberHolder.editText, item);
                break;
            case 11:
            case 12:
                CountryCodeHolder phoneHolder = (CountryCodeHolder) holder;
                phoneHolder.titleView.setText(item.name);
                // The country code is read from preferences on every bind, not taken from the
                // item.
                phoneHolder.countryCodeView.setText(AppPreferences.getInstance(context).getCountryCode());
                bindText(phoneHolder.editText, item);
                break;
            case 3:
            case 5:
            case 7:
                // Switch rows only get their title here; their option labels were fixed when the
                // holder was created.
                SwitchHolder switchHolder = (SwitchHolder) holder;
                switchHolder.titleView.setText(item.name);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 6:
            case 9:
            case 10: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_enter_code_view_text, parent, false);
                ViewTextHolder viewTextHolder = new ViewTextHolder(view);
                // The holder keeps its view type so its watcher can choose the matching preview
                // rule.
                viewTextHolder.viewType = viewType;
                holder = viewTextHolder;
                break;
            } case 2: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_enter_code_number, parent, false);
                holder = new NumberHolder(view);
                break;
            } case 11:
            case 12: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_enter_phone_code_country, parent, false);
                holder = new CountryCodeHolder(view);
                break;
            } case 3:
            case 5:
            case 7:
            case 8: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_button_switch, parent, false);
                SwitchHolder switchHolder = new SwitchHolder(view);
                ButtonSwitch switchView = switchHolder.switchView;
                // This local list shadows the adapter's items field and holds only the switch
                // labels.
                ArrayList<String> items = new ArrayList<>();
                // Labels depend on the type: type 3 gets three options, while types 5, 7 and 8 get
                // two each. The type 7 and 8 labels use string resources.
                switch (viewType) {
                    case 3:
                        items.add("WPA/WPA2");
                        items.add("WEB");
                        items.add("None");
                        break;
                    case 5:
                        items.add("URL");
                        items.add("ID Facebook");
                        break;
                    case 7:
                        items.add("ID Video");
                        items.add(context.getString(R.string.channel) + " ID");
                        break;
                    case 8:
                        items.add("URL");
                        items.add(context.getString(R.string.urer_name));
                        break;
                }
                switchView.setOptions(items, listener);
                // Returns at once, skipping the shared return below, since the switch holder is
                // already fully set up.
                return switchHolder;
            } case 4: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
                holder = new CalendarHolder(view);
                break;
            } default: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_enter_code, parent, false);
                holder = new TitleEditHolder(view);
                break;
            }
        }
        return holder;
    }

    public String formatDate(Calendar calendar) {
        // A new formatter is made on each call with the current default locale, so a locale change
        // shows up on the next bind. The pattern gives the abbreviated weekday, a two-digit day,
        // the abbreviated month and a four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EE, dd/MMM/yyyy", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    public String formatTime(Calendar calendar) {
        // Follows the device's 24-hour setting. For example, 13:05 prints as 13:05 in 24-hour mode
        // and as 01:05 with a PM marker otherwise; the marker text depends on the locale.
        String pattern = DateFormat.is24HourFormat(context) ?
                "HH:mm" : "hh:mm aa";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Shows any pending error, loads the stored text, sets the keyboard type from the item's
     * input type, and puts the cursor at the end.
     */
    public void bindText(AppCompatEditText editText, CountryInfo countryInfo) {
        String errorMessage = countryInfo.error;
        // The error is cleared once shown, so a later rebind of the same row does not show it
        // again.
        if (errorMessage != null) {
            editText.setError(errorMessage);
            countryInfo.error = null;
        }
        String value = countryInfo.value;
        // setText fires the holder's TextWatcher, which writes this same value back into the item.
        // For NumberHolder, that pass also applies the length limit.
        editText.setText(value);
        // Input types not listed here leave the field's input type as it was.
        switch (InputTypes.typeOf(countryInfo.inputType)) {
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2:
            case 5:
            case 6:
            case 7:
            case 10:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 3:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case 4:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 8:
                // Type 8 also asks the keyboard for ASCII only and capitalizes every character.
                editText.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS |
                        InputType.TYPE_TEXT_VARIATION_URI);
                break;
            default:
                break;
        }
        // A null value leaves the cursor alone, since there is no length to move to.
        if (value != null) {
            editText.setSelection(value.length());
        }
        // Only the first bound field takes focus and asks for the soft keyboard. SHOW_IMPLICIT
        // marks the request as not made explicitly by the user, so the system may decline to show
        // the keyboard.
        if (!focusRequested) {
            focusRequested = true;
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * dateTimes[index] must already be non-null. Hour and minute are read with the API 23 getters
     * where available and with the older getters before that. They are written into the stored
     * calendar in place, the tapped view shows the new time, and then the dialog closes.
     */
    public static void applyTime(EditItemAdapter adapter, TimePicker timePicker,
                                 int index, TextView timeView, Dialog dialog) {
        int hour;
        int minute;
        if (Build.VERSION.SDK_INT >= 23) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
        // HOUR_OF_DAY takes 0 to 23, which matches what the picker reports whether it displays 12
        // or 24 hours.
        adapter.dateTimes[index].set(Calendar.HOUR_OF_DAY, hour);
        adapter.dateTimes[index].set(Calendar.MINUTE, minute);
        timeView.setText(adapter.formatTime(adapter.dateTimes[index]));
        dialog.cancel();
    }

    public static void showTimePicker(EditItemAdapter adapter,
                                      TextView timeView, int index) {
        Dialog dialog = new Dialog(adapter.context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.layout_dialog_timepicker);
        CardView background = dialog.findViewById(R.id.background);
        background.setCardBackgroundColor(ContextCompat.getColor(adapter.context,
                R.color.color_background_light));

        ButtonIcon buttonCancel = dialog.findViewById(R.id.button_cancel);
        ButtonIcon buttonOk = dialog.findViewById(R.id.button_ok);
        TimePicker timePicker = dialog.findViewById(R.id.time_picker);

        // The picker opens at the stored time, using the same API 23 split as applyTime.
        if (Build.VERSION.SDK_INT >= 23) {
            timePicker.setHour(adapter.dateTimes[index].get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(adapter.dateTimes[index].get(Calendar.MINUTE));
        } else {
            timePicker.setCurrentHour(adapter.dateTimes[index].get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(adapter.dateTimes[index].get(Calendar.MINUTE));
        }
        // The picker's 12- or 24-hour display follows the same device setting that formatTime
        // uses.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(adapter.context));

        buttonCancel.setOnClickListener(new DialogClickListener(dialog, 0));
        // The confirm listener receives the same adapter, picker, index, view and dialog that
        // applyTime takes.
        buttonOk.setOnClickListener(new TimePickerConfirmListener(adapter,
                timePicker, index, timeView, dialog));
        dialog.show();
    }

    public static void showDatePicker(EditItemAdapter adapter,
                                      TextView dayView, int index) {
        Dialog dialog = new Dialog(adapter.context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.layout_dialog_calendar);

        ButtonIcon buttonCancel = dialog.findViewById(R.id.button_cancel);
        ButtonIcon buttonOk = dialog.findViewById(R.id.button_ok);
        DatePicker datePicker = dialog.findViewById(R.id.date_picker);

        // The month goes straight through, since both Calendar and DatePicker count months from 0.
        datePicker.updateDate(adapter.dateTimes[index].get(Calendar.YEAR),
                adapter.dateTimes[index].get(Calendar.MONTH),
                adapter.dateTimes[index].get(Calendar.DATE));

        buttonCancel.setOnClickListener(new ActionClickListener2(dialog, 0));
        buttonOk.setOnClickListener(new DatePickerConfirmListener(adapter, datePicker,
                index, dayView, dialog));
        dialog.show();
    }

    public final class ViewTextHolder extends RecyclerView.ViewHolder {
        public TextView viewText;
        public AppCompatEditText editText;
        /**
         * Set by onCreateViewHolder after construction; the watcher reads it on every change.
         */
        public int viewType;

        public ViewTextHolder(@NonNull View itemView) {
            super(itemView);
            viewText = itemView.findViewById(R.id.view_text);
            editText = itemView.findViewById(R.id.edit_text);
            editText.setTextColor(textColor);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    int i = getAdapterPosition();
                    // The adapter position is range-checked before use, so a change arriving with an
                    // index outside items does nothing.
                    if (i >= 0 && i < items.size()) {
                        String value = s.toString();
                        // Every change stores the raw text in the item first, then rebuilds the
                        // preview.
                        items.get(i).value = value;
                        // Stays empty for any view type other than 6, 9 and 10, which clears the
                        // preview.
                        String text = "";
                        switch (viewType) {
                            case 6:
                                // Type 6 prefixes the first item's value. Types 9 and 10 use the
                                // fixed link prefix.
                                text = items.get(0).value + value;
                                break;
                            case 9:
                            case 10:
                                text = getPrefix(viewType) + editText.getText();
                                break;
                        }
                        viewText.setText(text);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Numeric row with a character counter. Its length limit depends on the item's input type.
     */
    public final class NumberHolder extends RecyclerView.ViewHolder {
        public AppCompatEditText editText;
        public TextView titleView, numberView;

        public NumberHolder(@NonNull View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.number);
            titleView = itemView.findViewById(R.id.title);
            titleView.setTextColor(textColor);
            editText = itemView.findViewById(R.id.edit_text);
            editText.setTextColor(textColor);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s,
                                              int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s,
                                          int start, int before, int count) {
                    int i = getAdapterPosition();
                    if (i >= 0 && i < items.size() && s != null) {
                        CountryInfo item = items.get(i);
                        // Typing clears any stored error, so the next bindText shows none.
                        item.error = null;
                        // Each numeric type has its own length limit, and a counter shows the
                        // current length against it: type 2 allows 12 characters and shows 5/12
                        // after five, type 10 allows 20, type 7 allows 11 and type 6 allows 8.
                        // Types 1 and 5 store the text with no limit or counter, and any other
                        // type stores nothing here.
                        switch (InputTypes.typeOf(item.inputType)) {
                            case 2:
                                applyLimit(s, item, i, 12);
                                break;
                            case 10:
                                applyLimit(s, item, i, 20);
                                break;
                            case 7:
                                applyLimit(s, item, i, 11);
                                break;
                            case 6:
                                applyLimit(s, item, i, 8);
                                break;
                            case 1:
                            case 5:
                                items.get(i).value = s.toString();
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Reverts input longer than the limit, otherwise shows the counter and stores the text
        public void applyLimit(CharSequence s, CountryInfo item, int position, int limit) {
            if (s.length() > limit) {
                // Setting the old text fires this watcher again with text within the limit, and
                // that pass updates the counter and stores the text. For example, a 13th digit
                // under limit 12 is undone.
                // A row that has stored nothing yet goes back to empty.
                String previous = item.value != null ? item.value : "";
                editText.setText(previous);
                editText.setSelection(previous.length());
            } else {
                String text = formatNumber(s.length()) + "/" +
                        formatNumber(limit);
                numberView.setText(text);
                items.get(position).value = s.toString();
            }
        }

        public String formatNumber(int value) {
            // Uses the default locale, so the counter digits follow the locale's number format.
            return String.format(Locale.getDefault(), "%d", value);
        }
    }

    public final class CountryCodeHolder extends RecyclerView.ViewHolder {
        /**
         * Outer adapter reference, exposed to listeners that receive this holder.
         */
        public final EditItemAdapter adapter = EditItemAdapter.this;
        public TextView titleView;
        public TextView countryCodeView;
        public AppCompatEditText editText;

        public CountryCodeHolder(@NonNull View itemView) {
            super(itemView);

            countryCodeView = itemView.findViewById(R.id.text_country_code);
            titleView = itemView.findViewById(R.id.text_title);
            editText = itemView.findViewById(R.id.edit_text);

            countryCodeView.setOnClickListener(new ItemClickListener(this, 1));
            editText.setTextColor(textColor);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // The text is stored only when the adapter position falls within items.
                    int position = getAdapterPosition();
                    if (position >= 0 && position < items.size()) {
                        String number = s.toString();
                        items.get(position).value = number;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    public final class TitleEditHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public AppCompatEditText editText;

        public TitleEditHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            titleView.setTextColor(textColor);
            editText = itemView.findViewById(R.id.edit_text);
            editText.setTextColor(textColor);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s,
                                              int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s,
                                          int start, int before, int count) {
                    int i = getAdapterPosition();
                    // Stores the raw text with no length limit or formatting.
                    if (i >= 0 && i < items.size()) {
                        String title = s.toString();
                        items.get(i).value = title;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Holds only the title and the switch. The switch's labels and the adapter's listener are
     * given to it in onCreateViewHolder.
     */
    public final class SwitchHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ButtonSwitch switchView;

        public SwitchHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            switchView = itemView.findViewById(R.id.button);
        }
    }

    public final class CalendarHolder extends RecyclerView.ViewHolder {
        // Outer adapter, reached by the click and check listeners
        public final EditItemAdapter adapter = EditItemAdapter.this;
        public TextView timeStart, timeEnd;
        public TextView dayStart, dayEnd;
        public AppCompatCheckBox checkBox;

        @SuppressLint("NotifyDataSetChanged")
        public CalendarHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            // The first state set that matches wins, so checked uses the accent color and the
            // empty set acts as the unselected fallback.
            checkBox.setButtonTintList(new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            }, new int[]{
                    AppPreferences.getInstance(context).getColorAccent(),
                    AppPreferences.getInstance(context).getColorUnselected()
            }));
            checkBox.setTextColor(textColor);
            dayStart = itemView.findViewById(R.id.dayStart);
            dayEnd = itemView.findViewById(R.id.dayEnd);
            timeStart = itemView.findViewById(R.id.timeStart);
            timeEnd = itemView.findViewById(R.id.timeEnd);
            dayStart.setTextColor(textColor);
            dayEnd.setTextColor(textColor);
            timeStart.setTextColor(textColor);
            timeEnd.setTextColor(textColor);

            TextView titleStart = itemView.findViewById(R.id.titleStart);
            TextView titleEnd = itemView.findViewById(R.id.titleEnd);
            titleStart.setTextColor(textColor);
            titleEnd.setTextColor(textColor);

            // The initial state comes from hideTime and is set before the listener is attached, so
            // restoring it does not fire CheckedChangeHandler.
            checkBox.setChecked(hideTime);
            checkBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
            // Each of the four date and time views gets its own listener. dayEnd's ClickHandler
            // type 0 makes sure dateTimes[1] exists and then opens the end-date picker.
            dayStart.setOnClickListener(new DialogClickListener(this, 1));
            dayEnd.setOnClickListener(new ClickHandler(this, 0));
            timeStart.setOnClickListener(new ActionClickListener2(this, 1));
            timeEnd.setOnClickListener(new ActionClickListener(this, 1));
        }
    }

    /**
     * Declares no methods; the adapter only passes it on to ButtonSwitch.setOptions.
     */
    public interface EditItemListener {

    }
}
