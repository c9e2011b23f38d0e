/*
 * Launch screen. It shows the app title, with " PRO" added when ads are removed, then slides the
 * logo down by the icon card's height over 700 ms. Once the card has a height, an AnimatorSet
 * starts with an AnimationEndListener built on this activity. startScanner opens ScannerActivity
 * and does nothing once the activity is finishing or destroyed.
 */
package com.cytatia.qr.code;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    public static final int defaultTab = 0;
    public AnimatorSet animatorSet;
    public CardView contentIcon;
    public View logoView;

    /**
     * Back is ignored on the splash.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getResources().getString(R.string.app_name);
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        if (!appPreferences.isRemoveAds()) {
            // For users with ads only the remote config singleton is fetched here.
            RemoteConfigManager.getInstance();
        } else {
            title += " PRO";
        }

        setContentView(R.layout.layout_splash_activity);
        logoView = findViewById(R.id.ic_laser);
        ((TextView) findViewById(R.id.text_title)).setText(title);

        contentIcon = findViewById(R.id.content_icon);
        contentIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                int height = contentIcon.getHeight();
                // Layout passes that leave the card without a height are skipped, and the listener
                // stays attached.
                if (height <= 0)
                    return;

                // Removed once a height is known, so the animation is set up only once.
                contentIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (animatorSet == null) {
                    animatorSet = new AnimatorSet();
                    // The logo moves from its own place down by exactly the card height.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(logoView, View.TRANSLATION_Y, new float[]{0.0f, height});
                    anim.setDuration(700);
                    animatorSet.playTogether(anim);
                    animatorSet.addListener(new AnimationEndListener(SplashActivity.this));
                    animatorSet.start();
                }
            }
        });

    }

    public final void startScanner() {
        // A repeat call after finish, or on a destroyed activity, starts nothing.
        if (isFinishing() || isDestroyed())
            return;

        Intent intent = new Intent(this, ScannerActivity.class);
        startActivity(intent);
        // finish takes the splash off the back stack, so back from the scanner does not return
        // here.
        finish();
        // Cross-fade in place of the default transition.
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }
}
