/*
 * Click handler that flips a switch and stores its new state under two preference keys that are
 * always written as opposites, so turning auto-merge on turns the other flag off.
 */
package app.history;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.cytatia.qr.code.AppPreferences;

public final class AutoMergeToggleListener implements View.OnClickListener {
    public final SwitchCompat toggle;
    public final AppPreferences preferences;

    public AutoMergeToggleListener(SwitchCompat toggle, AppPreferences preferences) {
        this.toggle = toggle;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // The new state is read from the switch, not from the stored preference, so the stored
        // keys follow whatever the switch showed.
        boolean checked = !toggle.isChecked();
        toggle.setChecked(checked);
        preferences.edit().putBoolean("auto_merge_barcodes_to_history", checked).apply();
        preferences.edit().putBoolean("is_auto_merge_scan", !checked).apply();
    }
}
