/*
 * Dispatches a view click by the integer type given at construction, casting target to the holder,
 * dialog or fragment that type expects. Type 0 opens the end-date picker for a calendar row. Type
 * 1 reports a history row's menu to the adapter's listener. Type 2 handles a tap on a theme row.
 * Types 3 and 4 dismiss a dialog. Any other type toggles the scanner's manual barcode selection.
 * Because each branch casts without checking, the type and target passed in must agree.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.MenuClickListener;
import com.cytatia.qr.code.R;

import app.dialogs.ChoiceDialog;
import app.history.InformationDialog;
import app.history.RemoveAdsDialog;
import app.history.ScannerFragment;

import java.util.Calendar;

public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int type;

    public ClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                EditItemAdapter.CalendarHolder holder = (EditItemAdapter.CalendarHolder) target;
                // showDatePicker reads dateTimes[1] with no null check, so a missing end date is
                // first set to the current moment.
                if (holder.adapter.dateTimes[1] == null) {
                    holder.adapter.dateTimes[1] = Calendar.getInstance();
                }
                EditItemAdapter.showDatePicker(holder.adapter, holder.dayEnd, 1);
                break;
            case 1:
                HistoryAdapter.HistoryViewHolder historyHolder = (HistoryAdapter.HistoryViewHolder) target;
                int i = historyHolder.getAdapterPosition();
                // getAdapterPosition returns -1 (NO_POSITION) while the holder is detached or
                // awaiting layout. Such clicks are dropped, as are clicks made during selection
                // mode.
                if (i >= 0 && !historyHolder.adapter.selectionMode) {
                    if (historyHolder.adapter.listener != null) {
                        historyHolder.adapter.listener.onItemMenuOpened(i);
                    }
                }
                break;
            case 2:
                ThemePickerAdapter.ThemeViewHolder themeHolder = (ThemePickerAdapter.ThemeViewHolder) target;
                int j = themeHolder.getAdapterPosition();
                // The index is also checked against the options list, so a stale position left
                // after the list changes does nothing.
                if (j >= 0 && j < themeHolder.adapter.options.size()) {
                    int colorType = themeHolder.adapter.options.get(j).type;
                    // Option type 1 opens a ChoiceDialog tinted with the light accent and given a
                    // MenuClickListener for this position. Type 2 opens one tinted with the dark
                    // accent and given an ActionDispatcher. Any other type selects the theme at
                    // once and redraws the list.
                    switch (colorType) {
                        case 1:
                            int resColor = AppPreferences.getInstance(themeHolder.adapter.context).getColorAccentLight();
                            ChoiceDialog dialog = new ChoiceDialog(themeHolder.adapter.context, resColor, new MenuClickListener(themeHolder.adapter, j, 1));
                            dialog.show();
                            break;
                        case 2:
                            int newThemeColor = AppPreferences.getInstance(themeHolder.adapter.context).getColorAccentDark();
                            ChoiceDialog addThemeDialog = new ChoiceDialog(themeHolder.adapter.context, newThemeColor, new ActionDispatcher(themeHolder.adapter, j));
                            addThemeDialog.show();
                            break;
                        default:
                            themeHolder.adapter.selectTheme(j);
                            themeHolder.adapter.notifyDataSetChanged();
                            break;
                    }
                }
                break;
            case 3:
                InformationDialog dialog = (InformationDialog) target;
                dialog.dismiss();
                break;
            case 4:
                RemoveAdsDialog removeAdsDialog = (RemoveAdsDialog) target;
                removeAdsDialog.dismiss();
                break;
            default:
                ScannerFragment scannerFragment = (ScannerFragment) target;
                // The new mode is the inverse of the frame view's current touchSelectMode, so each
                // click flips it. For example, false becomes true, which turns manual selection
                // on.
                boolean isManual = !scannerFragment.cameraPreview.getFrameView().touchSelectMode;
                scannerFragment.updateTouchIcon(isManual);
                scannerFragment.cameraPreview.getFrameView().setTouchSelecterBarcode(isManual);

                // The choice is saved under the key type_touch_selecter_barcode. apply() writes it
                // in the background rather than blocking the click.
                AppPreferences.getInstance(scannerFragment.activity).edit()
                        .putBoolean("type_touch_selecter_barcode", isManual).apply();

                // Only switching to manual mode shows a toast; switching back happens silently.
                if (isManual) {
                    String message = scannerFragment.activity.getResources().getString(R.string.manual_selection_enabled);
                    Toast.makeText(scannerFragment.activity, message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
