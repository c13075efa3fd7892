/*
 * Media scan callback for the document hide task; it keeps nothing from the task and takes no
 * action when a scan completes.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.DocGallery;

public class DocScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public DocScanListener(DocGallery.HideDocumentsTask hideDocumentsTask) {

    }


    @Override
    public void onScanCompleted(String s, Uri uri) {


    }
}
