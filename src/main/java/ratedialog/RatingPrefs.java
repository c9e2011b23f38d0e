/*
 * Holds the rating prompt's settings and the shared preferences file that the click listeners read
 * and write: a one-day postpone interval and a limit of five showings.
 */
package ratedialog;

import android.content.Context;
import android.content.SharedPreferences;

public final class RatingPrefs {
    public final PrefsCallback callback;
    public final Context context;
    public final long dayInterval;
    public final int maxShowTimes;
    public final SharedPreferences prefs;
    public static boolean checkedThisProcess;

    public interface RatingCallback {

    }

    // Callback bound to these preferences; listeners reach the preferences through it.
    public static final class PrefsCallback implements RatingCallback {
        public final RatingPrefs outer;

        PrefsCallback(RatingPrefs outer) {
            this.outer = outer;
        }
    }

    {
        // The instance initializer runs before the constructor body, giving every instance its own
        // callback that points back to it.
        this.callback = new PrefsCallback(this);
    }

    public RatingPrefs(Context context) {
        this.context = context;
        this.dayInterval = 1;
        this.maxShowTimes = 5;
        this.prefs = context.getSharedPreferences("com.cytatia.library.review.rating", Context.MODE_PRIVATE);
    }
}
