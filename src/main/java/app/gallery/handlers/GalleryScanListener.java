/*
 * Scan-completion callback for GalleryActivity.HideImagesTask that does nothing when a scan ends;
 * the constructor ignores the task it receives.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.GalleryActivity;

public class GalleryScanListener implements MediaScannerConnection.OnScanCompletedListener{
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }

    public GalleryScanListener(GalleryActivity.HideImagesTask hideImagesTask) {

    }
}
