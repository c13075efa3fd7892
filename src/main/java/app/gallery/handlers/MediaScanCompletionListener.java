/*
 * A media-scanner client bound to one MoveSelectedTask through its owner field. The connect
 * callback does nothing, and the end of the scan is the only signal used to close the task's
 * dialog.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

/**
 * Closes MoveSelectedTask's progress dialog once the media scan of the copied file ends.
 */
public class MediaScanCompletionListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public final InFolderActivity.MoveSelectedTask owner;

    public MediaScanCompletionListener(InFolderActivity.MoveSelectedTask task) {
        this.owner = task;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The path and uri are ignored, so any completed scan reported to this client dismisses
        // the owner's progressDialog.
        this.owner.progressDialog.dismiss();
    }

}
