/*
 * Robolectric tests of the scan tab. Each test builds ScannerActivity with or without the camera
 * permission. It then either feeds synthetic 1280x720 frames carrying ZXing-drawn codes straight
 * to the analyzer the scanner registered with the camera provider, or hands PNG files in through
 * the gallery picker result or a share intent. Assertions read the launched intent, the row saved
 * in BarcodeDatabaseHelper, stored preferences and the values the camera control recorded. The
 * closed counter links scanLive to the tests, telling how many frames the analyzer gave back.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.media.Image;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.camera.core.CameraControl;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BarcodeDatabaseHelper;
import com.cytatia.qr.code.MainActivityViewQRcode;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.ScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.util.HistoryItem;
import app.widget.FrameOverlayView;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Bumped by each frame's close and reset at the start of scanLive, so it counts the frames the
     * analyzer released.
     */
    private int closed;
    private ActivityController<ScannerActivity> controller;
    private ScannerActivity activity;
    private ScannerFragment fragment;

    @Before
    public void setUp() {
        // Every media source reports a 100 ms length and no preparation delay, so a MediaPlayer
        // the app creates can prepare in the test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private void start(boolean cameraGranted, Intent intent) {
        // Granted before the activity is built, so its first permission check already passes.
        if (cameraGranted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(ScannerActivity.class, intent).setup();
        // Runs the work posted during startup before the fragment is looked up.
        ShadowLooper.idleMainLooper();
        activity = controller.get();
        fragment = (ScannerFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_scan");
    }

    private static BitMatrix code(String text, BarcodeFormat format) throws Exception {
        boolean qr = format == BarcodeFormat.QR_CODE;
        // A square 300 px QR code, or a 400 x 150 linear code.
        return new MultiFormatWriter().encode(text, format, qr ? 300 : 400, qr ? 300 : 150);
    }

    /** Hands 11 camera frames (1280x720 YUV, rotated 90) with the code centred (or at the image's top) to the analyzer. */
    private Intent scanLive(String text, BarcodeFormat format) throws Exception {
        return scanLive(text, format, true);
    }

    private Intent scanLive(String text, BarcodeFormat format, boolean centred) throws Exception {
        final int w = 1280, h = 720;
        BitMatrix m = code(text, format);
        byte[] y = new byte[w * h];
        // Luminance only: a light 230 background with dark 20 modules, and the same buffer serves
        // all three planes.
        Arrays.fill(y, (byte) 230);
        // Example for a 300 px QR: ox = (1280 - 300) / 2 = 490 and oy = (720 - 300) / 2 = 210.
        // When not centred, ox is 0, the image's left edge.
        int ox = centred ? (w - m.getWidth()) / 2 : 0, oy = (h - m.getHeight()) / 2;
        // Writes row-major with a row stride of w, matching getRowStride and a pixel stride of 1.
        for (int j = 0; j < m.getHeight(); j++)
            for (int i = 0; i < m.getWidth(); i++)
                if (m.get(i, j)) y[(oy + j) * w + ox + i] = 20;
        ByteBuffer buffer = ByteBuffer.wrap(y);
        Image.Plane plane = new Image.Plane() {
            public int getRowStride() { return w; }
            public int getPixelStride() { return 1; }
            public ByteBuffer getBuffer() { return buffer; }
        };
        Image image = new Image() {
            public int getFormat() { return 35; }
            public int getWidth() { return w; }
            public int getHeight() { return h; }
            public long getTimestamp() { return 0; }
            public int getScalingMode() { return 0; }
            public int getTransform() { return 0; }
            public Plane[] getPlanes() { return new Plane[]{plane, plane, plane}; }
            public void close() { }
        };
        ImageInfo info = new ImageInfo() {
            public long getTimestamp() { return 0; }
            // A 90 degree rotation, so the analyzer turns the landscape frame upright, which puts
            // the left edge at the top.
            public int getRotationDegrees() { return 90; }
        };
        ImageProxy proxy = new ImageProxy() {
            public void close() { closed++; }
            public int getWidth() { return w; }
            public int getHeight() { return h; }
            public int getFormat() { return 35; }
            public ImageInfo getImageInfo() { return info; }
            public Image getImage() { return image; }
        };
        ProcessCameraProvider provider = ProcessCameraProvider.getInstance(activity).get();
        closed = 0;
        // The same frame is analysed 11 times; the first test shows 10 of them released straight
        // away.
        for (int i = 0; i < 11; i++)
            provider.getImageAnalysis().getAnalyzer().analyze(proxy);
        ShadowLooper.idleMainLooper();
        // Then 300 ms of looper time, so delayed posts run too.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // null when nothing was launched.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Uri png(String text) throws Exception {
        // A 400 px white image with the 300 px QR at offset 50, leaving a 50 px white border; with
        // null text it stays blank.
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        BitMatrix m = text == null ? null : code(text, BarcodeFormat.QR_CODE);
        for (int j = 0; j < 400; j++)
            for (int i = 0; i < 400; i++)
                image.setRGB(i, j, m != null && i >= 50 && i < 350 && j >= 50 && j < 350 && m.get(i - 50, j - 50) ? 0 : 0xFFFFFF);
        // The name ends in true or false, so the blank image and the coded image get separate
        // files.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image" + (text != null) + ".png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** Waits for the scan thread of the image sheet and returns the sheet once its list shows. */
    private ImageScanDialog sheetWithResults() throws Exception {
        ImageScanDialog sheet = null;
        // Polls up to 100 times. Each pass sleeps 50 ms so the scan thread can work, then idles
        // the looper so its result posts. Being cancelable is the signal that the list is shown.
        for (int k = 0; k < 100 && (sheet == null || !sheet.isCancelable()); k++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            sheet = (ImageScanDialog) activity.getSupportFragmentManager().findFragmentByTag("Fragment_image_scan");
        }
        assertNotNull(sheet);
        assertTrue(sheet.isCancelable());
        return sheet;
    }

    @Test
    public void liveScanOfQrSavesHistoryRowAndOpensResultScreen() throws Exception {
        start(true, null);
        // A code outside the frame is not taken: its frame is released (after the 10 dropped ones).
        assertNull(scanLive("outside", BarcodeFormat.QR_CODE, false));
        // All 11 frames were closed, and nothing was saved.
        assertEquals(11, closed);
        assertTrue(new BarcodeDatabaseHelper(activity).getHistory().isEmpty());

        controller.pause().resume();
        Intent next = scanLive("hello scan", BarcodeFormat.QR_CODE);

        assertEquals(MainActivityViewQRcode.class.getName(), next.getComponent().getClassName());
        // The launched screen gets the saved row under "data_history", and its id finds that row
        // in the database.
        HistoryItem item = next.getParcelableExtra("data_history");
        HistoryItem row = new BarcodeDatabaseHelper(activity).getBarcode(item.id);
        assertEquals("hello scan", row.code);
        assertEquals("QR code", row.format);
        // One overlay is drawn for the decoded code.
        assertEquals(1, fragment.cameraPreview.graphicOverlay.overlays.size());
        // The decoded frame stays held until the tab resumes.
        assertEquals(10, closed);
        // The resume releases the held frame and clears the overlay.
        controller.pause().resume();
        assertEquals(11, closed);
        assertTrue(fragment.cameraPreview.graphicOverlay.overlays.isEmpty());
    }

    @Test
    public void linkWithAutoOpenGoesToBrowserAndEan13IsProduct() throws Exception {
        // commit writes synchronously, so the preference is in place before the activity starts.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).edit().putBoolean("auto_open_web", true).commit();
        start(true, null);
        Intent next = scanLive("https://example.com/page", BarcodeFormat.QR_CODE);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.com/page", next.getDataString());
        // The link is saved even though the browser opens instead of the result screen.
        assertEquals(1, new BarcodeDatabaseHelper(activity).getHistory().size());

        // Resets the tab before the second scan, as after any decode.
        controller.pause().resume();
        next = scanLive("4006381333931", BarcodeFormat.EAN_13);
        HistoryItem item = next.getParcelableExtra("data_history");
        assertEquals("EAN 13", item.format);
        // An EAN-13 is typed "product".
        assertEquals("product", item.type);
    }

    @Test
    public void frameResizeIsStoredAndTapFocusesCamera() {
        start(true, null);
        FrameOverlayView frame = fragment.cameraPreview.getFrameView();
        RectF before = new RectF(frame.frameRect);
        // The frame starts non-empty, with its centre inside the allowed bounds.
        assertTrue(before.width() > 0 && frame.frameBounds.contains((int) before.centerX(), (int) before.centerY()));
        // Drags the bottom-right corner 40 px left and 30 px up.
        touch(frame, MotionEvent.ACTION_DOWN, before.right, before.bottom);
        touch(frame, MotionEvent.ACTION_MOVE, before.right - 40, before.bottom - 30);
        touch(frame, MotionEvent.ACTION_UP, before.right - 40, before.bottom - 30);
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // The stored size shrinks by twice the drag, so a 600 x 400 frame is stored as 520 x 340.
        assertEquals((int) before.width() - 80, prefs.prefs.getInt("key_width_frame", -1));
        assertEquals((int) before.height() - 60, prefs.prefs.getInt("key_height_frame", -1));

        // A tap with no move starts focus instead of resizing.
        touch(frame, MotionEvent.ACTION_DOWN, 100, 200);
        touch(frame, MotionEvent.ACTION_UP, 100, 200);
        assertNotNull(fragment.cameraControl.focusMeteringAction);
        assertTrue(frame.focusing);
        // The focusing mark lasts under 400 ms.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(frame.focusing);
    }

    @Test
    public void torchAndZoomReachCameraAndAreReappliedOnResume() {
        start(true, null);
        CameraControl control = fragment.cameraControl;
        fragment.brightButton.performClick();
        // One click turns the torch on and tints the button colorBright with SRC_ATOP.
        assertEquals(Boolean.TRUE, control.torchEnabled);
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.colorBright), PorterDuff.Mode.SRC_ATOP), fragment.brightButton.getColorFilter());
        View zoom = fragment.rootView.findViewById(R.id.seekbar_zoom);
        // A touch at the middle of the zoom bar sets linear zoom near 0.5.
        touch(zoom, MotionEvent.ACTION_DOWN, zoom.getWidth() / 2f, 5);
        assertEquals(0.5f, control.linearZoom, 0.05f);

        // Clears what the control recorded, so the checks after resume prove the values are sent
        // again.
        control.torchEnabled = null;
        control.linearZoom = null;
        controller.pause().resume();
        assertEquals(Boolean.TRUE, control.torchEnabled);
        // The zoom comes back exactly as the fragment holds it.
        assertEquals(fragment.zoomLevel, control.linearZoom, 0f);

        fragment.brightButton.performClick();
        // A second click turns the torch off.
        assertEquals(Boolean.FALSE, control.torchEnabled);
    }

    @Test
    public void manualSelectTogglesPreferenceAndTakesTheTappedCode() throws Exception {
        start(true, null);
        // Turning manual selection on stores the preference, sets the frame's touch mode and shows
        // a toast.
        fragment.barcodeTouchButton.performClick();
        AppPreferences prefs = AppPreferences.getInstance(activity);
        assertTrue(prefs.prefs.getBoolean("type_touch_selecter_barcode", false));
        FrameOverlayView frame = fragment.cameraPreview.getFrameView();
        assertTrue(frame.touchSelectMode);
        assertEquals(activity.getString(R.string.manual_selection_enabled), ShadowToast.getTextOfLatestToast());
        // Taps the view centre before the centred code is scanned.
        touch(frame, MotionEvent.ACTION_DOWN, frame.viewWidth / 2f, frame.viewHeight / 2f);
        touch(frame, MotionEvent.ACTION_UP, frame.viewWidth / 2f, frame.viewHeight / 2f);
        HistoryItem item = scanLive("tapped", BarcodeFormat.QR_CODE).getParcelableExtra("data_history");
        assertEquals("tapped", item.code);

        // Clicking again turns the preference and the touch mode off.
        fragment.barcodeTouchButton.performClick();
        assertFalse(prefs.prefs.getBoolean("type_touch_selecter_barcode", true));
        assertFalse(frame.touchSelectMode);
    }

    @Test
    public void deniedCameraShowsSheetAndGrantNowAsksUntilGranted() {
        start(false, null);
        ShadowActivity shadow = shadowOf(activity);
        // A denial answers the request the activity made on start.
        answerCameraRequest(PackageManager.PERMISSION_DENIED);
        DefaultBottomSheetDialog sheet = sheet();
        // The sheet can't be dismissed, and the camera isn't started.
        assertFalse(sheet.isCancelable());
        assertNull(fragment.cameraFuture);

        // No rationale may be shown any more: "grant now" opens the app's settings.
        sheet.dialog.findViewById(R.id.button_ok).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        // Back from the settings without the permission: it is asked for again.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        answerCameraRequest(PackageManager.PERMISSION_DENIED);
        // A rationale may be shown now: "grant now" asks again; granted, the camera starts.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        sheet().dialog.findViewById(R.id.button_ok).performClick();
        answerCameraRequest(PackageManager.PERMISSION_GRANTED);
        // The camera is set up once the grant arrives.
        assertNotNull(fragment.cameraControl);
    }

    /** Answers the camera request as the platform does: through the REQUEST_PERMISSIONS activity's result. */
    private void answerCameraRequest(int result) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        // Only the camera is asked for, as names[0] shows.
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.CAMERA, names[0]);
        // Also grants on the application, so a permission check after the result sees it.
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The answer carries the names and a matching results array, one entry per name.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
    }

    /** The one permission sheet that shows. */
    private DefaultBottomSheetDialog sheet() {
        List<Fragment> sheets = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof DefaultBottomSheetDialog) sheets.add(f);
        // Exactly one sheet, or the test fails.
        assertEquals(1, sheets.size());
        return (DefaultBottomSheetDialog) sheets.get(0);
    }

    @Test
    public void imagePickedFromGalleryListsItsCodeAndOpensIt() throws Exception {
        start(true, null);
        // The image button starts a picker for result.
        fragment.rootView.findViewById(R.id.button_scan_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Returns the coded PNG as the picked image.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(png("picked code")));
        ImageScanDialog sheet = sheetWithResults();
        // The title counts one code found.
        assertEquals(activity.getString(R.string.image_scan) + " ( 1 ) ", sheet.titleView.getText().toString());

        RecyclerView list = sheet.dialog.findViewById(R.id.recyclerView);
        // Measured and laid out by hand so the list creates its first child for the click.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        HistoryItem item = next.getParcelableExtra("data_history");
        // Tapping the row saves the code and opens it.
        assertEquals("picked code", new BarcodeDatabaseHelper(activity).getBarcode(item.id).code);
    }

    @Test
    public void imageSharedIntoAppOpensSheetAndNoCodeListsNone() throws Exception {
        // A shared image arrives as ACTION_SEND with the PNG under EXTRA_STREAM; this one is
        // blank.
        start(true, new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, png(null)));
        ImageScanDialog sheet = sheetWithResults();
        assertEquals(activity.getString(R.string.image_scan) + " ( 0 ) ", sheet.titleView.getText().toString());
        // No code is found, so the count is 0 and the list is empty.
        assertTrue(sheet.results.isEmpty());
        sheet.dialog.findViewById(R.id.button_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel removes the sheet.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment_image_scan"));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same current uptime for every event.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
