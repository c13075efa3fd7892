/*
 * Pauses playback when audio focus is lost for a while or for good, and resumes when focus
 * returns, but only if that loss caused the pause. pausedByFocusLoss on PlayerControlView carries
 * this between calls.
 */
package app.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.VideoPlayerActivity;

public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public final PlayerControlView player;

    public AudioFocusHandler(PlayerControlView videoControllerView) {
        player = videoControllerView;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A request to duck leaves playback unchanged.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            return;
        }
        // A transient or full loss falls through to the pause below, but only while playing.
        // Any other value is ignored.
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // A pause made by the user leaves the flag false, so regaining focus does not
                // restart playback.
                if (player.pausedByFocusLoss) {
                    player.pausedByFocusLoss = false;
                    if (!player.playerControl.isPlaying()) {
                        // Resuming goes straight to the activity's MediaPlayer, so playerControl
                        // must be a VideoPlayerActivity; with no MediaPlayer the flag is still
                        // cleared and nothing resumes.
                        VideoPlayerActivity activity = (VideoPlayerActivity) player.playerControl;
                        MediaPlayer mediaPlayer = activity.mediaPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                            activity.paused = false;
                        }
                        return;
                    }
                    return;
                }
                return;
            } else if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                return;
            } else {
                if (!player.playerControl.isPlaying()) {
                    return;
                }
            }
        } else if (!player.playerControl.isPlaying()) {
            return;
        }

        player.playerControl.pausePlayback();
        // Marks the pause so a later focus gain resumes it.
        player.pausedByFocusLoss = true;
    }
}
