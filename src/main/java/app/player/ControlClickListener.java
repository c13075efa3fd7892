package app.player;

import android.view.View;

/**
 * Forwards any click to PlayerControlView.handleControlClick.
 */
public class ControlClickListener implements View.OnClickListener {
    public final PlayerControlView player;

    public ControlClickListener(PlayerControlView videoControllerView) {
        player = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        player.handleControlClick();
    }
}
