/*
 * When the splash animation ends, this reads the remove-ads flag and the AppOpenManager held by
 * MyApplication. An ad is only attempted when ads are not removed and isAdAvailable reports one
 * ready. The splash's defaultTab is passed along to ListenerAdapter.
 */
package com.cytatia.qr.code;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.callbacks.ListenerAdapter;

/**
 * Ends the splash: an available app-open ad is shown first (its end opens the scanner through
 * ListenerAdapter.openMainScreen), otherwise the scanner opens at once.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final SplashActivity activity;

    public AnimationEndListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        AppOpenManager appOpenManager = ((MyApplication) activity.getApplication()).appOpenManager;
        if (!AppPreferences.getInstance(activity).isRemoveAds() && appOpenManager.isAdAvailable()) {
            appOpenManager.showAdIfAvailable(activity, new ListenerAdapter(activity, SplashActivity.defaultTab));
        } else {
            activity.startScanner();
        }
    }
}
