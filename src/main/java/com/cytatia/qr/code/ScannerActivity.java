/*
 * Main screen. A bottom navigation bar swaps one fragment in the content container among the scan,
 * create, history/favorites and setting tabs, and the chosen tab survives recreation. On creation
 * it opens an image-scan dialog for an image shared in through EXTRA_STREAM. It may also show a
 * rating dialog, at most once per process, when its due time has passed. Otherwise, for users with
 * ads, it starts a consent info update. Back first leaves selection mode in the visible history or
 * favorites list, and only then falls through to the default handling.
 */
package com.cytatia.qr.code;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mod.dlg;

import java.util.List;

import app.dialog.HistoryAdapter;
import callbacks.ConsentFailureListener;
import app.callbacks.ContactSaveListener;
import app.callbacks.MultiCallback;
import com.google.android.ump.ConsentRequestParameters;
import ratedialog.RatingDialog;
import ratedialog.RatingPrefs;
import app.history.CreateCodeFragment;
import app.history.FavoriteFragment;
import app.history.HistoryFragment;
import app.history.HistoryTabsFragment;
import app.history.ImageScanDialog;
import app.history.ScannerFragment;
import app.history.SearchEngineMenu;
import app.util.UiHelper;

public class ScannerActivity extends AppCompatActivity {
    public BottomNavigationView bottomNavigationView;
    /**
     * Id of the tab whose fragment is in place; onSaveInstanceState saves it as current_tab.
     */
    public int currentTabId = -1;
    /**
     * Image Uri from the launch intent's EXTRA_STREAM, or null.
     */
    public Uri sharedUri = null;

    @Override
    public final void onBackPressed() {
        // Only the history tab has a list selection to undo.
        if (currentTabId == R.id.item_history) {
            FragmentManager fm = getSupportFragmentManager();
            // Same tag that selectTab uses for the history tab. It is null if that transaction has
            // not run yet.
            HistoryTabsFragment tabsFragment = (HistoryTabsFragment) fm.findFragmentByTag("fragment_history_favorite");
            if (tabsFragment != null) {
                // The history and favorites pages are children of the tabs fragment.
                List<Fragment> fragmentList = tabsFragment.getChildFragmentManager().getFragments();
                // Back first leaves the selection mode of the visible list
                boolean shouldConsumeBack = false;

                // Page 0 is the history list and page 1 the favorites list.
                int activeTab = tabsFragment.viewPager.getCurrentItem();
                switch (activeTab) {
                    case 0:
                        for (Fragment f : fragmentList) {
                            if (f instanceof HistoryFragment hf) {
                                HistoryAdapter ha = hf.adapter;
                                if (ha != null && ha.selectionMode) {
                                    ha.selectionMode = false;
                                    ha.clearSelection();
                                    shouldConsumeBack = true;
                                }

                                // Stops at the first HistoryFragment found, whether or not it was
                                // in selection mode.
                                break;

                            }
                        }

                        break;

                    case 1:
                        for (Fragment f : fragmentList) {
                            if (f instanceof FavoriteFragment ff) {
                                HistoryAdapter ha = ff.adapter;
                                if (ha != null && ha.selectionMode) {
                                    ha.selectionMode = false;
                                    ha.clearSelection();
                                    shouldConsumeBack = true;
                                }

                                break;
                            }
                        }

                        break;
                }

                // Nothing to undo means default back handling.
                if (shouldConsumeBack)
                    return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        dlg.Show(this);

        super.onCreate(bundle);
        setContentView(R.layout.activity_camera);

        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        // Runs before the item listener is attached. currentTabId starts at -1, so this first
        // selection always builds the tab's fragment: the scanner on a new start, and in a rebuilt
        // activity the saved tab, the one that the bar restores.
        selectTab(bundle == null ? R.id.item_scan : bundle.getInt("current_tab", R.id.item_scan));

        Bundle receiveIntent = getIntent().getExtras();
        if (receiveIntent != null) {
            sharedUri = (Uri) receiveIntent.get(Intent.EXTRA_STREAM);
            if (sharedUri != null) {
                // The dialog opens only while the activity is still alive.
                if (!isDestroyed())
                    ImageScanDialog.open(getSupportFragmentManager(), sharedUri);
            }
        }

        // Set after the first selectTab, so that selection does not go through this listener.
        bottomNavigationView.setOnItemSelectedListener(new MultiCallback(this, 11));

        boolean isReviewDialogShow = false;
        // checkedThisProcess is static, so however often this activity is recreated, the rating
        // check runs at most once per process.
        if (!RatingPrefs.checkedThisProcess) {
            RatingPrefs.checkedThisProcess = true;

            RatingPrefs mRatingPrefs = new RatingPrefs(this);
            // While is_quota is true the rating check is skipped.
            if (!mRatingPrefs.prefs.getBoolean("is_quota", false)) {

                long dayTimeNext = mRatingPrefs.prefs.getLong("day_show_review", -1L);
                // First time: only the due time is stored, dayInterval days from now. A
                // dayInterval of 3 stores now + 259,200,000 ms.
                if (dayTimeNext == -1L) {
                    SharedPreferences.Editor editor = mRatingPrefs.prefs.edit();
                    editor.putLong("day_show_review", mRatingPrefs.dayInterval * 86400000L + System.currentTimeMillis());
                    editor.apply();

                } else if (dayTimeNext < System.currentTimeMillis()) {
                    RatingDialog dlg = new RatingDialog(this);
                    dlg.callback = mRatingPrefs.callback;
                    dlg.show();

                    // Keeps the consent request below from starting in the same launch as the
                    // rating dialog.
                    isReviewDialogShow = true;
                }
            }
        }

        AppPreferences appPreferences = AppPreferences.getInstance(this);
        if (!appPreferences.isRemoveAds()) {
            if (!isReviewDialogShow) {
                ConsentFormHelper cmHelper = new ConsentFormHelper(this);
                ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
                // Consent info is requested without the under-age-of-consent tag.
                builder.tagForUnderAgeOfConsent = false;
                ConsentRequestParameters params = new ConsentRequestParameters(builder);
                // Success goes to ContactSaveListener with the helper, and failure goes to the
                // shared ConsentFailureListener.
                cmHelper.consentInformation.requestConsentInfoUpdate(this, params, new ContactSaveListener(cmHelper, 10), ConsentFailureListener.INSTANCE);
            }
        }

        applyTheme();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back in onCreate to rebuild the same tab.
        bundle.putInt("current_tab", currentTabId);
    }

    public final void selectTab(int tabId) {
        // Re-selecting the current tab keeps its fragment as it is.
        if (currentTabId == tabId)
            return;

        currentTabId = tabId;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Every fragment the manager holds is removed, so only the new tab's fragment stays in the
        // container.
        List<Fragment> previousFragments = fm.getFragments();
        for (Fragment previousFragment : previousFragments)
            ft.remove(previousFragment);

        // An id matching none of the four tabs commits nothing, so the old fragments stay.
        if (tabId == R.id.item_scan) {
            ft.add(R.id.content_fragment, new ScannerFragment(), "fragment_scan");
            ft.commit();

        } else if (tabId == R.id.item_create) {
            ft.add(R.id.content_fragment, new CreateCodeFragment(), "fragment_create");
            ft.commit();

        } else if (tabId == R.id.item_history) {
            ft.add(R.id.content_fragment, new HistoryTabsFragment(), "fragment_history_favorite");
            ft.commit();

        } else if (tabId == R.id.item_setting) {
            ft.add(R.id.content_fragment, new SearchEngineMenu(), "fragment_setting");
            ft.commit();
        }
    }

    /**
     * Colours come from AppPreferences. The bar gets the item background colour. Icons and labels
     * use the accent colour when checked and the unselected colour otherwise.
     */
    public final void applyTheme() {
        AppPreferences appPreferences = AppPreferences.getInstance(this);

        setTheme(appPreferences.getThemeResId());
        UiHelper.applySystemBarColors(this);

        bottomNavigationView.setBackgroundColor(appPreferences.getColorBackgroundItem());
        // ColorStateList takes the first spec that matches. Unchecked items match the negated
        // entry, and checked items fall through to the second.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        final int[] colors = new int[]{
                appPreferences.getColorUnselected(),
                appPreferences.getColorAccent()
        };

        ColorStateList csl = new ColorStateList(states, colors);

        bottomNavigationView.setItemIconTintList(csl);
        bottomNavigationView.setItemTextColor(csl);
    }
}
