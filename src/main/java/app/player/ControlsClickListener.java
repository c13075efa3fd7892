package app.player;

import android.view.View;

/**
 * Forwards any click to PlayerControlView.handleControlsClick.
 */
public class ControlsClickListener implements View.OnClickListener {
    public final PlayerControlView player;

    public ControlsClickListener(PlayerControlView videoControllerView) {
        player = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        player.handleControlsClick();
    }
}
