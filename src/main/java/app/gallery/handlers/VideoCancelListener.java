/*
 * When the video player's dialog is canceled, the playback controls are shown again. This happens
 * only if a media player exists and is not playing; otherwise nothing happens.
 */
package app.gallery.handlers;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.VideoPlayerActivity;

public class VideoCancelListener implements DialogInterface.OnCancelListener {
    public final VideoPlayerActivity activity;

    public VideoCancelListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MediaPlayer mediaPlayer = activity.mediaPlayer;
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                activity.controller.show();
            }
        }
    }
}
