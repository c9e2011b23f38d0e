package app.history;

import android.content.Intent;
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

import androidx.camera.core.CameraControl;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.RemoteConfigManager;
import com.cytatia.qr.code.ScannerActivity;
import com.cytatia.qr.code.customview.CameraPreview;
import com.cytatia.qr.code.customview.ScalableImageView;
import com.cytatia.qr.code.customview.SeekbarZoom;

import app.callbacks.CameraFutureRunnable;
import app.callbacks.ContactSaveListener;
import app.callbacks.ListenerAdapter;
import app.callbacks.MultiCallback;
import app.dialog.ActionClickListener2;
import app.dialog.ClickHandler;
import app.dialog.DialogClickListener;
import app.util.UiHelper;

import java.util.Objects;
import java.util.concurrent.Executor;

import z.f0_2;
import z.s0_2;
import z.w0;

/**
 * This fragment hosts the camera preview, the frame analyzer, zoom, torch and the banner ad. Its
 * view is inflated once and reused.
 */
public class ScannerFragment extends Fragment {
    public static final int INITIAL_FLAG = 0;
    public ImageButton barcodeTouchButton;
    public ScannerActivity activity;
    public AdSize adSize;
    public AdView adView;
    public ImageButton brightButton;
    public CameraControl cameraControl;
    public c0.b_2 cameraFuture;
    public CameraPreview cameraPreview;
    public boolean destroyed = false;
    public FrameLayout adContainer;
    public boolean torchEnabled;
    public View rootView;
    public float zoomLevel;
    /**
     * Result launchers are registered in field initializers because registration must happen
     * before the fragment is created; registering later throws.
     */
    public final androidx.activity.result.c_2<Intent> imagePickerLauncher = registerForActivityResult(new d.d_2(), new ScannerCallbacks(this));
    public final androidx.activity.result.c_2<Intent> settingsLauncher = registerForActivityResult(new d.d_2(), new ContactSaveListener(this, 13));
    public final androidx.activity.result.c_2<String> permissionLauncher = registerForActivityResult(new d.c_2(), new MultiCallback(this, 14));

    public ScannerFragment() {
        cameraFuture = null;
        torchEnabled = false;
    }

    /**
     * Builds the analysis and preview use cases and binds them through the camera provider. The
     * resulting cameraControl is stored for torch and zoom.
     */
    public final void bindCamera(androidx.camera.lifecycle.d_2 cameraProvider) {
        s0_2 config;
        androidx.camera.core.e.c_2 analysisBuilder = new androidx.camera.core.e.c_2(config = s0_2.y());
        // The target resolution is 720x1280. The check below rejects a config that also sets an
        // aspect ratio, since the two options exclude each other.
        Size targetResolution = new Size(720, 1280);
        config.A(z.j0_2.l, targetResolution);
        config.A(f0_2.w, 0);
        z.b_2 aspectRatioOption = z.j0_2.j;
        Object resolution = null;
        Object aspectRatio = null;
        // A lookup of an unset option throws IllegalArgumentException, which is treated as "not
        // set".
        try {
            aspectRatio = config.f(aspectRatioOption);
        } catch (IllegalArgumentException ignored) {
            // option not set
        }
        if (aspectRatio != null) {
            w0 builderConfig = analysisBuilder.a;
            z.b_2 resolutionOption = z.j0_2.l;
            Objects.requireNonNull(builderConfig);
            try {
                resolution = builderConfig.f(resolutionOption);
            } catch (IllegalArgumentException ignored) {
                // option not set
            }
            if (resolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        androidx.camera.core.e imageAnalysis = new androidx.camera.core.e(analysisBuilder.b());
        Executor mainExecutor = a1.a_2.d(activity);
        ScannerCallbacks analyzer = new ScannerCallbacks(this);
        // Analyzer and executor are replaced under both locks so they change together. j() runs
        // only when no analyzer was attached before.
        synchronized (imageAnalysis.m) {
            androidx.camera.core.f_2 analyzerHolder = imageAnalysis.l;
            ContactSaveListener analyzerWrapper = new ContactSaveListener(analyzer, 5);
            synchronized (analyzerHolder.r) {
                analyzerHolder.a = analyzerWrapper;
                analyzerHolder.g = mainExecutor;
            }
            if (imageAnalysis.n == null) {
                imageAnalysis.j();
            }
            imageAnalysis.n = analyzer;
        }
        androidx.camera.core.n_2.b_2 previewBuilder = new androidx.camera.core.n_2.b_2();
        // The preview sets only the aspect-ratio option, so the resolution conflict above cannot
        // arise for it.
        previewBuilder.a.A(z.j0_2.j, 1);
        androidx.camera.core.n_2 preview = previewBuilder.c();
        y.o_2 cameraSelector = y.o_2.c;
        preview.B(cameraPreview.getPreviewView().getSurfaceProvider());
        // onResume reapplies torch and zoom only once this is non-null.
        cameraControl = cameraProvider.a(this, cameraSelector, imageAnalysis, preview).b();
        cameraPreview.getFrameView().setCameraControl(cameraControl);
    }

    /**
     * Any exception from launching the picker is passed to q5.e instead of propagating.
     */
    public final void openImagePicker() {
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            imagePickerLauncher.a(intent);
        } catch (Exception exception) {
            q5.e.a().b(exception);
        }
    }

    /**
     * The icon uses the accent color when touch-select is on and white when it is off.
     */
    public final void updateTouchIcon(boolean enabled) {
        if (enabled) {
            barcodeTouchButton.setColorFilter(AppPreferences.getInstance(activity).getColorAccent());
        } else {
            barcodeTouchButton.setColorFilter(a1.a_2.b(activity, R.color.colorWhite));
        }
    }

    /**
     * The shared provider's init future is created once under its lock and reused by later calls.
     * onReady then runs on the main executor.
     */
    public final void startCamera() {
        ScannerActivity context = activity;
        androidx.camera.lifecycle.d_2 provider = androidx.camera.lifecycle.d_2.g;
        Objects.requireNonNull(context);
        androidx.camera.lifecycle.d_2 sharedProvider = androidx.camera.lifecycle.d_2.g;
        i5.a_2 initFuture;
        synchronized (sharedProvider.a) {
            initFuture = sharedProvider.b;
            if (initFuture == null) {
                y.s_2 cameraX = new y.s_2(context);
                initFuture = p0.b_2.a(new y.s0_2(sharedProvider, cameraX, 1));
                sharedProvider.b = (p0.b_2.d_2) initFuture;
            }
        }
        i5.a_2 providerFuture = c0.e.i(initFuture, new ListenerAdapter(context, 2), a0.j_2.o());
        cameraFuture = (c0.b_2) providerFuture;
        CameraFutureRunnable onReady = new CameraFutureRunnable(this, 10);
        Executor mainExecutor = a1.a_2.d(activity);
        ((c0.d_2) providerFuture).a(onReady, mainExecutor);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is built only on the first call. Later calls return the cached rootView, so
        // listeners, camera and ads are not set up twice.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.layout_fragment_scan, viewGroup, false);
            activity = (ScannerActivity) getActivity();
            cameraPreview = (CameraPreview) rootView.findViewById(R.id.camera_preview);
            adContainer = (FrameLayout) rootView.findViewById(R.id.content_ads);
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // Pixels are converted to dp for the adaptive banner, e.g. 1080 px at density 3.0
            // gives 360 dp.
            int widthDp = (int) ((float) displayMetrics.widthPixels / displayMetrics.density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
            // The preview's top margin leaves room for the banner plus 10 dp.
            cameraPreview.setMarginTop(adSize.getHeightInPixels(activity) + UiHelper.dpToPx(activity, 10.0F));
            cameraPreview.setMarginBottom(UiHelper.dpToPx(activity, 95.0F));
            final View root = rootView;
            boolean typeTouchSelecterBarcode = AppPreferences.getInstance(activity).prefs.getBoolean("type_touch_selecter_barcode", false);
            ((SeekbarZoom) root.findViewById(R.id.seekbar_zoom)).setOnChangerListerner(new ScannerCallbacks(this));
            brightButton = (ImageButton) root.findViewById(R.id.button_bright);
            brightButton.setOnClickListener(new DialogClickListener(this, 6));
            cameraPreview.getFrameView().setTouchSelecterBarcode(typeTouchSelecterBarcode);
            barcodeTouchButton = (ImageButton) root.findViewById(R.id.button_tounch_barcode);
            updateTouchIcon(typeTouchSelecterBarcode);
            barcodeTouchButton.setOnClickListener(new ClickHandler(this, 5));
            root.findViewById(R.id.button_scan_image).setOnClickListener(new ActionClickListener2(this, 8));
            // Below API 23 the permission is granted at install. From 23 on, 0 means
            // PERMISSION_GRANTED.
            if (((Build.VERSION.SDK_INT < 23 || a1.a_2.a(activity, "android.permission.CAMERA") == 0) ? 1 : 0) != 0) {
                startCamera();
            } else {
                permissionLauncher.a("android.permission.CAMERA");
            }
            if (!AppPreferences.getInstance(activity).isRemoveAds()) {
                // An ad loads only when ads are not removed and "qcmd" returns a non-null ad unit
                // id.
                String configString = RemoteConfigManager.getInstance().getConfigString(activity, "qcmd");
                if (configString != null) {
                    MobileAds.initialize(activity, AdsInitListener.INSTANCE);
                    adContainer.removeAllViews();
                    adView = new AdView(activity);
                    adView.setAdUnitId(configString);
                    adContainer.addView(adView);
                    AdRequest build = new AdRequest.Builder().build();
                    adView.setAdSize(adSize);
                    adView.loadAd(build);
                }
            }
            return rootView;
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AdView adView2 = adView;
        if (adView2 != null) {
            adView2.destroy();
        }
        destroyed = true;
        // Setting released makes the analyzer ignore all later frames.
        cameraPreview.released = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        CameraPreview cameraView = cameraPreview;
        // Pausing stops new scans, and clearing the overlays removes boxes drawn before the pause.
        cameraView.paused = true;
        ScalableImageView graphicOverlay = cameraView.graphicOverlay;
        synchronized (graphicOverlay.lock) {
            graphicOverlay.overlays.clear();
        }
        graphicOverlay.postInvalidate();

        AdView adView2 = adView;
        if (adView2 != null) {
            adView2.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resetting the counter means the next 10 frames are dropped again. The frame still held
        // from before is closed here.
        cameraPreview.skippedFrames = 0;
        cameraPreview.paused = false;
        androidx.camera.core.l_2 currentImage = cameraPreview.currentImage;
        if (currentImage != null) {
            currentImage.close();
        }
        if (cameraControl != null) {
            // Torch and zoom are restored from the saved fields once the camera is bound.
            cameraControl.i(torchEnabled);
            cameraControl.b(zoomLevel);
        }
        if (adView != null) {
            adView.resume();
        }
    }
}
