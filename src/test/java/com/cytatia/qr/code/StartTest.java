/*
 * Robolectric tests that walk the app's entry points on the JVM. They check that the splash screen
 * hands off to ScannerActivity, that each bottom-navigation item swaps the fragment in
 * content_fragment, and that the quick-settings tile starts the splash. They also check that
 * History survives an activity rebuild and that back presses leave selection mode before
 * finishing. Fragment commits are asynchronous, so every lookup goes through current(), which
 * first drains the main looper.
 */
package com.cytatia.qr.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.history.CreateCodeFragment;
import app.history.HistoryFragment;
import app.history.HistoryTabsFragment;
import app.history.ScannerFragment;
import app.history.SearchEngineMenu;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Runs before each test, so CAMERA is already held when ScannerActivity is built;
     * Robolectric's application otherwise reports it as not granted.
     */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void splashLeadsToScannerAndEachTabOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs main-looper tasks due within the next two seconds, so a delayed hand-off from the
        // splash has happened before the intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Pops the recorded intent; if nothing was started this is null and the next line fails
        // with a NullPointerException rather than an assertion.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ScannerActivity main = Robolectric.buildActivity(ScannerActivity.class, next).setup().get();
        assertTrue(current(main) instanceof ScannerFragment);
        main.bottomNavigationView.setSelectedItemId(R.id.item_create);
        assertTrue(current(main) instanceof CreateCodeFragment);
        main.bottomNavigationView.setSelectedItemId(R.id.item_history);
        assertTrue(current(main) instanceof HistoryTabsFragment);
        main.bottomNavigationView.setSelectedItemId(R.id.item_setting);
        assertTrue(current(main) instanceof SearchEngineMenu);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("fragment_setting"));
    }

    @Test
    public void tileOpensSplash() {
        QuickSetting tile = Robolectric.setupService(QuickSetting.class);
        tile.onClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK, so the tile
        // must add it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void historyOutlivesARebuildAndBackLeavesSelectionModeFirst() {
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class).setup();
        controller.get().bottomNavigationView.setSelectedItemId(R.id.item_history);
        // Drains the looper so the History transaction is committed before recreate() saves the
        // state that the rebuilt activity restores.
        ShadowLooper.idleMainLooper();
        // A rotation rebuilds the activity: content, bar and back handling stay on History.
        ScannerActivity main = controller.recreate().get();
        assertTrue(current(main) instanceof HistoryTabsFragment);
        // The pages are the tabs fragment's own, none stray in the activity's manager.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertEquals(R.id.item_history, main.bottomNavigationView.getSelectedItemId());
        assertEquals(R.id.item_history, main.currentTabId);
        HistoryFragment history = null;
        for (Fragment f : current(main).getChildFragmentManager().getFragments())
            if (f instanceof HistoryFragment hf) history = hf;
        assertNotNull(history);
        // Set directly on the adapter: the first back press must clear it and keep the activity,
        // and only the second may finish it.
        history.adapter.selectionMode = true;

        main.onBackPressed();
        assertFalse(history.adapter.selectionMode);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the fragment in content_fragment after idling, or null if the container is empty.
     */
    private static Fragment current(ScannerActivity main) {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }
}
