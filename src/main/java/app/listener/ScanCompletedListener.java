/*
 * The callback ignores the path and URI it receives and holds no state, so the single INSTANCE can
 * serve every media scan request.
 */
package app.listener;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * The media scan of a saved PNG needs no answer.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final ScanCompletedListener INSTANCE = new ScanCompletedListener();

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
