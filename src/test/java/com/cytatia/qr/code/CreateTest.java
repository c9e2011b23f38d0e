/*
 * Drives code creation end to end: pick a kind in the scanner's create list, fill the form in
 * ActivityEnterQRBarcode, press create, and decode the bitmap GenerateQRActivity renders with
 * ZXing. Other tests open GenerateQRActivity straight from shared text to check colour, caption,
 * save and share, and one opens SaveBarcode with its extras. Rendering runs on the activity's
 * worker thread, so every step that starts it is followed by drain. Views inside RecyclerViews
 * exist only after layout, so the helpers lay out before looking up rows.
 */
package com.cytatia.qr.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.qr.code.customview.ButtonSwitch;
import com.cytatia.qr.code.save.GenerateQRActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.Map;

import app.dialogs.ChoiceDialog;
import app.history.CountryDialog;
import app.history.CreateCodeFragment;
import app.util.HistoryItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void grantCamera() {
        // Granted before each test so that ScannerActivity, which pick starts, runs with the
        // camera allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void pickedKindIsEnteredAndGeneratedAsItsCode() throws Exception {
        // Kind 2 opens the plain-text form, as the contentType assertion shows, and the decoded
        // code equals the typed text.
        ActivityEnterQRBarcode enter = pick(2);
        assertEquals("text", enter.contentType);
        field(enter, 0).setText("Hello create");
        assertEquals("Hello create", decode(create(enter).barcodeView.bitmap));
    }

    @Test
    public void phoneRowTakesTheCountryPickedInTheDialog() throws Exception {
        ActivityEnterQRBarcode enter = pick(15);
        // The country-code view in the first row opens CountryDialog. Picking its first entry
        // stores +93 in AppPreferences, and the created link puts that code directly before the
        // typed number.
        row(enter, 0).findViewById(R.id.text_country_code).performClick();
        ShadowLooper.idleMainLooper();
        CountryDialog dialog = (CountryDialog) enter.getSupportFragmentManager().findFragmentByTag("fragment_codes_country");
        // The dialog's list binds no rows until it is laid out, so without this
        // findViewHolderForAdapterPosition would return null.
        layout(dialog.recyclerView);
        dialog.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("+93", AppPreferences.getInstance(app).getCountryCode());
        field(enter, 0).setText("700123456");
        assertEquals("https://api.whatsapp.com/send?phone=+93700123456", decode(create(enter).barcodeView.bitmap));
    }

    @Test
    public void wifiSecurityRemovesAndRestoresThePasswordRow() throws Exception {
        ActivityEnterQRBarcode enter = pick(6);
        ButtonSwitch security = row(enter, 1).findViewById(R.id.button);
        // The third security button drops the password row and leaves two rows. The record then
        // reads T:nopass and has no P field.
        security.buttons[2].performClick();
        assertEquals(2, enter.items.size());
        field(enter, 0).setText("Home");
        assertEquals("WIFI:T:nopass;S:Home;;", decode(create(enter).barcodeView.bitmap));
        security.buttons[0].performClick();
        // The first button brings the password row back, and it must be laid out before field can
        // find it. While that row is empty, create opens nothing and sets the cannot_be_empty
        // error.
        layout(enter.getWindow().getDecorView());
        assertNull(create(enter));
        assertEquals(app.getString(R.string.cannot_be_empty), field(enter, 2).getError().toString());
        field(enter, 2).setText("abc");
        assertEquals("WIFI:T:WPA;S:Home;P:abc;;", decode(create(enter).barcodeView.bitmap));
        // The record's separators in a name or password reach a reader unchanged.
        field(enter, 0).setText("My;Net");
        field(enter, 2).setText("a:b,c\\d");
        // ZXing's own WiFi parser reads the decoded text, so the check is that a reader recovers
        // the name and password, not any particular escaped spelling.
        WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(new Result(decode(create(enter).barcodeView.bitmap), null, null, BarcodeFormat.QR_CODE));
        assertEquals("My;Net", wifi.getSsid());
        assertEquals("a:b,c\\d", wifi.getPassword());
    }

    @Test
    public void linkSwitchChangesThePrefix() throws Exception {
        ActivityEnterQRBarcode enter = pick(10);
        ((ButtonSwitch) row(enter, 0).findViewById(R.id.button)).buttons[1].performClick();
        layout(enter.getWindow().getDecorView());
        field(enter, 1).setText("12345");
        String link = "https://www.facebook.com/profile.php?id=12345";
        // The second button swaps in the profile-id prefix. The row's preview text and the code
        // both show the full link built from that prefix and the typed id.
        assertEquals(link, ((TextView) row(enter, 1).findViewById(R.id.view_text)).getText().toString());
        assertEquals(link, decode(create(enter).barcodeView.bitmap));
    }

    @Test
    public void eventRowTakesTheDialogsDateAndAllDay() throws Exception {
        ActivityEnterQRBarcode enter = pick(8);
        field(enter, 0).setText("Party");
        View times = row(enter, 1);
        // dayStart opens a date dialog. DatePicker months start at zero, so month 0 is January and
        // the date reads 20300102.
        times.findViewById(R.id.dayStart).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(2030, 0, 2);
        date.findViewById(R.id.button_ok).performClick();
        times.findViewById(R.id.timeStart).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((TimePicker) time.findViewById(R.id.time_picker)).setHour(9);
        ((TimePicker) time.findViewById(R.id.time_picker)).setMinute(30);
        time.findViewById(R.id.button_ok).performClick();
        // DTSTART is written as the date, a T, then hours and minutes, so 2 January 2030 at 9:30
        // gives DTSTART:20300102T0930. Only that prefix is checked.
        assertTrue(decode(create(enter).barcodeView.bitmap).contains("DTSTART:20300102T0930"));
        // A device language with its own digits still writes the event's times in ASCII digits.
        Locale before = Locale.getDefault();
        // The locale is restored in finally so that a failure here cannot leave the Persian
        // default set for later tests.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            assertTrue(decode(create(enter).barcodeView.bitmap).contains("DTSTART:20300102T0930"));
        } finally {
            Locale.setDefault(before);
        }
        ((CompoundButton) times.findViewById(R.id.checkbox)).setChecked(true);
        // All day hides the time pickers and switches DTSTART to the date-only form, with the line
        // ending right after the date.
        assertEquals(View.GONE, row(enter, 1).findViewById(R.id.timeStart).getVisibility());
        assertTrue(decode(create(enter).barcodeView.bitmap).contains("DTSTART;VALUE=DATE:20300102\n"));
    }

    @Test
    public void clipboardKindIsFilledFromTheClipboard() throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("x", "clip text"));
        // Kind 0 fills its field from the clip set above when its window gains focus, so
        // onWindowFocusChanged(true) is called before the field is checked.
        ActivityEnterQRBarcode enter = pick(0);
        enter.onWindowFocusChanged(true);
        layout(enter.getWindow().getDecorView());
        assertEquals("clip text", field(enter, 0).getText().toString());
        assertEquals("clip text", decode(create(enter).barcodeView.bitmap));
        // Edits stay when focus goes to the result screen and comes back.
        field(enter, 0).setText("edited");
        // Losing and regaining focus, as when the result screen opens and closes, must not
        // overwrite the edited text with the clip again.
        enter.onWindowFocusChanged(false);
        enter.onWindowFocusChanged(true);
        assertEquals("edited", field(enter, 0).getText().toString());
        assertEquals("edited", decode(create(enter).barcodeView.bitmap));
    }

    @Test
    public void textFieldsGetTheKeyboardOfTheirKind() {
        // Kinds 1, 7 and 21 each set the input type of their first field. The third one combines
        // cap characters with the URI variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, field(pick(1), 0).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field(pick(7), 0).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_URI,
                field(pick(21), 0).getInputType());
    }

    @Test
    public void emptyFieldBadEmailAndBadCoordinateShowErrorsAndOpenNothing() throws Exception {
        ActivityEnterQRBarcode enter = pick(7);
        // An empty email field blocks creation with cannot_be_empty. A malformed address blocks it
        // with an error that begins with "Email".
        assertNull(create(enter));
        assertEquals(app.getString(R.string.cannot_be_empty), field(enter, 0).getError().toString());
        field(enter, 0).setText("not-an-email");
        assertNull(create(enter));
        assertTrue(field(enter, 0).getError().toString().startsWith("Email"));

        // A coordinate of allowed characters that is no number makes no code.
        ActivityEnterQRBarcode geo = pick(9);
        // "1.2.3" uses only digits and dots yet is no number, so it is refused with
        // invalid_character while the second coordinate passes.
        field(geo, 0).setText("1.2.3");
        field(geo, 1).setText("4");
        assertNull(create(geo));
        assertEquals(app.getString(R.string.invalid_character), field(geo, 0).getError().toString());
    }

    @Test
    public void numberFormatsCheckLengthCharactersAndTheEan13CheckDigit() throws Exception {
        ActivityEnterQRBarcode ean = pick(17);
        // Eight digits are refused for kind 17 with please_enter_number. Twelve digits get a check
        // digit, with weights 1 and 3 alternating from the left: 4+0+3+1+3+9=20 and
        // 3×(0+6+8+3+3+3)=69 give 89. The digit is therefore 1, and the code decodes as
        // 4006381333931.
        field(ean, 0).setText("40063813");
        assertNull(create(ean));
        assertEquals(app.getString(R.string.please_enter_number), field(ean, 0).getError().toString());
        field(ean, 0).setText("400638133393");
        assertEquals("4006381333931", decode(create(ean).barcodeView.bitmap));

        ActivityEnterQRBarcode code128 = pick(23);
        // Kind 23 refuses a non-ASCII letter with invalid_character, while kind 28 below encodes
        // the umlaut and ß and decodes them unchanged.
        field(code128, 0).setText("née");
        assertNull(create(code128));
        assertEquals(app.getString(R.string.invalid_character), field(code128, 0).getError().toString());

        ActivityEnterQRBarcode pdf = pick(28);
        field(pdf, 0).setText("Grüße");
        assertEquals("Grüße", decode(create(pdf).barcodeView.bitmap));
    }

    @Test
    public void customColourAndCaptionSwitchRenderAgain() throws Exception {
        GenerateQRActivity generate = sharedText("colour");
        layout(generate.getWindow().getDecorView());
        // Tapping the first colour swatch opens ChoiceDialog. Its window is measured 800 wide so
        // the colour view has a size, and a touch at (150, 150) lands on it and picks a colour.
        generate.dotColorPicker.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChoiceDialog dialog = (ChoiceDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 800, root.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        dialog.colorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        int picked = dialog.colorView.getColor();
        dialog.findViewById(R.id.button_ok).performClick();
        // The choice is stored as color_create_dot and the code is redrawn. More than a tenth of
        // the new bitmap's pixels must match the picked colour exactly, and the code must still
        // decode.
        drain(generate);
        assertEquals(picked, AppPreferences.getInstance(app).prefs.getInt("color_create_dot", 0));
        Bitmap b = generate.barcodeView.bitmap;
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int count = 0;
        for (int p : px) if (p == picked) count++;
        assertTrue(count > px.length / 10);
        assertEquals("colour", decode(b));
        ((CompoundButton) generate.findViewById(R.id.checkbox)).setChecked(false);
        // Turning the caption checkbox off stores add_text_to_barcode as false, and the redrawn
        // bitmap is shorter than the captioned bitmap b.
        drain(generate);
        assertFalse(AppPreferences.getInstance(app).prefs.getBoolean("add_text_to_barcode", true));
        assertTrue(generate.barcodeView.bitmap.getHeight() < b.getHeight());
    }

    @Test
    public void saveWritesAPngAndAHistoryRow() throws Exception {
        GenerateQRActivity generate = sharedText("saved text");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG bytes are caught by a stream registered on the uri the shadow resolver is
        // expected to return for the first insert into external images.
        shadowOf(generate.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png);
        generate.onOptionsItemSelected(new RoboMenuItem(R.id.item_save));
        drain(generate);
        ContentValues row = shadowOf(generate.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The inserted row's relative path names the folder. The written PNG must decode back to
        // the text, that text must become the newest history row, and busy must be clear once the
        // save ends.
        assertEquals("Pictures/Images QRcode", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("saved text", decode(BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())));
        assertEquals("saved text", new BarcodeDatabaseHelper(app).getHistory().get(0).code);
        assertFalse(generate.busy);
    }

    @Test
    public void failedMediaStoreInsertIsNotReportedAsSaved() throws Exception {
        // A provider registered for the media authority returns null from insert, so the save gets
        // no uri to write to and must report save_failed instead of success.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        GenerateQRActivity generate = sharedText("not saved");
        generate.onOptionsItemSelected(new RoboMenuItem(R.id.item_save));
        drain(generate);
        assertEquals(app.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsASendWithAContentUri() throws Exception {
        GenerateQRActivity generate = sharedText("shared image");
        generate.onOptionsItemSelected(new RoboMenuItem(R.id.item_share));
        drain(generate);
        Intent send = shadowOf(generate).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is offered as a content uri under the app's provider authority, named
        // after the shared image.
        assertEquals("content://com.cytatia.qr.code.provider/image/shared_image.png", uri.toString());
        assertFalse(generate.busy);
    }

    @Test
    public void failedShareClearsBusySoSaveStillAnswers() throws Exception {
        Intent intent = new Intent(app, GenerateQRActivity.class);
        // An EAN 13 item whose code is "abc" cannot be rendered, so barcodeBitmap stays null.
        intent.putExtra("data_history", new HistoryItem(0, 0, "bad", "EAN 13", "product", "", "abc", "abc", "{}"));
        GenerateQRActivity generate = Robolectric.buildActivity(GenerateQRActivity.class, intent).setup().get();
        drain(generate);
        assertNull(generate.barcodeBitmap);
        generate.onOptionsItemSelected(new RoboMenuItem(R.id.item_share));
        drain(generate);
        // Share without a bitmap starts nothing, and the save after it must still answer, here
        // with save_failed.
        assertNull(shadowOf(generate).getNextStartedActivity());
        generate.onOptionsItemSelected(new RoboMenuItem(R.id.item_save));
        drain(generate);
        assertEquals(app.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedTextOpensAGeneratedCode() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app.getPackageName());
        // The manifest routes a plain-text ACTION_SEND in this package to GenerateQRActivity. The
        // shared link is then rendered and its item is typed as uri.
        assertEquals(GenerateQRActivity.class.getName(), app.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.name);
        GenerateQRActivity generate = sharedText("https://example.org/shared");
        assertEquals("https://example.org/shared", decode(generate.barcodeView.bitmap));
        assertEquals("uri", generate.history.type);
    }

    @Test
    public void saveBarcodeOpenedWithItsExtrasSaves() throws Exception {
        // SaveBarcode is opened with a format name, content, text, create flag and name as extras.
        // Its own threads produce savedFile, so waitFor polls both before and after buttonSave.
        Intent intent = new Intent(app, com.cytatia.qr.code.save.SaveBarcode.class)
                .putExtra("barcode_format", "QR code").putExtra("code", "legacy content")
                .putExtra("text", "legacy").putExtra("create_barcode", true).putExtra("name", "Legacy");
        com.cytatia.qr.code.save.SaveBarcode save = Robolectric.buildActivity(com.cytatia.qr.code.save.SaveBarcode.class, intent).setup().get();
        waitFor(() -> save.savedFile != null);
        save.buttonSave(null);
        waitFor(() -> !save.saving);
        assertFalse(save.saving);
        assertEquals("legacy content", decode(BitmapFactory.decodeFile(save.savedFile.getPath())));
        assertEquals("legacy content", new BarcodeDatabaseHelper(app).getHistory().get(0).code);
    }

    /**
     * Starts a fresh ScannerActivity, switches to the create tab and clicks the list entry at
     * position kind. The started intent is only captured, so the entry screen is built from it and
     * laid out so that its rows exist.
     */
    private static ActivityEnterQRBarcode pick(int kind) {
        ScannerActivity main = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        main.bottomNavigationView.setSelectedItemId(R.id.item_create);
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((CreateCodeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_fragment)).list;
        // Scrolling first and then laying out the whole window binds the holder at kind even when
        // it sits below the first screen. Without both steps, findViewHolderForAdapterPosition
        // returns null.
        list.scrollToPosition(kind);
        layout(main.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(kind).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityEnterQRBarcode enter = Robolectric.buildActivity(ActivityEnterQRBarcode.class, next).setup().get();
        layout(enter.getWindow().getDecorView());
        return enter;
    }

    private static View row(ActivityEnterQRBarcode enter, int index) {
        // Laid out on every lookup, because choices such as Wi-Fi security add or remove rows
        // after the last layout.
        layout(enter.getWindow().getDecorView());
        return enter.recyclerView.findViewHolderForAdapterPosition(index).itemView;
    }

    private static TextView field(ActivityEnterQRBarcode enter, int index) {
        return row(enter, index).findViewById(R.id.edit_text);
    }

    /** The create menu item; the generate screen it opened, rendered, or null when it opened none. */
    private static GenerateQRActivity create(ActivityEnterQRBarcode enter) {
        enter.onOptionsItemSelected(new RoboMenuItem(R.id.item_create));
        // The entry screen starts GenerateQRActivity only when its fields pass validation. No
        // started intent gives null here, which the tests use to spot a refused form.
        Intent next = shadowOf(enter).getNextStartedActivity();
        if (next == null) return null;
        GenerateQRActivity generate = Robolectric.buildActivity(GenerateQRActivity.class, next).setup().get();
        drain(generate);
        return generate;
    }

    private GenerateQRActivity sharedText(String text) {
        // An explicit plain-text ACTION_SEND, the way another app shares text, opens
        // GenerateQRActivity without the entry form.
        Intent send = new Intent(Intent.ACTION_SEND).setClass(app, GenerateQRActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        GenerateQRActivity generate = Robolectric.buildActivity(GenerateQRActivity.class, send).setup().get();
        drain(generate);
        return generate;
    }

    /** SaveBarcode works on threads of its own. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times every 20 ms, about five seconds, idling the main looper each
        // round so results posted back from the threads are delivered. A timeout returns silently,
        // and the caller's assertions then fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void drain(GenerateQRActivity generate) {
        // Work passes back and forth between the worker thread and the main thread, so both
        // loopers are idled in turn for three rounds. A longer chain of posts than that would
        // leave work pending.
        for (int i = 0; i < 3; i++) {
            shadowOf(generate.workerThread.getLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
    }

    private static void layout(View view) {
        // Exact 1080×1920 specs give the tree a phone-sized window, so RecyclerViews bind their
        // visible rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The ARGB pixels go through a luminance source and HybridBinarizer. MultiFormatReader
        // accepts any format it knows, and TRY_HARDER makes it search harder, so this one helper
        // reads every kind the tests create. When no code is found it throws, and the test fails.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        return new MultiFormatReader().decode(image, Map.of(DecodeHintType.TRY_HARDER, true)).getText();
    }
}
