/*
 * Drives the rating dialog's main flow once a star rating is chosen. Submitting sets the quota
 * flag. A rating below five then swaps in a feedback layout, while five turns the dialog into a
 * store-review prompt, and both log the star count. On the feedback layout, the send button
 * reports each checked reason and plays a send animation before a delayed hide.
 */
package ratedialog;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.callbacks.HideRunnable;

import com.cytatia.qr.code.R;

import app.dialog.CheckedChangeHandler;
import app.listener.ReviewDialogListener;

/**
 * Action 0 selects one star, action 1 submits the chosen star rating, and any other value sends the
 * checked feedback reasons.
 */
public final class RatingClickListener implements View.OnClickListener {
    public final RatingDialog dialog;
    public final int action;

    public RatingClickListener(RatingDialog ratingDialog,int action) {
        this.action = action;
        this.dialog = ratingDialog;
    }


    @Override
    public final void onClick(View v) {
        switch (this.action){
            case 0:
                dialog.selectStars(1);
                break;
            case 1:
                RatingPrefs.RatingCallback callback=dialog.callback;
                // Submitting any rating sets is_quota in the preferences; without a callback the
                // flag is not written.
                if (callback != null){
                    ((RatingPrefs.PrefsCallback)callback).outer.prefs.edit().putBoolean("is_quota",true).apply();
                }
                // Ratings 1 to 4 take the feedback path; a rating of 5 or more takes the store
                // path.
                if (dialog.rating<5){
                    // Replacing the content view discards the star layout, so every view field
                    // used later is looked up again from the new layout.
                    dialog.setContentView(R.layout.library_rate_layout_dialog_feedback);
                    dialog.closeButton=dialog.findViewById(R.id.button_cancel);
                    dialog.closeButton.setOnClickListener(new CloseClickListener(dialog, 2));
                    dialog.rateButton=dialog.findViewById(R.id.button_rate);
                    dialog.refreshSubmitState();
                    // The send button gets action 2, which reports the checked reasons.
                    dialog.rateButton.setOnClickListener(new RatingClickListener(dialog, 2));
                    dialog.iconView=dialog.findViewById(R.id.image_icon);
                    dialog.titleView=dialog.findViewById(R.id.text_title);
                    // Half a second later the feedback icon image and animation start, but only if
                    // the dialog is still showing and iconView is set.
                    new Handler().postDelayed(new StarAnimationRunnable(dialog, 1), 500);
                    // Slots 0 to 4 must match the reason names in the send branch: faulty,
                    // translation, interface, difficult_use, many_ads.
                    dialog.checkBoxes[0]=dialog.findViewById(R.id.checkbox_faulty);
                    dialog.checkBoxes[0].setOnCheckedChangeListener(new ReviewDialogListener(dialog, 1));
                    dialog.checkBoxes[1]=dialog.findViewById(R.id.checkbox_translation);
                    dialog.checkBoxes[1].setOnCheckedChangeListener(new TranslationCheckListener(dialog));
                    dialog.checkBoxes[2]=dialog.findViewById(R.id.checkbox_interface);
                    dialog.checkBoxes[2].setOnCheckedChangeListener(new InterfaceCheckListener(dialog));
                    dialog.checkBoxes[3]=dialog.findViewById(R.id.checkbox_difficult_use);
                    dialog.checkBoxes[3].setOnCheckedChangeListener(new CheckedChangeHandler(dialog, 1));
                    dialog.checkBoxes[4]=dialog.findViewById(R.id.checkbox_many_ads);
                    dialog.checkBoxes[4].setOnCheckedChangeListener(new ManyAdsCheckListener(dialog));
                }
                else {
                    // A rating of five keeps the star layout, but hides the stars and turns its
                    // title and buttons into a store-review prompt.
                    ImageView[] stars = dialog.stars;
                    for (int i=0; i<stars.length; i++){
                        // The hidden stars also take no space.
                        stars[i].setVisibility(View.GONE);
                    }
                    // Closing now reports "cancel" before dismissing.
                    dialog.closeButton.setOnClickListener(new CancelClickListener(dialog, 1));
                    dialog.iconView.clearAnimation();
                    dialog.titleView.setText(dialog.getContext().getString(R.string.library_rate_we_happy_rate_app));
                    dialog.rateButton.setText(dialog.getContext().getString(R.string.library_rate_reviews_on_googleplay));
                    dialog.rateButton.setBackgroundResource(R.drawable.library_rate_app_bg_button_feedback);
                    dialog.rateButton.setOnClickListener(new RateClickListener(dialog, 1));
                }
                // Logged on both paths, for example "3 star" for a three-star submission.
                RatingDialog.logEvent(dialog.getContext(), dialog.rating + " star");
                break;
            default:
                dialog.refreshSubmitState();
                // Each checked box sends its own feedback event, so checking faulty and many_ads
                // sends two.
                for (int i=0;i<dialog.checkBoxes.length;i++){
                    if (dialog.checkBoxes[i].isChecked()){
                        if (i!=0){
                            if (i!=1){
                                if (i!=2){
                                    if (i==3){
                                        dialog.sendFeedback("difficult_use");
                                    }
                                    else if (i==4){
                                        dialog.sendFeedback("many_ads");
                                    }
                                }
                                else {
                                    dialog.sendFeedback("interface");
                                }
                            }
                            else {
                                dialog.sendFeedback("translation");
                            }
                        }
                        else {
                            dialog.sendFeedback("faulty");
                        }
                    }
                }

                Animation animation=AnimationUtils.loadAnimation(dialog.getContext(),R.anim.library_rate_app_amin_icon_send_feedback);
                dialog.iconView.startAnimation(animation);
                // The hide runs 500 ms after the send animation starts.
                new Handler().postDelayed(new HideRunnable(dialog, 7), 500);
                break;
        }
    }
}
