/*
 * Turns touch gestures on the player into player actions; the callback must be a
 * PlayerControlView, as each handler casts it. A mostly horizontal drag seeks, a mostly vertical
 * one reports a fraction of screen height for the left or right half, and a tap toggles the
 * controls or, while locked, briefly shows the unlock button.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import static app.player.DisplayUtils.getScreenHeight;
import static app.player.DisplayUtils.getScreenWidth;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {


    public Context context;
    public GestureCallback callback;
    /**
     * Created on the constructing thread, so that thread needs a Looper; the hide tasks run there.
     */
    public final Handler handler = new Handler();

    public PlayerGestureListener(Context context, GestureCallback videoControllerView) {
        this.context = context;
        callback = videoControllerView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Deltas run from the gesture's start to the current event in raw screen pixels, so a drag
        // to the right gives a negative horizontal delta, read as forward.
        float deltaHorizontal = e1.getRawX() - e2.getRawX();
        float deltaVertical = e1.getRawY() - e2.getRawY();
        if (Math.abs(deltaHorizontal) > Math.abs(deltaVertical)) {
            // Drags of 60 px or less along the main axis do nothing.
            if (Math.abs(deltaHorizontal) > 60) {
                boolean isForward = deltaHorizontal < 0;
                PlayerControlView videoControllerView = (PlayerControlView) callback;
                // Seeking is skipped while the controls are locked or seeking is disabled.
                if ((!videoControllerView.locked) && videoControllerView.seekEnabled)
                    if (isForward) {
                        if (videoControllerView.playerControl != null) {
                            videoControllerView.seeking = true;
                            // Each scroll event moves 800 ms from the current position, so the
                            // total seek depends on how many events arrive, not on distance: ten
                            // forward events request 8 seconds in all.
                            int position = videoControllerView.playerControl.getPosition() + 800;
                            videoControllerView.playerControl.seekTo(position);
                            videoControllerView.updateProgress();
                            Point point = videoControllerView.buildSeekInfo(position, videoControllerView.playerControl.getDuration());
                            videoControllerView.showSeekInfo(point);
                            if ((videoControllerView.showing) && (!videoControllerView.seeking))
                                videoControllerView.hideControls();
                        }
                    } else if (videoControllerView.playerControl != null) {
                        videoControllerView.seeking = true;
                        int position = videoControllerView.playerControl.getPosition() - 800;
                        videoControllerView.playerControl.seekTo(position);
                        videoControllerView.updateProgress();
                        Point point = videoControllerView.buildSeekInfo(position, videoControllerView.playerControl.getDuration());
                        videoControllerView.showSeekInfo(point);
                        if ((videoControllerView.showing) && (!videoControllerView.seeking))
                            videoControllerView.hideControls();
                    }


            }
        } else {
            if (Math.abs(deltaVertical) > 60) {
                new StringBuilder().append("deltaY->").append(deltaVertical);
                // The screen is split at half its width (2.5 / 5); a start exactly on the midline
                // matches neither branch. Example: on a 1080 px wide screen, x = 300 goes to side
                // 1.
                if (e1.getX() < (double) getScreenWidth(context) * 2.5D / 5.0D) {
                    // Upward drags give a positive ratio. Example: 480 px up on a 1920 px tall
                    // screen gives 0.25.
                    float ratio = deltaVertical / getScreenHeight(context);
                    PlayerControlView videoControllerView = (PlayerControlView) callback;
                    videoControllerView.onVerticalSwipe(ratio, 1);
                } else if (e1.getX() > (double) getScreenWidth(context) * 2.5D / 5.0D) {
                    float ratio = deltaVertical / getScreenHeight(context);
                    PlayerControlView videoControllerView = (PlayerControlView) callback;
                    videoControllerView.onVerticalSwipe(ratio, 2);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        PlayerControlView videoControllerView = (PlayerControlView) callback;
        // While locked, a tap only reveals the lock view for 5 seconds after the latest tap: each
        // tap drops the hide task of the one before.
        if (videoControllerView.locked) {
            videoControllerView.unlockButton.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new HideControlsTask(videoControllerView), 5000);
        } else {
            videoControllerView.toggleControls();
        }
        return true;

    }
}
