/*
 * Stacks three full-size children: the camera preview, a ScalableImageView that draws the decoded
 * codes, and a FrameOverlayView for the scan frame. The frame is laid out between the top and
 * bottom margins. While ML Kit decodes an image, that image stays open in currentImage. The
 * success or failure listener either closes it so that the next frame can arrive, or, when a code
 * is chosen, keeps it open. In that case the listener saves the result to history, gives sound and
 * vibration feedback, and posts TaskRunnable mode 5 after 300 ms. paused and released are checked
 * before any result is used.
 */
package com.cytatia.qr.code.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BarcodeDatabaseHelper;
import com.cytatia.qr.code.FeedbackPlayer;

import app.callbacks.TaskRunnable;
import app.util.HistoryItem;
import app.util.ResultBuilder;
import app.widget.FrameOverlayView;

import java.util.List;

/**
 * The scan tab's camera view: the camera preview, the overlay that draws decoded codes and the
 * frame view on top. ScannerCallbacks hands it each analysed frame; its success listener turns
 * the chosen code into a saved history item and opens it.
 */
public final class CameraPreview extends FrameLayout {
    public final Context context;
    public final PreviewView previewView;
    public final ScalableImageView graphicOverlay;
    public final FrameOverlayView frameView;
    public final FeedbackPlayer feedbackPlayer;
    /**
     * Default ML Kit client, created once per view and used for every frame.
     */
    public final BarcodeScanner barcodeScanner;
    /**
     * Both listeners are created once and reused for every frame's decode task.
     */
    public final OnSuccessListener<List<Barcode>> successListener = new SuccessListener();
    public final OnFailureListener failureListener = new FailureListener();

    /**
     * A result that arrives after release or while paused is dropped, and its frame is closed.
     */
    public boolean released;
    public boolean paused;
    public int skippedFrames;
    public ImageProxy currentImage;
    public boolean needsResize = true;
    public int imageWidth, imageHeight;
    public Size imageSize;
    /**
     * Pixel insets kept clear of the scan frame; the setters below trigger a new layout so
     * onLayout recomputes the frame.
     */
    public int marginTop, marginBottom;
    public String webUrl;
    public HistoryItem scanResult;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = getContext();
        previewView = new PreviewView(context);
        graphicOverlay = new ScalableImageView(context);
        frameView = new FrameOverlayView(context);
        // The order of addView is the drawing order: preview at the bottom, frame view on top.
        addView(previewView);
        addView(graphicOverlay);
        addView(frameView);
        frameView.setPreviewView(previewView);
        // The cast throws unless the view was created with an Activity context.
        feedbackPlayer = new FeedbackPlayer((Activity) context);
        barcodeScanner = BarcodeScanning.getClient();
    }

    public PreviewView getPreviewView() {
        return previewView;
    }

    public FrameOverlayView getFrameView() {
        return frameView;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        requestLayout();
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        requestLayout();
    }

    /**
     * Children fill the view. The frame view gets its size and bounds here: the frame is centred
     * in the view (its resize code keeps it so), with the saved size clamped to the bounds left
     * between the margins.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, width, height);
        }
        FrameOverlayView frame = frameView;
        frame.viewWidth = width;
        frame.viewHeight = height;
        // The bounds span the full width and run from marginTop down to marginBottom above the
        // bottom edge.
        frame.frameBounds = new Rect(0, marginTop, width, height - marginBottom);
        // Width is only clamped to the view width; for example, a preferred width of 800 in a 1080
        // px view gives left 140 and right 940.
        float halfWidth = Math.min(frame.frameWidthPref, width) / 2f;
        // The half-height is the smallest of the preferred half and the distance from the centre
        // to each margin, so the centred frame never crosses either margin. For example, a 2000 px
        // view with margins 200 and 300 and a preferred height of 1800 gives min(900, 800, 700) =
        // 700, a frame from 300 to 1700.
        float halfHeight = Math.min(frame.frameHeightPref / 2f,
                Math.min(height / 2f - marginTop, height - marginBottom - height / 2f));
        frame.frameRect.set(width / 2f - halfWidth, height / 2f - halfHeight,
                width / 2f + halfWidth, height / 2f + halfHeight);
        // The frame's fields were changed from here, so it is asked to redraw.
        frame.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for AT_MOST or EXACTLY and the minimum for
        // UNSPECIFIED; every child is then measured to exactly that size.
        int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(exactWidth, exactHeight);
        }
        setMeasuredDimension(width, height);
    }

    // KEEP_ONLY_LATEST sends the next frame only after the current one is closed.
    public final void closeCurrentImage() {
        if (currentImage != null) {
            currentImage.close();
        }
    }

    /** A code's box in image coordinates, mapped onto this view as the overlay draws it. */
    public final RectF mapToView(Rect box) {
        ScalableImageView overlay = graphicOverlay;
        // Scale first, then subtract the offset; for example, scale 2 and offsetX 100 map a left
        // edge of 300 to 500.
        return new RectF(box.left * overlay.scale - overlay.offsetX, box.top * overlay.scale - overlay.offsetY,
                box.right * overlay.scale - overlay.offsetX, box.bottom * overlay.scale - overlay.offsetY);
    }

    public final class SuccessListener implements OnSuccessListener<List<Barcode>> {
        @Override
        public void onSuccess(List<Barcode> barcodes) {
            // An empty list is included here, so a frame with no code is released at once.
            if (paused || released || barcodes.isEmpty()) {
                closeCurrentImage();
                return;
            }
            Barcode chosen = null;
            // The matrix update and the rebuild of overlays happen under graphicOverlay.lock, so
            // another holder of that lock never sees a half-built list.
            synchronized (graphicOverlay.lock) {
                graphicOverlay.updateMatrix();
                graphicOverlay.overlays.clear();
                if (frameView.touchSelectMode) {
                    // All codes are drawn; the one under the tapped oval is taken.
                    RectF oval = frameView.getRectFOval();
                    for (Barcode barcode : barcodes) {
                        graphicOverlay.overlays.add(new LabelOverlay(graphicOverlay, barcode));
                        // Codes without a bounding box are skipped. Only the first hit is chosen,
                        // but later codes are still drawn.
                        if (chosen == null && barcode.getBoundingBox() != null
                                && mapToView(barcode.getBoundingBox()).contains(oval.centerX(), oval.centerY())) {
                            chosen = barcode;
                        }
                    }
                } else {
                    // The first code lying wholly inside the frame is taken.
                    for (Barcode barcode : barcodes) {
                        // The whole mapped box must lie inside the frame rectangle; a code that
                        // only overlaps it is neither chosen nor drawn.
                        if (barcode.getBoundingBox() != null && frameView.getRect().contains(mapToView(barcode.getBoundingBox()))) {
                            chosen = barcode;
                            graphicOverlay.overlays.add(new LabelOverlay(graphicOverlay, barcode));
                            break;
                        }
                    }
                }
            }
            // The redraw is requested even when nothing was chosen, so boxes from the previous
            // frame disappear.
            graphicOverlay.postInvalidate();
            if (chosen == null) {
                closeCurrentImage();
                return;
            }
            AppPreferences prefs = AppPreferences.getInstance(context);
            scanResult = new ResultBuilder(context).buildResult(chosen);
            // The auto-merge preference decides whether saving merges with an existing record.
            new BarcodeDatabaseHelper(context).saveBarcode(scanResult, prefs.isAutoMergeBarcodes());
            if (prefs.isKeySound()) {
                feedbackPlayer.playBeep();
            }
            if (prefs.isVibratorOn()) {
                // A vibration failure is printed and ignored, so webUrl is still set and the
                // delayed step is still posted.
                try {
                    feedbackPlayer.vibrate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Set only for "uri" results; any other type resets it to null.
            webUrl = "uri".equals(scanResult.type) ? scanResult.content : null;
            // The frame stays held, so nothing more is analysed until onResume closes it.
            postDelayed(new TaskRunnable(CameraPreview.this, 5), 300);
        }
    }

    public final class FailureListener implements OnFailureListener {
        @Override
        public void onFailure(Exception e) {
            // A decoding error only frees the frame, so scanning goes on with the next one.
            closeCurrentImage();
        }
    }
}
