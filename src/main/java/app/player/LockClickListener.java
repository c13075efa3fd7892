/*
 * Routes a click on either the lock or the unlock button to PlayerControlView.toggleLock, which
 * flips the locked state.
 */
package app.player;

import android.view.View;

/**
 * Forwards any click to PlayerControlView.toggleLock.
 */
public class LockClickListener implements View.OnClickListener {
    public final PlayerControlView player;

    public LockClickListener(PlayerControlView videoControllerView) {
        player = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        player.toggleLock();
    }
}
