/*
 * Loads and shows one app open ad for the whole process. Activity lifecycle callbacks keep the
 * last started or resumed activity in currentActivity. A process lifecycle observer then runs each
 * time the app comes to the foreground: it either shows the cached ad on that activity or starts a
 * load. Loads use an ad unit read from remote config, and isLoadingAd allows only one request at a
 * time. A loaded ad stays in appOpenAd, with its loadTime, until it is shown, fails to show or
 * goes stale. After a dismissal a new load starts at once. Users who removed ads get neither loads
 * nor shows.
 */
package com.cytatia.qr.code;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.callbacks.ListenerAdapter;

public final class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Declares no methods. showAdIfAvailable casts the object it receives to ListenerAdapter so it
     * can call openMainScreen.
     */
    public interface AdCompletionCallback {
    }

    public final MyApplication myApplication;
    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Wall-clock millis of the last successful load, which isAdAvailable compares against now.
     */
    public long loadTime = 0;
    /**
     * True from the moment the ad appears until it is dismissed or fails, so a second show cannot
     * start.
     */
    public boolean isShowingAd = false;
    /**
     * Set once a request is issued and cleared by either load callback, so loadAd never overlaps
     * requests.
     */
    public boolean isLoadingAd = false;
    /**
     * Target for the ad. It is nulled when any activity is destroyed and set again on the next
     * start or resume.
     */
    public Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {

            @Override
            public final void onCreate(LifecycleOwner owner) {
            }

            @Override
            public final void onDestroy(LifecycleOwner owner) {
            }

            @Override
            public final void onPause(LifecycleOwner owner) {
            }

            @Override
            public final void onResume(LifecycleOwner owner) {
            }

            @Override
            public final void onStart(LifecycleOwner owner) {
                if (!AppPreferences.getInstance(myApplication).isRemoveAds()) {
                    if (isAdAvailable()) {
                        Activity activity = currentActivity;
                        // The splash and scanner screens never get the app open ad
                        if (activity == null || (activity instanceof SplashActivity) || (activity instanceof ScannerActivity)) {
                            return;
                        }
                        showAdIfAvailable(activity, null);
                    } else {
                        // No usable ad: this foreground shows nothing, but the load it starts can
                        // serve a later one.
                        loadAd();
                    }
                }
            }

            @Override
            public final void onStop(LifecycleOwner owner) {
            }
        };
        // ProcessLifecycleOwner sends onStart when the app moves to the foreground. Only that
        // callback does any work.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Needs a cached ad. A stale ad stays in appOpenAd but returns false, which makes onStart load
     * a replacement.
     */
    public final boolean isAdAvailable() {
        boolean available = true;
        if (appOpenAd == null) {
            return false;
        }
        // A loaded ad counts as stale after four hours
        if (new Date().getTime() - this.loadTime >= 14400000) {
            available = false;
        }
        return available;
    }

    public final void loadAd() {
        // Initialization is requested on every load call.
        MobileAds.initialize(myApplication, AdsInitListener.INSTANCE);
        String configString = RemoteConfigManager.getInstance().getConfigString(myApplication, "qcopa");
        // When remote config returns a null ad unit, no load happens.
        if (configString != null) {
            if (!this.isLoadingAd) {
                AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public final void onAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        AppOpenManager.this.loadTime = new Date().getTime();
                        AppOpenManager.this.isLoadingAd = false;
                    }

                    @Override
                    public final void onAdFailedToLoad(LoadAdError loadAdError) {
                        AppOpenManager.this.isLoadingAd = false;
                    }
                };
                AppOpenAd.load(myApplication, configString, new AdRequest.Builder().build(), 1, loadCallback);
                // From here until one of the callbacks above fires, further loadAd calls do
                // nothing.
                this.isLoadingAd = true;
            }
        }
    }

    public final void showAdIfAvailable(Activity activity, final AdCompletionCallback adCompletionCallback) {
        // No second show while an ad is on screen, but the caller's completion still runs so it
        // can go on to the main screen.
        if (this.isShowingAd) {
            if (adCompletionCallback != null) {
                ((ListenerAdapter) adCompletionCallback).openMainScreen();
                return;
            }
            return;
        }

        final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
            @Override
            public final void onAdShowedFullScreenContent() {
                AppOpenManager.this.isShowingAd = true;
            }

            @Override
            public final void onAdFailedToShowFullScreenContent(AdError adError) {
                // Dropping the failed ad makes isAdAvailable false, so the next foreground loads a
                // new one.
                AppOpenManager.this.appOpenAd = null;
                AppOpenManager.this.isShowingAd = false;
                if (adCompletionCallback != null) {
                    ((ListenerAdapter) adCompletionCallback).openMainScreen();
                }
            }

            @Override
            public final void onAdDismissedFullScreenContent() {
                AppOpenManager.this.appOpenAd = null;
                AppOpenManager.this.isShowingAd = false;
                if (adCompletionCallback != null) {
                    ((ListenerAdapter) adCompletionCallback).openMainScreen();
                }
                // The shown ad is already cleared above, so this load fills the cache for the next
                // foreground.
                AppOpenManager.this.loadAd();
            }
        };
        // Precondition: appOpenAd must be non-null. onStart checks isAdAvailable before calling
        // here.
        this.appOpenAd.setFullScreenContentCallback(contentCallback);
        this.appOpenAd.show(activity);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Clears the target whichever activity was destroyed, even one that is not the current
        // one.
        this.currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Both resume and start update the target, so it follows the activity now in front.
        this.currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
