/*
 * Captures everything EditItemAdapter.applyTime needs when the time dialog is built, and forwards
 * it unchanged on OK.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * OK of the time dialog: writes the picked hour and minute into dateTimes[index] through
 * EditItemAdapter.applyTime.
 */
public final class TimePickerConfirmListener implements View.OnClickListener {
    public final EditItemAdapter host;
    public final TimePicker timePicker;
    /**
     * The index is fixed at construction, so the time always goes to the slot the dialog was
     * opened for.
     */
    public final int index;
    public final TextView timeText;
    public final Dialog dialog;

    public TimePickerConfirmListener(EditItemAdapter host, TimePicker timePicker, int index, TextView textView, Dialog dialog) {
        this.host = host;
        this.timePicker = timePicker;
        this.index = index;
        this.timeText = textView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        EditItemAdapter.applyTime(host, timePicker, index, timeText, dialog);
    }
}
