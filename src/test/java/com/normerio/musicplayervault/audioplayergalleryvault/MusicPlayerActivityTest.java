/*
 * Drives MusicPlayerActivity as a user would. setUp resets app statics, registers MediaRows as the
 * media provider and makes every ShadowMediaPlayer source report a 3000 ms length. Each test then
 * adds songs, sets prefs and permissions, starts the screen through launch, and taps rows or
 * buttons while advancing the main looper. The helpers share controller, activity and prefs, so
 * launch must run before view, list, row, tap or media. The tests cover the storage permission
 * paths, the first-run banner, the song list, the mini and full players, queue wrap-around and the
 * long press into the vault.
 */
package com.normerio.musicplayervault.audioplayergalleryvault;

import static app.testing.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.ContentValues;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import app.testing.MediaRows;
import app.testing.Steps;
import app.ui.InfoDialog;
import com.normerio.galleryvault.activities.AgreementActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.NewPassCode;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    private ActivityController<MusicPlayerActivity> controller;
    private MusicPlayerActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = Steps.reset();
        Application app = RuntimeEnvironment.getApplication();
        // All-files access follows the MANAGE_EXTERNAL_STORAGE grant, as on a device's default mode.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        MediaRows.register();
        // MediaInfo(3000, 0) gives each song a 3000 ms duration and no preparation delay; the
        // auto-advance checks rely on this when they idle past three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** A real file under external storage plus its MediaStore row; returns the file's path. */
    private String song(String title, String artist, int isMusic) throws IOException {
        // Writes a ten byte body that starts with the ID3 marker; the file name, title plus .mp3,
        // is what the players later show.
        File file = Steps.write(new File(Environment.getExternalStorageDirectory(), title + ".mp3"), new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("title_key", title.toLowerCase());
        row.put("artist", artist);
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("duration", "3000");
        // is_music 0 marks a row such as the ringtone, which the list tests expect to be left out.
        row.put("is_music", isMusic);
        // Inserted through the audio URI, so MediaRows gives the row media_type 2 and only audio
        // queries see it.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        // Calling song again with the same title rewrites the same file and adds another row, but
        // it returns the same path; the queue test uses this to build its expected paths.
        return file.getPath();
    }

    private void setPref(String key) {
        prefs.edit().putBoolean(key, true).apply();
    }

    private void permission(String name, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(name);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(name);
        }
    }

    /**
     * Grants or denies MANAGE_EXTERNAL_STORAGE, which, with the MODE_DEFAULT app-op set in setUp,
     * decides all-files access. setup() then runs create, start and resume, and 600 ms of idling
     * runs the work posted up to then.
     */
    private void launch(boolean granted) {
        permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE, granted);
        controller = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        activity = controller.get();
        idle(600);
    }

    /** A returning user (hint already seen) with the given songs, all permissions granted. */
    private void launchWithSongs(String... titles) throws IOException {
        for (String title : titles) {
            song(title, "Artist " + title, 1);
        }
        // Marks the first-run hint as seen, so the banner stays hidden and the pager with the list
        // is shown.
        setPref("dialog_tooltip");
        launch(true);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Idles 500 ms after the click so that delayed UI work started by it has run before the
        // assertions.
        idle(500);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.list);
    }

    private View row(int position) {
        return Steps.row(list(), position);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tap(int position) {
        row(position).performClick();
        idle(500);
    }

    /**
     * Fails unless playback is on, then returns the file name shown in the mini player.
     */
    private String playing() {
        assertTrue(activity.getPlayer().isPlaying());
        return text(view(R.id.btmPlayer), R.id.tvanothername);
    }

    private ShadowMediaPlayer media() {
        // Reads getPlayer().mediaPlayer at call time, so a player created after a stop is picked
        // up; a test that needs the old one keeps its shadow first.
        return shadowOf(activity.getPlayer().mediaPlayer);
    }

    @Test
    public void withoutPermissionAllFilesDialogOpensSettingsAndResumeBuildsTheList() throws IOException {
        // The first launch adds the song row with access granted; that screen is destroyed and a
        // second one is launched with the grant denied.
        launchWithSongs("Alpha");
        controller.destroy();
        launch(false);
        // Without all-files access no list is built, and an InfoDialog asks for the permission
        // instead.
        assertNull(list());
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Necessary Permissions", dialog.titleView.getText().toString());
        dialog.okButton.performClick();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                shadowOf(activity).getNextStartedActivity().getAction());
        permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE, true);
        // Pausing and resuming after the grant is what builds the list here; no new screen is
        // launched.
        controller.pause().resume();
        idle(100);
        assertEquals("Alpha", text(row(0), R.id.content));
    }

    @Test
    public void grantOpensTheGeneralAllFilesScreenWhenSettingsLacksThePerAppOne() {
        launch(false);
        // checkActivities(true) makes startActivity throw for intents that nothing resolves; only
        // the general all-files action is registered, so the per-app action cannot be used and the
        // screen must fall back to the general one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), new ResolveInfo());
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        dialog.okButton.performClick();
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        // A title view that is not there is left alone.
        InfoDialog.applyTypeface(null, activity);
    }

    @Test
    public void refusalBelowAndroid11ShowsStoragePermissionDialogWithSettingsAndExit() throws IOException {
        // SDK_INT is forced to 29 so that the app takes the WRITE_EXTERNAL_STORAGE path; the
        // finally block sets it back to 35 for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
            controller = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
            activity = controller.get();
            int[] denied = {PackageManager.PERMISSION_DENIED};
            // The request appears as a started ACTION_REQUEST_PERMISSIONS intent, and the test
            // delivers the denial itself through onRequestPermissionsResult with request code 123.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
            activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, denied);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button opens this app's details page in Settings, with a package: URI.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:" + activity.getPackageName(), settings.getDataString());
            // Back from settings still refused: asked again, then Exit ends the app.
            controller.pause().resume();
            activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, denied);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
            assertTrue(activity.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void firstRunHintBannerIsDismissedByItsButton() {
        launch(true);
        // On a first run the banner covers the pager and the toolbar has a background; the
        // banner's button reverses all three.
        assertEquals(View.VISIBLE, view(R.id.bann).getVisibility());
        assertEquals(View.GONE, view(R.id.viewPager).getVisibility());
        assertNotNull(view(R.id.tlToolbar).getBackground());
        click(R.id.nymBd);
        assertEquals(View.GONE, view(R.id.bann).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.viewPager).getVisibility());
        assertNull(view(R.id.tlToolbar).getBackground());
    }

    @Test
    public void storedTooltipFlagSkipsTheBanner() {
        setPref("dialog_tooltip");
        launch(true);
        assertEquals(View.GONE, view(R.id.bann).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.viewPager).getVisibility());
    }

    @Test
    public void listsTheDevicesMusicWithTitleAndArtist() throws IOException {
        song("Bravo", "Queen", 1);
        song("Alpha", "Abba", 1);
        song("Ringtone", "Phone", 0);
        setPref("dialog_tooltip");
        launch(true);
        assertEquals("Songs", ((TabLayout) view(R.id.tabLayout)).getTabAt(0).getText());
        // Two songs and not three, because the ringtone row has is_music 0.
        assertEquals(2, list().getAdapter().getItemCount());
        // Alpha comes first although it was inserted after Bravo, so rows are in title order, not
        // insert order.
        assertEquals("Alpha", text(row(0), R.id.content));
        assertEquals("Abba", text(row(0), R.id.artist));
        assertEquals("Bravo", text(row(1), R.id.content));
        assertEquals(View.GONE, view(R.id.emptyView).getVisibility());
    }

    @Test
    public void artistsContainingUnknownShowAsUnknownArtist() throws IOException {
        song("A", "<unknown>", 1);
        song("B", "UNKNOWN", 1);
        song("C", "Unknowns", 1);
        song("D", "Known", 1);
        song("E", null, 1);
        setPref("dialog_tooltip");
        launch(true);
        // Rows A to E in title order: artists containing unknown in any case, even inside
        // Unknowns, and a null artist all show as Unknown Artist; only Known is shown as it is.
        assertEquals("Unknown Artist", text(row(0), R.id.artist));
        assertEquals("Unknown Artist", text(row(1), R.id.artist));
        assertEquals("Unknown Artist", text(row(2), R.id.artist));
        assertEquals("Known", text(row(3), R.id.artist));
        assertEquals("Unknown Artist", text(row(4), R.id.artist));
    }

    @Test
    public void noSongsShowsTheEmptyView() throws IOException {
        song("Ringtone", "Phone", 0);
        setPref("dialog_tooltip");
        launch(true);
        // With only a non-music row the empty view is shown, and a toast is also raised.
        assertEquals(View.VISIBLE, view(R.id.emptyView).getVisibility());
        assertEquals("No song fonud", text(view(R.id.emptyView), R.id.tvMsgEmptyView));
        assertEquals("No songs found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedSongPlaysWithTheListAsQueueAndMiniPlayerSlidesIn() throws IOException {
        launchWithSongs("Alpha", "Bravo");
        // Row 1 is Bravo; the queue holds every listed path in list order, not only the tapped
        // song.
        tap(1);
        assertEquals("Bravo.mp3", playing());
        assertEquals(Arrays.asList(song("Alpha", "", 1), song("Bravo", "", 1)), activity.getPlayer().paths);
        assertEquals(View.VISIBLE, view(R.id.btmPlayer).getVisibility());
        assertEquals("Bravo.mp3", text(view(R.id.mainPlayer), R.id.tvSongName));
        click(R.id.ivminimize);
        // After minimizing, the pager must end above the mini player, so the bar does not cover
        // list rows.
        assertTrue(view(R.id.viewPager).getBottom() <= view(R.id.btmPlayer).getTop());
    }

    @Test
    public void unplayableSongHidesThePlayerWithAToast() throws IOException {
        // The exception is keyed on this file's path, so only Broken fails to prepare; it sorts
        // after Alpha and is therefore row 1.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song("Broken", "X", 1)), new IOException("corrupt"));
        launchWithSongs("Alpha");
        tap(1);
        assertEquals(View.GONE, view(R.id.btmPlayer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rlManHide).getVisibility());
        assertEquals("Audio might currupted", ShadowToast.getTextOfLatestToast());

        // Next from a playing song onto it ends the same way, the full player with it.
        tap(0);
        assertTrue(view(R.id.mainPlayer).isShown());
        // Clearing toasts ensures that the toast asserted below comes from the Next step and not
        // from the first failure.
        ShadowToast.reset();
        click(R.id.ivNext);
        assertEquals(View.GONE, view(R.id.btmPlayer).getVisibility());
        assertFalse(view(R.id.mainPlayer).isShown());
        assertEquals(View.VISIBLE, view(R.id.rlManHide).getVisibility());
        assertEquals("Audio might currupted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playPauseNextSeekAndAutoAdvance() throws IOException {
        launchWithSongs("Alpha", "Bravo", "Charlie");
        tap(0);
        // Pausing with ivPlayPause and resuming with tempPlayPause are both checked through the
        // player state.
        click(R.id.ivPlayPause);
        assertFalse(activity.getPlayer().isPlaying());
        click(R.id.tempPlayPause);
        assertEquals("Alpha.mp3", playing());
        click(R.id.ivNext);
        assertEquals("Bravo.mp3", playing());
        click(R.id.ivPrevious);
        assertEquals("Alpha.mp3", playing());
        SeekBar bar = (SeekBar) view(R.id.sbPlayer);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        // Starting a drag pauses playback; setProgress moves the bar to 2000 ms, and stopping the
        // drag seeks there and resumes.
        seek.onStartTrackingTouch(bar);
        assertFalse(activity.getPlayer().isPlaying());
        bar.setProgress(2000);
        seek.onStopTrackingTouch(bar);
        idle(0);
        assertEquals("Alpha.mp3", playing());
        // Playback has resumed: a frame may pass after the seek.
        assertEquals(2000, activity.getPlayer().mediaPlayer.getCurrentPosition(), 100);
        // 2000 ms is shown as minutes and seconds, 00:02.
        assertEquals("00:02", text(view(R.id.mainPlayer), R.id.tvStartTime));
        // From 2000 ms into a 3000 ms song, 1500 ms more passes its end, so completion moves on to
        // Bravo.
        idle(1500);
        assertEquals("Bravo.mp3", playing());
    }

    @Test
    public void queueWrapsAtBothEnds() throws IOException {
        launchWithSongs("Alpha", "Bravo", "Charlie");
        // Charlie is the last of three songs: Next wraps to Alpha, and Previous from Alpha wraps
        // back to Charlie.
        tap(2);
        click(R.id.ivNext);
        assertEquals("Alpha.mp3", playing());
        click(R.id.ivPrevious);
        assertEquals("Charlie.mp3", playing());
        // 3500 ms outlasts Charlie's 3000 ms, and completion wraps forward to Alpha as well.
        idle(3500);
        assertEquals("Alpha.mp3", playing());
    }

    @Test
    public void fullPlayerExpandsCollapsesAndBackStepsDownToExit() throws IOException {
        launchWithSongs("Alpha");
        tap(0);
        click(R.id.ivminimize);
        assertEquals(View.GONE, view(R.id.mainPlayer).getVisibility());
        click(R.id.rlSS);
        assertEquals(View.VISIBLE, view(R.id.mainPlayer).getVisibility());
        // Each Back press steps down one level: the full player collapses, then the mini player
        // hides and stops playback, and only the third press finishes the screen.
        activity.onBackPressed();
        idle(500);
        assertEquals(View.GONE, view(R.id.mainPlayer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btmPlayer).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.btmPlayer).getVisibility());
        assertFalse(activity.getPlayer().isPlaying());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheMiniPlayerStopsAndDestroyReleases() throws IOException {
        launchWithSongs("Alpha", "Bravo");
        tap(0);
        click(R.id.ivCloseA);
        assertEquals(View.GONE, view(R.id.btmPlayer).getVisibility());
        // State.END means release() was called on that player.
        assertEquals(ShadowMediaPlayer.State.END, media().getState());
        tap(1);
        ShadowMediaPlayer second = media();
        // Destroying the screen releases the player of the second song too, as the kept shadow
        // shows.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, second.getState());
    }

    @Test
    public void toolbarLongPressStopsTheSongAndOpensTheAgreementFirst() throws IOException {
        launchWithSongs("Alpha");
        tap(0);
        ShadowMediaPlayer player = media();
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(view(R.id.tlToolbar).performLongClick());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks that one flag, whatever other flags the
        // intent has.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onceAgreedTheLongPressOpensThePasscodeEvenWithoutStoragePermission() {
        // With the agreement already stored, the long press skips the agreement; the null list
        // shows that storage access was never granted.
        setPref("key_agreement");
        launch(false);
        assertNull(list());
        view(R.id.tlToolbar).performLongClick();
        assertEquals(NewPassCode.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
