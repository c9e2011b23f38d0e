/*
 * Fills a white bar from the left edge: setProgress stores a width in pixels and triggers a
 * redraw, and onDraw fills that width across the height recorded in onLayout.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cytatia.qr.code.R;

public final class ProgressView extends View {
    public int progress, height;
    public Paint paint;

    public ProgressView(Context context) {
        super(context);
        paint = new Paint();
        final int whiteColor = ContextCompat.getColor(context, R.color.colorWhite);
        paint.setColor(whiteColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // progress is a pixel width, not a percentage; for example, 250 fills the leftmost 250 px.
        canvas.drawRect(0, 0, progress, height, paint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until the first layout the height is 0, so nothing is drawn.
        height = bottom - top;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
