package ratedialog;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cytatia.qr.code.R;

/**
 * Action 0 lights the stars one per run. Any other value swaps in the feedback icon and animates
 * it.
 */
public final class StarAnimationRunnable implements Runnable {
    public final RatingDialog dialog;
    public final int action;

    public StarAnimationRunnable(RatingDialog ratingDialog,int action) {
        this.action = action;
        this.dialog = ratingDialog;
    }

    @Override
    public final void run() {
        RatingDialog ratingDialog;
        Animation anim;
        switch (action){
            case 0:
                ratingDialog=dialog;
                // Posted runs can fire after dismissal, so each step first checks that the dialog
                // is still showing.
                if (ratingDialog.isShowing()){
                    ImageView[] stars = ratingDialog.stars;
                    if (stars != null){
                        // starIndex is the next star to light; nothing happens once it reaches
                        // stars.length.
                        int startIndex=ratingDialog.starIndex;
                        if (startIndex < stars.length){
                            stars[startIndex].setImageResource(R.drawable.library_rate_app_ic_star);
                            anim= AnimationUtils.loadAnimation(ratingDialog.getContext(),R.anim.library_rate_app_anim_start);
                            ratingDialog.stars[ratingDialog.starIndex].startAnimation(anim);
                            ratingDialog.starIndex++;
                            // Chains the next step by posting the dialog's starAnimationRunnable
                            // after 200 ms. No post is made once the last star is lit.
                            if (ratingDialog.starIndex < ratingDialog.stars.length){
                                ratingDialog.handler.postDelayed(ratingDialog.starAnimationRunnable,200);
                            }
                        }
                    }
                }
                break;
            default:
                ratingDialog=dialog;
                if (ratingDialog.isShowing()){
                    ImageView iconView = ratingDialog.iconView;
                    // Does nothing while iconView is unbound.
                    if (iconView != null){
                        iconView.setImageResource(R.drawable.library_rate_app_ic_feedback);
                        anim=AnimationUtils.loadAnimation(ratingDialog.getContext(),R.anim.library_rate_app_amin_icon_feedback);
                        ratingDialog.iconView.startAnimation(anim);
                    }
                }
                break;
        }

    }
}
