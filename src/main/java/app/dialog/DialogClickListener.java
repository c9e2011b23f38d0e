/*
 * Another click handler whose behavior is chosen by an integer code fixed at construction, casting
 * target to the type that code expects. Codes 0 to 7 cover closing a dialog, date picking, history
 * taps, result actions, color choice, the bottom sheet OK button, the torch toggle and opening the
 * remove-ads dialog. Any other code is handled by the default branch, which treats target as a
 * RatingDialog. A mismatch between code and target type throws ClassCastException when clicked.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.callbacks.RemoveAdsListener;
import app.dialogs.ChoiceDialog;
import app.history.DefaultBottomSheetDialog;
import app.history.RemoveAdsDialog;
import app.history.ScannerFragment;
import app.history.SearchEngineMenu;

import com.cytatia.qr.code.R;
import ratedialog.RatingDialog;

import java.util.Calendar;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((Dialog) this.target).cancel();
                break;
            case 1:
                EditItemAdapter.CalendarHolder calendarHolder = ((EditItemAdapter.CalendarHolder) this.target);
                // The first dateTimes slot is filled with the current time if empty, so the date
                // picker opened next has a Calendar to start from.
                if (calendarHolder.adapter.dateTimes[0] == null) {
                    calendarHolder.adapter.dateTimes[0] = Calendar.getInstance();
                }
                EditItemAdapter.showDatePicker(calendarHolder.adapter, calendarHolder.dayStart, 0);
                break;
            case 2:
                HistoryAdapter.HistoryViewHolder holder = ((HistoryAdapter.HistoryViewHolder) this.target);
                int i = holder.getAdapterPosition();
                if (i >= 0) {
                    if (holder.adapter.listener != null) {
                        // In selection mode a tap goes to onItemDeleted, and otherwise to
                        // onItemClicked with the row's menu button; nothing happens without a
                        // listener or with an unbound holder.
                        if (holder.adapter.selectionMode) {
                            holder.adapter.listener.onItemDeleted(i);
                        } else {
                            holder.adapter.listener.onItemClicked(holder.menuButton, i);
                        }
                    }
                }
                break;
            case 3:
                final ResultAdapter.TextViewHolder textViewHolder = (ResultAdapter.TextViewHolder) this.target;
                // The clicked view is passed on, so the listener can tell which button in the row
                // was tapped.
                textViewHolder.adapter.listener.onItemAction(view, textViewHolder.getAdapterPosition());
                break;
            case 4:
                final ChoiceDialog choiceDialog = (ChoiceDialog) this.target;
                if (choiceDialog.callback != null)
                    choiceDialog.callback.onColorSelected(choiceDialog.colorView.getColor());
                choiceDialog.dismiss();
                break;
            case 5:
                final DefaultBottomSheetDialog dialog = (DefaultBottomSheetDialog) this.target;
                if (dialog.listener != null)
                    dialog.listener.onOk(dialog.againCheckBox);
                dialog.dismiss();
                break;
            case 6:
                //flash light
                final ScannerFragment scannerFragment = (ScannerFragment) this.target;
                // torchEnabled holds the torch state. It is flipped on each tap, passed to
                // enableTorch, and shown by the button tint (colorBright when on). The flag and
                // tint change even when cameraControl is null.
                scannerFragment.torchEnabled = !scannerFragment.torchEnabled;
                if (scannerFragment.cameraControl != null)
                    scannerFragment.cameraControl.enableTorch(scannerFragment.torchEnabled);
                if (scannerFragment.torchEnabled)
                    scannerFragment.brightButton.setColorFilter(androidx.core.content.ContextCompat.getColor(scannerFragment.activity, R.color.colorBright));
                else
                    scannerFragment.brightButton.setColorFilter(androidx.core.content.ContextCompat.getColor(scannerFragment.activity, R.color.colorWhite));
                break;
            case 7:
                final SearchEngineMenu menu = (SearchEngineMenu) this.target;
                RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog();
                // A new dialog is built on each tap, and its listener is set before show so it is
                // in place once the dialog appears.
                removeAdsDialog.listener = new RemoveAdsListener(menu, 8);
                removeAdsDialog.show(menu.context.getSupportFragmentManager(), "remove_ads");
                break;
            default:
                final RatingDialog ratingDialog = ((RatingDialog) this.target);
                // Reached for every code above 7, and it calls selectStars with 2 on the rating
                // dialog.
                ratingDialog.selectStars(2);
                break;
        }

    }
}
