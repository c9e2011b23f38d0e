/*
 * Shows a QR preview for a history entry or for text shared into the app, lets the user pick bar,
 * background and caption colours, and saves or shares the rendered PNG. onCreate builds the
 * history entry and the colour lists, starts one background HandlerThread and queues a first
 * render. requestBarcode turns each render, share or save into a Message whose arg1 picks the
 * work, so BarcodeHandler runs them one at a time, in queue order, on that thread. A render stores
 * barcodeBitmap, which later share and save steps read. save and share first pass the storage
 * permission check and the busy flag.
 */
package com.cytatia.qr.code.save;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cytatia.qr.code.R;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BarcodeDatabaseHelper;
import com.cytatia.qr.code.customview.PickerColorHorizontal;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.common.BitMatrix;

import app.util.BarcodeConfig;
import app.util.BarcodeImageRenderer;
import app.util.BarcodeImageRenderer.BarcodeStyle;
import app.util.ContentItem;
import app.util.HistoryItem;
import app.util.ResultBuilder;
import app.util.UiHelper;

import app.history.DefaultBottomSheetDialog;

import app.listener.ColorPickListener;
import app.listener.BackgroundPickListener;
import app.listener.BarcodeTextWatcher;
import app.listener.PermissionDialogListener;
import app.listener.ReviewDialogListener;
import app.listener.ScanCompletedListener;

import app.callbacks.ErrorRunnable;
import app.callbacks.SaveDoneRunnable;
import app.callbacks.ShareDoneRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

//tạo và lưu mã chuyên nghiệp
public class GenerateQRActivity extends AppCompatActivity {

    /**
     * Values carried in Message.arg1 and matched by the switch in BarcodeHandler.handleMessage.
     */
    public static final int ACTION_RENDER = 0;
    private static final int ACTION_SHARE = 1;
    private static final int ACTION_SAVE = 2;
    public String text;
    public HistoryItem history;
    public ContentImageViewBarcode barcodeView;
    public ProgressBar progressBar;
    /**
     * Set by share and save before they queue work, so a second tap is ignored while one request
     * is still queued or running.
     */
    public boolean busy = false;

    /**
     * Read when each request is built. When false, the worker gets a null caption instead of text.
     */
    public boolean addTextToBarcode;

    /**
     * The bars, background and text entries are read on the worker thread during a render. They
     * are replaced with copies from the picker lists in onCreate.
     */
    public final BarcodeStyle colorSettings = new BarcodeStyle();

    public PickerColorHorizontal textColorPicker;
    public AppCompatEditText editText;
    public PickerColorHorizontal dotColorPicker;
    public PickerColorHorizontal backgroundColorPicker;

    public BarcodeHandler workerHandler;
    public HandlerThread workerThread;

    /**
     * The latest render result. It is null until the first render finishes, or after a render
     * whose renderer threw. Share and save skip writing while it is null.
     */
    public Bitmap barcodeBitmap;

    public BarcodeImageRenderer generator;
    /**
     * Cached encoding of history.code, filled by initMatrix and reused by every later render of
     * this activity.
     */
    public BitMatrix matrix;

    /**
     * Puts the content under "text" and the entry under "data_history", which are the keys
     * onCreate reads when the intent carries no EXTRA_TEXT.
     */
    public static void launch(Activity activity, String url, HistoryItem historyItem) {
        Bundle bundle = new Bundle();
        bundle.putString("text", url);
        bundle.putParcelable("data_history", historyItem);
        Intent intent = new Intent(activity, GenerateQRActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_enter_activity, R.anim.anim_exit_activity);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the closing transition replaces the default one.
        overridePendingTransition(R.anim.anim_enter_finish_activity, R.anim.anim_exit_finish_activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences settings = AppPreferences.getInstance(this);
        // Set before setContentView so the inflated views pick up the stored theme.
        setTheme(settings.getThemeResId());
        setContentView(R.layout.activity_save_barcode);

        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_backpressed);
        drawable.setColorFilter(UiHelper.createTintFilter(settings.getColorUnselected()));
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        textColorPicker = findViewById(R.id.pickerColor_text);
        dotColorPicker = findViewById(R.id.pickerColor_dot);
        backgroundColorPicker = findViewById(R.id.pickerColor_background);
        editText = findViewById(R.id.edit_text);

        // With no extras, history stays null and the first requestBarcode shows the failure image
        // instead of queuing a render.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Text shared in from another app takes precedence over the launch extras. A URL
            // becomes a web result that also keeps EXTRA_SUBJECT as its title, and anything else
            // becomes a text result. The full shared string is passed to the result builder, not
            // the truncated caption.
            String preSharedContent = bundle.getString(Intent.EXTRA_TEXT, null);
            if (preSharedContent != null) {
                String title = bundle.getString(Intent.EXTRA_SUBJECT, null);
                text = preSharedContent;
                // Only the caption is cut to 30 characters. For a 45-character link, text keeps
                // characters 0 to 29. A 12-character string stays whole because Math.min picks 12.
                text = text.substring(0, Math.min(30, text.length()));
                ResultBuilder resultBuilder = new ResultBuilder(this);
                if (URLUtil.isValidUrl(preSharedContent)) {
                    history = resultBuilder.buildWebResult("QR code", this.getString(R.string.website), preSharedContent, preSharedContent, title);
                } else {
                    history = resultBuilder.buildTextResult("QR code", this.getString(R.string.create_qr), preSharedContent, preSharedContent);
                }
            } else {
                history = bundle.getParcelable("data_history");
                text = bundle.getString("text", "");
                // Same 30-character limit on the caption as in the shared-text branch. A missing
                // "text" extra yields an empty caption.
                text = text.substring(0, Math.min(30, text.length()));
            }
        }

        progressBar = findViewById(R.id.progress);
        barcodeView = findViewById(R.id.viewBarcode);
        progressBar.getIndeterminateDrawable().setColorFilter(UiHelper.createTintFilter(settings.getColorAccent()));

        AppCompatCheckBox checkBox = findViewById(R.id.checkbox);
        checkBox.setTextColor(settings.getColorText());
        // Read before updateTextControls, which dims or enables the caption editor and colour
        // picker from this value.
        addTextToBarcode = settings.prefs.getBoolean("add_text_to_barcode", true);
        checkBox.setChecked(addTextToBarcode);
        updateTextControls();
        // The checked state is listed first because ColorStateList uses the first matching state
        // set, and the empty set matches every state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}                             // default
        };
        int[] colors = new int[]{
                settings.getColorAccent(),
                settings.getColorUnselected()
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        checkBox.setButtonTintList(colorStateList);
        editText.setText(text);
        editText.setTextColor(settings.getColorText());

        // Listeners are attached after the initial setChecked and setText, so those initial values
        // do not reach them.
        checkBox.setOnCheckedChangeListener(new ReviewDialogListener(this, 0));
        editText.addTextChangedListener(new BarcodeTextWatcher(this, 0));

        UiHelper.applySystemBarColors(this);

        ArrayList<ContentItem> dotColors = new ArrayList<>();
        // Index 0 holds the colour kept in "color_create_dot" as a type 3 entry. Entries of type 1
        // or 2 make the worker take the createColorBitmap path instead of createTextBitmap.
        dotColors.add(new ContentItem(3, settings.prefs.getInt("color_create_dot", Color.BLACK)));
        dotColors.add(new ContentItem(0, Color.BLACK));
        dotColors.add(new ContentItem(0, -1499549));
        dotColors.add(new ContentItem(0, -10150679));
        dotColors.add(new ContentItem(0, -14598177));
        dotColors.add(new ContentItem(0, -12992194));
        dotColors.add(new ContentItem(0, -26624));
        dotColors.add(new ContentItem(1, -599938, -3190447));
        dotColors.add(new ContentItem(1, -282679, -2742173));
        dotColors.add(new ContentItem(1, -9122829, -16558699));
        dotColors.add(new ContentItem(1, -26624, -1499549));
        dotColors.add(new ContentItem(1, -26624, -16763035));
        dotColors.add(new ContentItem(1, -2358195, -13367929));
        dotColors.add(new ContentItem(1, -16738680, -16566946));
        dotColors.add(new ContentItem(1, -13942603, -16446411));
        dotColors.add(new ContentItem(2, -1499549, -26624, -16300223));
        dotColors.add(new ContentItem(2, -1499549, -6543440, -15587421));
        dotColors.add(new ContentItem(2, -16742413, -5568058, -769226));
        dotColors.add(new ContentItem(2, -26624, -6543440, -16180610));
        dotColors.add(new ContentItem(2, -16121, -653222));
        // The stored index must fall within 0 to 19 for this 20-entry list, or get throws. The
        // default 1 selects the plain black entry.
        int dotPosition = settings.prefs.getInt("curent_color_create_dot", 1);
        // colorSettings gets its own ContentItem built from the list entry's fields, not the
        // list's object itself.
        colorSettings.bars = copyColor(dotColors.get(dotPosition));
        dotColorPicker.setColors(dotColors, dotPosition, new ColorPickListener(this, 1));

        ArrayList<ContentItem> backgroundColors = new ArrayList<>();
        backgroundColors.add(new ContentItem(3, settings.prefs.getInt("color_create_background", Color.WHITE)));
        backgroundColors.add(new ContentItem(0, Color.WHITE));
        backgroundColors.add(new ContentItem(0, -15164));
        backgroundColors.add(new ContentItem(0, -2505473));
        backgroundColors.add(new ContentItem(0, -3871489));
        backgroundColors.add(new ContentItem(0, -3998780));
        backgroundColors.add(new ContentItem(0, -269119));
        // The background list has 7 entries, so the stored index must be 0 to 6. The default 1
        // picks plain white.
        int backgroundPosition = settings.prefs.getInt("curent_color_create_background", 1);
        colorSettings.background = copyColor(backgroundColors.get(backgroundPosition));
        backgroundColorPicker.setColors(backgroundColors, backgroundPosition, new BackgroundPickListener(this));

        ArrayList<ContentItem> textColors = new ArrayList<>();
        textColors.add(new ContentItem(3, settings.prefs.getInt("color_create_text", Color.BLACK)));
        textColors.add(new ContentItem(0, Color.BLACK));
        textColors.add(new ContentItem(0, -1499549));
        textColors.add(new ContentItem(0, -10150679));
        textColors.add(new ContentItem(0, -14598177));
        textColors.add(new ContentItem(0, -12992194));
        textColors.add(new ContentItem(0, -26624));
        // The text list also has 7 entries, indices 0 to 6. The default 1 picks plain black.
        int textPosition = settings.prefs.getInt("curent_color_create_text", 1);
        colorSettings.text = copyColor(textColors.get(textPosition));
        textColorPicker.setColors(textColors, textPosition, new ColorPickListener(this, 0));

        // One background thread serves every request. Because its Looper handles messages in
        // order, a save queued after a render sees that render's bitmap.
        workerThread = new HandlerThread("Thread_create_barcode", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        workerHandler = new BarcodeHandler(workerThread.getLooper());

        generator = new BarcodeImageRenderer();
        // Runs last, after colorSettings, the handler and the renderer all exist, because the
        // worker reads all three.
        requestBarcode(ACTION_RENDER);
    }

    /**
     * Copies type and all three colour slots, so later edits to the copy leave the picker's list
     * entry untouched.
     */
    public final ContentItem copyColor(ContentItem source) {
        return new ContentItem(source.type, source.color, source.secondColor, source.thirdColor);
    }

    /**
     * Encodes the content only once, on the first render. Later colour or caption changes reuse
     * the same matrix. If encoding throws, matrix stays null and the next render tries again.
     */
    public final void initMatrix(BarcodeConfig config) {
        if (matrix == null) {
            String contentQR = history.code;
            try {
                matrix = generator.encode(config, contentQR);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public final void requestBarcode(int action) {
        // Without a history entry there is nothing to encode, so no message is queued and the
        // failure image is shown at once.
        if (history == null) {
            showFailure();
            return;
        }
        //tạo progress bar trước khi tạo mã QR
        progressBar.setVisibility(View.VISIBLE);
        // The caption is captured into the message now. A later edit or checkbox change does not
        // alter a request that is already queued.
        Message message = workerHandler.obtainMessage();
        message.arg1 = action;
        Bundle bundle = new Bundle();
        bundle.putString("text", addTextToBarcode ? text : null);
        message.setData(bundle);
        workerHandler.sendMessage(message);
    }

    //Thread tạo mã QR dưới background
    public final class BarcodeHandler extends Handler {

        public BarcodeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String temporaryText = msg.getData().getString("text");
            switch (msg.arg1) {
                case ACTION_RENDER:
                    //Bắt đầu tạo mã QR
                    BarcodeConfig bc = null;
                    Bitmap bitmap = null;
                    // Both branches build the same BarcodeConfig from history.format and share the
                    // cached matrix. Only the renderer method differs.
                    if (colorSettings.bars.type == 1 || colorSettings.bars.type == 2) {
                        //Tạo mã code có gradient
                        bc = new BarcodeConfig(history.format);
                        initMatrix(bc);
                        try {
                            bitmap = generator.createColorBitmap(matrix, bc, temporaryText, colorSettings);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Assigned even when null, so a failed render clears any earlier bitmap
                        // rather than leaving it to be shared or saved.
                        barcodeBitmap = bitmap;

                    } else {
                        //Tạo mã QR đơn sắc
                        bc = new BarcodeConfig(history.format);
                        initMatrix(bc);
                        try {
                            bitmap = generator.createTextBitmap(matrix, bc, temporaryText, colorSettings);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        barcodeBitmap = bitmap;
                    }
                    // Posted after either branch, including when bitmap is null, so the UI thread
                    // always hears that this render ended.
                    runOnUiThread(new ErrorRunnable(GenerateQRActivity.this, 7));
                    break;

                case ACTION_SHARE:
                    Bitmap shareBitmap = barcodeBitmap;
                    if (shareBitmap != null) {
                        // Uses the app's own external files directory, so no storage permission is
                        // needed for this write. Each share writes over the same shared_image.png.
                        File cachePath = getExternalFilesDir("Image");
                        //Save a image to a local file
                        File shareFile = new File(cachePath, "shared_image.png");
                        if (shareFile.exists()) {
                            shareFile.mkdir();
                        }
                        boolean written;
                        try (FileOutputStream stream = new FileOutputStream(shareFile)) {
                            written = shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.flush();
                        } catch (IOException e) {
                            written = false;
                            e.printStackTrace();
                        }

                        // Skip the share sheet if the image was not written, or if the activity is
                        // closing while the file was being written.
                        if (written && !GenerateQRActivity.this.isFinishing() && !GenerateQRActivity.this.isDestroyed()) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The authority string must match the FileProvider declared for this
                            // package. The read-grant flag lets the receiving app open the content
                            // URI without storage access.
                            Uri uri = FileProvider.getUriForFile(GenerateQRActivity.this, GenerateQRActivity.this.getApplicationContext().getPackageName() + ".provider", shareFile);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setType("image/png");
                            startActivity(intent);
                        }
                    }
                    // Posted whatever happened above, so busy is always cleared.
                    runOnUiThread(new ShareDoneRunnable(GenerateQRActivity.this, 7));
                    break;

                case ACTION_SAVE:
                    // filePath stays null when there is no bitmap or when saving throws. The null
                    // is passed to SaveDoneRunnable.
                    String filePath = null;
                    try {
                        Bitmap saveBitmap = barcodeBitmap;
                        if (saveBitmap != null) {
                            filePath = saveBitmap(saveBitmap);
                            // Runs once saveBitmap returns without throwing, including when it
                            // returns null. The auto-merge preference is handed to saveBarcode.
                            if (history != null) {
                                BarcodeDatabaseHelper favoriteStore = new BarcodeDatabaseHelper(GenerateQRActivity.this);
                                favoriteStore.saveBarcode(history, AppPreferences.getInstance(GenerateQRActivity.this).isAutoMergeBarcodes());
                            }
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    runOnUiThread(new SaveDoneRunnable(GenerateQRActivity.this, filePath, 4));
                    break;
            } //end switch
        }
    }

    /**
     * Builds the file name from the current time with the pattern "(dd_MM_yyyy)HH_mm_ss".
     * Underscores replace colons, and two saves in the same second produce the same name.
     */
    public final String timestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("(dd_MM_yyyy)HH_mm_ss", Locale.getDefault());
        Date dateTiny = new Date();
        return simpleDateFormat.format(dateTiny);
    }

    /**
     * Returns a path string on success and null when no output stream could be opened or compress
     * reported failure. IOException from the stream propagates to the ACTION_SAVE catch.
     */
    public final String saveBitmap(Bitmap finalBitmap) throws IOException {

        String relativePath = null;

        OutputStream outputStream = null;
        File file = null;

        // From Android Q the image goes through MediaStore under Pictures/Images QRcode, which
        // needs no storage permission. The returned value is that relative path plus the file
        // name, not an absolute path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String nameFile = timestamp() + ".png";
            String path = Environment.DIRECTORY_PICTURES + File.separator + "Images QRcode";
            relativePath = path + "/" + nameFile;

            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, nameFile);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
            // insert may return null, in which case outputStream stays null and the method returns
            // null.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (imageUri != null) {
                outputStream = resolver.openOutputStream(imageUri);
            }

        } else {
            // Before Q the file is written straight into the public Pictures folder. This path
            // relies on the permission that checkStoragePermission requests on API 23 to 28.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                    + File.separator + "Images QRcode";
            File myDir = new File(path);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            String name = timestamp();
            String fname = name + ".png";
            file = new File(myDir, fname);

            // On a name clash a random number from 0 to 9999 is appended, for example a name
            // followed by 4821 and ".png". The loop repeats until an unused name is found.
            while (file.exists()) {
                file = new File(myDir, name + new Random().nextInt(10000) + ".png");
            }

            outputStream = new FileOutputStream(file);
        }

        if (outputStream != null) {
            boolean compress;
            try {
                compress = finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }

            // file is set only on the pre-Q branch, so this returns the absolute path there. The
            // MediaStore branch falls through to relativePath.
            if (compress && file != null) {
                // Scanned only once the PNG is written, so the gallery indexes the finished file.
                MediaScannerConnection.scanFile(this,
                        new String[]{file.getAbsolutePath()}, null,
                        ScanCompletedListener.INSTANCE);
                return file.getAbsolutePath();
            }
            if (compress) {
                return relativePath;
            }
        }
        return null;
    }

    /**
     * Called on the UI thread. It hides the spinner and shows the failure icon sized to the view.
     */
    public final void showFailure() {
        progressBar.setVisibility(View.GONE);
        barcodeView.useViewSize = true;
        barcodeView.imageView.setImageResource(R.drawable.ic_fail);
        barcodeView.requestLayout();
    }

    /**
     * The permission check runs before the busy test. If a request is needed,
     * onRequestPermissionsResult calls share again with code 11 once it is granted.
     */
    public final void share() {
        if (!checkStoragePermission(11))
            return;
        if (busy) {
            return;
        }
        busy = true;
        requestBarcode(ACTION_SHARE);
    }

    /**
     * Same flow as share, with request code 10 routing the retry back here.
     */
    public final void save() {
        if (!checkStoragePermission(10))
            return;
        if (busy) {
            return;
        }
        busy = true;
        requestBarcode(ACTION_SAVE);
    }

    /**
     * Only API 23 to 28 need a runtime request. Earlier versions grant storage at install, and Q
     * and later write through MediaStore or app storage. Only the read grant is checked, though
     * both read and write are requested.
     */
    public final boolean checkStoragePermission(int requestCode) {
        //permission check and request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_enter_finish_activity, R.anim.anim_exit_finish_activity);
        } else if (id == R.id.item_save) {
            save();
        } else if (id == R.id.item_share) {
            share();
        }
        // The super call runs for every item, including home after finish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is examined, which is the read permission in the order requested.
        // An empty array, from a cancelled request, counts as a denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String title = getString(R.string.application_permissions);
            String msg = getString(R.string.you_need_to_authorize_the_storage);

            DefaultBottomSheetDialog customDialogFragment = new DefaultBottomSheetDialog();
            customDialogFragment.setCancelable(false);
            customDialogFragment.title = title;
            customDialogFragment.message = msg;
            // The listener receives the request code, so the dialog can tie its action to either
            // save (10) or share (11).
            customDialogFragment.listener = new PermissionDialogListener(this, requestCode);
            customDialogFragment.cancelText = getString(R.string.cancel);
            customDialogFragment.cancelIcon = R.drawable.ic_button_cancel;
            customDialogFragment.okText = getString(R.string.grant_now);
            customDialogFragment.okIcon = R.drawable.ic_buttom_permission;
            customDialogFragment.show(getSupportFragmentManager(), "dialog_permissions");
        } else {
            // A grant retries the action that asked for it. Other codes are ignored.
            switch (requestCode) {
                case 10:
                    save();
                    break;
                case 11:
                    share();
                    break;
            }
        }
    }

    /**
     * The caption editor and text colour picker are dimmed to 0.3 alpha and disabled while the
     * caption is off, and restored to full alpha when it is on.
     */
    public final void updateTextControls() {
        if (addTextToBarcode) {
            editText.setEnabled(true);
            editText.setAlpha(1f);
            textColorPicker.setAlpha(1f);
            textColorPicker.setEnabled(true);
            textColorPicker.setEnable(true);
        } else {
            editText.setEnabled(false);
            editText.setAlpha(0.3f);
            textColorPicker.setAlpha(0.3f);
            textColorPicker.setEnabled(false);
            textColorPicker.setEnable(false);
        }
    }

    /*
     * Stop the barcode worker thread and drop its handler.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (workerThread != null) {
            // quit drops any messages still queued on the worker. A message already running in
            // handleMessage goes on to finish.
            workerThread.quit();
            workerThread = null;
        }
        if (workerHandler != null) {
            workerHandler = null;
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // The menu icons are tinted with the accent colour after inflation, so the save and share
        // icons follow the theme.
        UiHelper.tintMenuIcons(menu, AppPreferences.getInstance(this).getColorAccent());
        return super.onCreateOptionsMenu(menu);
    }
}
