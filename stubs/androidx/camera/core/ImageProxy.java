// Stand-in for CameraX's androidx.camera.core.ImageProxy: a frame handed to ImageAnalysis.Analyzer.
// The camera stand-in makes none; a test implements it around an android.media.Image it builds.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    int getWidth();

    int getHeight();

    ImageInfo getImageInfo();

    Image getImage();
}
