/*
 * Turns text into a barcode bitmap in two stages: encode builds a BitMatrix from the configured
 * size and format, and createTextBitmap or createColorBitmap paints it onto a padded ARGB bitmap
 * with the content written as centered text lines beneath it. Each text line is 12 percent of the
 * matrix width tall. splitText and wrapText word-wrap the content at a font size of 80 percent of
 * that line height. drawTextLines places the lines below the code, starting at the matrix height
 * plus both margins. The solid variant paints bars and background directly, while the color
 * variant fills the bars with a linear or radial gradient first.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import format.FormatResolver;
import util.BarcodeWriter;
import util.IntMath;

public final class BarcodeImageRenderer {

    /**
     * Example: a 1000 px wide matrix with a 100 px margin and content that wraps to two lines
     * gives a line height of 120 and a text block of 2 × 120 + 50 = 290 px. The bitmap is then
     * 1200 px wide and the matrix height plus 490 px tall.
     */
    public final Bitmap createTextBitmap(BitMatrix matrixBarcode, BarcodeConfig barcodeConfig, String content, BarcodeStyle barcodeStyle) throws Exception {
        BarcodeFormat barcodeFormat = FormatResolver.resolve(barcodeConfig.format);
        int codePadding = barcodeConfig.margin;
        float text_height = (int) (matrixBarcode.getWidth() * 0.12f);
        ArrayList<String> textContent = splitText(content, text_height * 0.8f, matrixBarcode.getWidth());
        // Null or empty content yields no lines, so no text space is added; otherwise half a
        // margin is left below the last line.
        int text_bitmap_height = (textContent == null) ? 0 : (int) ((textContent.size()) * text_height + codePadding / 2 + 0);
        Bitmap matrix = createMatrixBitmap(matrixBarcode, barcodeFormat, codePadding, text_bitmap_height, barcodeStyle.bars.color, barcodeStyle.background.color);
        // Text starts just below the bottom margin, and the list handed over is emptied by the
        // drawing.
        drawTextLines(matrix, textContent, matrixBarcode.getHeight() + codePadding * 2, text_height, barcodeStyle.text.color);
        return matrix;
    }

    public final Bitmap createColorBitmap(BitMatrix matrixBarcode, BarcodeConfig barcodeConfig, String content, BarcodeStyle barcodeStyle) throws Exception {
        BarcodeFormat barcodeFormat = FormatResolver.resolve(barcodeConfig.format);
        // The code is first drawn black on transparent with no padding, so the gradient below can
        // be confined to the bars alone.
        Bitmap barcode = createMatrixBitmap(matrixBarcode, barcodeFormat, 0, 0, Color.BLACK, Color.TRANSPARENT);
        int codeWidth = barcode.getWidth();
        int codeHeight = barcode.getHeight();
        int color_mode = barcodeStyle.bars.type;
        Canvas colorCanvas = new Canvas(barcode);
        Paint paint = new Paint();
        // SRC_IN paints the gradient only over the bars, the transparent background stays untouched
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A third color of 0 selects a two-stop gradient, and any other value is added as a third
        // stop.
        int[] colors = (barcodeStyle.bars.thirdColor == 0) ? new int[]{barcodeStyle.bars.color, barcodeStyle.bars.secondColor} : new int[]{barcodeStyle.bars.color, barcodeStyle.bars.secondColor, barcodeStyle.bars.thirdColor};
        Shader shader = null;
        // Bars type 2 picks a radial gradient centered on the code with a radius of 60 percent of
        // its width, clamped beyond that. Any other type picks a diagonal linear gradient from the
        // top-left to the bottom-right corner, mirrored past it.
        shader = color_mode == 2 ? new RadialGradient(((float) codeWidth) / 2.0f, ((float) codeHeight) / 2.0f, ((float) codeWidth) * 0.6f, colors, null, Shader.TileMode.CLAMP) : new LinearGradient(0, 0, codeWidth, codeHeight, colors, null, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        colorCanvas.drawRect(0, 0, codeWidth, codeHeight, paint);
        paint.setShader(null);
        paint.setXfermode(null);
        int codePadding = barcodeConfig.margin;
        float text_height = (int) (matrixBarcode.getWidth() * 0.12f);
        ArrayList<String> textContent = splitText(content, text_height * 0.8f, matrixBarcode.getWidth());
        int text_bitmap_height = (textContent == null) ? 0 : (int) ((textContent.size()) * text_height + codePadding / 2 + 0);
        // The padded bitmap has the same layout as in createTextBitmap: a margin on all four sides
        // plus the text block at the bottom.
        int matrix_size_with_padding_height = IntMath.sum(codeHeight, codePadding, codePadding, text_bitmap_height);
        Bitmap bitmap_with_padding = Bitmap.createBitmap(codeWidth + codePadding + codePadding, matrix_size_with_padding_height, Bitmap.Config.ARGB_8888);
        // The same canvas is pointed at the new bitmap, which is filled with the background before
        // the colored code is drawn at the margin offset. The paint's shader and transfer mode
        // were cleared, so this draw is a plain copy.
        colorCanvas.setBitmap(bitmap_with_padding);
        bitmap_with_padding.eraseColor(barcodeStyle.background.color);
        colorCanvas.drawBitmap(barcode, codePadding, codePadding, paint);
        // The code bitmap was built with no padding, so its height equals the matrix height and
        // the text start matches createTextBitmap.
        drawTextLines(bitmap_with_padding, textContent, matrixBarcode.getHeight() + codePadding * 2, text_height, barcodeStyle.text.color);
        return bitmap_with_padding;
    }

    /**
     * Does nothing when lines is null, which splitText returns for empty content. The 80 percent
     * font size equals the size splitText measured with, so each wrapped line fits the width it
     * was measured against.
     */
    public final void drawTextLines(Bitmap bitmap, ArrayList<String> lines, int start_y, float line_height, int textColor) {
        if (lines == null) return;
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(line_height * 0.8f);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        drawCenteredLines(lines, start_y, line_height, canvas, paint);
    }

    /**
     * Draws and removes the first line, then recurses on the rest, so the list passed in is empty
     * afterwards and each line sits line_height below the previous one.
     */
    public final void drawCenteredLines(ArrayList<String> lines, int start, float line_height, Canvas canvas, Paint paint) {
        if (lines.size() == 0)
            return;
        Rect rect = new Rect();
        // The clip bounds of a canvas made from a bitmap cover the whole bitmap, so this width is
        // the bitmap width.
        canvas.getClipBounds(rect);
        float canvasWidth = rect.width();
        String text = lines.get(0);
        lines.remove(0);
        paint.getTextBounds(text, 0, text.length(), rect);
        // Centering uses the measured ink bounds, and subtracting rect.left cancels the glyph's
        // left offset so the visible text is centered rather than its origin.
        float x = canvasWidth / 2f - rect.width() / 2f - rect.left;
        // The baseline sits half a line below the top edge of the line's slot.
        canvas.drawText(text, x, start + line_height / 2, paint);
        if (lines.size() > 0)
            drawCenteredLines(lines, (int) (start + line_height), line_height, canvas, paint);
    }

    /**
     * Returns null for null or empty text, or when wrapping yields no lines, and never an empty
     * list; callers treat null as no text.
     */
    public final ArrayList<String> splitText(String text, float text_height, int content_width) {
        if (text == null || text.length() == 0)
            return null;
        ArrayList<String> wordsList = new ArrayList<String>();
        Paint textPaint = new Paint();
        Rect textBounds = new Rect();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(text_height);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        wrapText(wordsList, text, content_width, textPaint, textBounds);
        if (wordsList.size() == 0)
            return null;
        return wordsList;
    }

    /**
     * Appends each finished line to list and recurses on the text after the break, so the final
     * line is added by the deepest call.
     */
    public final void wrapText(ArrayList<String> list, String text, int page_width, Paint textPaint, Rect textBounds) {
        int index = 0;
        int lastSpaceIndex = 0;
        // Grow the line until it reaches the width, then break after the last space if there is one
        while (index < text.length()) {
            char c = text.charAt(index++);
            if (c == ' ') lastSpaceIndex = index;
            String line = text.substring(0, index);
            textPaint.getTextBounds(line, 0, line.length(), textBounds);
            if (textBounds.width() >= page_width) {
                // Example: for "AB CD" overflowing at 'C', index is 4 and lastSpaceIndex is 3, so
                // "AB " is emitted with its trailing space and "CD" is wrapped next. With no space
                // the line keeps the character that overflowed, and because index is at least 1,
                // each recursion shortens the text.
                if (lastSpaceIndex > 0) index = lastSpaceIndex;
                String line_split = text.substring(0, index);
                list.add(line_split);
                wrapText(list, text.substring(index), page_width, textPaint, textBounds);
                return;
            }
        }
        // Reached once the remaining text fits; an empty remainder still adds an empty line.
        String line = text.substring(0, index);
        list.add(line);
    }

    /**
     * Sizes the bitmap for the matrix plus codePadding on every side and text_bitmap_height at the
     * bottom. It fills the bitmap with the background color and writes one pixel per module into
     * the inset area.
     */
    public final Bitmap createMatrixBitmap(BitMatrix barcodeMatrix, BarcodeFormat barcodeFormat, int codePadding, int text_bitmap_height, int bars_color, int background_color) {
        int matrix_width = barcodeMatrix.getWidth();
        int matrix_height = barcodeMatrix.getHeight();
        int matrix_size_with_padding_height = IntMath.sum(matrix_height, codePadding, codePadding, text_bitmap_height);
        Bitmap result = Bitmap.createBitmap(matrix_width + codePadding + codePadding, matrix_size_with_padding_height, Bitmap.Config.ARGB_8888);

        // Marks the bitmap as having alpha so a transparent background is kept when it is drawn or
        // composited.
        if (background_color == Color.TRANSPARENT) {
            result.setHasAlpha(true);
        }
        result.eraseColor(background_color);
        int multi = 1;
        int[] pixels = null;

        // With multi at 1, each module becomes exactly one pixel in the same row-major layout as
        // the other branch, and offset_index steps by matrix_width for each repeated row.
        if (barcodeFormat == BarcodeFormat.DATA_MATRIX) {
            pixels = new int[matrix_width * matrix_height * multi];
            int y_index,x_index;
            for ( y_index =  0; y_index < matrix_height; y_index++) {
                int offset_index = y_index * matrix_width*multi;
                for(int n =0; n<multi; n++){
                    for ( x_index = 0; x_index < matrix_width; x_index++) {
                        int color = barcodeMatrix.get(x_index, y_index) ? bars_color : background_color;
                        for (int p = 0; p < multi; p++) {
                            pixels[offset_index + x_index * multi + p] = color;
                        }
                    }
                    offset_index+=matrix_width;
                }

            }
        } else {
            pixels = new int[matrix_width * matrix_height];
            int y_index, x_index;
            for ( y_index = 0; y_index < matrix_height; y_index++) {
                int offset_index = y_index * matrix_width;
                for ( x_index = 0; x_index < matrix_width; x_index++) {
                    pixels[offset_index + x_index] = barcodeMatrix.get(x_index, y_index) ? bars_color : background_color;
                }
            }
        }
        // The stride is matrix_width and the copy starts at (codePadding, codePadding), so the
        // margins and the text area keep the erase color.
        result.setPixels(pixels, 0, matrix_width, codePadding, codePadding, matrix_width, matrix_height);
        return result;
    }

    /**
     * Chooses a writer and hints from the resolved format and requests a matrix of the configured
     * width and height; encoding errors propagate to the caller.
     */
    public final BitMatrix encode(BarcodeConfig barcodeConfig, String content) throws Exception {
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        EncodeHintType errorCorrectionHint = EncodeHintType.ERROR_CORRECTION;
        EncodeHintType characterSetHint = EncodeHintType.CHARACTER_SET;

        BitMatrix matrixBarcode;
        BarcodeFormat barcodeFormat = FormatResolver.resolve(barcodeConfig.format);
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>(3);
        int width = barcodeConfig.width;
        int height = barcodeConfig.height;
        // Data Matrix gets UTF-8 and the low error correction level as hints, while Aztec and PDF
        // 417 are encoded with no hints.
        if (barcodeFormat == BarcodeFormat.DATA_MATRIX) {
            hints.put(characterSetHint, "utf-8");
            hints.put(errorCorrectionHint, errorCorrectionLevel);
            matrixBarcode = new BarcodeWriter(6).encode(content, barcodeFormat, width, height, hints);
        } else if (barcodeFormat == BarcodeFormat.AZTEC) {
            matrixBarcode = new BarcodeWriter(5).encode(content, barcodeFormat, width, height, null);
        } else if (barcodeFormat == BarcodeFormat.PDF_417) {
            byte[] textBytes = new byte[0];
            try {
                // Java always supports ISO-8859-1, so the catch is not reached; characters outside
                // that set become '?' before the string is rebuilt from the bytes.
                textBytes = content.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            content = new String(textBytes, StandardCharsets.ISO_8859_1);
            matrixBarcode = new PDF417Writer().encode(content, barcodeFormat, width, height, null);
        } else {
            hints.put(characterSetHint, "utf-8");
            hints.put(errorCorrectionHint, errorCorrectionLevel);
            // A margin of 0 stops the writer from adding its own quiet zone, and the padding added
            // when the bitmap is built takes its place.
            hints.put(EncodeHintType.MARGIN, 0);
            matrixBarcode = new MultiFormatWriter().encode(content, barcodeFormat, width, height, hints);
        }
        return matrixBarcode;
    }

    /**
     * Groups the colors for background, bars and text. The bars item also carries a second and
     * third gradient color and the type that chooses radial or linear fill in createColorBitmap.
     */
    public static final class BarcodeStyle {
        public ContentItem background;
        public ContentItem bars;
        public ContentItem text;
    }
}
