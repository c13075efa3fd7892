/*
 * Robolectric tests drive the document browser over files written under external storage. The
 * activity is started with FROM_IN_FOLDER; open taps a row by its listed name, and names reads
 * back the current fileItems in order. The tests cover back navigation, which document types are
 * listed and in what order, select-all that toggles only files, hiding into a folder created in
 * the move-to sheet, and a tap on one folder while another folder's scan result is still pending.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static app.testing.Steps.click;
import static app.testing.Steps.idle;
import static app.testing.Steps.row;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.confirm;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.vault;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.testing.MediaRows;
import app.testing.Steps;

@RunWith(RobolectricTestRunner.class)
public class DocGalleryTest {
    /**
     * Set by start; open, names and counter all read it, so start must run before them.
     */
    DocGallery activity;

    @Before
    public void setUp() {
        Steps.reset();
    }

    void start() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DocGallery.class).putExtra("FROM_IN_FOLDER", true);
        activity = Robolectric.buildActivity(DocGallery.class, start).setup().get();
        // Lets the first listing finish before a test reads fileItems.
        idle();
    }

    /** Taps the row of the named entry in the current folder. */
    void open(String name) {
        // The name must be in the current listing; otherwise indexOf gives -1 as the position.
        click(activity.folderRecycler, names().indexOf(name));
    }

    /**
     * Copies the item names in list order, so assertions compare the exact order shown.
     */
    List<String> names() {
        List<String> names = new ArrayList<>();
        for (DocGallery.FileItem item : activity.fileItems) {
            names.add(item.name);
        }
        return names;
    }

    String counter() {
        // The move-to bar counter, for example "(2)" with two files selected.
        return activity.moveToView.counterText.getText().toString();
    }

    @Test
    public void hidesSelectedDocumentsIntoAFolderCreatedInTheSheet() throws Exception {
        File report = write("Docs/report.pdf", 1500);
        write("Docs/notes.txt", 10);
        write("Docs/Sub/x.doc", 10);
        // Only report.pdf gets a media row; notes.txt has none and must still be listed and
        // hidden.
        MediaRows.register().add(report, "application/pdf", "Docs", 1);
        start();
        open("Docs");
        open("Sub");
        assertEquals(Arrays.asList("x.doc"), names());
        // Back returns from Sub to Docs, where the folder is listed first and the files follow by
        // name.
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Sub", "notes.txt", "report.pdf"), names());

        // Row 1 is notes.txt, giving "(1)"; select-all then adds report.pdf for "(2)" and leaves
        // the folder Sub out.
        click(activity.folderRecycler, 1);
        assertEquals("(1)", counter());
        shadowOf(activity).clickMenuItem(R.id.menu_select_docs);
        assertEquals("(2)", counter());

        activity.moveToView.folderSelectionLayout.performClick();
        idle();
        activity.moveToDialog.findViewById(R.id.rlCreateNewFolderA).performClick();
        confirm("Papers");
        assertEquals("Papers", activity.moveToView.selectedFolderText.getText().toString());

        activity.moveToView.hideLayout.performClick();
        confirm(null);
        // The length shows the whole 1500 bytes were copied. folderScreen then types the entries
        // TXT and PDF by the extension before ".music".
        assertEquals(1500, vault("Papers/report.pdf.music").length());
        assertTrue(vault("Papers/notes.txt.music").exists());
        assertFalse(report.exists());
        assertEquals("[notes.txt.music TXT, report.pdf.music PDF]", ScreenSteps.folderScreen(activity, vault("Papers")));
    }

    @Test
    public void listsFoldersAndDocumentTypesByNameSkippingDotNames() throws Exception {
        for (String name : new String[]{"b.pps", "a.ppt", "Zeta.pptx", "c.xls", "d.xlsx", "e.pdf", "f.doc", "g.docx",
                "h.rtf", "i.txt", "song.mp3", "photo.jpg", ".hidden.pdf", ".cache/x.pdf", "Inner/y.pdf", "Inner/z.mp3",
                "Inner/.w.pdf", "Inner/Deeper/v.txt"}) {
            // Each entry is one byte and lives under Lib. Names with a slash also create the
            // folders .cache, Inner and Inner/Deeper.
            write("Lib/" + name, 1);
        }
        start();
        // The root listing must not show the vault folder.
        assertFalse(names().contains(".AndroidMusicISATL"));
        open("Lib");
        // song.mp3, photo.jpg, .hidden.pdf and .cache are dropped. Inner comes first, then the
        // files in case-sensitive order, so "Zeta.pptx" precedes "a.ppt".
        assertEquals(Arrays.asList("Inner", "Zeta.pptx", "a.ppt", "b.pps", "c.xls", "d.xlsx", "e.pdf", "f.doc",
                "g.docx", "h.rtf", "i.txt"), names());
        // Inner has four entries (y.pdf, z.mp3, .w.pdf and Deeper), but its count is 2. The
        // fileCount of 10 is the ten document files listed.
        assertEquals(2, activity.fileItems.get(0).itemCount);
        assertEquals(10, activity.fileCount);
    }

    @Test
    public void selectAllTogglesTheFilesOnly() throws Exception {
        write("Docs/a.pdf", 1);
        write("Docs/b.txt", 1);
        write("Docs/Sub/c.pdf", 1);
        start();
        open("Docs");
        shadowOf(activity).clickMenuItem(R.id.menu_select_docs);
        idle();
        assertEquals("(2)", counter());
        assertFalse(activity.fileItems.get(0).selected);
        assertTrue(activity.fileItems.get(1).selected && activity.fileItems.get(2).selected);
        MenuItem selectAll = activity.toolbar.getMenu().findItem(R.id.menu_select_docs);
        // While everything is selected, the menu icon is ic_select_all; the second tap clears both
        // files back to "(0)".
        assertEquals(R.drawable.ic_select_all, shadowOf(selectAll.getIcon()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(R.id.menu_select_docs);
        assertEquals("(0)", counter());
        assertFalse(activity.fileItems.get(1).selected || activity.fileItems.get(2).selected);
    }

    @Test
    public void aFolderTappedWhileAnotherIsScannedOpens() throws Exception {
        write("Docs/A/x.pdf", 1);
        write("Docs/B/y.pdf", 1);
        write("Docs/B/z.txt", 1);
        start();
        open("Docs");
        // A's scan result waits on the main looper while the user already taps B.
        row(activity.folderRecycler, 0).performClick();
        click(activity.folderRecycler, 1);
        // The list must hold B's entries, not A's x.pdf, and a row for z.txt must actually be
        // bound.
        assertEquals(Arrays.asList("y.pdf", "z.txt"), names());
        assertTrue(row(activity.folderRecycler, "z.txt") != null);
    }
}
