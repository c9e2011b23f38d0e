/*
 * Delayed UI step for the rating dialog, chosen by an action code. Action 0 lights one star and
 * reschedules through the dialog's handler to light the next. Any other code swaps in the feedback
 * icon and starts its animation. Both do nothing once the dialog is no longer showing.
 */
package ratedialog;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cytatia.qr.code.R;

public final class StarAnimationRunnable implements Runnable {
    public final RatingDialog dialog;
    public final int action;

    public StarAnimationRunnable(RatingDialog ratingDialog,int action) {
        this.action = action;
        this.dialog = ratingDialog;
    }

    @Override
    public final void run() {
        Animation anim;
        switch (action){
            case 0:
                if (dialog.isShowing()){
                    ImageView[] stars = dialog.stars;
                    if (stars != null){
                        int index=dialog.starIndex;
                        // starIndex is the next star to light; this bound check stops the chain
                        // once every star is lit.
                        if (index < stars.length){
                            stars[index].setImageResource(R.drawable.library_rate_app_ic_star);
                            anim= AnimationUtils.loadAnimation(dialog.getContext(),R.anim.library_rate_app_anim_start);
                            dialog.stars[dialog.starIndex].startAnimation(anim);
                            dialog.starIndex++;
                            if (dialog.starIndex < dialog.stars.length){
                                // Each star lights 200 ms after the previous one; with five stars,
                                // no further post is made after the fifth, because starIndex then
                                // equals the length.
                                dialog.handler.postDelayed(dialog.starAnimationRunnable,200);
                            }
                        }
                    }
                }
                break;
            default:
                if (dialog.isShowing()){
                    ImageView iconView = dialog.iconView;
                    if (iconView != null){
                        iconView.setImageResource(R.drawable.library_rate_app_ic_feedback);
                        anim=AnimationUtils.loadAnimation(dialog.getContext(),R.anim.library_rate_app_amin_icon_feedback);
                        dialog.iconView.startAnimation(anim);
                    }
                }
                break;
        }

    }
}
