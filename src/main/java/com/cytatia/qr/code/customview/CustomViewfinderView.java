/*
 * Draws the scanner overlay on the camera preview: a mask outside the framing rectangle, four
 * L-shaped corner marks just outside it, and a two-part horizontal laser across its middle. Each
 * onDraw first lets the parent refresh framingRect and previewSize, and draws nothing until both
 * exist. It then schedules its own redraw of the frame area, which keeps the laser pulsing while
 * the view is shown.
 */
package com.cytatia.qr.code.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.cytatia.qr.code.R;

public class CustomViewfinderView  extends ViewfinderView {
    /**
     * Field initializers run after the parent constructor returns, so getResources() works here;
     * results are cut to whole pixels, e.g. 4 dp at density 2.75 gives 11.
     */
    public final int cornerWidth = (int) dpToPx(4);
    public final int cornerLength = (int) dpToPx(25);
    public final int laserThickness = (int) dpToPx(1);
    /**
     * Shadows the parent's maskColor: this one tints the area outside the frame, while the corners
     * are painted with the parent's field.
     */
    public final int maskColor;

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = ContextCompat.getColor(context, R.color.color_mask);
    }

    /**
     * Left empty so result points are never stored and never drawn.
     */
    @Override
    public void addPossibleResultPoint(ResultPoint resultPoint) {
        // Nothing
    }

    public final float dpToPx(final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        final Rect framingRect = this.framingRect;
        // Either may still be null before layout or camera start; returning early also skips the
        // postInvalidateDelayed call at the end.
        if(framingRect == null || previewSize == null){
            return;
        }
        final int width = getWidth();
        final int height = getHeight();
        // - top
        paint.setColor(maskColor);
        // The side and bottom strips start one pixel past right and bottom, so the frame's last
        // column and row stay unmasked; e.g. with bottom 700 the bottom strip begins at 701.
        canvas.drawRect(0, 0, width, framingRect.top, paint);

        // - left
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);

        // - right
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, paint);

        // - mask bottom
        canvas.drawRect(0, framingRect.bottom +1, width, height, paint);

        // draw corners
        paint.setColor(super.maskColor);
        // Top-left corner
        canvas.drawRect(
                framingRect.left - cornerWidth,
                framingRect.top,
                framingRect.left,
                framingRect.top + cornerLength, paint);

        // Each corner is two bars that share an outer square of side cornerWidth; this bar starts
        // at left - cornerWidth so it closes the gap above the vertical bar.
        canvas.drawRect(
                framingRect.left - cornerWidth,
                framingRect.top - cornerWidth,
                framingRect.left + cornerLength,
                framingRect.top, paint);

        // Top-right corner
        canvas.drawRect(
                framingRect.right - cornerLength,
                framingRect.top - cornerWidth,
                framingRect.right,
                framingRect.top, paint);
        canvas.drawRect(
                framingRect.right,
                framingRect.top - cornerWidth,
                framingRect.right + cornerWidth,
                framingRect.top + cornerLength, paint);

        // Bottom-right corner
        canvas.drawRect(
                framingRect.right,
                framingRect.bottom - cornerLength,
                framingRect.right + cornerWidth,
                framingRect.bottom, paint);
        canvas.drawRect(
                framingRect.right - cornerLength,
                framingRect.bottom,
                framingRect.right + cornerWidth,
                framingRect.bottom + cornerWidth, paint);

        // Bottom-left corner
        canvas.drawRect(
                framingRect.left - cornerWidth,
                framingRect.bottom - cornerLength,
                framingRect.left,
                framingRect.bottom, paint);
        canvas.drawRect(
                framingRect.left - cornerWidth,
                framingRect.bottom,
                framingRect.left + cornerLength,
                framingRect.bottom + cornerWidth, paint);

        // draw laser
        paint.setColor(laserColor);
        // The alpha index advances once per frame and wraps to 0 at SCANNER_ALPHA.length.
        if (laserVisibility) {
            // setColor reset the alpha to the laser colour's own, so when laserVisibility is false
            // the laser is drawn steady at that alpha.
            paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
            scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
        }
        int middle = framingRect.height() / 2 + framingRect.top;
        // Two bars leave a gap of about cornerWidth at the centre: with frame width 600 and
        // cornerWidth 12, each is 294 wide, spanning left to left+294 and right-294 to right, and
        // 2*laserThickness tall around middle.
        int widthLaser = framingRect.width() / 2 - cornerWidth / 2;
        canvas.drawRect(framingRect.left, middle - laserThickness, framingRect.left + widthLaser, middle + laserThickness, paint);
        canvas.drawRect(framingRect.right - widthLaser, middle - laserThickness, framingRect.right, middle + laserThickness, paint);

        // Redraws only the frame plus a 6 px margin every 80 ms; these repeated draws are what
        // step the alpha pulse.
        postInvalidateDelayed(
                80L,
                framingRect.left - 6,
                framingRect.top - 6,
                framingRect.right + 6,
                framingRect.bottom + 6);
    }

}
