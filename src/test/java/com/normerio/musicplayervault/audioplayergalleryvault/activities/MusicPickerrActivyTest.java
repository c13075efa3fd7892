package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.vault;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.click;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.confirm;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.idle;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicPickerrActivyTest {

    @Test
    public void hidesPickedSongsIntoAFolderCreatedInTheSheet() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaRowsProvider media = MediaRowsProvider.register();
        File a = ScreenSteps.write("Music/a.mp3", 2000);
        File b = ScreenSteps.write("Music/b.mp3", 10);
        media.add(a, "audio/mpeg", 20);
        media.add(b, "audio/mpeg", 10);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MusicPickerrActivy activity = Robolectric.buildActivity(MusicPickerrActivy.class).setup().get();
        idle();

        click(activity.folderRecycler, 0);
        assertEquals(2, activity.audioRecycler.getAdapter().getItemCount());
        click(activity.audioRecycler, 1);
        shadowOf(activity).clickMenuItem(R.id.item_sele_all);
        assertEquals("(2)", activity.moveToLayout.counterText.getText().toString());
        row(activity.audioRecycler, 0).performLongClick();
        assertTrue(activity.audioPlayer.isShowing());
        assertTrue(activity.audioPlayer.mediaPlayer.isPlaying());
        activity.audioPlayer.findViewById(R.id.tvClose).performClick();

        activity.moveToLayout.folderSelectionLayout.performClick();
        idle();
        activity.moveToDialog.findViewById(R.id.llCreate).performClick();
        confirm("Tunes");
        click((RecyclerView) activity.moveToDialog.findViewById(R.id.rvMoveToFolders), 0);
        assertEquals("Tunes", activity.moveToLayout.selectedFolderText.getText().toString());

        activity.moveToLayout.hideLayout.performClick();
        confirm(null);
        assertEquals(2000, vault("Tunes/a.mp3.music").length());
        assertTrue(vault("Tunes/b.mp3.music").exists());
        assertFalse(a.exists() || b.exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InFolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(vault("Tunes").getPath(), next.getStringExtra("PATH"));
    }
}
