/*
 * RecyclerView adapter for the details of one scan result, with four row kinds chosen by each
 * item's viewType. Type 0 is text, where "uri" and "email" values become tappable spans; 1 is a
 * country row; 2 is an "add information" prompt; 3 shows price and note. The context passed in is
 * also cast to ResultActionListener and handed to the three static holders. The text holder is an
 * inner class and reaches the adapter through its own adapter field. Click listeners are built
 * from the holder and a small int.
 */
package app.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ResultAction;
import app.util.ResultItem;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;

import java.util.ArrayList;
import java.util.Objects;

public final class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<ResultItem> items;
    public final ResultActionListener listener;

    public ResultAdapter(Context context, ArrayList<ResultItem> items) {
        this.context = context;
        this.items = items;
        // The context must implement ResultActionListener, or construction fails with
        // ClassCastException.
        this.listener = (ResultActionListener) context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * onCreateViewHolder maps 1, 2 and 3 to their layouts and any other value to the text layout;
     * onBindViewHolder fills rows only for 0 to 3.
     */
    @Override
    public int getItemViewType(int pos) {
        return items.get(pos).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        int type = getItemViewType(pos);
        ResultItem item = items.get(pos);
        String content;
        SpannableString fullText;
        switch (type) {
            case 0:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.titleView.setText(item.title);
                textViewHolder.bodyView.setText(item.valueText);
                // Only "uri" and "email" get spans; any other type stays plain text. A null type
                // throws.
                content = item.type;
                Objects.requireNonNull(content);
                switch (content) {
                    case "uri":
                        // Both spans cover the whole text, from 0 to its length, so a tap anywhere
                        // on the value triggers the action.
                        fullText = new SpannableString(textViewHolder.bodyView.getText());
                        fullText.setSpan(new UrlClickableSpan(this, fullText), 0, fullText.length(), 0);
                        fullText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_uri)), 0, fullText.length(), 0);
                        // A ClickableSpan only receives taps when the TextView has
                        // LinkMovementMethod.
                        textViewHolder.bodyView.setMovementMethod(LinkMovementMethod.getInstance());
                        textViewHolder.bodyView.setText(fullText);
                        break;
                    case "email":
                        fullText = new SpannableString(textViewHolder.bodyView.getText());
                        fullText.setSpan(new EmailClickableSpan(this, fullText), 0, fullText.length(), 0);
                        fullText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_uri)), 0, fullText.length(), 0);
                        textViewHolder.bodyView.setMovementMethod(LinkMovementMethod.getInstance());
                        textViewHolder.bodyView.setText(fullText);
                        break;
                }
                break;
            case 1:
                CountryViewHolder countryHolder = (CountryViewHolder) holder;
                countryHolder.titleView.setText(item.title);
                countryHolder.bodyView.setText(item.valueText);
                break;
            case 2:
                AddInfoViewHolder addInfoHolder = (AddInfoViewHolder) holder;
                // Shows a fixed resource string and ignores the item's own text.
                addInfoHolder.titleView.setText(context.getString(R.string.add_product_information));
                break;
            case 3:
                OtherInfoViewHolder otherInfoHolder = (OtherInfoViewHolder) holder;
                String price = item.price;
                // The price line is shown only when the price is non-empty. For example, price
                // "2.50" with currencySymbol "€" displays "2.50 €".
                if (price != null && price.length() > 0) {
                    otherInfoHolder.priceLine.setVisibility(View.VISIBLE);
                    content = price + " " + item.currencySymbol;
                    otherInfoHolder.priceView.setText(content);
                } else {
                    otherInfoHolder.priceLine.setVisibility(View.GONE);
                }
                String note = item.subTitle;
                // A null or empty note hides its whole line.
                if (note != null && note.length() > 0) {
                    otherInfoHolder.otherLine.setVisibility(View.VISIBLE);
                    otherInfoHolder.noteView.setText(note);
                } else {
                    otherInfoHolder.otherLine.setVisibility(View.GONE);
                }
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
                return new CountryViewHolder(view, listener);
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_information, parent, false);
                return new AddInfoViewHolder(view, listener);
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_show_other_information, parent, false);
                return new OtherInfoViewHolder(view, listener);
            // Covers view type 0 and any unknown type.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_show_text, parent, false);
                // No listener is passed, since the inner holder reaches the adapter directly.
                return new TextViewHolder(view);
        }
    }

    public interface ResultActionListener {
        void onItemAction(View view, int pos);

        void onItemEdit(ResultAction action, int pos);
    }

    /**
     * Inner class, so it can read the adapter's context; the adapter field lets its click listener
     * reach the adapter.
     */
    public final class TextViewHolder extends RecyclerView.ViewHolder {
        public final ResultAdapter adapter = ResultAdapter.this;
        public TextView titleView;
        public TextView bodyView;
        public ImageButton actionButton;

        public TextViewHolder(View view) {
            super(view);
            // Colors are set once when the holder is created and are not reapplied on rebinding.
            AppPreferences preferences = AppPreferences.getInstance(context);
            titleView = view.findViewById(R.id.textTitle);
            titleView.setTextColor(preferences.getColorUnselected());
            bodyView = view.findViewById(R.id.textbody);
            bodyView.setTextColor(preferences.getColorText());
            actionButton = view.findViewById(R.id.buttonOther);
            actionButton.setColorFilter(preferences.getColorUnselected());
            actionButton.setOnClickListener(new DialogClickListener(this, 3));
        }
    }

    /**
     * A static holder, so the listener is passed in and kept in a field.
     */
    public static final class AddInfoViewHolder extends RecyclerView.ViewHolder {
        public final ResultActionListener listener;
        public TextView titleView;


        public AddInfoViewHolder(View view, ResultActionListener listener) {
            super(view);
            AppPreferences pref = AppPreferences.getInstance(view.getContext());
            this.listener = listener;
            titleView = view.findViewById(R.id.textTitle);
            titleView.setTextColor(pref.getColorUnselected());
            ImageView imageAdd = view.findViewById(R.id.image_add);
            imageAdd.setColorFilter(pref.getColorUnselected());
            view.setOnClickListener(new ActionClickListener2(this, 2));
        }

    }

    public static final class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView bodyView;
        public ImageButton otherButton;
        public final ResultActionListener listener;

        public CountryViewHolder(View view, ResultActionListener listener) {
            super(view);
            AppPreferences pref = AppPreferences.getInstance(view.getContext());
            this.listener = listener;
            otherButton = view.findViewById(R.id.buttonOther);
            otherButton.setColorFilter(pref.getColorUnselected());
            titleView = view.findViewById(R.id.textTitle);
            titleView.setTextColor(pref.getColorUnselected());
            bodyView = view.findViewById(R.id.textbody);
            bodyView.setTextColor(pref.getColorText());
            otherButton.setOnClickListener(new ActionClickListener(this, 3));
        }
    }

    public static final class OtherInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView priceView;
        public TextView noteView;
        public ImageButton editButton;
        public LinearLayout priceLine;
        public LinearLayout otherLine;
        public final ResultActionListener listener;

        /**
         * Finds both label and value views and tints them; priceLine and otherLine are kept so
         * binding can hide either section.
         */
        public OtherInfoViewHolder(View view, ResultActionListener listener) {
            super(view);
            this.listener=listener;
            AppPreferences preferences = AppPreferences.getInstance(view.getContext());
            TextView picreTitle = view.findViewById(R.id.title_picre);
            picreTitle.setTextColor(preferences.getColorUnselected());
            TextView noteTitle = view.findViewById(R.id.title_note);
            noteTitle.setTextColor(preferences.getColorUnselected());
            priceView = view.findViewById(R.id.text_picre);
            priceView.setTextColor(preferences.getColorText());
            noteView = view.findViewById(R.id.text_note);
            noteView.setTextColor(preferences.getColorText());
            editButton = view.findViewById(R.id.button_edit);
            editButton.setColorFilter(preferences.getColorUnselected());
            priceLine = view.findViewById(R.id.line_picre);
            otherLine = view.findViewById(R.id.line_other);
            editButton.setOnClickListener(new ItemClickListener(this, 2));
        }
    }
}
