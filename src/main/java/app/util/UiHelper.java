/*
 * Stateless Android UI helpers for density conversion and for date strings that follow the
 * device's 12/24-hour setting. Others tint drawables, menu icons and image views, check email
 * syntax and launch a browser. The rest colour the system bars and the root background from
 * AppPreferences. The methods share no state and act only on the context, views, menu or window
 * passed in.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings({"unused"})
public final class UiHelper {

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the display density, and the cast truncates, so 3dp at
        // density 1.5 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static PorterDuffColorFilter createTintFilter(int color) {
        // SRC_ATOP keeps the source alpha, so the colour fills only the opaque pixels and the
        // icon's shape survives.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static String formatDateWithDay(Context context, boolean dateOnly, Calendar calendar) {
        String format;
        if (!dateOnly) {
            // is24HourFormat follows the user's system clock setting. A time of 14:30 renders as
            // "14:30" in 24-hour mode and "02:30 PM" otherwise, with names abbreviated in the
            // default locale.
            if (DateFormat.is24HourFormat(context))
                format = "EE, dd/MMM/yyyy, HH:mm";
            else
                format = "EE, dd/MMM/yyyy, hh:mm aa";
        }
        else
            format = "EE, dd/MMM/yyyy";
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    public static String formatDate(Context context, Calendar calendar) {
        String format;
        if (DateFormat.is24HourFormat(context))
            format = "dd/MMM/yyyy, HH:mm";
        else
            format = "dd/MMM/yyyy, hh:mm aa";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    public static Drawable getTintedDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        Drawable icon = ContextCompat.getDrawable(context, resId);
        if (icon != null) {
            // A drawable's bounds start empty, so sizing it to its intrinsic dimensions lets it
            // draw where no view sets its bounds. A null icon is returned as is.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            icon.setColorFilter(createTintFilter(color));
        }
        return icon;
    }

    public static boolean isInvalidEmail(CharSequence value) {
        // True means invalid, and null or empty input counts as invalid. isEmpty short-circuits,
        // so the matcher never receives null.
        return TextUtils.isEmpty(value) || !Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    public static boolean openUrl(Context context, String url) {
        if (url == null) return false;
        try {
            if (!(url.startsWith("http://") || url.startsWith("https://")))
                url = "https://" + url;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK lets the launch work when the context is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public static void tintMenuIcons(Menu menu, @ColorInt int tintColor) {
        // Only top-level items are visited. Every item must have an icon, because a null from
        // getIcon would throw NullPointerException.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.getIcon().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void setIconWithTint(ImageView imageView, int resId, @ColorInt int tintColor) {
        imageView.setImageResource(resId);
        // These brand icons keep their own colours. Clearing the filter matters because a tint
        // left by an earlier call on a reused view would otherwise stay.
        if (resId == R.drawable.ic_cr_facebook ||
                resId == R.drawable.ic_cr_youtube ||
                resId == R.drawable.ic_cr_tiktok ||
                resId == R.drawable.ic_cr_instagram ||
                resId == R.drawable.ic_cr_twitter ||
                resId == R.drawable.ic_cr_whatsapp ||
                resId == R.drawable.ic_cr_viber)
            imageView.clearColorFilter();
        else
            imageView.setColorFilter(tintColor);
    }

    public static void applySystemBarColors(Activity context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        Window window = context.getWindow();
        int color = preferences.getColorBackground();
        //status bar
        if (Build.VERSION.SDK_INT >= 23) {
            //light or dark style
            if (preferences.getTheme() == 0) {
                //lightMode
                int flag;
                if (Build.VERSION.SDK_INT >= 26)
                    flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                else
                    flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                // This call assigns the whole value, so the light case drops every other
                // visibility flag on the decor view. The dark branch, by contrast, clears only the
                // light status bar bit.
                window.getDecorView().setSystemUiVisibility(flag);
            } else {
                //darkMode
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            //set background color for navigation bar
            window.setNavigationBarColor(preferences.getColorBackgroundItem());
        } else {
            // light status bar icons are unavailable here, so use a separate status bar color
            color = preferences.getColorStatusBar();
        }
        //set background color for status bar
        window.setStatusBarColor(color);

        //change background to fill color
        View layout = context.findViewById(R.id.background);
        // The activity's layout must already contain a view with id background, or findViewById
        // returns null and this line throws.
        layout.setBackgroundColor(preferences.getColorBackground());
    }
}
