/*
 * Click handler for the rating dialog whose action code, fixed at construction, chooses between a
 * star selection and sending the user to the app store.
 */
package ratedialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Action 0 selects four stars. Any other value opens this app's store listing, reports "rate" and closes
 * the dialog.
 */
public final class RateClickListener implements View.OnClickListener {
    public final RatingDialog dialog;
    public final int action;

    public RateClickListener(RatingDialog ratingDialog,int action) {
        this.action = action;
        this.dialog = ratingDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action){
            case 0:
                dialog.selectStars(4);
                break;
            default:
                Context context=dialog.getContext();
                String appPackage=context.getApplicationContext().getPackageName();
                // Tries the market: scheme first so a store app can handle it. If starting that
                // activity throws, for example when no app handles the scheme, it falls back to
                // the web listing URL.
                Uri uri = Uri.parse("market://details?id=" + appPackage);
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    try {
                        uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } catch (Exception e1) {
                        // If both launches fail, the error is only printed, and the event and
                        // dismissal below still happen.
                        e1.printStackTrace();
                    }
                }
                dialog.sendEvent("rate");
                dialog.dismiss();
                break;
        }

    }
}
