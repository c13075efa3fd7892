package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

/**
 * Closes CopyFileTask's progress dialog once the media scan of the copied file ends.
 */
public class MediaScanCompletionListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public final InFolderActivity.CopyFileTask owner;

    public MediaScanCompletionListener(InFolderActivity.CopyFileTask copyFileTask) {
        this.owner = copyFileTask;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.owner.progressDialog.dismiss();
    }

}
