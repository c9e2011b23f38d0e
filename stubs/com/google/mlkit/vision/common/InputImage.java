// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage: holds a Bitmap (upright) or a
// media Image (JPEG or YUV_420_888) with its rotation, for the BarcodeScanning stand-in to decode.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Built through public constructors, where ML Kit's InputImage offers only static factories such
 * as fromBitmap and fromMediaImage; the media-image form here takes width and height from the
 * caller, not from the Image.
 */
public class InputImage {
    private final Bitmap bitmap;
    private final Image mediaImage;
    private final int width;
    private final int height;
    private final int rotationDegrees;

    public InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.mediaImage = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.rotationDegrees = 0;
    }

    public InputImage(Image image, int width, int height, int rotationDegrees) {
        this.bitmap = null;
        this.mediaImage = image;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromFilePath(Context context, Uri imageUri) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            if (in == null) {
                throw new IOException("Cannot open " + imageUri);
            }
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + imageUri);
        }
        return new InputImage(bitmap);
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getRotationDegrees() { return rotationDegrees; }
    public Bitmap getBitmapInternal() { return bitmap; }
    public Image getMediaImage() { return mediaImage; }
}
