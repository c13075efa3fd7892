/*
 * Scan completion callback for DeleteImageTask's rescan; it keeps no reference to the task and
 * ignores the result.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public EmptyScanListener(DeleteImageTask deleteImageTask) {
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
    }
}
