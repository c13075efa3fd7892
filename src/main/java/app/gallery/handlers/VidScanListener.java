/*
 * Scan-completed callback for the video hide task; the constructor keeps nothing from the task,
 * and onScanCompleted takes no action when a scan finishes.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.VidGalleryActivity;

public class VidScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public VidScanListener(VidGalleryActivity.HideVideosTask hideVideosTask) {

    }


    @Override
    public void onScanCompleted(String s, Uri uri) {


    }
}
