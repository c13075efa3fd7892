/*
 * Scan completion callback passed from the preview's unhide task; it keeps no reference to that
 * task and ignores the scanned path and URI.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.ImagePreviewActivity;

public class ImageScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public ImageScanListener(ImagePreviewActivity.UnhideImageTask unhideImageTask) {
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
    }
}
