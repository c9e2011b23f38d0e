/*
 * Shows the rating prompt. onCreate inflates the layout, hands this dialog to a listener object on
 * the close button, the rate button and each star, and posts the star intro to the main-thread
 * handler 200 ms later. A star choice goes through selectStars and the reason boxes through
 * refreshSubmitState; these are the two methods that set whether the rate button is enabled. The
 * handler and the single intro runnable are fields so that both selectStars and dismiss can cancel
 * a pending intro.
 */
package ratedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.qr.code.R;

import app.dialog.DialogClickListener;

/**
 * Asks for a star rating. Five stars lead to the store page; fewer to the feedback page with its
 * reasons. The stars light up one by one when the dialog opens, so the rating starts at 5.
 */
public class RatingDialog extends Dialog {
    public RatingPrefs.RatingCallback callback;
    public int rating = 5;
    /**
     * Set to stars.length by selectStars, one past the last star index.
     */
    public int starIndex = 0;
    public ImageView[] stars;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, because removeCallbacks cancels only the same Runnable object that was
     * posted.
     */
    public final StarAnimationRunnable starAnimationRunnable = new StarAnimationRunnable(this, 0);
    public ImageButton closeButton;
    public Button rateButton;
    public ImageView iconView;
    public TextView titleView;
    /**
     * Slots start null and none are filled here; refreshSubmitState skips null slots.
     */
    public final CheckBox[] checkBoxes = new CheckBox[5];

    public RatingDialog(Context context) {
        super(context, R.style.Theme_Dialog_width_80);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.library_rate_layout_dialog);

        closeButton = findViewById(R.id.button_cancel);
        closeButton.setOnClickListener(new CloseClickListener(this, 0));
        rateButton = findViewById(R.id.button_rate);
        rateButton.setOnClickListener(new RatingClickListener(this, 1));
        iconView = findViewById(R.id.image_icon);
        titleView = findViewById(R.id.text_title);

        // Index i holds star_(i+1), which the alpha test in selectStars relies on.
        stars = new ImageView[]{findViewById(R.id.star_1), findViewById(R.id.star_2),
                findViewById(R.id.star_3), findViewById(R.id.star_4), findViewById(R.id.star_5)};
        // Star n selects n stars; each star's listener is a branch of a different dispatcher class.
        stars[0].setOnClickListener(new RatingClickListener(this, 0));
        stars[1].setOnClickListener(new DialogClickListener(this, 8));
        stars[2].setOnClickListener(new CancelClickListener(this, 0));
        stars[3].setOnClickListener(new RateClickListener(this, 0));
        stars[4].setOnClickListener(new CloseClickListener(this, 1));

        handler.postDelayed(starAnimationRunnable, 200);
    }

    /**
     * Selects n stars: they are filled, the others dimmed, and Rate is enabled.
     */
    public void selectStars(int n) {
        rating = n;
        // Stops the intro, which would otherwise light the remaining stars again.
        handler.removeCallbacks(starAnimationRunnable);
        starIndex = stars.length;
        for (int i = 0; i < stars.length; i++) {
            stars[i].clearAnimation();
            stars[i].setImageResource(R.drawable.library_rate_app_ic_star);
            // Example: n = 3 leaves stars 0 to 2 at full opacity and dims 3 and 4 to 0.3; n = 0
            // dims all five yet still enables Rate.
            stars[i].setAlpha(i < n ? 1f : 0.3f);
        }
        rateButton.setEnabled(true);
    }

    /**
     * Send is enabled when at least one bound reason box is checked.
     */
    public void refreshSubmitState() {
        boolean anyChecked = false;
        // There is no early exit. With every slot null or unchecked the button ends up disabled,
        // overriding what selectStars set.
        for (CheckBox box : checkBoxes) {
            if (box != null && box.isChecked())
                anyChecked = true;
        }
        rateButton.setEnabled(anyChecked);
    }

    public void sendEvent(String event) {
        logEvent(getContext(), event);
    }

    public void sendFeedback(String reason) {
        logEvent(getContext(), "feedback " + reason);
    }

    // No analytics library is served, so events only go to the log.
    public static void logEvent(Context context, String event) {
        // Writes under the tag "RatingDialog" as the package name, a colon and the event, so
        // sendFeedback shows as "<package>: feedback <reason>".
        Log.d("RatingDialog", context.getPackageName() + ": " + event);
    }

    @Override
    public void dismiss() {
        // Cancels a still pending intro so it does not run against the views of a dismissed
        // dialog.
        handler.removeCallbacks(starAnimationRunnable);
        super.dismiss();
    }
}
