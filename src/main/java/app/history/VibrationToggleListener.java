/*
 * Click handler that inverts the stored vibration preference and updates the switch to match. When
 * vibration has just been enabled, it vibrates through the menu's feedback helper.
 */
package app.history;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.cytatia.qr.code.AppPreferences;

import java.util.Objects;

public final class VibrationToggleListener implements View.OnClickListener {
    public final SearchEngineMenu owner;
    public final AppPreferences preferences;
    public final SwitchCompat toggle;

    public VibrationToggleListener(SearchEngineMenu searchEngineMenu, AppPreferences appPreferences, SwitchCompat switchCompat) {
        this.owner = searchEngineMenu;
        this.preferences = appPreferences;
        this.toggle = switchCompat;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Objects.requireNonNull(owner);
        boolean vibrateOn = !preferences.isVibratorOn();
        preferences.edit().putBoolean("key_vibrator", vibrateOn).apply();
        toggle.setChecked(vibrateOn);
        if (vibrateOn) {
            // Any exception from the vibration call is printed and swallowed, so the preference
            // and the switch stay updated even if vibrating fails.
            try {
                owner.feedbackHelper.vibrate();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
