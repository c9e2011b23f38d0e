/*
 * A zoom slider for the camera scanner. Touching or dragging across it turns the horizontal
 * position into a percentage, which is written to the scanner fragment's zoom level and sent to
 * its camera control. The percentage depends on the width recorded by onLayout, which also places
 * the zoom-out and zoom-in icons at the two ends over a full-width progress view.
 */
package com.cytatia.qr.code.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.camera.core.CameraControl;
import androidx.cardview.widget.CardView;

import com.cytatia.qr.code.R;

import app.history.ScannerCallbacks;
import app.history.ScannerFragment;
import app.widget.ProgressView;

public class SeekbarZoom extends CardView {

    public ZoomChangeListener changeListener;

    public int progress,viewWidth;

    public ProgressView zoomProgressView;
    public ImageView zoomInIcon,zoomOutIcon;

    public SeekbarZoom(Context context, AttributeSet attributeset){
        super(context,attributeset);

        zoomProgressView = new ProgressView(context);
        zoomInIcon = new ImageView(context);
        zoomOutIcon = new ImageView(context);

        addView(zoomProgressView);
        addView(zoomInIcon);
        addView(zoomOutIcon);

        zoomInIcon.setImageResource(R.drawable.ic_zoom_in);
        zoomOutIcon.setImageResource(R.drawable.ic_zoom_out);
    }

    private void setProgressView(float val){
        // The touch x over the width gives a percentage clamped to 0..100, e.g. x = 100 in a 400
        // px view gives 25, and x = -30 gives 0.
        int new_progress = Math.max(0, Math.min((int) ((val / viewWidth) * 100),100));

        // Only a change of the whole percentage reaches the camera, so small drags within one step
        // make no zoom calls.
        if (new_progress != progress) {
            progress = new_progress;
            if (changeListener != null) {
                // Store the zoom level (0..1) on the scanner and apply it to the camera
                ScannerFragment fragment = ((ScannerCallbacks) changeListener).fragment;
                float zoom = fragment.zoomLevel = Math.max(0.0f, Math.min(new_progress / 100.0f, 1.0f));
                CameraControl cameraControl = fragment.cameraControl;
                if (cameraControl != null) {
                    cameraControl.setLinearZoom(zoom);
                }
            }
            zoomProgressView.setProgress((int) val);
        }

    }

    public void setOnChangerListerner(ZoomChangeListener listerner){
        changeListener = listerner;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int h = b-t;
        viewWidth = r-l;
        // Both icons are h-by-h squares at the two ends: zoom-out at the left, where the zoom is 0,
        // zoom-in at the right. The progress view spans the full width and, being added first,
        // draws beneath them.
        zoomOutIcon.layout(0,0,h,h);
        zoomInIcon.layout(viewWidth-h,0,viewWidth,h);
        zoomProgressView.layout(0,0,viewWidth,h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float evX = event.getX();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Keeps an enclosing parent from intercepting the drag; the press then falls
                // through so it sets the zoom at once.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                setProgressView(evX);
        }
        // Every event is consumed, so this view keeps the whole gesture.
        return true;
    }

    public interface ZoomChangeListener{
    }
}
