/*
 * Runnable the gesture listener posts with a delay to make the unlock button invisible again.
 */
package app.player;

import android.view.View;

public class HideControlsTask implements Runnable {
    public final PlayerControlView player;

    public HideControlsTask(PlayerControlView videoControllerView) {
        player = videoControllerView;
    }

    @Override
    public void run() {
        player.unlockButton.setVisibility(View.INVISIBLE);
    }
}
