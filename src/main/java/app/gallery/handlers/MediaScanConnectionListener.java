/*
 * Media scanner client for the preview's move task. Connecting does nothing, and when a scan
 * finishes it closes the task's progress dialog, so that dialog stays up until the scanner reports
 * back.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.ImagePreviewActivity;

public class MediaScanConnectionListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public final ImagePreviewActivity.MoveImageTask task;

    public MediaScanConnectionListener(ImagePreviewActivity.MoveImageTask moveImageTask) {
        this.task = moveImageTask;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.task.progressDialog.dismiss();
    }
}
