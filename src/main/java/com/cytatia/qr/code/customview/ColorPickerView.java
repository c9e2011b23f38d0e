/*
 * Lets the user pick a colour by touching a gradient. Each down or move event moves a selection
 * ring to the touch point and, when both a gradient source and a listener are set, samples the
 * source's bitmap there. The sampled colour is stored in color and shown on the listener's preview
 * card. onLayout records the size that bounds the ring and sets its radius, and onDraw paints the
 * ring only after the first touch.
 */
package com.cytatia.qr.code.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.cytatia.qr.code.R;

import androidx.core.content.ContextCompat;

import app.dialogs.ChoiceDialog;
import app.util.UiHelper;
import app.widget.GradientView;

public final class ColorPickerView extends View {

    public OnColorChangedListener listener;
    public GradientView colorSource;

    public int radius, color;
    public int width = 0,height = 0;

    public float touchX,touchY;
    public boolean touched;

    public Paint paint;

    public ColorPickerView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UiHelper.dpToPx(context,3));
        paint.setColor(ContextCompat.getColor(context,R.color.color_unselected_dark));
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
        // Ring radius is 4% of the width, e.g. 20 px for a 500 px wide view.
        radius = (int) (width*0.04f);
    }

    public void setColorView(GradientView view){
        this.colorSource = view;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops an enclosing scrolling parent from taking over the drag, then falls
                // through so the press itself selects a colour; other actions such as up go to the
                // default handler.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                updateSelection(event);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public final void updateSelection(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        // Keeps the ring inside the view, e.g. x = -12 becomes 0 and x = 530 becomes 500 in a 500
        // px wide view.
        touchX = Math.min(width, Math.max(0, touchX));
        touchY = Math.min(height, Math.max(0, touchY));
        touched = true;

        if (colorSource != null) {
            if (listener != null) {
                // Sample the source bitmap at the touch point, clamped to its bounds
                int x = (int) event.getX();
                int y = (int) event.getY();
                Bitmap bitmap = colorSource.bitmap;
                int pickedColor = 0;
                if (bitmap != null) {
                    // The raw touch point is used as the pixel position, clamped to the bitmap: in
                    // a 200 px wide bitmap x = 250 reads column 199 and x = -5 reads column 0, and
                    // with no bitmap the stored colour becomes 0.
                    int pixelX = Math.max(0, Math.min(bitmap.getWidth() - 1, x));
                    int pixelY = Math.max(0, Math.min(colorSource.bitmap.getHeight() - 1, y));
                    pickedColor = colorSource.bitmap.getPixel(pixelX, pixelY);
                }
                // The listener is cast to ChoiceDialog, so only that type may be registered with
                // setOnChangedColor.
                color = pickedColor;
                ((ChoiceDialog)listener).previewCard.setCardBackgroundColor(pickedColor);
            }
        }
        // The ring follows the touch whether or not there is a colour source.
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touched){
            canvas.drawOval(touchX-radius,touchY-radius,touchX+radius,touchY+radius,paint);
        }
    }

    public interface OnColorChangedListener{

    }

    public void setOnChangedColor(OnColorChangedListener colorChangedListener) {
        this.listener = colorChangedListener;
    }
}
