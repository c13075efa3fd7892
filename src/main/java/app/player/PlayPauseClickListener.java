/*
 * Routes a click on the play/pause button to PlayerControlView.togglePlayPause, which also
 * refreshes the icon and shows the controls.
 */
package app.player;

import android.view.View;

/**
 * Forwards any click to PlayerControlView.togglePlayPause.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    public final PlayerControlView player;

    public PlayPauseClickListener(PlayerControlView videoControllerView) {
        player = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        player.togglePlayPause();
    }
}
