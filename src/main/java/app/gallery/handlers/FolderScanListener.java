/*
 * Media scan completion callback for InFolderActivity; it stores the activity yet does nothing
 * when a scan finishes, so scan results are dropped.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

public class FolderScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final InFolderActivity activity;

    public FolderScanListener(InFolderActivity inFolderActivity) {
        this.activity = inFolderActivity;
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
    }
}
