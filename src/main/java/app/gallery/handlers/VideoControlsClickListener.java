/*
 * Handles taps on the video surface. While unlocked, a tap toggles the controls. While locked, it
 * only reveals the unlock button and hides it again 5000 ms later.
 */
package app.gallery.handlers;

import android.os.Handler;
import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.VideoPlayerActivity;

public class VideoControlsClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public VideoControlsClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.controller.locked) {
            activity.controller.toggleControls();
        } else {
            activity.controller.unlockButton.setVisibility(View.VISIBLE);
            // The no-argument Handler binds to the calling thread's looper, here the UI thread
            // handling the click, so the delayed hide runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.controller.unlockButton.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }
}
