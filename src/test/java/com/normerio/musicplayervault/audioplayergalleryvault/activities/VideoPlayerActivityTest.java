/*
 * Robolectric tests that drive the video player the way a user reaches it: each test opens the
 * folder screen on three staggered files, taps a row, builds the player activity from the intent
 * that screen started, then checks playback, the controls overlay, touch gestures, the lock, the
 * audio-track dialog, interruptions and back navigation. A MediaPlayer shadow supplies a
 * configurable track list and records the selected track in static fields, which setUp resets
 * before every test. The play and drag helpers are shared by every test, and the assertions read
 * the activity's and controller's fields directly.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static app.testing.Steps.idle;
import static app.testing.Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.media.model.VideoInfo;
import app.player.PlayerControlView;
import app.testing.Steps;
import app.ui.FileStorage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayerActivityTest.TrackShadow.class)
public class VideoPlayerActivityTest {

    /**
     * Robolectric's MediaPlayer with the track list a real decoder would report.
     */
    @Implements(MediaPlayer.class)
    public static class TrackShadow extends ShadowMediaPlayer {
        /**
         * Static so the shadow instance Robolectric creates sees what setUp or a test assigned;
         * one test replaces it between two play calls so the second player reports a different
         * track list.
         */
        static int[] types;
        static int selected;

        /**
         * Builds one TrackInfo per entry of types through reflection, giving track i the language
         * "l" + i, so the track at index 3 carries "l3", the text the track dialog label later
         * shows.
         */
        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[types.length];
            for (int i = 0; i < types.length; i++) {
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_LANGUAGE, "l" + i);
                tracks[i] = ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                        ClassParameter.from(int.class, types[i]), ClassParameter.from(MediaFormat.class, format));
            }
            return tracks;
        }

        @Implementation
        protected void selectTrack(int index) {
            // Records the chosen index so a test can check which track the activity asked for;
            // setUp puts -1 here to mean none yet.
            selected = index;
        }
    }

    File folder;
    ArrayList<VideoInfo> videos = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Every data source reports a 60000 ms duration, which the controls show as "01:00".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TrackShadow.types = new int[]{MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO};
        TrackShadow.selected = -1;
        Steps.reset();
        FileStorage.initFolders();
        folder = new File(FileStorage.getVaultDir(), "Clips");
        folder.mkdirs();
        long time = System.currentTimeMillis();
        // The folder screen lists the newest file first.
        for (String name : new String[]{"one.mp4.music", "two.mp4.music", "three.mp4.music"}) {
            File file = new File(folder, name);
            file.createNewFile();
            // Each file is stamped a minute older than the one before (one is now minus 60 s, two
            // minus 120 s, three minus 180 s), so the folder's rows come in the same order as the
            // videos list.
            file.setLastModified(time -= 60000);
            VideoInfo info = new VideoInfo();
            info.name = name;
            info.path = file.getAbsolutePath();
            videos.add(info);
        }
    }

    /**
     * Taps the video at index in the folder's list and lets the player's surface appear.
     */
    VideoPlayerActivity play(int index) {
        // The folder screen reads the folder to list from the "PATH" extra, the same extra back
        // navigation is expected to send again.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InFolderActivity.class).putExtra("PATH", folder.getAbsolutePath());
        InFolderActivity folderScreen = Robolectric.buildActivity(InFolderActivity.class, open).setup().get();
        idle(0);
        row(folderScreen.recyclerView, index).performClick();
        Intent intent = shadowOf(folderScreen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Robolectric draws no real surface, so the surface callback is invoked directly with the
        // view's own holder.
        activity.surfaceCreated(activity.surfaceView.getHolder());
        idle(0);
        return activity;
    }

    /**
     * Sends a DOWN, four MOVE events at evenly spaced points 10 ms apart, and an UP at 50 ms; a
     * drag from x 100 to 300 moves through 150, 200, 250 and 300.
     */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
            // The player completes each seek before the next touch event arrives.
            idle(0);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Returns the URI the shadow recorded when the activity set its data source, compared against
     * the file's absolute path.
     */
    static String source(VideoPlayerActivity activity) {
        return shadowOf(activity.mediaPlayer).getSourceUri().toString();
    }

    @Test
    public void playsTheTappedVideoWithItsControlsThenTheNext() {
        VideoPlayerActivity activity = play(1);
        PlayerControlView controls = activity.controller;
        assertEquals(videos.get(1).path, source(activity));
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals("two.mp4.music", controls.titleText.getText().toString());

        // A tap on the container shows the overlay; after 2500 ms the position text reads whole
        // seconds, so 2500 ms shows as "00:02".
        activity.videoContainer.performClick();
        assertEquals(View.VISIBLE, controls.overlayView.getVisibility());
        idle(2500);
        assertEquals("00:02", controls.positionText.getText().toString());
        assertEquals("01:00", controls.durationText.getText().toString());
        assertEquals(33, controls.seekBar.getProgress());
        controls.playPauseButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_abc, shadowOf(controls.playPauseButton.getDrawable()).getCreatedFromResId());
        // A second tap hides the overlay again within a second.
        activity.videoContainer.performClick();
        idle(1000);
        assertEquals(View.GONE, controls.overlayView.getVisibility());

        // Completion of the second video (index 1) must load and start index 2.
        shadowOf(activity.mediaPlayer).invokeCompletionListener();
        idle(0);
        assertEquals(videos.get(2).path, source(activity));
        assertEquals("three.mp4.music", controls.titleText.getText().toString());
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void audioFocusLossHeadsetUnplugAndACallPause() {
        VideoPlayerActivity activity = play(0);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(activity.controller.audioManager).getLastAudioFocusRequest().listener;
        // A transient focus loss pauses and a later gain resumes, both through the listener
        // captured from the last focus request.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(activity.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(activity.mediaPlayer.isPlaying());

        // A headset-plug broadcast with state 0 reports an unplug, which pauses playback.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(0);
        assertFalse(activity.mediaPlayer.isPlaying());

        activity.controller.playPauseButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback and leaves the controls showing.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertTrue(activity.controller.showing);
    }

    @Test
    public void theLastVideoIsFollowedByTheFirst() {
        // Completion of the last video (index 2) wraps the index round to 0.
        VideoPlayerActivity activity = play(2);
        shadowOf(activity.mediaPlayer).invokeCompletionListener();
        idle(0);
        assertEquals(0, activity.currentIndex);
        assertEquals(videos.get(0).path, source(activity));
    }

    @Test
    public void horizontalDragsSeekAndVerticalDragsSetBrightnessAndVolume() {
        VideoPlayerActivity activity = play(0);
        activity.controller.playPauseButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        // A frame may pass before the pause; the drags seek from where it stopped.
        int start = activity.mediaPlayer.getCurrentPosition();
        View surface = activity.surfaceView;
        // 800 ms for each scroll event past 60 px from the start: 4 moves of 50 px give 3, of 25 px 2.
        drag(surface, 100, 200, 300, 200);
        assertEquals(start + 2400, activity.mediaPlayer.getCurrentPosition());
        drag(surface, 300, 200, 200, 200);
        assertEquals(start + 800, activity.mediaPlayer.getCurrentPosition());
        // A 50 px drag moves 12.5 px per event and never passes the 60 px threshold, so the
        // position stays at start plus 800.
        drag(surface, 100, 200, 150, 200);
        assertEquals(start + 800, activity.mediaPlayer.getCurrentPosition());

        AudioManager audio = activity.controller.audioManager;
        // A 100 px upward drag at x 250 raises the music volume from 8 to 11, and the new level is
        // also stored under "_volume".
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(surface, 250, 400, 250, 300);
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(11, activity.prefs.getInt("_volume", 0));
        // The same drag at x 50 changes window brightness instead, expected at 0.5 plus 100/470
        // within 0.01.
        drag(surface, 50, 400, 50, 300);
        assertEquals(0.5f + 100f / 470, activity.getWindow().getAttributes().screenBrightness, 0.01f);
    }

    @Test
    public void theLockBlocksGesturesAndBackUntilUnlocked() {
        VideoPlayerActivity activity = play(0);
        PlayerControlView controls = activity.controller;
        controls.playPauseButton.performClick();
        int start = activity.mediaPlayer.getCurrentPosition();
        // The lock shows the unlock button, which hides itself once 5000 ms have passed.
        controls.findViewById(R.id.btnLock).performClick();
        assertTrue(controls.locked);
        assertEquals(View.VISIBLE, controls.unlockButton.getVisibility());
        idle(5000);
        assertEquals(View.INVISIBLE, controls.unlockButton.getVisibility());

        // Both a seek drag and a volume drag are ignored while locked: position and volume keep
        // their earlier values.
        drag(activity.surfaceView, 100, 200, 300, 200);
        drag(activity.surfaceView, 250, 400, 250, 300);
        idle(0);
        assertEquals(start, activity.mediaPlayer.getCurrentPosition());
        assertEquals(8, controls.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Back does nothing while locked; a tap only brings the unlock button back and does not
        // show the controls.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.videoContainer.performClick();
        assertEquals(View.VISIBLE, controls.unlockButton.getVisibility());
        assertFalse(controls.showing);

        // Unlocking shows the controls, after which back finishes the activity.
        controls.unlockButton.performClick();
        assertFalse(controls.locked);
        assertTrue(controls.showing);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTrackButtonListsOnlyAudioTracksAndSelectsTheChosenOne() {
        // With the setUp list of one video and one audio track the button stays hidden; the list
        // is replaced before the second play so that player reports two audio tracks.
        assertEquals(View.GONE, play(0).controller.audioTrackButton.getVisibility());
        TrackShadow.types = new int[]{MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO,
                MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO};
        VideoPlayerActivity activity = play(0);
        assertEquals(View.VISIBLE, activity.controller.audioTrackButton.getVisibility());

        activity.controller.audioTrackButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] labels = shadowOf(dialog).getItems();
        // Only the audio tracks, at indices 1 and 3, become dialog items, and the second item
        // keeps track position 3.
        assertEquals(2, labels.length);
        assertEquals("Audio 2 (l3)", labels[1].toString());
        assertEquals(3, activity.mediaItems.get(1).position);
        shadowOf(dialog).clickOnItem(1);
        // Clicking item 1 selects track 3, closes the dialog and leaves the controls showing until
        // they hide within 3500 ms.
        assertEquals(3, TrackShadow.selected);
        assertFalse(dialog.isShowing());
        assertTrue(activity.controller.showing);
        idle(3500);
        assertFalse(activity.controller.showing);
    }

    @Test
    public void backReturnsToTheFolder() {
        // Back starts the folder screen on the same path, releases the player so its field becomes
        // null, and finishes the activity.
        VideoPlayerActivity activity = play(0);
        activity.onBackPressed();
        Intent folderScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(InFolderActivity.class.getName(), folderScreen.getComponent().getClassName());
        assertEquals(folder.getAbsolutePath(), folderScreen.getStringExtra("PATH"));
        assertNull(activity.mediaPlayer);
        assertTrue(activity.isFinishing());
    }
}
