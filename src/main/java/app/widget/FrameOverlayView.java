/*
 * Camera overlay that darkens the view except for a rounded scan frame. The user resizes the frame
 * by dragging near its bottom-right corner, and a tap starts a focus-and-metering request.
 * onTouchEvent updates frameRect and the flags, then invalidate makes onDraw repaint them. On
 * release the frame size is kept and, while the resize handle is shown, saved to preferences. In
 * touch-select mode only the focus oval is drawn and resizing is off. Taps focus only after
 * setPreviewView and setCameraControl, and drags resize only once frameBounds is set.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.callbacks.HideRunnable;
import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;

import app.util.UiHelper;

public final class FrameOverlayView extends View {
    public int whiteColor, errorColor, minSize, cornerLength, handleSize, touchRadius;
    public int frameWidthPref, frameHeightPref;
    public float cornerRadius, offsetX, offsetY, downX;
    public RectF frameRect, ovalRect;
    public int viewWidth, viewHeight;
    public Paint maskPaint, clearPaint, strokePaint, cornerPaint, ovalPaint;
    public Rect frameBounds;
    public androidx.camera.core.CameraControl cameraControl;
    public PreviewView previewView;
    public boolean focusing = false;
    public boolean hideCorners;
    public boolean touchSelectMode = false;
    public boolean dragging, outOfBounds;
    public Path framePath;
    /**
     * Posted 400 ms after each focus tap.
     */
    public final HideRunnable hideFocusTask = new HideRunnable(this, 6);

    public FrameOverlayView(Context context) {
        super(context);
        // A hardware layer makes the DST_OUT clear paint erase pixels only within this view's
        // layer, where the mask was drawn, rather than through whatever lies beneath the view.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        whiteColor = ContextCompat.getColor(context, R.color.colorWhite);
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(ContextCompat.getColor(context, R.color.color_mask));
        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(whiteColor);
        // DST_OUT removes the destination wherever the source is drawn, so filling the frame with
        // this paint cuts a transparent hole in the mask; only the colour's alpha matters.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        final int strokeWidth3 = UiHelper.dpToPx(context, 3.0F);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth3);
        // Three stroke widths, i.e. 9 dp in pixels; the resize handle is inset this far from the
        // frame's corner.
        cornerLength = strokeWidth3 * 3;
        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.FILL);
        ovalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalPaint.setStyle(Paint.Style.STROKE);
        ovalPaint.setStrokeWidth(strokeWidth3);
        ovalPaint.setColor(AppPreferences.getInstance(context).getColorAccent());
        frameRect = new RectF();
        handleSize = UiHelper.dpToPx(context, 15.0F);
        cornerRadius = UiHelper.dpToPx(context, 15.0F);
        errorColor = ContextCompat.getColor(context, R.color.colorError);
        framePath = new Path();
        touchRadius = UiHelper.dpToPx(context, 20.0F);
        ovalRect = new RectF();

        AppPreferences pref = AppPreferences.getInstance(context);
        // Default frame side is 90% of the screen's shorter side. On a 1080×2340 screen that is
        // 972 px, and minSize is 20% of it, 194 px.
        int rectLength = (int) (Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) * 0.9f);
        // Saved sizes from earlier resizes override the default; the constructor only keeps them
        // in fields and leaves frameRect empty.
        frameWidthPref = pref.prefs.getInt("key_width_frame", rectLength);
        frameHeightPref = pref.prefs.getInt("key_height_frame", rectLength);
        minSize = (int) (rectLength * 0.2f);
    }

    public RectF getRect() {
        return frameRect;
    }

    public RectF getRectFOval() {
        return ovalRect;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Touch-select mode skips the mask, the hole and the outline entirely.
        if (touchSelectMode) {
            canvas.drawOval(ovalRect, ovalPaint);
            return;
        }
        // Order matters: the mask comes first, then the hole is cut and the outline is stroked
        // last, so the clear paint cannot erase the outline.
        canvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, clearPaint);
        if (focusing) canvas.drawOval(ovalRect, ovalPaint);
        // outOfBounds is set during a rejected resize step, so the outline and handle turn the
        // error colour until the finger lifts.
        if (outOfBounds) {
            cornerPaint.setColor(errorColor);
            strokePaint.setColor(errorColor);
        } else {
            strokePaint.setColor(whiteColor);
            cornerPaint.setColor(whiteColor);
        }
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, strokePaint);

        // Resize handle in the bottom-right corner
        if (!hideCorners) {
            // The points trace a right triangle with legs handleSize long, whose right angle sits
            // cornerLength inside the frame's bottom-right corner.
            framePath.reset();
            framePath.lineTo(frameRect.right - cornerLength, frameRect.bottom - cornerLength - handleSize);
            framePath.lineTo(frameRect.right - cornerLength - handleSize, frameRect.bottom - cornerLength);
            framePath.lineTo(frameRect.right - cornerLength, frameRect.bottom - cornerLength);
            framePath.lineTo(frameRect.right - cornerLength, frameRect.bottom - cornerLength - handleSize);
            framePath.close();
            canvas.drawPath(framePath, cornerPaint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press x is kept so the release can tell a tap from a drag.
                downX = x;
                if (!touchSelectMode) {
                    // The grab zone extends three handle sizes each way from the bottom-right
                    // corner, e.g. 45 dp for a 15 dp handle. The offsets hold the finger's
                    // distance from that corner, so the corner does not jump to the finger.
                    int glop = handleSize * 3;
                    offsetX = frameRect.right - x;
                    offsetY = frameRect.bottom - y;
                    if (x > frameRect.right - glop && x < frameRect.right + glop &&
                            y > frameRect.bottom - glop && y < frameRect.bottom + glop) {
                        dragging = true;
                    }
                } else dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchSelectMode) {
                    // fx and fy are where the bottom-right corner should land, after the press
                    // offset is applied.
                    float fx = x + offsetX;
                    float fy = y + offsetY;
                    if (!dragging) {
                        break;
                    }
                    // Without bounds there is nothing to clamp against, so the move is ignored.
                    if (frameBounds == null) {
                        break;
                    }
                    // Resize the frame symmetrically around the view centre
                    float left, top, bot, right;
                    outOfBounds = false;
                    // newFw simplifies to 2·fx − viewWidth. Centring it places the right edge
                    // exactly at fx. Example: viewWidth 1000 and fx 800 give newFw 600, left 200,
                    // right 800.
                    int newFw = (int) (viewWidth - 2f * (viewWidth - fx));
                    int newFh = (int) (viewHeight - 2f * (viewHeight - fy));

                    left = (viewWidth / 2f - newFw / 2f);
                    right = left + newFw;
                    // Each axis is checked on its own: a too-small or out-of-bounds width is
                    // rejected while a valid height still applies, and either rejection sets
                    // outOfBounds.
                    if (newFw < minSize || left < frameBounds.left || right > frameBounds.right) {
                        outOfBounds = true;
                    } else {
                        frameRect.left = left;
                        frameRect.right = right;
                    }

                    top = (viewHeight / 2f - newFh / 2f);
                    bot = top + newFh;
                    if (newFh < minSize || top < frameBounds.top || bot > frameBounds.bottom) {
                        outOfBounds = true;
                    } else {
                        frameRect.top = top;
                        frameRect.bottom = bot;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like up. Less than 10 px of horizontal travel counts as a tap;
                // vertical travel is not checked.
                if (Math.abs(x - downX) < 10f) {
                    if (!dragging && previewView != null && cameraControl != null) {
                        // Map the touch point through the preview transform before metering
                        MeteringPoint point = previewView.getMeteringPointFactory().createPoint(x, y);
                        FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
                        cameraControl.startFocusAndMetering(action);
                        // The focus ring is a circle of touchRadius (20 dp) centred on the tap,
                        // and focusing makes onDraw paint it.
                        ovalRect.set(x - touchRadius, y - touchRadius,
                                x + touchRadius, y + touchRadius);
                        focusing = true;
                        postDelayed(hideFocusTask, 400);
                    }
                }
                if (!touchSelectMode) {
                    // The size fields update on every release outside touch-select mode, but
                    // preferences are written only while the resize handle is visible, as two
                    // separate edits.
                    frameWidthPref = (int) frameRect.width();
                    frameHeightPref = (int) frameRect.height();
                    dragging = false;
                    outOfBounds = false;

                    if (!hideCorners) {
                        AppPreferences.getInstance(getContext()).edit().putInt("key_width_frame", frameWidthPref).apply();
                        AppPreferences.getInstance(getContext()).edit().putInt("key_height_frame", frameHeightPref).apply();
                    }
                }
                invalidate();
                break;
        }
        return true;
    }

    public void setCameraControl(CameraControl cameraControl) {
        this.cameraControl = cameraControl;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setPreviewView(PreviewView previewView) {
        this.previewView = previewView;
    }

    public void setTouchSelecterBarcode(boolean value) {
        touchSelectMode = value;
        // Zeroing the oval keeps an old focus ring from being drawn when the mode changes.
        ovalRect.left = ovalRect.top = ovalRect.bottom = ovalRect.right = 0;
        invalidate();
    }
}
