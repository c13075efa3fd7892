/*
 * Applies the track picked in the video player's selection dialog. It selects the matching track
 * on the MediaPlayer. When a player control is attached, it adds 800 to the current position,
 * seeks there and shows the controller with the new time. Last, it closes the dialog.
 */
package app.gallery.handlers;

import android.content.DialogInterface;
import android.widget.TextView;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.VideoPlayerActivity;

import app.player.PlayerControlView;

public class VideoTrackSelectListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;

    public VideoTrackSelectListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // which is the tapped row index, so mediaItems must be in the dialog's entry order; each
        // entry's position is the track index passed to selectTrack.
        activity.mediaPlayer.selectTrack(activity.mediaItems.get(which).position);

        PlayerControlView playerControlView = activity.controller;
        if (playerControlView.playerControl != null) {
            // playerControl must be a VideoPlayerActivity, or the casts throw ClassCastException.
            playerControlView.seeking = true;
            // For example, a position of 12000 seeks to 12800, and that same value is formatted
            // into the position text.
            int progress = (int) (((VideoPlayerActivity) playerControlView.playerControl).getPosition() + 800L);
            ((VideoPlayerActivity) playerControlView.playerControl).seekTo(progress);
            playerControlView.show();
            TextView textView = playerControlView.positionText;
            if (textView != null) {
                textView.setText(playerControlView.formatTime(progress));
            }
        }

        activity.alertDialog.dismiss();
    }
}
