/*
 * Shows a bitmap inside a rounded, elevated card and sizes the card to the largest rectangle with
 * the bitmap's aspect ratio that fits the view less the padding, centred. setBitmap sets the image
 * and triggers that layout, while with useViewSize set the view's own proportions are used
 * instead.
 */
package com.cytatia.qr.code.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.UiHelper;

public class ContentImageViewBarcode extends FrameLayout {

    public ImageView imageView;
    public Bitmap bitmap;
    public int padding;

    // When true, the layout uses the view size instead of the bitmap size
    public boolean useViewSize = false;

    public ContentImageViewBarcode(Context context, AttributeSet attributeSet){
        super(context,attributeSet);

        CardView cardView = new CardView(context,null);

        float radius = UiHelper.dpToPx(context,10);
        // The corner radius in pixels doubles as the padding left around the card.
        padding = (int) radius;

        cardView.setRadius(radius);
        cardView.setCardElevation(UiHelper.dpToPx(context,5));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        params.gravity = Gravity.CENTER;

        imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        cardView.addView(imageView);
        addView(cardView);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewWidth = r-l;
        int viewHeight = b-t;
        int w,h;
        if(useViewSize){
            w = viewWidth;
            h = viewHeight;
        }
        else {
            // Without a bitmap the children are not laid out at all.
            if(bitmap==null) return;
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        }

        // Fits the width first, then the height if too tall: a 500x400 view with 30 px padding and
        // a 100x200 bitmap gives 470x940, which is too tall, so 185x370.
        int h2 = (int) ((float)(viewWidth-padding)/w*h);
        int w2 = viewWidth-padding;
        if(h2>viewHeight-padding){
            w2 = (int) ((float)(viewHeight-padding)/h*w);
            h2 = viewHeight-padding;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.layout(viewWidth/2-w2/2,
                    viewHeight/2-h2/2,
                    viewWidth/2-w2/2 + w2,
                    viewHeight/2-h2/2 + h2);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        useViewSize = false;
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Resetting useViewSize and requesting layout resizes the card to the new bitmap's
        // proportions.
        requestLayout();
    }
}
