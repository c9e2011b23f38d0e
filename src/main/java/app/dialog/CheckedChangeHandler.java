/*
 * Routes a checkbox change by the type fixed at construction. Type 0 treats the target as a
 * calendar row holder, stores the checked state as its adapter's hideTime and redraws every row.
 * Any other type asks a RatingDialog target to refresh its submit state.
 */
package app.dialog;

import android.widget.CompoundButton;

import ratedialog.RatingDialog;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int type;

    public CheckedChangeHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (type) {
            case 0:
                // The target must match the type, or this cast throws ClassCastException.
                EditItemAdapter.CalendarHolder holder = (EditItemAdapter.CalendarHolder) target;
                EditItemAdapter adapter = holder.adapter;
                adapter.hideTime = isChecked;
                adapter.notifyDataSetChanged();
                break;
            default:
                RatingDialog dialog = (RatingDialog) target;
                dialog.refreshSubmitState();
                break;
        }
    }
}
