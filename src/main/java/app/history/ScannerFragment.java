/*
 * Hosts the camera scanner screen. onCreateView builds the view once, wires the zoom seekbar and
 * the bright, touch-select and scan-image buttons, then either starts CameraX or asks for the
 * camera permission, and loads an adaptive banner when ads are enabled. startCamera waits on the
 * main thread for the ProcessCameraProvider, and bindCamera attaches a preview and a frame
 * analyzer to this fragment's lifecycle. Pause, resume and destroy set flags on the shared
 * CameraPreview that ScannerCallbacks.analyze reads, and resume re-applies the stored torch and
 * zoom values.
 */
package app.history;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cytatia.qr.code.AdsInitListener;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.RemoteConfigManager;
import com.cytatia.qr.code.ScannerActivity;
import com.cytatia.qr.code.customview.CameraPreview;
import com.cytatia.qr.code.customview.ScalableImageView;
import com.cytatia.qr.code.customview.SeekbarZoom;

import app.callbacks.CameraFutureRunnable;
import app.callbacks.ContactSaveListener;
import app.callbacks.MultiCallback;
import app.dialog.ActionClickListener2;
import app.dialog.ClickHandler;
import app.dialog.DialogClickListener;
import app.util.UiHelper;

import java.util.concurrent.Executor;

public class ScannerFragment extends Fragment {
    public ImageButton barcodeTouchButton;
    public ScannerActivity activity;
    public AdSize adSize;
    public AdView adView;
    public ImageButton brightButton;
    public CameraControl cameraControl;
    public ListenableFuture<ProcessCameraProvider> cameraFuture;
    public CameraPreview cameraPreview;
    public boolean destroyed = false;
    public FrameLayout adContainer;
    /**
     * torchEnabled and zoomLevel are re-applied to the camera in onResume; they start as false and
     * 0.
     */
    public boolean torchEnabled;
    public View rootView;
    public float zoomLevel;
    /**
     * The launchers are registered in field initializers because registerForActivityResult must be
     * called before the fragment is created. The picker result goes to
     * ScannerCallbacks.onActivityResult.
     */
    public final ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ScannerCallbacks(this));
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ContactSaveListener(this, 13));
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MultiCallback(this, 14));

    public ScannerFragment() {
        cameraFuture = null;
        torchEnabled = false;
    }

    /**
     * Frames go to a new ScannerCallbacks on the main thread, and analysis and preview are bound
     * to the back camera under this fragment's lifecycle, so CameraX opens and closes the camera
     * along with it. The returned CameraControl is kept for torch and zoom and shared with the
     * frame view. cameraPreview must already exist, which it does only after onCreateView.
     */
    public final void bindCamera(ProcessCameraProvider cameraProvider) {
        // The target resolution is 720x1280; only the newest frame is kept while one is analysed.
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(new Size(720, 1280))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
        Executor mainExecutor = ContextCompat.getMainExecutor(activity);
        ScannerCallbacks analyzer = new ScannerCallbacks(this);
        imageAnalysis.setAnalyzer(mainExecutor, analyzer);
        Preview preview = new Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_16_9).build();
        CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        preview.setSurfaceProvider(cameraPreview.getPreviewView().getSurfaceProvider());
        cameraControl = cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview).getCameraControl();
        cameraPreview.getFrameView().setCameraControl(cameraControl);
    }

    /**
     * Any exception from launching the picker is passed to Crashlytics instead of propagating.
     */
    public final void openImagePicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            imagePickerLauncher.launch(intent);
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Uses the accent colour when touch-select is on and white when it is off.
     */
    public final void updateTouchIcon(boolean enabled) {
        if (enabled) {
            barcodeTouchButton.setColorFilter(AppPreferences.getInstance(activity).getColorAccent());
        } else {
            barcodeTouchButton.setColorFilter(ContextCompat.getColor(activity, R.color.colorWhite));
        }
    }

    /**
     * The provider future completes asynchronously; CameraFutureRunnable runs on the main thread
     * once it is done.
     */
    public final void startCamera() {
        cameraFuture = ProcessCameraProvider.getInstance(activity);
        CameraFutureRunnable onReady = new CameraFutureRunnable(this, 10);
        Executor mainExecutor = ContextCompat.getMainExecutor(activity);
        cameraFuture.addListener(onReady, mainExecutor);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is built only on the first call. Later calls reuse rootView and skip all setup,
        // including the permission check and the ad load.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.layout_fragment_scan, viewGroup, false);
            activity = (ScannerActivity) getActivity();
            cameraPreview = rootView.findViewById(R.id.camera_preview);
            adContainer = rootView.findViewById(R.id.content_ads);
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // The ad width is given in dp; for example, 1080 px at density 2.75 gives 392 after
            // truncation.
            int widthDp = (int) ((float) displayMetrics.widthPixels / displayMetrics.density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
            // The top margin leaves room for the banner plus 10 dp, and the bottom margin is 95
            // dp.
            cameraPreview.setMarginTop(adSize.getHeightInPixels(activity) + UiHelper.dpToPx(activity, 10.0F));
            cameraPreview.setMarginBottom(UiHelper.dpToPx(activity, 95.0F));
            // The stored touch-select flag drives both the frame view and the button tint, so the
            // two start in agreement.
            boolean typeTouchSelecterBarcode = AppPreferences.getInstance(activity).prefs.getBoolean("type_touch_selecter_barcode", false);
            ((SeekbarZoom) rootView.findViewById(R.id.seekbar_zoom)).setOnChangerListerner(new ScannerCallbacks(this));
            brightButton = rootView.findViewById(R.id.button_bright);
            brightButton.setOnClickListener(new DialogClickListener(this, 6));
            cameraPreview.getFrameView().setTouchSelecterBarcode(typeTouchSelecterBarcode);
            barcodeTouchButton = rootView.findViewById(R.id.button_tounch_barcode);
            updateTouchIcon(typeTouchSelecterBarcode);
            barcodeTouchButton.setOnClickListener(new ClickHandler(this, 5));
            rootView.findViewById(R.id.button_scan_image).setOnClickListener(new ActionClickListener2(this, 8));
            // Below API 23 the permission is granted at install.
            if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                // Without the permission, the camera is not started here; the request result goes
                // to MultiCallback.
                permissionLauncher.launch(Manifest.permission.CAMERA);
            }
            // A banner loads only when ads are not removed and remote config returns a non-null
            // "qcmd" value, which becomes the ad unit id.
            if (!AppPreferences.getInstance(activity).isRemoveAds()) {
                String configString = RemoteConfigManager.getInstance().getConfigString(activity, "qcmd");
                if (configString != null) {
                    MobileAds.initialize(activity, AdsInitListener.INSTANCE);
                    // Clears the container so a new AdView is never stacked on an earlier one.
                    adContainer.removeAllViews();
                    adView = new AdView(activity);
                    adView.setAdUnitId(configString);
                    adContainer.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.setAdSize(adSize);
                    adView.loadAd(adRequest);
                }
            }
            return rootView;
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        destroyed = true;
        // Setting released makes analyze ignore every later frame.
        cameraPreview.released = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Setting paused stops analysis. The overlays are cleared under the overlay's lock, and a
        // redraw is posted so nothing stale stays drawn.
        cameraPreview.paused = true;
        ScalableImageView graphicOverlay = cameraPreview.graphicOverlay;
        synchronized (graphicOverlay.lock) {
            graphicOverlay.overlays.clear();
        }
        graphicOverlay.postInvalidate();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resetting skippedFrames makes analyze drop ten frames again before scanning resumes.
        cameraPreview.skippedFrames = 0;
        cameraPreview.paused = false;
        // Closing the frame held since the pause lets CameraX deliver new frames.
        ImageProxy currentImage = cameraPreview.currentImage;
        if (currentImage != null) {
            currentImage.close();
        }
        // cameraControl is null until the camera is bound, for example while the permission
        // request is still pending.
        if (cameraControl != null) {
            cameraControl.enableTorch(torchEnabled);
            cameraControl.setLinearZoom(zoomLevel);
        }
        if (adView != null) {
            adView.resume();
        }
    }
}
