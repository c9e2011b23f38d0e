/*
 * Caches a two-layer gradient bitmap sized to the view and draws it at the origin. onLayout builds
 * the bitmap whenever the size changes, and onDraw only blits it.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public final class GradientView extends View {
    public Paint paint;
    public Bitmap bitmap;
    public int width,height;

    public GradientView(Context context) {
        super(context);
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        width=0;
        height=0;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bitmap==null) return;
        canvas.drawBitmap(bitmap,0,0,paint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        // The bitmap is rebuilt only for a positive size that is new or when none exists yet. A
        // zero width or height is skipped, because Bitmap.createBitmap rejects zero dimensions.
        if (w > 0 && h > 0 && (bitmap==null || w != width || h != height)) {
            width = w;
            height = h;
            Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            drawPaint.setStyle(Paint.Style.FILL);

            int[] colors={
                    0xffffffff, 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff,
                    0xff0000ff, 0xffff00ff, 0xffff0000 };
            // With null positions the eight colours are spaced evenly across exactly w pixels, so
            // the MIRROR tiling never comes into view.
            Shader shader = new LinearGradient( 0, 0,
                    w, 0, colors, null, Shader.TileMode.MIRROR);
            drawPaint.setShader(shader);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawRect(0,0,w,h,drawPaint);

            // This vertical layer is drawn over the spectrum with default alpha blending: opaque
            // white at the top fades to transparent mid-height and then to black, lightening the
            // colours above and darkening them below.
            int[] colors2={0xffffffff, 0x00000000, 0xff000000};
            Shader shader2 = new LinearGradient( 0, 0,
                    0, h, colors2, null, Shader.TileMode.MIRROR);
            drawPaint.setShader(shader2);
            canvas.drawRect(0,0,w,h,drawPaint);

            // invalidate schedules onDraw so the new bitmap appears.
            invalidate();
        }
    }
}
