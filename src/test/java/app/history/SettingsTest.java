/*
 * Robolectric tests that drive the settings tab of ScannerActivity and check each setting three
 * ways: the value stored in preferences, the switch or label on screen, and its effect elsewhere
 * (scan feedback, opening links, search URLs, theme colours, the remove-ads purchase and the
 * rating dialog). Most tests call settings() first, which fills the controller, main and menu
 * fields that click, shown and nextStarted read. After each step the main looper is idled so
 * posted work has run before the assertions. Billing and rating state are static, so setUp and the
 * @After method reset them for every test.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.Image;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BarcodeDatabaseHelper;
import com.cytatia.qr.code.MainActivityViewQRcode;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.ScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import app.util.HistoryItem;
import ratedialog.RatingDialog;
import ratedialog.RatingPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.getInstance(app);
    private ActivityController<ScannerActivity> controller;
    private ScannerActivity main;
    private SearchEngineMenu menu;

    @Before
    public void setUp() {
        // Every test builds ScannerActivity, so camera permission is granted up front; media info
        // of 100 ms duration with no preparation delay lets any beep prepare and finish at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Marks the rating check as already done, so the rating dialog stays away unless rating()
        // clears this flag.
        RatingPrefs.checkedThisProcess = true;
    }

    @After
    public void unpaid() {
        // Clears whatever a test put up for sale, so later tests again start with nothing
        // purchasable.
        BillingClient.sellForTest(null, null);
    }

    /**
     * Builds a fresh ScannerActivity through setup and opens the settings tab; the idle lets the
     * fragment transaction commit before the lookup by tag. The result also lands in menu, which
     * the helpers below use.
     */
    private SearchEngineMenu settings() {
        controller = Robolectric.buildActivity(ScannerActivity.class).setup();
        main = controller.get();
        main.bottomNavigationView.setSelectedItemId(R.id.item_setting);
        ShadowLooper.idleMainLooper();
        return menu = (SearchEngineMenu) main.getSupportFragmentManager().findFragmentByTag("fragment_setting");
    }

    private void click(int id) {
        // Looks the row up in the settings fragment's content view, so settings() must have run
        // first.
        menu.content.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private boolean shown(int switchId) {
        return ((SwitchCompat) menu.content.findViewById(switchId)).isChecked();
    }

    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when none of the subtree is of that type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof check stops the loop for leaf views, which have no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void soundAndVibrationAreStoredShownAndPlayedWhenTurnedOn() {
        // Both features start on, so the first click of each row turns it off and the second turns
        // it back on.
        settings();
        // A beep long enough to be still playing when looked at: a finished one is released.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        click(R.id.layout_sound);
        assertFalse(prefs.isKeySound());
        assertFalse(shown(R.id.switch_sound));
        // While sound is off no player is created at all.
        assertNull(menu.feedbackHelper.mediaPlayer);
        click(R.id.layout_sound);
        assertTrue(prefs.isKeySound());
        assertTrue(shown(R.id.switch_sound));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(menu.feedbackHelper.mediaPlayer).getState());

        click(R.id.layout_vibrate);
        assertFalse(prefs.isVibratorOn());
        assertFalse(shown(R.id.switch_vibrate));
        assertFalse(shadowOf(vibrator).isVibrating());
        click(R.id.layout_vibrate);
        assertTrue(prefs.isVibratorOn());
        assertTrue(shown(R.id.switch_vibrate));
        // Turning vibration back on gives a 200 ms sample pulse.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    /** The four toggles set from the settings rows, then read by a camera scan of a link. */
    @Test
    public void scanFollowsTheToggles() throws Exception {
        settings();
        // Given the defaults, these clicks turn sound and vibration off and auto-open and
        // auto-merge on.
        for (int id : new int[]{R.id.layout_sound, R.id.layout_vibrate, R.id.layout_auto_open_web, R.id.layout_auto_merge})
            click(id);
        assertTrue(shown(R.id.switch_auto_open_web) && prefs.isAutoOpenWeb());
        assertTrue(shown(R.id.switch_auto_merge) && prefs.isAutoMergeBarcodes());
        // Reads the raw key with a default of true, so this passes only if a false was actually
        // written under it.
        assertFalse(prefs.prefs.getBoolean("is_auto_merge_scan", true));
        // A second open of the screen shows what is stored.
        main.bottomNavigationView.setSelectedItemId(R.id.item_history);
        // settings() builds a new activity, so the switches now come from stored preferences
        // rather than from the clicks above.
        settings();
        assertFalse(shown(R.id.switch_sound) || shown(R.id.switch_vibrate));
        assertTrue(shown(R.id.switch_auto_open_web) && shown(R.id.switch_auto_merge));

        main.bottomNavigationView.setSelectedItemId(R.id.item_scan);
        ShadowLooper.idleMainLooper();
        while (nextStarted() != null) ;
        ScannerFragment scanner = (ScannerFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_scan");
        // The same link is scanned twice, with a pause and resume of the activity in between, so
        // the second scan starts from a fresh camera session.
        for (int round = 0; round < 2; round++) {
            scan("https://example.com/a");
            Intent browser = nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://example.com/a", browser.getDataString());
            controller.pause().resume();
        }
        assertNull(scanner.cameraPreview.feedbackPlayer.mediaPlayer);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Two scans of one link leave a single history row, matching auto-merge being on.
        assertEquals(1, new BarcodeDatabaseHelper(app).getHistory().size());
    }

    /** Hands the camera stand-in's analyzer frames showing a QR code until one is analysed. */
    private void scan(String text) throws Exception {
        // The code is drawn in the middle of a 720x1280 frame: offset x = (720-240)/2 = 240 and y
        // = (1280-240)/2 = 520, so it covers x 240..479 and y 520..759.
        int w = 720, h = 1280, size = 240;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        ByteBuffer luma = ByteBuffer.allocate(w * h);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int cx = x - (w - size) / 2, cy = y - (h - size) / 2;
                // Set modules become 0 (black) and everything else 255 (white), one byte per pixel
                // in row order.
                luma.put((byte) (cx >= 0 && cy >= 0 && cx < size && cy < size && code.get(cx, cy) ? 0 : 255));
            }
        // Row stride equals the width and pixel stride is 1, matching the tightly packed buffer
        // above.
        Image.Plane plane = new Image.Plane() {
            public int getRowStride() { return w; }
            public int getPixelStride() { return 1; }
            public ByteBuffer getBuffer() { return luma; }
        };
        Image image = new Image() {
            public int getFormat() { return 35; }
            public int getWidth() { return w; }
            public int getHeight() { return h; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            // All three planes share the same luma plane.
            public Plane[] getPlanes() { return new Plane[]{plane, plane, plane}; }
            public void close() { }
        };
        ImageInfo info = new ImageInfo() {
            public long getTimestamp() { return 0; }
            public int getRotationDegrees() { return 0; }
        };
        ImageProxy frame = new ImageProxy() {
            public void close() { }
            public int getWidth() { return w; }
            public int getHeight() { return h; }
            public int getFormat() { return 35; }
            public ImageInfo getImageInfo() { return info; }
            public Image getImage() { return image; }
        };
        ProcessCameraProvider camera = ProcessCameraProvider.getInstance(main).get();
        // The frames go straight to the analyzer the image analysis holds, bypassing any camera.
        for (int i = 0; i < 11; i++) camera.getImageAnalysis().getAnalyzer().analyze(frame);
        ShadowLooper.idleMainLooper();
        // The extra 300 ms lets delayed main-thread work after a result, such as opening the link,
        // run before the caller looks.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void chosenSearchEngineIsShownAndUsedByTheResultScreensSearch() {
        settings();
        click(R.id.layout_search_engine);
        // The engine choice appears in a popup window, and its ListView is dug out of the popup's
        // content.
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals(8, list.getCount());
        assertEquals("DuckDuckGo", ((MenuItem) list.getAdapter().getItem(3)).getTitle().toString());
        // Picking the item stores that engine's query prefix and updates the label on the settings
        // screen.
        list.performItemClick(null, 3, 3);
        assertEquals("https://duckduckgo.com/?q=", prefs.prefs.getString("search_engine", null));
        assertEquals("DuckDuckGo", menu.searchEngineText.getText().toString());

        HistoryItem item = new HistoryItem(1, 0, "note", "QR code", "text", "", "hello", "hello", "{\"text\":\"hello\"}");
        MainActivityViewQRcode.open(main, item);
        // The result screen is built from the intent that open() started, as the app would launch
        // it.
        MainActivityViewQRcode screen = Robolectric.buildActivity(MainActivityViewQRcode.class, nextStarted()).setup().get();
        View search = null;
        // The Search action is the touchable whose first TextView reads "Search"; if none matches,
        // search stays null and the click below throws.
        for (View label : screen.getWindow().getDecorView().getTouchables())
            if (find(label, TextView.class) != null && "Search".contentEquals(find(label, TextView.class).getText())) search = label;
        search.performClick();
        // The URL is the stored prefix followed by the item's text: the prefix plus "hello".
        assertEquals("https://duckduckgo.com/?q=hello", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void themeChoiceIsStoredAndAppliedAtOnce() {
        settings();
        RecyclerView themes = menu.content.findViewById(R.id.recycler_theme);
        // The list only creates holders for items near the screen, so it scrolls first; the 20 ms
        // idle lets layout run before position 8's holder is looked up.
        themes.scrollToPosition(8);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        themes.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.button_selected).performClick();
        ShadowLooper.idleMainLooper();
        int darkItem = ContextCompat.getColor(app, R.color.color_background_item_dark);
        assertEquals(8, prefs.prefs.getInt("position_selected_theme", -1));
        // Position 8 is a dark theme: the theme value, the accent and both background colours are
        // checked against the dark colour resources.
        assertEquals(1, prefs.getTheme());
        assertEquals(ContextCompat.getColor(app, R.color.color_accent_0), prefs.getColorAccent());
        assertEquals(darkItem, prefs.getColorBackgroundItem());
        assertEquals(ContextCompat.getColor(app, R.color.color_background_dark),
                ((ColorDrawable) menu.content.getBackground()).getColor());
        // The bottom bar takes the item background colour, which shows the theme is applied at
        // once without recreating the activity.
        assertEquals(darkItem, ((ColorDrawable) main.bottomNavigationView.getBackground()).getColor());
        assertEquals(8, menu.themeAdapter.selectedPosition);

        // A custom entry asks for its colour first, then stores and applies it.
        themes.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.button_selected).performClick();
        // Pressing OK in the colour dialog is what stores the custom colour and the position.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(prefs.prefs.contains("color_accent_custom_dark"));
        assertEquals(prefs.getColorAccentDark(), prefs.getColorAccent());
        assertEquals(7, prefs.prefs.getInt("position_selected_theme", -1));
    }

    @Test
    public void removeAdsOffersNothingUnpaidAndShowsProAfterAPurchase() {
        settings();
        click(R.id.button_remove_ad);
        RemoveAdsDialog dialog = (RemoveAdsDialog) main.getSupportFragmentManager().findFragmentByTag("remove_ads");
        // Without a product on sale, the price stays empty and OK neither opens a purchase flow
        // nor starts an activity.
        assertEquals("", dialog.priceText.getText().toString());
        while (nextStarted() != null) ;
        dialog.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(dialog.billing.purchaseDialog);
        assertNull(nextStarted());
        assertFalse(prefs.isRemoveAds());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        // After an unpaid dialog closes, the settings button stays visible.
        assertEquals(View.VISIBLE, menu.content.findViewById(R.id.button_remove_ad).getVisibility());

        // Puts the product up for sale at that price, so the next dialog shows it and can complete
        // a purchase.
        BillingClient.sellForTest("remove_ads", "$1.99");
        click(R.id.button_remove_ad);
        RemoveAdsDialog paid = (RemoveAdsDialog) main.getSupportFragmentManager().findFragmentByTag("remove_ads");
        assertEquals("$1.99", paid.priceText.getText().toString());
        assertEquals(View.GONE, paid.progressBar.getVisibility());
        paid.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.isRemoveAds());
        assertTrue(paid.titleText.getText().toString().endsWith(" PRO"));
        // Once bought, the title gains " PRO" and OK is hidden, and closing the dialog removes the
        // settings button.
        assertEquals(View.INVISIBLE, paid.okButton.getVisibility());
        paid.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, menu.content.findViewById(R.id.button_remove_ad).getVisibility());
    }

    @Test
    public void privacyPolicyOpensTheBrowserAndLicencesTheirPage() {
        settings();
        while (nextStarted() != null) ;
        click(R.id.layout_privacy_policy);
        assertEquals("https://app.example/privacypolicy/qr_barcode.html", nextStarted().getDataString());
        click(R.id.layout_licenses);
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        // The licences dialog holds a WebView that loads a bundled asset page.
        WebView page = find(licences.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(page).getLastLoadedUrl());
    }

    /** Shows the rating dialog as the app does: once per process, when the stored day has passed. */
    private RatingDialog rating() {
        SharedPreferences rating = app.getSharedPreferences("com.cytatia.library.review.rating", 0);
        // A stored day of 1 ms after the epoch is always in the past, so the dialog is due.
        rating.edit().putLong("day_show_review", 1L).apply();
        // Clears the once-per-process flag that setUp set, so the new activity runs the rating
        // check.
        RatingPrefs.checkedThisProcess = false;
        main = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void ratingDialogCloseStoresTheNextDayAndCountsTheShow() {
        RatingDialog dialog = rating();
        // Taken before the click, so the stored next day must be at least 86400000 ms (24 h)
        // later.
        long before = System.currentTimeMillis();
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
        SharedPreferences stored = app.getSharedPreferences("com.cytatia.library.review.rating", 0);
        assertEquals(1, stored.getInt("times_show", 0));
        assertTrue(stored.getLong("day_show_review", 0) >= before + 86400000L);
        // Once per process: a second start shows nothing.
        Robolectric.buildActivity(ScannerActivity.class).setup();
        // The flag is set again after the first check, so a second activity shows no new dialog
        // and the latest one is still the old one.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void starsLightThenATapSelectsAndBelowFiveAsksWhy() {
        RatingDialog dialog = rating();
        // After one second the lighting animation has reached all five stars.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(5, dialog.starIndex);
        // stars is zero-based, so index 2 is the third star and gives a rating of 3; the stars
        // after it fade to 0.3 alpha.
        dialog.stars[2].performClick();
        assertEquals(3, dialog.rating);
        assertEquals(1f, dialog.stars[2].getAlpha(), 0);
        assertEquals(0.3f, dialog.stars[3].getAlpha(), 0);

        // Below five stars, Rate shows reasons as checkboxes and stays disabled until at least one
        // is ticked.
        dialog.rateButton.performClick();
        CheckBox[] boxes = dialog.checkBoxes;
        assertFalse(dialog.rateButton.isEnabled());
        for (CheckBox box : boxes) {
            box.setChecked(true);
            assertTrue(dialog.isShowing() && dialog.rateButton.isEnabled());
            box.setChecked(false);
            assertFalse(dialog.rateButton.isEnabled());
        }
        boxes[3].setChecked(true);
        dialog.rateButton.performClick();
        // The submit closes the dialog after a delay, and the 500 ms idle covers it; is_quota is
        // then stored as true.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("com.cytatia.library.review.rating", 0).getBoolean("is_quota", false));
    }

    @Test
    public void fiveStarsOfferTheStorePage() {
        RatingDialog dialog = rating();
        dialog.stars[4].performClick();
        // At five stars, Rate hides the stars and becomes a store button; its second press opens
        // the app's store page and closes the dialog.
        dialog.rateButton.performClick();
        assertEquals(View.GONE, dialog.stars[0].getVisibility());
        assertEquals(app.getString(R.string.library_rate_reviews_on_googleplay), dialog.rateButton.getText().toString());
        while (nextStarted() != null) ;
        dialog.rateButton.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        assertFalse(dialog.isShowing());
    }
}
