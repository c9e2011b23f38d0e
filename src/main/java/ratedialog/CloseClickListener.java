/*
 * Click handler for the rating dialog; action 0 writes a postponement to the preferences reached
 * through the dialog's callback, then dismisses.
 */
package ratedialog;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Action 0 postpones the prompt and counts a showing, action 1 selects five stars, and any other value
 * only dismisses.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final RatingDialog dialog;
    public final int action;

    public CloseClickListener(RatingDialog ratingDialog,int action) {
        this.action = action;
        this.dialog = ratingDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action){
            case 0:
                RatingPrefs.RatingCallback callback = dialog.callback;

                // Without a callback nothing is recorded, but the dialog still closes.
                if (callback != null){
                    RatingPrefs.PrefsCallback ratingCallback=(RatingPrefs.PrefsCallback)callback;
                    RatingPrefs prefs=ratingCallback.outer;
                    SharedPreferences sharedPreferences = prefs.prefs;
                    int timeShow=sharedPreferences.getInt("times_show", 0);
                    timeShow=timeShow+1;
                    SharedPreferences.Editor editor=ratingCallback.outer.prefs.edit();
                    long currentTimeMillis = System.currentTimeMillis();
                    long day=86400000;
                    // The next prompt date is now plus dayInterval days; with the default interval
                    // of 1, a click at time T stores T + 86,400,000 ms.
                    currentTimeMillis=currentTimeMillis+day* prefs.dayInterval;
                    editor.putLong("day_show_review",currentTimeMillis);
                    editor.putInt("times_show",timeShow);
                    // Once the count reaches maxShowTimes (5 by default), for example on the fifth
                    // postponement, is_quota is set and a "quota" event is logged.
                    if (timeShow>=ratingCallback.outer.maxShowTimes){
                        editor.putBoolean("is_quota",true);
                        RatingDialog.logEvent(ratingCallback.outer.context, "quota");
                    }
                    // apply() writes all three keys together, asynchronously.
                    editor.apply();
                }
                dialog.dismiss();
                break;
            case 1:
                dialog.selectStars(5);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
