/*
 * Draws one detected barcode onto a ScalableImageView. Its bounding box is mapped from image space
 * into view space with the view's scale, offsets and mirroring, then outlined, and a filled band
 * along the bottom edge carries as much of the display value as fits. The paints and corner radius
 * are static, created on the first draw of any instance and reused by all, so their colours are
 * read from AppPreferences once.
 */
package com.cytatia.qr.code.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cytatia.qr.code.AppPreferences;

import com.google.mlkit.vision.barcode.common.Barcode;
import app.util.UiHelper;

/**
 * Draws a barcode's rectangle with a filled caption band along its bottom edge, holding as much of
 * the text as fits.
 */
public final class LabelOverlay extends ScalableImageView.ImageOverlay {

    public final Barcode barcode;
    public Context context;

    public static float cornerRadius;
    public static Paint strokePaint, fillPaint, textPaint;

    public LabelOverlay(ScalableImageView view, Barcode barcode) {
        super(view);
        this.barcode = barcode;
        context = view.getContext().getApplicationContext();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (barcode == null) {
            return;
        }

        // Draw rectangle
        RectF adjustedRect = new RectF(barcode.getBoundingBox());
        float left = mapX(adjustedRect.left);
        float right = mapX(adjustedRect.right);
        // mapX mirrors x when the view is flipped, which swaps the two edges, so min and max put
        // left back below right.
        adjustedRect.left = Math.min(left, right);
        adjustedRect.right = Math.max(left, right);
        // Vertical coordinates are never mirrored, so only the scale and the vertical offset
        // apply.
        adjustedRect.top = scaleValue(adjustedRect.top) - view.offsetY;
        adjustedRect.bottom = scaleValue(adjustedRect.bottom) - view.offsetY;

        if (cornerRadius == 0) {
            cornerRadius = UiHelper.dpToPx(context, 5);
        }
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setColor(AppPreferences.getInstance(context).getColorAccent());
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(UiHelper.dpToPx(context, 3));
        }
        canvas.drawRoundRect(adjustedRect, cornerRadius, cornerRadius, strokePaint);

        // Prepare text paint
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(AppPreferences.getInstance(context).getColorBackground());
        }

        // Text height is 15% of the box height, e.g. 30 px for a 200 px tall box; the caption band
        // uses the same height.
        float textSize = adjustedRect.height() * 0.15f;
        textPaint.setTextSize(textSize);

        String strText = barcode.getDisplayValue();
        if (strText != null) {
            int length = strText.length();
            float estimateWidth = textPaint.measureText(strText);

            // Calculate the maximum number of characters that can be drawn
            int maxLength = Math.min(length, (int)((adjustedRect.width() / estimateWidth)* length));

            // Draw the caption rectangle just at bottom of rectangle
            float captionLeft = adjustedRect.left;
            float captionTop = adjustedRect.bottom - textSize;
            float captionRight = adjustedRect.right;
            float captionBottom = adjustedRect.bottom;

            if (fillPaint == null) {
                fillPaint = new Paint();
                fillPaint.setColor(AppPreferences.getInstance(context).getColorAccent());
                fillPaint.setStyle(Paint.Style.FILL);
            }
            canvas.drawRoundRect(captionLeft, captionTop, captionRight, captionBottom, cornerRadius, cornerRadius, fillPaint);

            // Draw the string itself
            float textWidth = textPaint.measureText(strText, 0, maxLength);
            // Centres the shortened text across the box and sets its baseline 10% of the text size
            // above the bottom edge.
            canvas.drawText(strText, 0, maxLength, adjustedRect.left + adjustedRect.width() / 2 - textWidth / 2, adjustedRect.bottom - textSize * 0.1f, textPaint);
        }
    }
}
