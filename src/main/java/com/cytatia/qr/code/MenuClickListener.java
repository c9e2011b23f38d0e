/*
 * One listener class serves three callers, picked by mode. It handles popup clicks for a history
 * row or a result row, and it handles the colour picked in a ChoiceDialog. target is cast to the
 * class that the mode expects. position indexes that target's list: history items, result rows or
 * theme options. Each popup item id maps to one action on the target, and unknown ids do nothing.
 */
package com.cytatia.qr.code;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;

import app.dialog.ActionDispatcher;
import app.dialog.ThemePickerAdapter;
import app.dialogs.BaseDialog;
import app.dialogs.ChoiceDialog;
import app.history.HistoryFragment;
import app.util.ResultAction;

/**
 * Mode 0: a result row's popup (target MainActivityViewQRcode). Mode 1: the custom light accent
 * colour (target ThemePickerAdapter). Mode 2: a history row's popup (target HistoryFragment).
 */
public final class MenuClickListener implements PopupMenu.OnMenuItemClickListener, ChoiceDialog.OnChoiceListener {
    public final Object target;
    public final int position;
    public final int mode;

    public MenuClickListener(Object target, int position, int mode) {
        this.target = target;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only mode 2 is tested here. Every other mode is treated as a result row, so the cast
        // below throws if target is not a MainActivityViewQRcode.
        if (mode == 2) {
            HistoryFragment fragment = (HistoryFragment) target;
            switch (item.getItemId()) {
                case 0:
                    // Id 0 opens a BaseDialog titled with the row's name, and its ActionDispatcher
                    // acts on the same row.
                    new BaseDialog(fragment.scannerActivity, fragment.items.get(position).name,
                            new ActionDispatcher(fragment, position)).show();
                    break;
                case 1:
                    // Ids 1 and 2 turn the favourite flag off and on.
                    fragment.setFavorite(position, false);
                    break;
                case 2:
                    fragment.setFavorite(position, true);
                    break;
                case 3:
                    fragment.deleteItem(position);
                    break;
            }
            // True marks the click as consumed even when no id matched.
            return true;
        }
        MainActivityViewQRcode activity = (MainActivityViewQRcode) target;
        // The row's text is read once and used by every action below, for example as the number to
        // dial or the text to share.
        String value = activity.resultRows.get(position).valueText;
        switch (item.getItemId()) {
            case 1:
                activity.copyToClipboard(value, activity.getString(R.string.copied_to_clipboard));
                break;
            case 2:
                activity.searchWeb(value);
                break;
            case 3:
                activity.shareText(value);
                break;
            case 4:
                // Email is handled through the edit path at SEN_EMAIL_POSITION rather than with
                // value directly.
                activity.onItemEdit(ResultAction.SEN_EMAIL_POSITION, position);
                break;
            case 5:
                activity.dialPhone(value);
                break;
            case 6:
                activity.sendSms(value, null);
                break;
            case 7:
                activity.openMap(value);
                break;
            case 8:
                // The value becomes the only entry of the numbers list; every other contact field
                // is passed as null.
                ArrayList<String> numbers = new ArrayList<>();
                numbers.add(value);
                activity.insertContact(null, numbers, null, null, null, null, null, null, null, null);
                break;
        }
        return true;
    }

    /** The option is updated before selectTheme, which stores option.accentColor as "color_accent". */
    @Override
    public void onColorSelected(int color) {
        ThemePickerAdapter adapter = (ThemePickerAdapter) target;
        // Stored under its own key, apart from "color_accent".
        AppPreferences.getInstance(adapter.context).edit().putInt("color_accent_custom_light", color).apply();
        adapter.options.get(position).accentColor = color;
        adapter.selectTheme(position);
        // Rebinds every option so the swatch's new colour is drawn.
        adapter.notifyDataSetChanged();
    }
}
