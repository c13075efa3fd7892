/*
 * Scan-completed callback for the in-folder unhide task; its constructor keeps nothing from the
 * task, and onScanCompleted takes no action when a scan finishes.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

public class InFolderScanListener implements MediaScannerConnection.OnScanCompletedListener {


    public InFolderScanListener(InFolderActivity.UnhideSelectedTask task) {
    }

    @Override
    public void onScanCompleted(String filePath, Uri uri) {
    }

}
