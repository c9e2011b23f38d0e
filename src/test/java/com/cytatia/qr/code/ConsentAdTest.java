/*
 * Checks that the scanner screen asks for ad consent only when ads are on and the rating dialog is
 * not up, and that the splash screen moves on to the scanner without an app-open ad. A consent
 * request is counted as the change in the consent information's requestCount across one start of
 * ScannerActivity. RatingPrefs.checkedThisProcess is reset before each start that should run the
 * rating check again.
 */
package com.cytatia.qr.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ratedialog.RatingDialog;
import ratedialog.RatingPrefs;

@RunWith(RobolectricTestRunner.class)
public class ConsentAdTest {

    /** Opens the main screen and returns how many consent requests it made. */
    private static int consentRequestsOnStart() {
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication());
        int before = info.requestCount;
        // setup() runs create, start and resume, and idling the main looper then runs whatever
        // those steps posted, such as the consent request.
        Robolectric.buildActivity(ScannerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return info.requestCount - before;
    }

    @Test
    public void consentIsAskedUnlessAdsAreRemovedOrTheRatingDialogShows() {
        // Cleared so this start performs the rating check; with no stored show day, no dialog
        // comes up and consent is asked once.
        RatingPrefs.checkedThisProcess = false;
        assertEquals(1, consentRequestsOnStart());
        // No form is required, so nothing is shown.
        assertNull(ShadowDialog.getLatestDialog());

        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // commit writes at once, so the next start already sees remove_ads and makes no request.
        prefs.edit().putBoolean("remove_ads", true).commit();
        assertEquals(0, consentRequestsOnStart());

        prefs.edit().putBoolean("remove_ads", false).commit();
        RatingPrefs.checkedThisProcess = false;
        // A stored day_show_review of 1 makes the rating dialog come up on this start, and that
        // start makes no consent request.
        new RatingPrefs(RuntimeEnvironment.getApplication()).prefs.edit().putLong("day_show_review", 1L).commit();
        assertEquals(0, consentRequestsOnStart());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    }

    @Test
    public void appOpenAdLoadsNoneAndSplashGoesOnToScanner() {
        // Installing this provider makes ProcessLifecycleOwner follow the activities, so the
        // app-open manager sees the splash as started and as its current activity.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        assertSame(splash, app.appOpenManager.currentActivity);

        // Two seconds of main-looper time let the splash's delayed steps run. No ad loads, loading
        // ends, and the splash starts ScannerActivity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(app.appOpenManager.isAdAvailable());
        assertFalse(app.appOpenManager.isLoadingAd);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), next.getComponent().getClassName());
    }
}
