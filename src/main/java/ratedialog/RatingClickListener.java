package ratedialog;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.HideRunnable;

import com.cytatia.qr.code.R;

import app.dialog.CheckedChangeHandler;
import app.listener.ReviewDialogListener;

/**
 * Action 0 shows page 1, action 1 submits the chosen star rating, and any other value sends the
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
        RatingDialog ratingDialog;
        ratingDialog=this.dialog;
        switch (this.action){
            case 0:
                ratingDialog.showPage(1);
                break;
            case 1:
                RatingPrefs.RatingCallback callback=ratingDialog.callback;
                // Sets the same is_quota flag that CloseClickListener sets once the show limit is
                // reached. Without a callback nothing is stored.
                if (callback != null){
                    ((RatingPrefs.PrefsCallback)callback).outer.prefs.edit().putBoolean("is_quota",true).apply();
                }
                // Ratings under 5 switch to the feedback layout. A rating of 5 keeps the current
                // layout and points the button at the store.
                if (ratingDialog.rating<5){
                    ratingDialog.setContentView(R.layout.library_rate_layout_dialog_feedback);
                    // Views are looked up again after setContentView, because the old references
                    // belong to the replaced layout.
                    ratingDialog.closeButton=(ImageButton)ratingDialog.findViewById(R.id.button_cancel);
                    ratingDialog.closeButton.setOnClickListener(new CloseClickListener(ratingDialog, 2));
                    ratingDialog.rateButton=(Button)ratingDialog.findViewById(R.id.button_rate);
                    ratingDialog.refreshSubmitState();
                    ratingDialog.rateButton.setOnClickListener(new RatingClickListener(ratingDialog, 2));
                    ratingDialog.iconView=(ImageView)ratingDialog.findViewById(R.id.image_icon);
                    ratingDialog.titleView=(TextView)ratingDialog.findViewById(R.id.text_title);
                    // After 500 ms, action 1 swaps in the feedback icon. It does nothing if the
                    // dialog has closed or iconView is null.
                    new Handler().postDelayed(new StarAnimationRunnable(ratingDialog, 1), 500);
                    // Indexes 0 to 4 must match the reason names in the submit branch: faulty,
                    // translation, interface, difficult_use, many_ads.
                    ratingDialog.checkBoxes[0]=(CheckBox)ratingDialog.findViewById(R.id.checkbox_faulty);
                    ratingDialog.checkBoxes[0].setOnCheckedChangeListener(new ReviewDialogListener(ratingDialog, 1));
                    ratingDialog.checkBoxes[1]=(CheckBox)ratingDialog.findViewById(R.id.checkbox_translation);
                    ratingDialog.checkBoxes[1].setOnCheckedChangeListener(new TranslationCheckListener(ratingDialog));
                    ratingDialog.checkBoxes[2]=(CheckBox)ratingDialog.findViewById(R.id.checkbox_interface);
                    ratingDialog.checkBoxes[2].setOnCheckedChangeListener(new InterfaceCheckListener(ratingDialog));
                    ratingDialog.checkBoxes[3]=(CheckBox)ratingDialog.findViewById(R.id.checkbox_difficult_use);
                    ratingDialog.checkBoxes[3].setOnCheckedChangeListener(new CheckedChangeHandler(ratingDialog, 1));
                    ratingDialog.checkBoxes[4]=(CheckBox)ratingDialog.findViewById(R.id.checkbox_many_ads);
                    ratingDialog.checkBoxes[4].setOnCheckedChangeListener(new ManyAdsCheckListener(ratingDialog));
                }
                else {
                    ImageView[] stars = ratingDialog.stars;
                    for (int i=0; i<stars.length; i++){
                        // 8 is View.GONE, so the hidden stars also take no space.
                        stars[i].setVisibility(8);
                    }
                    // Close now goes through CancelClickListener action 1, which reports "cancel"
                    // before dismissing.
                    ratingDialog.closeButton.setOnClickListener(new CancelClickListener(ratingDialog, 1));
                    ratingDialog.iconView.clearAnimation();
                    ratingDialog.titleView.setText(ratingDialog.getContext().getString(R.string.library_rate_we_happy_rate_app));
                    ratingDialog.rateButton.setText(ratingDialog.getContext().getString(R.string.library_rate_reviews_on_googleplay));
                    ratingDialog.rateButton.setBackgroundResource(R.drawable.library_rate_app_bg_button_feedback);
                    ratingDialog.rateButton.setOnClickListener(new RateClickListener(ratingDialog, 1));
                }
                // Logs for example "4 star" for a rating of 4.
                RatingDialog.logEvent(ratingDialog.getContext(), ratingDialog.rating + " star");
                break;
            default:
                ratingDialog.refreshSubmitState();
                // Each checked box sends its own event, so several reasons can be sent at once. An
                // index above 4 sends nothing.
                for (int i=0;i<ratingDialog.checkBoxes.length;i++){
                    if (ratingDialog.checkBoxes[i].isChecked()){
                        if (i!=0){
                            if (i!=1){
                                if (i!=2){
                                    if (i==3){
                                        ratingDialog.sendFeedback("difficult_use");
                                    }
                                    else if (i==4){
                                        ratingDialog.sendFeedback("many_ads");
                                    }
                                }
                                else {
                                    ratingDialog.sendFeedback("interface");
                                }
                            }
                            else {
                                ratingDialog.sendFeedback("translation");
                            }
                        }
                        else {
                            ratingDialog.sendFeedback("faulty");
                        }
                    }
                }

                Animation animation=AnimationUtils.loadAnimation(ratingDialog.getContext(),R.anim.library_rate_app_amin_icon_send_feedback);
                ratingDialog.iconView.startAnimation(animation);
                // Follow-up posted to run 500 ms after the send animation starts.
                new Handler().postDelayed(new HideRunnable(ratingDialog, 7), 500);
                break;
        }
    }
}
