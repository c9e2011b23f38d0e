/*
 * Registered by ScannerFragment as the image-picker result callback, the camera frame analyzer and
 * the zoom seekbar listener. A picked image's Uri is opened in ImageScanDialog. Each camera frame
 * is stored on the fragment's CameraPreview and refreshes the cached image size when a resize is
 * pending. The first ten frames after a reset are dropped; later frames, while not paused, are
 * wrapped as an ML Kit InputImage and passed to the preview's barcode scanner. The released,
 * paused and skippedFrames values it reads are set by ScannerFragment's lifecycle methods.
 */
package app.history;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.Image;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Size;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_common.zzkc;
import com.google.android.gms.internal.mlkit_vision_common.zzke;
import com.google.mlkit.vision.common.InputImage;
import com.cytatia.qr.code.customview.CameraPreview;
import com.cytatia.qr.code.customview.ScalableImageView;
import com.cytatia.qr.code.customview.SeekbarZoom;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class ScannerCallbacks implements ActivityResultCallback<ActivityResult>, SeekbarZoom.ZoomChangeListener, ImageAnalysis.Analyzer {
    public final ScannerFragment fragment;

    public ScannerCallbacks(ScannerFragment scannerFragment) {
        this.fragment = scannerFragment;
    }

    @Override // ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        Objects.requireNonNull(fragment);
        // Any result code other than Activity.RESULT_OK ends here. A cancelled pick opens
        // nothing.
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Intent intent = result.getData();
        // A successful result can still carry no Intent or no Uri, and both cases are ignored
        // without error.
        if (intent == null) {
            return;
        }
        Uri intentData = intent.getData();
        if (intentData != null) {
            ImageScanDialog.open(fragment.activity.getSupportFragmentManager(), intentData);
        }
    }

    @Override // ImageAnalysis.Analyzer
    public final void analyze(ImageProxy image) {
        ScalableImageView scalableImageView;
        CameraPreview cameraPreview = this.fragment.cameraPreview;
        // Once onDestroy sets released, every later frame is ignored.
        if (cameraPreview.released) {
            return;
        }
        // Kept so that onResume can close this frame; with STRATEGY_KEEP_ONLY_LATEST, no new frame
        // arrives until the current one is closed.
        cameraPreview.currentImage = image;
        if (cameraPreview.needsResize) {
            cameraPreview.needsResize = false;
            int rotation = image.getImageInfo().getRotationDegrees();
            // Quarter-turn rotations swap the sides so the size matches the upright picture. For
            // example, a 1280x720 frame at 90 degrees gives imageWidth 720 and imageHeight 1280.
            if (rotation == 0 || rotation == 180) {
                cameraPreview.imageWidth = cameraPreview.currentImage.getWidth();
                cameraPreview.imageHeight = cameraPreview.currentImage.getHeight();
            } else {
                cameraPreview.imageWidth = cameraPreview.currentImage.getHeight();
                cameraPreview.imageHeight = cameraPreview.currentImage.getWidth();
            }
            scalableImageView = cameraPreview.graphicOverlay;
            int width = cameraPreview.imageWidth;
            int height = cameraPreview.imageHeight;
            // The size and matrixDirty are written together under the overlay's lock, so code
            // holding the same lock never sees half of an update.
            synchronized (scalableImageView.lock) {
                scalableImageView.imageWidth = width;
                scalableImageView.imageHeight = height;
                scalableImageView.flipped = false;
                scalableImageView.matrixDirty = true;
            }
            scalableImageView.postInvalidate();
            cameraPreview.imageSize = new Size(cameraPreview.imageWidth, cameraPreview.imageHeight);
            // requestLayout lets the preview lay itself out again for the new imageSize.
            cameraPreview.requestLayout();
        }
        int skipped = cameraPreview.skippedFrames;
        // The first ten frames after skippedFrames is reset to 0 in onResume are closed unused;
        // the eleventh and every later frame is analysed.
        if (skipped < 10) {
            cameraPreview.skippedFrames = skipped + 1;
            image.close();
            return;
        }
        // While paused, the frame is neither analysed nor closed here; onResume closes it.
        if (!cameraPreview.paused) {
            Image mediaImage = cameraPreview.currentImage.getImage();
            if (mediaImage != null) {
                int rotationDegrees = cameraPreview.currentImage.getImageInfo().getRotationDegrees();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Preconditions.checkNotNull(mediaImage, "Please provide a valid image");
                boolean validRotation;
                // Only 0, 90, 180 and 270 pass; any other angle makes checkArgument throw
                // IllegalArgumentException.
                if (rotationDegrees != 0 && rotationDegrees != 90 && rotationDegrees != 180) {
                    if (rotationDegrees == 270) {
                        validRotation = true;
                        rotationDegrees = 270;
                    } else {
                        validRotation = false;
                    }
                } else {
                    validRotation = true;
                }
                Preconditions.checkArgument(validRotation, "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
                Preconditions.checkArgument(mediaImage.getFormat() == ImageFormat.JPEG || mediaImage.getFormat() == ImageFormat.YUV_420_888, "Only JPEG and YUV_420_888 are supported now");
                Image.Plane[] planes = mediaImage.getPlanes();
                int byteCount = 0;
                InputImage inputImage = null;
                // For JPEG, byteCount is the size of the encoded buffer. The buffer is rewound,
                // copied whole, decoded, and turned by rotationDegrees into a new bitmap, so the
                // InputImage is built from pixels that are already upright.
                if (mediaImage.getFormat() == ImageFormat.JPEG) {
                    byteCount = mediaImage.getPlanes()[0].getBuffer().limit();
                    Preconditions.checkArgument(mediaImage.getFormat() == ImageFormat.JPEG, "Only JPEG is supported now");
                    Image.Plane[] jpegPlanes = mediaImage.getPlanes();
                    if (jpegPlanes == null || jpegPlanes.length != 1) {
                        throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                    }
                    ByteBuffer buffer = jpegPlanes[0].getBuffer();
                    ((Buffer) buffer).rewind();
                    byte[] bytes = new byte[buffer.remaining()];
                    buffer.get(bytes);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    if (rotationDegrees != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotationDegrees);
                        // The final true asks for filtered sampling while the bitmap is rotated.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    } else {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    }
                    inputImage = new InputImage(bitmap);
                } else {
                    // The YUV planes are rewound so each is read from its start, and the rotation
                    // is passed along rather than applied to the pixels.
                    for (Image.Plane plane : planes) {
                        if (plane.getBuffer() != null) {
                            ((Buffer) plane.getBuffer()).rewind();
                        }
                    }
                    int width = mediaImage.getWidth();
                    int height = mediaImage.getHeight();
                    inputImage = new InputImage(mediaImage, width, height, rotationDegrees);
                    // Estimates the 4:2:0 size as one and a half times the Y plane; for example, a
                    // Y buffer limit of 921600 gives 1382400.
                    byteCount = (mediaImage.getPlanes()[0].getBuffer().limit() * 3) / 2;
                }
                // Passes the format, the timestamp taken before conversion, the frame size,
                // byteCount and rotation to zzke.zza before detection starts.
                zzke.zza(zzkc.zzb("vision-common"), mediaImage.getFormat(), 5, elapsedRealtime, mediaImage.getHeight(), mediaImage.getWidth(), byteCount, rotationDegrees);
                // Results go to the preview's success and failure listeners. The return skips the
                // close below, so the frame stays open while the scanner works on it.
                cameraPreview.barcodeScanner.process(inputImage).addOnSuccessListener(cameraPreview.successListener).addOnFailureListener(cameraPreview.failureListener);
                return;
            }
            // A proxy with no underlying Image is closed at once so the next frame can be
            // delivered.
            cameraPreview.currentImage.close();
        }
    }
}
