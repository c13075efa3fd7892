/*
 * Builds and drives the overlay controls of the video player. The constructor inflates the layout,
 * wires the buttons and seek bar, sends every touch on the video surface through onSurfaceTouch to
 * a GestureDetector, adds itself over the anchor view and requests music audio focus. One Handler
 * runs two tasks: progressTask refreshes the position each second while showing is true, and
 * hideTask fades the controls after 3 seconds unless seeking is true; show() restarts both and
 * hideControls() removes both. The flags showing, seeking and locked are shared by the buttons,
 * the gestures and these tasks, and several methods cast playerControl to VideoPlayerActivity, so
 * the listener must be that activity.
 */
package app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.gallery.handlers.VideoCancelListener;
import app.gallery.handlers.VideoTrackSelectListener;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.VideoPlayer.VaultVerticalProgressBar;
import com.normerio.musicplayervault.audioplayergalleryvault.VideoPlayer.VaultVideoPlayerSurfaceView;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The controls laid over the video: title, play/pause, seek bar with position and duration, lock,
 * unlock and audio track. Touches on the surface go through PlayerGestureListener: horizontal drags
 * seek, vertical drags set brightness (left half) or volume (right half), a tap shows or hides the
 * controls.
 */
public class PlayerControlView extends FrameLayout implements GestureCallback {

    /**
     * The player the controls drive; VideoPlayerActivity.
     */
    public interface ControllerListener {
        /**
         * Times are in milliseconds, as formatTime and the seek bar's per-mille math read them.
         */
        int getPosition();

        int getDuration();

        boolean isPlaying();

        void pausePlayback();

        void seekTo(int position);
    }

    /**
     * Its fields are set directly before new PlayerControlView(builder); surfaceView and
     * anchorView are dereferenced there, so both must be set, and gesturesEnabled becomes
     * seekEnabled.
     */
    public static class Builder {
        public final Activity context;
        public final ControllerListener listener;
        public String videoTitle;
        public VaultVideoPlayerSurfaceView surfaceView;
        public boolean controlsEnabled;
        public boolean gesturesEnabled;
        public FrameLayout anchorView;

        public Builder(Activity activity, ControllerListener controllerListener) {
            context = activity;
            listener = controllerListener;
        }
    }

    /**
     * Ends the fade-out of the controls: ViewAnimator hides ownerView.overlayView through the hook.
     */
    public static class AnimationEndListener {
        public final PlayerControlView ownerView;

        public AnimationEndListener(PlayerControlView view) {
            ownerView = view;
        }

        public class AnimationEndHook implements AnimationHook {
            /**
             * Bound to the enclosing listener instance, so the hook reaches ownerView without a
             * reference of its own.
             */
            public final AnimationEndListener ownerListener = AnimationEndListener.this;
        }
    }

    public ControllerListener playerControl;
    public AudioManager audioManager;
    public View overlayView;
    public View audioTrackButton;
    public View unlockButton;
    public ImageView playPauseButton;
    public SeekBar seekBar;
    public TextView titleText;
    public TextView positionText;
    public TextView durationText;
    public TextView seekInfoText;
    public VaultVerticalProgressBar brightnessBar;
    public VaultVerticalProgressBar volumeBar;
    public int playIconRes = R.drawable.ic_play_abc;
    public int pauseIconRes = R.drawable.ic_pause_abc;
    /**
     * When false, show() returns at once, so the overlay never appears.
     */
    public boolean controlsEnabled;
    public boolean seekEnabled;
    public boolean locked;
    /**
     * Turns false as soon as a fade starts, not when it ends; progressTask and onSurfaceTouch read
     * it to decide whether to keep their timers going.
     */
    public boolean showing;
    /**
     * While true, hideTask leaves the controls up; onStopTrackingTouch, a touch-up and the track
     * seek's completion clear it.
     */
    public boolean seeking;
    public boolean pausedByFocusLoss;
    // Volume and brightness when the current drag began; vertical drags move away from these.
    public int startVolume;
    public float startBrightness;
    public final GestureDetector gestureDetector;
    /**
     * Bound to the looper of the thread that builds the view, where both tasks then run.
     */
    public final Handler handler = new Handler();
    /**
     * Not reposted when it skips, so after a seek the controls stay up until show() or a touch-up
     * posts it again.
     */
    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (!seeking) {
                hideControls();
            }
        }
    };
    /**
     * Reposts itself every 1000 ms only while showing is true; hideControls also removes any
     * pending run.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The layout is inflated into this view before any findViewById, and the listener is stored
     * before the seek bar callbacks can call it.
     */
    public PlayerControlView(Builder builder) {
        super(builder.context);
        playerControl = builder.listener;
        controlsEnabled = builder.controlsEnabled;
        seekEnabled = builder.gesturesEnabled;
        audioManager = (AudioManager) builder.context.getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater.from(builder.context).inflate(R.layout.player_controller, this, true);
        overlayView = findViewById(R.id.rlControllerOverlay);
        titleText = findViewById(R.id.tvVideoTitle);
        playPauseButton = findViewById(R.id.ivPlayPause);
        seekBar = findViewById(R.id.sbVideoProgress);
        positionText = findViewById(R.id.tvVideoPosition);
        durationText = findViewById(R.id.tvVideoDuration);
        seekInfoText = findViewById(R.id.tvSeekInfo);
        audioTrackButton = findViewById(R.id.btnAudioTrack);
        unlockButton = findViewById(R.id.btnUnlock);
        brightnessBar = findViewById(R.id.pbBrightness);
        volumeBar = findViewById(R.id.pbVolume);
        titleText.setText(builder.videoTitle);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        LockClickListener lockToggle = new LockClickListener(this);
        findViewById(R.id.btnLock).setOnClickListener(lockToggle);
        unlockButton.setOnClickListener(lockToggle);
        audioTrackButton.setOnClickListener(v -> showTrackDialog());
        // Progress is counted in thousandths of the duration, whatever the video's length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The long cast keeps duration * progress from overflowing int, which at 1000
                    // would happen past 2147483 ms, about 36 minutes. Duration 120000 and progress
                    // 250 seek to 30000 ms.
                    int position = (int) ((long) playerControl.getDuration() * progress / 1000);
                    playerControl.seekTo(position);
                    positionText.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Setting seeking stops hideTask from hiding the bar mid-drag; show() also
                // restarts both timers.
                seeking = true;
                show();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // After the drag, show() posts a fresh 3 second hide.
                seeking = false;
                show();
            }
        });
        // The gesture listener calls back into this view, as its GestureCallback, for seeks,
        // swipes and taps.
        gestureDetector = new GestureDetector(builder.context, new PlayerGestureListener(builder.context, this));
        // Every touch on the surface goes to onSurfaceTouch.
        builder.surfaceView.setOnTouchListener((v, event) -> onSurfaceTouch(event));
        // Added at full size so the overlay and its gesture area cover the whole anchor.
        builder.anchorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Requests lasting focus on the music stream; focus changes go to an AudioFocusHandler
        // holding this view.
        audioManager.requestAudioFocus(new AudioFocusHandler(this), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * The start volume and brightness are captured on ACTION_DOWN before the detector sees the
     * event, so every swipe in the gesture is measured from the same values. Returns true for all
     * events so the surface keeps receiving the rest of the gesture.
     */
    public boolean onSurfaceTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            // A negative brightness means the window follows the system setting.
            startBrightness = brightness < 0 ? 0.5f : brightness;
        }
        gestureDetector.onTouchEvent(event);
        // On lift or cancel the seek readout and both bars are hidden and, if the controls are up,
        // the 3 second hide restarts from this moment.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            seeking = false;
            seekInfoText.setVisibility(GONE);
            brightnessBar.setVisibility(GONE);
            volumeBar.setVisibility(GONE);
            if (showing) {
                handler.removeCallbacks(hideTask);
                handler.postDelayed(hideTask, 3000);
            }
        }
        return true;
    }

    /**
     * Cancels any running fade and forces full alpha, so a hide in progress is undone, refreshes
     * the controls at once, then restarts the 1 second progress tick and the 3 second hide.
     */
    public void show() {
        if (!controlsEnabled) {
            return;
        }
        ViewCompat.animate(overlayView).cancel();
        overlayView.setAlpha(1f);
        overlayView.setVisibility(VISIBLE);
        showing = true;
        updateControls();
        // Removing before posting keeps at most one pending run of each task, however often show()
        // is called.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 1000);
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 3000);
    }

    /**
     * Fades the controls out; the AnimationEndHook hides them when the fade ends.
     */
    public void hideControls() {
        // Returns when already hidden or fading, so repeated calls start no second fade.
        if (!showing) {
            return;
        }
        // Cleared before the fade so progressTask stops reposting and onSurfaceTouch stops
        // restarting the hide timer.
        showing = false;
        handler.removeCallbacks(hideTask);
        handler.removeCallbacks(progressTask);
        ViewAnimator.AnimationState fade = new ViewAnimator.AnimationState(new ViewAnimator(overlayView));
        fade.endHook = new AnimationEndListener(this).new AnimationEndHook();
        // A 250 ms fade to alpha 0; a show() during it cancels it.
        fade.animator.alpha(0f).setDuration(250);
    }

    public void toggleControls() {
        if (showing) {
            hideControls();
        } else {
            show();
        }
    }

    public void updatePausePlay() {
        playPauseButton.setImageResource(playerControl.isPlaying() ? pauseIconRes : playIconRes);
    }

    public void updateControls() {
        updateProgress();
        updatePausePlay();
    }

    public void updateProgress() {
        int position = playerControl.getPosition();
        int duration = playerControl.getDuration();
        // A duration of 0 or less leaves the bar where it was, avoiding a division by zero, though
        // both texts are still written.
        if (duration > 0) {
            // Position 30000 of 120000 ms gives 250; 1000L keeps the product in long range.
            seekBar.setProgress((int) (1000L * position / duration));
        }
        positionText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
    }

    public void setVideoTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Truncates to whole seconds: 3725000 ms gives 1:02:05 and 65000 ms gives 01:05. Hours appear
     * only when at least one; Locale.US keeps ASCII digits.
     */
    public String formatTime(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60 % 60, seconds % 60);
    }

    /**
     * x is the seek target kept within the video, y the duration.
     */
    public Point buildSeekInfo(int position, int duration) {
        Point point = new Point();
        // With duration 120000, a target of -5000 becomes 0 and 130000 becomes 120000.
        point.x = Math.max(0, Math.min(position, duration));
        point.y = duration;
        return point;
    }

    public void showSeekInfo(Point point) {
        // Stays visible until the next touch-up, which hides it in onSurfaceTouch.
        seekInfoText.setText(formatTime(point.x) + " / " + formatTime(point.y));
        seekInfoText.setVisibility(VISIBLE);
    }

    /**
     * ratio is the drag's travel as a share of the screen height, positive upwards. Side 1 (left
     * half) sets the window brightness, side 2 (right half) the music volume, which is kept under
     * "_volume" for the next video.
     */
    public void onVerticalSwipe(float ratio, int side) {
        if (locked) {
            return;
        }
        // Any side other than 1 adjusts the volume.
        if (side == 1) {
            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Clamped to 0.01..1: from 0.5, a ratio of 0.3 gives 0.8 and a ratio of -0.7 gives
            // 0.01.
            params.screenBrightness = Math.max(0.01f, Math.min(1f, startBrightness + ratio));
            window.setAttributes(params);
            brightnessBar.setProgress((int) (params.screenBrightness * 100));
            brightnessBar.setVisibility(VISIBLE);
        } else {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The swipe is scaled to the stream's steps: with max 15, start 7 and ratio 0.2,
            // round(3.0) adds 3 for volume 10, held within 0..max.
            int volume = Math.max(0, Math.min(max, startVolume + Math.round(ratio * max)));
            // Flags 0 set the volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            ((VideoPlayerActivity) playerControl).prefs.putInt("_volume", volume);
            // Shown as a percent of max by integer division: 10 of 15 gives 66.
            volumeBar.setProgress(volume * 100 / max);
            volumeBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Play/pause button.
     */
    public void togglePlayPause() {
        // Pausing goes through the listener, but resuming starts the activity's MediaPlayer
        // directly and is skipped when it is null; the icon refresh and show() follow in both
        // cases.
        if (playerControl.isPlaying()) {
            playerControl.pausePlayback();
        } else {
            MediaPlayer mediaPlayer = ((VideoPlayerActivity) playerControl).mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        updatePausePlay();
        show();
    }

    /**
     * Lock and unlock buttons. Locked, the controls are hidden, gestures and Back do nothing, and
     * a tap only reveals the unlock button for 5 seconds.
     */
    public void toggleLock() {
        locked = !locked;
        // Locking hides the controls, shows the unlock button and posts a HideControlsTask 5
        // seconds ahead; unlocking hides the button and brings the controls back through show().
        if (locked) {
            hideControls();
            unlockButton.setVisibility(VISIBLE);
            handler.postDelayed(new HideControlsTask(this), 5000);
        } else {
            unlockButton.setVisibility(INVISIBLE);
            show();
        }
    }

    /**
     * Lists the video's audio tracks; the chosen row is applied by VideoTrackSelectListener.
     */
    public void showTrackDialog() {
        VideoPlayerActivity activity = (VideoPlayerActivity) playerControl;
        // mediaItems is rebuilt on each open and appended together with labels, so item i is
        // dialog row i.
        activity.mediaItems.clear();
        ArrayList<String> labels = new ArrayList<>();
        MediaPlayer.TrackInfo[] tracks = activity.mediaPlayer.getTrackInfo();
        for (int i = 0; i < tracks.length; i++) {
            // Only audio tracks are listed, but position keeps the index in the full track list:
            // tracks video, audio, subtitle, audio give items at positions 1 and 3, labelled Audio
            // 1 and Audio 2 with their languages.
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                AudioTrackItem item = new AudioTrackItem();
                item.position = i;
                item.label = "Audio " + (activity.mediaItems.size() + 1) + " (" + tracks[i].getLanguage() + ")";
                activity.mediaItems.add(item);
                labels.add(item.label);
            }
        }
        // The controls are hidden while the dialog is open.
        hideControls();
        // The chosen track's seek sets seeking (VideoTrackSelectListener); its end clears it, so the controls hide again.
        activity.mediaPlayer.setOnSeekCompleteListener(mp -> seeking = false);
        // Stored on the activity; a row tap goes to VideoTrackSelectListener, and Back or a tap
        // outside to VideoCancelListener.
        activity.alertDialog = new AlertDialog.Builder(activity).setTitle("Audio track")
                .setItems(labels.toArray(new String[0]), new VideoTrackSelectListener(activity))
                .setOnCancelListener(new VideoCancelListener(activity)).show();
    }
}
