/*
 * Click handler that inverts the stored auto-open-web preference and then makes the switch show
 * the new value.
 */
package app.history;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.cytatia.qr.code.AppPreferences;

public final class AutoOpenToggleListener implements View.OnClickListener {
    public final AppPreferences preferences;
    public final SwitchCompat toggle;

    public AutoOpenToggleListener(AppPreferences preferences, SwitchCompat toggle) {
        this.preferences = preferences;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        // The stored value, not the switch, is the source of truth, so a switch that is out of
        // sync is corrected on the next click.
        boolean autoOpen = !preferences.isAutoOpenWeb();
        preferences.edit().putBoolean("auto_open_web", autoOpen).apply();
        toggle.setChecked(autoOpen);
    }
}
