/*
 * Activity that renders a barcode preview and saves or shares it as a PNG. onCreate takes the
 * content either from a plain shared text or from named extras, sets up the caption and size
 * fields, and starts a first render. The save and share buttons check storage permission first and
 * store pendingAction, so that onRequestPermissionsResult can resume the same action once
 * permission is granted. Each render runs BarcodeSaveTask on a new thread. The task picks the
 * output file once and reports it back through saveCallback, so later saves reuse that file. It
 * draws the bitmap and posts its results to the main thread.
 */
package com.cytatia.qr.code.save;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.callbacks.ErrorRunnable;
import app.callbacks.InputTypes;
import app.callbacks.SaveDoneRunnable;
import app.callbacks.ShareDoneRunnable;
import app.history.DefaultBottomSheetDialog;
import app.listener.BarcodeTextWatcher;
import app.listener.PermissionDialogListener;
import app.listener.ReviewDialogListener;
import app.listener.ScanCompletedListener;
import app.util.BarcodeConfig;
import app.util.BarcodeImageRenderer;
import app.util.ContentItem;
import app.util.HistoryItem;
import app.util.ResultBuilder;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BarcodeDatabaseHelper;
import com.cytatia.qr.code.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class SaveBarcode extends AppCompatActivity {
    public TextView pathView;
    /**
     * Null until the first task picks a file name; after that every task receives this file, so
     * repeated saves write to the same path.
     */
    public File savedFile = null;
    public BarcodeConfig sizeCalculator;
    public ContentImageViewBarcode barcodeView;
    public ProgressBar progressBar;
    public EditText widthEdit, heightEdit;
    public AppCompatEditText textEdit;
    public ImageView textImage;
    public String shortText, format, content;
    public boolean addTextToBarcode;
    /**
     * While true, onBackPressed does nothing, so the user cannot leave during a save.
     */
    public boolean saving;
    /**
     * Set to 1 for save and 2 for share before the permission check, so the permission callback
     * knows which action to resume.
     */
    public int pendingAction;
    public HistoryItem barcodeRecord;

    public void buttonSave(View view) {
        pendingAction = 1;
        if (!checkStoragePermission())
            return;
        saving = true;
        // Blocks all touches on the window while the file is being written.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        startSave(1);
    }

    /**
     * Asks at runtime only on API 23 to 29; below 23 and from 30 on it returns true without
     * checking. A false result means a request with code 2 is pending and the action resumes in
     * onRequestPermissionsResult.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Build.VERSION.SDK_INT < 30){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                    return false;
                }
            }
        }
        return true;
    }

    public void buttonShare(View view) {
        pendingAction = 2;
        if (!checkStoragePermission())
            return;
        // Unlike save, share neither sets saving nor blocks touches, so back and other buttons
        // stay active.
        startSave(2);
    }

    @Override
    public void onBackPressed() {
        if (!saving) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_enter_finish_activity, R.anim.anim_exit_finish_activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_barcode_legacy);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        widthEdit = findViewById(R.id.edit_width);
        heightEdit = findViewById(R.id.edit_height);
        textEdit = findViewById(R.id.edit_text);
        pathView = findViewById(R.id.path);

        // Two sources: a plain shared text (Intent.EXTRA_TEXT) is always turned into a QR code,
        // otherwise format, content and caption come from named extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String share = extras.getString(Intent.EXTRA_TEXT, null);
            if (share != null) {
                String name = extras.getString(Intent.EXTRA_SUBJECT, null);
                format = "QR code";
                content = share;
                shortText = share;
                // The caption is capped at 30 characters, e.g. a 45-character text keeps only its
                // first 30.
                shortText = share.substring(0, Math.min(30, share.length()));
                // A valid URL becomes a web history record with the subject as its name; any other
                // text becomes a text record.
                if (URLUtil.isValidUrl(share)) {
                    barcodeRecord = new ResultBuilder(this).buildWebResult(format, "URL", content, share, name);
                } else {
                    barcodeRecord = new ResultBuilder(this).buildTextResult(format, getString(R.string.create_qr), content, share);
                }
            } else {
                format = extras.getString("barcode_format");
                content = extras.getString("code");
                String text = extras.getString("text", "");
                shortText = text;
                shortText = text.substring(0, Math.min(30, text.length()));
                // A history record is built only when create_barcode is true; otherwise
                // barcodeRecord stays null and a save adds nothing to history.
                if (extras.getBoolean("create_barcode", false)) {
                    barcodeRecord = new HistoryItem(0, System.currentTimeMillis(),
                            extras.getString("name"), format, extras.getString("type", "text"),
                            "", extras.getString("suggest"), content,
                            extras.getString("jonson_barcode"));
                }
            }
        }
        progressBar = findViewById(R.id.progress);
        barcodeView = findViewById(R.id.viewBarcode);
        textImage = findViewById(R.id.text);
        TextView title = findViewById(R.id.title);
        // Both fields must be non-null: the title concatenates format, and run() calls length() on
        // content when it builds a file name.
        if (format == null)
            format = "";
        if (content == null)
            content = "";
        title.setText(getString(R.string.save) + " " + format);

        // Its default width and height appear as hints in the size fields.
        sizeCalculator = new BarcodeConfig(format);
        AppCompatCheckBox checkBox = findViewById(R.id.checkbox);
        // The caption setting is read from preferences and defaults to on.
        checkBox.setChecked(AppPreferences.getInstance(this).prefs.getBoolean(
                "add_text_to_barcode", true));

        // With captions off, the caption field is disabled and faded to 0.3 alpha.
        if (checkBox.isChecked()) {
            textEdit.setEnabled(true);
            textEdit.setAlpha(1f);
            addTextToBarcode = true;
        } else {
            textEdit.setEnabled(false);
            textEdit.setAlpha(0.3f);
            textImage.setAlpha(0.3f);
            addTextToBarcode = false;
        }
        textEdit.setText(shortText);
        checkBox.setOnCheckedChangeListener(new ReviewDialogListener(this, 2));

        textEdit.addTextChangedListener(new BarcodeTextWatcher(this, 1));

        widthEdit.setHint(sizeCalculator.width + " pixel ");
        heightEdit.setHint(sizeCalculator.height + " pixel ");

        widthEdit.addTextChangedListener(new BarcodeTextWatcher(this, 2));

        heightEdit.addTextChangedListener(new BarcodeTextWatcher(this, 3));
        // First render, started only after every field and listener is set, because startSave
        // copies the current field values into the task.
        startSave(3);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_enter_finish_activity, R.anim.anim_exit_finish_activity);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 2, the one used by checkStoragePermission, is handled here.
        if (requestCode != 2)
            return;
        // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE, the first
        // entry in the request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // ok
            // Case 0 repeats the steps of buttonSave and case 1 those of buttonShare.
            switch (InputTypes.typeOf(pendingAction)) {
                case 0:
                    saving = true;
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    startSave(1);
                    break;

                case 1:
                    startSave(2);
                    break;
            }
            return;
        }
        // On denial, a bottom sheet that cannot be dismissed by cancelling explains the storage
        // need and offers to grant it.
        DefaultBottomSheetDialog dialog = new DefaultBottomSheetDialog();
        dialog.setCancelable(false);
        dialog.title = getString(R.string.application_permissions);  // title dialog
        dialog.message = getString(R.string.you_need_to_authorize_the_storage); // noi dung
        dialog.listener = new PermissionDialogListener(this, 2);
        dialog.cancelText = getString(R.string.cancel); // text negative
        dialog.cancelIcon = R.drawable.ic_button_cancel;
        dialog.okText = getString(R.string.grant_now); // text positive
        dialog.okIcon = R.drawable.ic_buttom_permission;
        dialog.show(getSupportFragmentManager(), "dialog_permissions");

    }

    /**
     * Copies the activity's current state into a new task, so edits made later do not reach a
     * running task; savedFile is null on the first call, which makes the task pick a new name.
     */
    public final void startSave(int mode) {
        BarcodeSaveTask task = new BarcodeSaveTask(this,  format,  shortText, content, savedFile,
                barcodeView, pathView, progressBar);
        task.sizeCalculator = sizeCalculator;
        task.addText = addTextToBarcode;
        task.callback = saveCallback;
        task.mode = mode;
        task.historyRecord = barcodeRecord;
        new Thread(task).start();
    }

    /**
     * Called on the worker thread inside run(), before the bitmap is drawn.
     */
    public final BarcodeSaveTask.SaveCallback saveCallback = new BarcodeSaveTask.SaveCallback() {
        @Override
        public void onFileCreated(File file) {
            savedFile = file;
        }
    };

    /**
     * Static nested class, so it keeps no hidden reference to the activity; it holds only what it
     * is given, including the context.
     */
    public static class BarcodeSaveTask implements Runnable {
        /**
         * Bound to the main looper, so every result runnable posted from run() runs on the UI
         * thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        public final String data;
        public final String format;
        /**
         * Built once per task and posted when a share has no image and in case 2.
         */
        public final Runnable failureRunnable = new ErrorRunnable(this, 8);
        public Context context;
        public BarcodeConfig sizeCalculator;
        public ContentImageViewBarcode barcodeView;
        public ProgressBar progressBar;
        public boolean addText;
        public BarcodeSaveTask.SaveCallback callback;
        public File file;
        public String subTitle;

        public TextView pathView;
        public int mode;
        public Bitmap bitmap;
        public HistoryItem historyRecord;

        public BarcodeSaveTask(Context context, String format, String subTitle, String data, File file,
                               ContentImageViewBarcode barcodeView, TextView pathView, ProgressBar progressBar) {
            this.subTitle = subTitle;
            this.format = format;
            this.data = data;
            this.context = context;
            this.file = file;
            this.barcodeView = barcodeView;
            this.pathView = pathView;
            this.progressBar = progressBar;
        }

        /**
         * Black bars and caption on white, as the screen offers no colours.
         */
        public static Bitmap createBitmap(BarcodeConfig config, String data, String text) throws Exception {
            BarcodeImageRenderer renderer = new BarcodeImageRenderer();
            BarcodeImageRenderer.BarcodeStyle style = new BarcodeImageRenderer.BarcodeStyle();
            style.bars = new ContentItem(0, Color.BLACK);
            style.background = new ContentItem(0, Color.WHITE);
            style.text = new ContentItem(0, Color.BLACK);
            return renderer.createTextBitmap(renderer.encode(config, data), config, text, style);
        }

        /**
         * Writes the PNG, then lets the media scanner index it. False when compress failed.
         */
        public static boolean writePng(Context context, Bitmap bitmap, File file) throws IOException {
            boolean written;
            try (FileOutputStream stream = new FileOutputStream(file)) {
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
            }
            if (written) {
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                        ScanCompletedListener.INSTANCE);
            }
            return written;
        }

        public interface SaveCallback {
            // Receives the file chosen for the saved image
            void onFileCreated(File file);
        }

        @Override
        public void run() {
            // Posted before any work starts, so it runs on the UI thread while the task is still
            // working.
            handler.post(new ErrorRunnable(this, 9));
            // A file name is built only when none was passed in, i.e. on the first save or share
            // of this activity.
            if (file == null) {
                String suggest = data;
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                        + "/Images QRcode");
                // The result of mkdirs is ignored; it is false when the folder already exists.
                dir.mkdirs();
                int max = Math.min(suggest.length(), 20);
                // loai bo cac ky tu khong phai chu cai hoac so
                suggest = suggest.substring(0, max).replaceAll("[^A-Za-z0-9 ]", "");
                String name = format + "_(" + suggest + ").png";
                file = new File(dir, name);

                // On a name clash a random number from 0 to 9999 is added, e.g. "QR
                // code_(httpsabcd1)_4821.png", and this repeats until the name is unused.
                while (file.exists()) {
                    name = format + "_(" + suggest + ")_" + new Random().nextInt(10000) + ".png";
                    file = new File(dir, name);
                }

                callback.onFileCreated(file);

            }
            // create bitmap
            String text = addText ? subTitle : null;
            // If encoding fails, bitmap stays null. Save then reports failure and share opens
            // nothing.
            try {
                bitmap = createBitmap(sizeCalculator, data, text);
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (InputTypes.typeOf(mode)) {
                case 0:// save
                    // Stays false when the bitmap is null or writing throws, and SaveDoneRunnable
                    // then gets a null path.
                    boolean result = false;
                    try {
                        if (bitmap != null) {
                            result = writePng(context, bitmap, file);
                            // The history entry is written once the PNG write returns, and the
                            // auto-merge preference decides whether it merges with earlier
                            // entries; the helper is closed after each use.
                            if (historyRecord != null) {
                                BarcodeDatabaseHelper historyDb = new BarcodeDatabaseHelper(context);
                                historyDb.saveBarcode(historyRecord, AppPreferences.getInstance(context).isAutoMergeBarcodes());
                                historyDb.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    handler.post(new SaveDoneRunnable(this, result ? file.getAbsolutePath() : null, 5));
                    break;
                case 1:// share
                    boolean shared = false;
                    if (bitmap != null) {
                        // Each share writes the same fixed file in the app's external "Image"
                        // folder, replacing the image from the last share.
                        File cachePath = new File(context.getExternalFilesDir("Image"), "shared_image.png");
                        if (cachePath.exists()) {
                            cachePath.mkdir();
                        }
                        try (FileOutputStream stream = new FileOutputStream(cachePath)) {
                            shared = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.flush();
                        } catch (IOException e) {
                            shared = false;
                            e.printStackTrace();
                        }
                    }
                    // Only a written image is shared. Otherwise the failure runnable takes the
                    // progress bar down and shows what there is.
                    handler.post(shared ? new ShareDoneRunnable(this, 8) : failureRunnable);
                    break;
                // Builds the bitmap but writes no file; it only posts failureRunnable.
                case 2:
                    handler.post(failureRunnable);
                    break;
            }
        }
    }
}
