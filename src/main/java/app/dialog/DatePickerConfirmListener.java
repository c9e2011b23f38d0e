/*
 * Confirms a date dialog by copying the picker's day, month and year into the host adapter's date
 * entry at index. It then shows that entry formatted in the text view and cancels the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Objects;

public final class DatePickerConfirmListener implements View.OnClickListener {
    public final EditItemAdapter host;
    public final DatePicker datePicker;
    public final int index;
    public final TextView dateText;
    public final Dialog dialog;

    public DatePickerConfirmListener(EditItemAdapter host, DatePicker datePicker, int index, TextView textView, Dialog dialog) {
        this.dialog = dialog;
        this.host = host;
        this.datePicker = datePicker;
        this.index = index;
        this.dateText = textView;
    }

    @Override
    public final void onClick(View v) {
        // A null host fails here before any field is read.
        Objects.requireNonNull(host);
        int day = datePicker.getDayOfMonth();
        // DatePicker months are zero-based, and the value is passed on unchanged.
        int month = datePicker.getMonth();
        int year = datePicker.getYear();
        host.dateTimes[index].set(year, month, day);
        // The text is formatted from the stored entry, so it matches what was just set.
        dateText.setText(host.formatDate(host.dateTimes[index]));
        dialog.cancel();
    }
}
