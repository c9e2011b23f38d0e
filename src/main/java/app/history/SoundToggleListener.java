/*
 * Click handler that inverts the stored key-sound preference and updates the switch to match. When
 * sound has just been turned on, it plays a beep through the menu's feedback helper.
 */
package app.history;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.cytatia.qr.code.AppPreferences;

import java.util.Objects;

public final class SoundToggleListener implements View.OnClickListener {
    public final SearchEngineMenu owner;
    public final AppPreferences preferences;
    public final SwitchCompat toggle;

    public SoundToggleListener(SearchEngineMenu searchEngineMenu, AppPreferences appPreferences, SwitchCompat switchCompat) {
        this.owner = searchEngineMenu;
        this.preferences = appPreferences;
        this.toggle = switchCompat;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Objects.requireNonNull(owner);
        // The new value comes from the stored preference, not the switch, so both are set from one
        // source.
        boolean soundOn = !preferences.isKeySound();
        preferences.edit().putBoolean("key_sound", soundOn).apply();
        toggle.setChecked(soundOn);
        if (soundOn) {
            owner.feedbackHelper.playBeep();
        }
    }
}
