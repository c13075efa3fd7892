/*
 * Scan-completion callback for MusicPickerrActivy.HideAudioTask that does nothing when a scan
 * ends; the constructor ignores its argument.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

public class MusicScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }

    public MusicScanListener(MusicPickerrActivy.HideAudioTask hideAudioTask) {
    }

}
