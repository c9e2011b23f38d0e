/*
 * Click handler for the rating dialog whose behavior is picked by an action code fixed at
 * construction.
 */
package ratedialog;

import android.view.View;

/**
 * Action 0 selects three stars. Any other value reports "cancel" and then dismisses.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final RatingDialog dialog;
    public final int action;

    public CancelClickListener(RatingDialog ratingDialog,int action) {
        this.action = action;
        this.dialog = ratingDialog;
    }


    @Override
    public final void onClick(View v) {
        // RatingClickListener installs action 1 on the close button after a five-star submission.
        switch (action){
            case 0:
                dialog.selectStars(3);
                break;
            default:
                dialog.sendEvent("cancel");
                dialog.dismiss();
                break;
        }
    }
}
