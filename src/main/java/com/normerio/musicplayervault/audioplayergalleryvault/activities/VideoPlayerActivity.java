/*
 * Plays a list of videos handed over in an intent bundle, full screen, with one MediaPlayer at a
 * time drawn onto a custom surface view and an on-screen controller that calls back into this
 * activity for position, duration, pause and seek. Once the surface exists, surfaceCreated builds
 * the player through initPlayer, and onPrepared starts it and sets up the controls. onCompletion
 * moves on through playNext, which wraps to the first item after the last. The player, controller
 * and currentIndex are shared by the lifecycle callbacks, a call-state listener and a headset
 * receiver, which pause playback on a ringing call or an unplug. Back saves the position and
 * returns to the folder screen.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.audio.player.FolderChooser;

import app.gallery.handlers.VideoControlsClickListener;
import app.player.DisplayUtils;
import app.player.PlayerControlView;
import app.player.AudioTrackItem;
import app.player.PreferenceStore;
import app.ui.BaseActivity;
import app.media.model.VideoInfo;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.VideoPlayer.VaultVideoPlayerSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends BaseActivity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, PlayerControlView.ControllerListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
    /**
     * Set only in onPrepared, so it stays 0 until the first video is prepared; onVideoSizeChanged
     * and onConfigurationChanged skip sizing while it or videoWidth is 0.
     */
    public int videoHeight;
    public String videoPath;
    public VaultVideoPlayerSurfaceView surfaceView;
    public String videoTitle;
    public int videoWidth;
    /**
     * Index into videoList of the item now loaded; playNext sets it to -1 just before wrapping
     * round.
     */
    public int currentIndex;
    public HeadsetPlugReceiver headsetReceiver;
    public PreferenceStore prefs;
    public Bundle extras;
    public String folderPath;
    public AlertDialog alertDialog;
    public View videoContainer;
    public PlayerControlView controller;
    public boolean completed;
    public boolean paused;
    public View loadingView;
    public MediaPlayer mediaPlayer;
    public ArrayList<AudioTrackItem> mediaItems = new ArrayList<>();
    /**
     * Scale mode passed to the surface view on rotation.
     */
    public String scaleMode = "Fit Screen";
    public List<VideoInfo> videoList = new ArrayList<>();

    // Pauses playback when a call rings in
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            try {
                if (state == TelephonyManager.CALL_STATE_RINGING && VideoPlayerActivity.this.mediaPlayer != null
                        && VideoPlayerActivity.this.mediaPlayer.isPlaying()) {
                    VideoPlayerActivity.this.mediaPlayer.pause();
                    VideoPlayerActivity.this.controller.updatePausePlay();
                    VideoPlayerActivity.this.controller.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    };

    /**
     * Advances to the next item, or wraps to the first after the last. An empty list closes the
     * screen instead. Example with 3 items at index 2: 2 + 1 < 3 fails, so the index becomes -1
     * and the recursive call skips the position save (index < 0), then 0 < 3 loads item 0.
     */
    public void playNext() {
        List<VideoInfo> list = videoList;
        if (list != null) {
            if (list.size() == 0) {
                finish();
                return;
            }
            int index = currentIndex;
            if (index >= 0 && index < videoList.size()) {
                long position = mediaPlayer.getCurrentPosition();
                // Every item writes to the same key, so only the last saved position is kept,
                // whatever the item.
                prefs.putLong("LP_TRACK_" + "0", position);
            }
        }
        if (currentIndex + 1 < videoList.size()) {
            currentIndex++;
            loadCurrentItem();
        } else {
            // Restart from the first item
            currentIndex = -1;
            playNext();
        }
    }

    /**
     * Copies path and title of the current item into the fields that initPlayer reads, so it must
     * run after currentIndex is set.
     */
    public final void loadCurrentItem() {
        videoPath = videoList.get(currentIndex).path;
        videoTitle = videoList.get(currentIndex).name;
        FolderChooser.getDuration(this, new File(videoPath));
        controller.setVideoTitle(videoTitle);
        initPlayer();
    }

    /**
     * Throws away any existing player and builds a fresh one for videoPath. The controller is
     * created once and reused, with only its seek bar and play button reset on later items.
     */
    public final void initPlayer() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Keeps the screen awake while this screen shows video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        if (controller == null) {
            PlayerControlView.Builder builder = new PlayerControlView.Builder(this, this);
            builder.videoTitle = videoTitle;
            builder.surfaceView = surfaceView;
            builder.controlsEnabled = true;
            builder.gesturesEnabled = true;
            builder.anchorView = (FrameLayout) findViewById(R.id.videoSurfaceContainer);
            this.controller = new PlayerControlView(builder);
        } else {
            // Resets the reused controller to the start for the new item before the new player is
            // prepared.
            controller.seekBar.setProgress(0);
            controller.playPauseButton.setImageResource(controller.playIconRes);
            ((VideoPlayerActivity) controller.playerControl).seekTo(0);
        }
        loadingView.setVisibility(View.VISIBLE);
        try {
            // prepare() is synchronous, so a bad path or unreadable file throws here and the
            // screen is closed with a message.
            this.mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            this.mediaPlayer.prepare();
            this.mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            this.mediaPlayer.setDisplay(surfaceView.getHolder());
            showToast("Can't play this video");
            finish();
        }
        try {
            // Attaches the surface; this can fail quietly if the surface is not yet created, in
            // which case surfaceCreated attaches it later.
            this.mediaPlayer.setDisplay(surfaceView.getHolder());
            this.mediaPlayer.getAudioSessionId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While the controller is locked, Back does nothing.
        if (controller != null && !controller.locked) {
            List<VideoInfo> list = videoList;
            if (list != null) {
                int index = currentIndex;
                if (index >= 0 && index < list.size()) {
                    long position = mediaPlayer.getCurrentPosition();
                    prefs.putLong("LP_TRACK_" + "0", position);
                }
            }
            // The player is released here and both the player and controller are cleared, so
            // onDestroy finds nothing left to release.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // With controller null, a later surfaceDestroyed releases any player instead of just
            // pausing it.
            this.controller = null;
            Intent intent = new Intent(getApplicationContext(), InFolderActivity.class);
            intent.putExtra("PATH", folderPath);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Puts the controls back to the start before playNext loads the next item.
        completed = true;
        controller.seekBar.setProgress(0);
        controller.playPauseButton.setImageResource(controller.playIconRes);
        ((VideoPlayerActivity) controller.playerControl).seekTo(0);
        playNext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs a VM policy built with no detections or penalties, replacing any set before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        // Shares one preference store for the app, created on first use.
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = new PreferenceStore(this, "VaultPlayerPref_Track", 0);
        }
        prefs = PreferenceStore.instance;
        surfaceView = findViewById(R.id.videoSurface);
        videoContainer = findViewById(R.id.video_container);
        loadingView = findViewById(R.id.loading);
        // Reads the folder path, list and start index from the "video_info" bundle; without it
        // videoList stays empty and no item is chosen here.
        extras = getIntent().getBundleExtra("video_info");
        if (extras != null) {
            folderPath = extras.getString("PATH");
            videoList = (List<VideoInfo>) extras.getSerializable("video_list");
            currentIndex = extras.getInt("video_index");
            videoPath = videoList.get(currentIndex).path;
            videoTitle = videoList.get(currentIndex).name;
            if (videoPath != null && !videoPath.equals("")) {
                FolderChooser.getDuration(this, new File(videoPath));
            }
        }
        // Player creation waits for the surface callbacks rather than running here.
        surfaceView.getHolder().addCallback(this);
        videoContainer.setOnClickListener(new VideoControlsClickListener(this));
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only created here; onResume registers it and onPause unregisters it.
        headsetReceiver = new HeadsetPlugReceiver();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Swaps the loading indicator for the video and records the source size that gates later
        // resizing.
        loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        completed = false;
        videoHeight = player.getVideoHeight();
        videoWidth = player.getVideoWidth();
        mediaPlayer.start();
        this.controller.updatePausePlay();
        mediaPlayer.setOnCompletionListener(this);
        videoList.size();
        // Counts audio tracks so the track picker only shows when there is a choice, e.g. a file
        // with one video and two audio tracks shows it.
        MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
        int audioTrackCount = 0;
        for (int i = 0; i < trackInfo.length; i++) {
            if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                audioTrackCount++;
            }
        }
        // Audio track selection only makes sense with more than one track
        this.controller.audioTrackButton.setVisibility(audioTrackCount > 1 ? View.VISIBLE : View.GONE);
        this.controller.updateControls();
        // When the controls are locked, the unlock button is shown for 5000 ms and then hidden
        // again.
        if (controller.locked) {
            controller.unlockButton.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerActivity.this.controller.unlockButton.setVisibility(View.GONE);
                }
            }, 5000L);
        }
        // Restores the music stream volume saved under "_volume", using 8 if none was saved.
        this.controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, prefs.getInt("_volume", 8), 0);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        // Checks the fields set in onPrepared, not the width and height passed in, so calls before
        // preparation are ignored.
        if (videoHeight > 0 && videoWidth > 0) {
            // Sizes the surface to the container with the fixed "Fit Screen" mode, then works out
            // the zoom limits below.
            surfaceView.adjustSize(videoContainer.getWidth(), videoContainer.getHeight(),
                    mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), "Fit Screen");
            VaultVideoPlayerSurfaceView view = surfaceView;
            int sourceWidth = mediaPlayer.getVideoWidth();
            int sourceHeight = mediaPlayer.getVideoHeight();
            DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            float ratio = view.computeAspectRatio(sourceWidth, sourceHeight);
            float scaledHeight;
            float scaledWidth;
            // Compute the zoom bounds of the surface view
            if (sourceWidth > sourceHeight) {
                if (widthPixels <= heightPixels) {
                    int maxHeight = view.maxHeight = heightPixels * 4;
                    view.minWidth = (int) ((view.minHeight = sourceHeight / 3) * ratio);
                    scaledWidth = maxHeight * ratio;
                    view.maxWidth = (int) scaledWidth;
                    return;
                }
                // Landscape video on landscape screen: width-based limits, with maxHeight set
                // after the branch.
                int maxWidth = view.maxWidth = widthPixels * 3;
                view.minHeight = (int) ((view.minWidth = sourceWidth / 3) * ratio);
                scaledHeight = maxWidth * ratio;
            } else {
                // Portrait or square video: the same limits, but dividing by the ratio instead of
                // multiplying.
                if (widthPixels > heightPixels) {
                    int maxHeight = view.maxHeight = heightPixels * 4;
                    view.minWidth = (int) ((view.minHeight = sourceHeight / 3) / ratio);
                    scaledWidth = maxHeight / ratio;
                    view.maxWidth = (int) scaledWidth;
                    return;
                }
                int maxWidth = view.maxWidth = widthPixels * 3;
                view.minHeight = (int) ((view.minWidth = sourceWidth / 3) / ratio);
                scaledHeight = maxWidth / ratio;
            }
            view.maxHeight = (int) scaledHeight;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A null controller means Back has run, so the player is released. Otherwise it is paused
        // and detached, and surfaceCreated attaches it to the new surface.
        if (controller == null) {
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.reset();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } else {
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.pause();
                this.mediaPlayer.setDisplay(null);
            }
        }
    }

    /**
     * This method and the four below are the controller's view of the player; each returns 0 or
     * false, or does nothing, when no player exists.
     */
    @Override
    public int getPosition() {
        MediaPlayer player = this.mediaPlayer;
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        MediaPlayer player = this.mediaPlayer;
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        MediaPlayer player = this.mediaPlayer;
        return player != null && player.isPlaying();
    }

    @Override
    public void pausePlayback() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null && player.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int position) {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation, resizes the surface to the new screen size once the video size is known.
        if (videoWidth > 0 && videoHeight > 0) {
            surfaceView.adjustSize(DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this),
                    videoWidth, videoHeight, scaleMode);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Stops call-state updates so the listener no longer reaches this activity.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            // Back releases the player itself; any other end of the screen releases it here.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Pause only when the screen went off
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? !powerManager.isInteractive() : !powerManager.isScreenOn()) {
            MediaPlayer player = this.mediaPlayer;
            if (player != null && player.isPlaying()) {
                this.mediaPlayer.pause();
                controller.updatePausePlay();
            }
        }
        // Balances the registration made in onResume.
        unregisterReceiver(headsetReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // The receiver is registered only while the screen is in the foreground.
        registerReceiver(headsetReceiver, filter);
        MediaPlayer player = this.mediaPlayer;
        // Returning to the screen leaves playback paused until the user resumes it.
        if (player != null && player.isPlaying()) {
            this.mediaPlayer.pause();
            controller.updatePausePlay();
        }
    }

    @Override
    public void onUserLeaveHint() {
        try {
            // Hides the controls when the user leaves the app.
            controller.hideControls();
            super.onUserLeaveHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Creates the player on the first surface, or after one was released, then attaches it to
        // this surface.
        MediaPlayer player = this.mediaPlayer;
        if (player == null) {
            initPlayer();
            player = this.mediaPlayer;
        }
        player.setDisplay(surfaceView.getHolder());
    }

    // Pauses playback when the headset is unplugged
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "state" of 0 means unplugged; plugging in is ignored.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) && intent.getIntExtra("state", -1) == 0) {
                MediaPlayer player = VideoPlayerActivity.this.mediaPlayer;
                if (player != null && player.isPlaying()) {
                    VideoPlayerActivity.this.controller.show();
                    VideoPlayerActivity.this.mediaPlayer.pause();
                }
            }
        }
    }
}
