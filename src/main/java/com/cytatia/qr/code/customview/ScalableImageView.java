package com.cytatia.qr.code.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws a list of overlays (such as barcode frames and captions) whose coordinates are given
 * in image space and mapped onto this view.
 */
public final class ScalableImageView extends View {

    /**
     * Guards the overlay list while it is being drawn.
     */
    public final Object lock = new Object();

    /**
     * Holds ImageOverlay items. Add or remove them under lock, because onDraw iterates the list
     * while holding it.
     */
    public final ArrayList overlays = new ArrayList();

    public final Matrix matrix = new Matrix();
    public float scale = 1;
    public float offsetX, offsetY;

    public boolean matrixDirty = true;

    public boolean flipped;

    public int imageWidth, imageHeight;

    public ScalableImageView(Context context) {
        super(context);
    }

    /**
     * Scale and offsets are recomputed only while matrixDirty is set, and here only onLayout sets
     * it. Changing imageWidth, imageHeight or flipped needs the flag set again. With no image
     * size, the previous scale stays (1 at first).
     */
    public final void updateMatrix() {
        if (!matrixDirty) return;
        if (imageWidth > 0 && imageHeight > 0) {

            // Scale and offset the image so that it fills the view
            float viewAspect = (float) getWidth() / (float) getHeight();
            float imageAspect = (float) imageWidth / (float) imageHeight;
            offsetX = 0;
            offsetY = 0;
            if (viewAspect > imageAspect) {
                // View is wider than the image, scale to fill width and center vertically
                scale = (float) getWidth() / (float) imageWidth;
                // For example, a 1000x500 view and a 640x480 image give scale 1.5625 and a scaled
                // height of 750 px. offsetY is then 125, so 125 px fall outside at top and bottom.
                offsetY = (getWidth() / imageAspect - getHeight()) / 2f;
            } else {
                // View is taller than the image, scale to fill height and center horizontally
                scale = (float) getHeight() / (float) imageHeight;
                offsetX = ((getHeight() * imageAspect) - getWidth()) / 2f;
            }

            matrix.reset();
            matrix.setScale(scale, scale);
            matrix.postTranslate(-offsetX, -offsetY);
            // Mirroring about the view center maps x to width minus x, the same rule mapX applies
            // by hand.
            if (flipped) {
                // Flip horizontally to mirror image
                matrix.postScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
            }
            matrixDirty = false;
        }
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            updateMatrix();
            for (Object ovl : overlays) {
                ((ImageOverlay) ovl).draw(canvas);
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Update image matrix transformations on new layout
        matrixDirty = true;
    }

    public static abstract class ImageOverlay {
        public final ScalableImageView view;

        public ImageOverlay(ScalableImageView view) {
            this.view = view;
        }

        public final float scaleValue(float x) {
            return x * view.scale;
        }

        /**
         * Overlays map coordinates from scale and the offsets directly rather than through the
         * matrix, so the two must stay consistent.
         */
        public final float mapX(float valX) {
            if (view.flipped) {
                return view.getWidth() - (scaleValue(valX) - view.offsetX);
            }
            return scaleValue(valX) - view.offsetX;
        }

        public abstract void draw(Canvas canvas);
    }
}
