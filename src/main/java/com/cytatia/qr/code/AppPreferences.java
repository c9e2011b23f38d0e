/*
 * Wraps one SharedPreferences file, named after the package plus "_preferences", and reads typed
 * values with defaults. Writers call edit() and apply changes through the returned Editor. One
 * instance is kept per application context and rebuilt when getInstance sees a different one. The
 * colour getters fall back to colour resources, so an unset key follows the current resource
 * value.
 */
package com.cytatia.qr.code;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import java.util.Currency;
import java.util.Locale;

/** The app's settings: theme colours, scan options and the other values the screens share. */
public class AppPreferences {
    private static AppPreferences instance;

    public final Context context;
    public final SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.context = context;
        // This is the same file name that PreferenceManager's default shared preferences use, so
        // both read the same values.
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    // The instance follows the application: a new Application (as each Robolectric test has) gets fresh preferences.
    public static synchronized AppPreferences getInstance(Context context) {
        // Only the application context is kept, so the instance never holds on to an activity.
        Context application = context.getApplicationContext();
        // The contexts are compared by identity. The same Application reuses the instance, while a
        // different one replaces it.
        if (instance == null || instance.context != application) {
            instance = new AppPreferences(application);
        }
        return instance;
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    private int color(String key, int defaultRes) {
        // When the key is unset, the resource colour is resolved on every call and is never
        // written back.
        return prefs.getInt(key, ContextCompat.getColor(context, defaultRes));
    }

    public int getColorAccent() {
        return color("color_accent", R.color.color_accent_0);
    }

    public int getColorText() {
        return color("color_text", R.color.color_text_light);
    }

    public int getColorBackground() {
        return color("color_background", R.color.color_background_light);
    }

    public int getColorBackgroundItem() {
        return color("color_background_item", R.color.color_background_item_light);
    }

    public int getColorUnselected() {
        return color("color_unselected", R.color.color_unselected_light);
    }

    public int getColorAccentLight() {
        return color("color_accent_custom_light", R.color.color_accent_0);
    }

    public int getColorAccentDark() {
        return color("color_accent_custom_dark", R.color.color_accent_0);
    }

    // Below API 23 the status bar icons are always light, so the bar takes the dark theme's background.
    public int getColorStatusBar() {
        return ContextCompat.getColor(context, R.color.color_background_dark);
    }

    public int getTheme() {
        return prefs.getInt("my_theme", 0);
    }

    public int getThemeResId() {
        // Only theme 1 selects the dark style; 0 and any other stored value give the light style.
        return getTheme() == 1 ? R.style.Theme_App_Dark : R.style.Theme_App_Light;
    }

    public String getCountryCode() {
        return prefs.getString("code_country", "+1");
    }

    public String getCurrencySymbol() {
        // An empty stored currency means none was chosen, so the default locale's symbol is used.
        // Currency.getInstance throws IllegalArgumentException for a locale with no country, such
        // as plain "en", and in that case an empty string is returned.
        String currency = prefs.getString("currency", "");
        if (currency.length() > 0) {
            return currency;
        }
        try {
            return Currency.getInstance(Locale.getDefault()).getSymbol();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public boolean isAutoOpenWeb() {
        return prefs.getBoolean("auto_open_web", false);
    }

    public boolean isAutoMergeBarcodes() {
        return prefs.getBoolean("auto_merge_barcodes_to_history", false);
    }

    /**
     * Sound and vibration default to on; auto-open, auto-merge and remove-ads default to off.
     */
    public boolean isKeySound() {
        return prefs.getBoolean("key_sound", true);
    }

    public boolean isVibratorOn() {
        return prefs.getBoolean("key_vibrator", true);
    }

    public boolean isRemoveAds() {
        return prefs.getBoolean("remove_ads", false);
    }
}
