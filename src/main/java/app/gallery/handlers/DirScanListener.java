/*
 * Completion callback for the media scan started by ChangeDirTask; it ignores both the task and
 * the scan result.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class DirScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public DirScanListener(ChangeDirTask changeDirTask) {
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
    }
}
