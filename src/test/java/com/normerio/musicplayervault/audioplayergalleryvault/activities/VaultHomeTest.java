/*
 * Drives the vault home screen, which lists the vault's folders. The tests cover the policy dialog
 * on first use, folder counts and covers, the remembered grid or list layout, and the menus and
 * drawer rows that lead to other screens. They also cover making a folder, including rejected
 * names, and renaming, deleting and unhiding a folder through its options dialog. setUp calls
 * Vault.fresh, so each test starts from an empty vault with the policy already agreed.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static app.testing.Steps.*;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.Vault.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.audio.player.AppPrefs;

import com.normerio.musicplayervault.audioplayergalleryvault.MusicPlayerActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Vault.Scanner.class)
public class VaultHomeTest {
    @Before
    public void setUp() {
        // fresh() marks the policy as agreed, and the first test clears that flag to see the
        // dialog.
        fresh();
    }

    BottomSheetActivity open() {
        BottomSheetActivity home = Robolectric.buildActivity(BottomSheetActivity.class).setup().get();
        idle();
        return home;
    }

    @Test
    public void homeListsFoldersAndOpensOne() throws Exception {
        file(new File(dir, "Trips"), "a.jpg.music", 1000);
        file(new File(dir, "Trips"), "b.mp3.music", 2000);
        new File(dir, "Empty").mkdirs();
        SharedPreferences prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs;
        // Clearing the agreement makes the home screen show the policy dialog. Agreeing must
        // dismiss it and store true.
        prefs.edit().putBoolean("policy_agreement", false).commit();
        BottomSheetActivity home = open();
        click(dialog().findViewById(R.id.btnAgree));
        assertFalse(dialog().isShowing());
        assertTrue(prefs.getBoolean("policy_agreement", false));
        assertEquals(2, home.recyclerView.getAdapter().getItemCount());
        assertTrue(home.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // Trips holds two files, so its row reads "2 Items". The empty folder must still get a
        // cover drawable.
        assertNotNull(find(row(home.recyclerView, "Trips"), "2 Items"));
        for (String folder : new String[]{"Trips", "Empty"}) {
            assertNotNull(((ImageView) row(home.recyclerView, folder).findViewById(R.id.sivFolderCoverA)).getDrawable());
        }
        // A folder removed since the list was loaded counts 0 items when the rows are bound again.
        new File(dir, "Empty").delete();
        // Switching layout rebinds the rows, and that rebind is what notices the deleted folder.
        shadowOf(home).clickMenuItem(R.id.id_list_grid);
        assertNotNull(find(row(home.recyclerView, "Empty"), "0 Items"));
        click(row(home.recyclerView, "Trips"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(InFolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(dir, "Trips").getAbsolutePath(), next.getStringExtra("PATH"));
        // Opening a folder finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void layoutSwitchIsRememberedAndMenusLeadOn() throws Exception {
        BottomSheetActivity home = open();
        shadowOf(home).clickMenuItem(R.id.id_list_grid);
        // With no folders, the layout switch is refused with a toast.
        assertEquals("There are no items", ShadowToast.getTextOfLatestToast());
        new File(dir, "Trips").mkdirs();
        home = open();
        shadowOf(home).clickMenuItem(R.id.id_list_grid);
        // The switch to list is stored, so the next instance opens in list mode too.
        assertFalse(home.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        home = open();
        assertFalse(home.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertNotNull(row(home.recyclerView, "Trips"));

        click(home.findViewById(R.id.rlDrawerSEttings));
        assertEquals(VaultSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.rlDrawerPrivacyPolicy));
        assertEquals("https://policy.example/privacy-policy", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.item_rate_us);
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.id_settings);
        assertEquals(VaultSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Leaving through the settings menu finishes the home screen.
        assertTrue(home.isFinishing());

        home = open();
        home.onBackPressed();
        // Back from home goes to MusicPlayerActivity.
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void newFolderFromEmptyViewAndHideButton() {
        BottomSheetActivity home = open();
        click(home.findViewById(R.id.rlEmpView));
        assertEquals("New Folder", ((TextView) dialog().findViewById(R.id.tvInfoTitle)).getText().toString());
        ((TextView) dialog().findViewById(R.id.etNewFolder)).setText("Trips");
        click(dialog().findViewById(R.id.btnInfoOk));
        assertTrue(new File(dir, "Trips").isDirectory());
        assertNotNull(row(home.recyclerView, "Trips"));

        click(home.findViewById(R.id.fabHide));
        assertTrue(dialog().isShowing());
        TextView name = dialog().findViewById(R.id.etNewFolder);
        click(dialog().findViewById(R.id.btnInfoOk));
        // An empty name is refused with an error on the field.
        assertEquals("Enter folder name ", name.getError().toString());
        // "TRIPS" differs from the existing "Trips" only in case, yet is refused as a duplicate.
        name.setText("TRIPS");
        click(dialog().findViewById(R.id.btnInfoOk));
        assertEquals("Folder name already exist", name.getError().toString());
        assertTrue(dialog().isShowing());
        // Only "Trips" exists, so the refused name made no second folder.
        assertEquals(1, dir.list().length);
    }

    @Test
    public void renameDeleteAndUnhideAFolder() throws Exception {
        file(new File(dir, "Trips"), "a.jpg.music", 1000);
        file(new File(dir, "Trips"), "b.music.jpg.music", 1000);
        file(new File(dir, "Trips"), "b.music.png.music", 1000);
        file(new File(dir, "Old"), "b.txt.music", 1000);
        new File(dir, "Work").mkdirs();
        // Pictures sits two levels above the vault directory. A file already in Pictures/Trips
        // tests the clash on unhide.
        File pictures = new File(dir.getParentFile().getParentFile(), "Pictures");
        file(new File(pictures, "Trips"), "a.jpg", 1000);
        BottomSheetActivity home = open();

        // A long press opens the same folder options dialog as the overflow icon.
        row(home.recyclerView, "Old").performLongClick();
        click(dialog().findViewById(R.id.tvRenameFolder));
        TextView name = dialog().findViewById(R.id.etNewFolder);
        name.setText("Work");
        click(dialog().findViewById(R.id.btnInfoOk));
        // Renaming onto an existing folder is refused and leaves "Old" and its file untouched.
        assertEquals("Name already exsist", String.valueOf(name.getError()));
        assertTrue(new File(dir, "Old/b.txt.music").exists());
        name.setText("New");
        click(dialog().findViewById(R.id.btnInfoOk));
        assertTrue(new File(dir, "New/b.txt.music").exists());
        assertNotNull(row(home.recyclerView, "New"));

        click(row(home.recyclerView, "Work").findViewById(R.id.ivOverFlow));
        click(dialog().findViewById(R.id.tvDeleteFolder));
        click(dialog().findViewById(R.id.btnInfoOk));
        assertFalse(new File(dir, "Work").exists());
        assertNull(row(home.recyclerView, "Work"));

        click(row(home.recyclerView, "Trips").findViewById(R.id.ivOverFlow));
        click(dialog().findViewById(R.id.tvUnhideFolder));
        android.app.Dialog chooser = dialog();
        // The unhide destination defaults to the album directory until another folder is browsed
        // to.
        assertEquals(FileStorageAlbum(), ((TextView) chooser.findViewById(R.id.edtff)).getText().toString());
        click(chooser.findViewById(R.id.rlBrowseFolder));
        click(row(dialog().findViewById(R.id.rvFolders), "Pictures"));
        click(dialog().findViewById(R.id.btnInfoOk));
        assertEquals(pictures.getAbsolutePath(), ((TextView) chooser.findViewById(R.id.edtff)).getText().toString());
        click(chooser.findViewById(R.id.btnInfoOk));
        String[] restored = new File(pictures, "Trips").list();
        java.util.Arrays.sort(restored);
        // Only the trailing ".music" is removed, so "b.music.jpg.music" becomes "b.music.jpg". The
        // clashing a.jpg is restored as "[1]a.jpg".
        assertEquals("[[1]a.jpg, a.jpg, b.music.jpg, b.music.png]", java.util.Arrays.toString(restored));
        // The content "a.jpg" is the file that was already there, so it was kept rather than
        // replaced.
        assertEquals("a.jpg", new String(java.nio.file.Files.readAllBytes(new File(pictures, "Trips/a.jpg").toPath())));
        assertFalse(new File(dir, "Trips").exists());
        assertNull(row(home.recyclerView, "Trips"));
    }

    /**
     * The album directory's absolute path, the text the unhide dialog first shows.
     */
    static String FileStorageAlbum() {
        return app.ui.FileStorage.getAlbumDir().getAbsolutePath();
    }
}
