/*
 * Scan-completion callback for AudioGalleryActivity.HideAudioTask that does nothing when a scan
 * ends; the constructor ignores the task it is given.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.AudioGalleryActivity;

public class AudioScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }

    public AudioScanListener(AudioGalleryActivity.HideAudioTask hideAudioTask) {
    }

}
