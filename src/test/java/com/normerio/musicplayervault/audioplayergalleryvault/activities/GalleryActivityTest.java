/*
 * Robolectric tests drive the image gallery and its move-to bar. setUp grants
 * MANAGE_EXTERNAL_STORAGE, registers MediaRows, points vault at ".AndroidMusicISATL/Music Player"
 * under external storage, and clears the static GalleryActivity.folders list. image writes a file
 * whose content spells its own path and adds a MediaStore row with a bucket, mime type and date.
 * start builds the activity, optionally aimed at a hide folder, and idles so the albums are
 * loaded. The tests then tap rows and menu items and check album grouping and order, the selection
 * counter, the hide button, preview zoom, the folder sheet and new-folder dialog, and the copy
 * into the vault.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static app.testing.Steps.dialog;
import static app.testing.Steps.idle;
import static app.testing.Steps.row;
import static app.testing.Steps.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.testing.MediaRows;
import app.testing.Steps;
import app.ui.InfoDialog;
import app.view.ImagePreviewView;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Rows added by image; mediaRows counts the image rows still present after a hide.
     */
    MediaRows media;
    File ext;
    /**
     * The vault root. New folders appear here, and the sheet lists the existing ones.
     */
    File vault;

    @Before
    public void setUp() {
        Steps.reset();
        // Granted for every test; none of them runs without the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        media = MediaRows.register();
        ext = Environment.getExternalStorageDirectory();
        vault = new File(ext, ".AndroidMusicISATL/Music Player");
        // folders is static, so it is emptied before each test instead of relying on a new
        // activity to reset it.
        GalleryActivity.folders.clear();
    }

    File image(String path, String bucket, String mime, long taken) throws Exception {
        // The content is "bytes of " plus the path, for example "bytes of DCIM/Camera/a.jpg", so a
        // copy in the vault can be traced to its source. The bucket may differ from the folder
        // name.
        File file = write(new File(ext, path), ("bytes of " + path).getBytes());
        media.add(file, mime, bucket, taken);
        return file;
    }

    GalleryActivity start(String hidePath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        // With null the activity starts with no target folder; a path also sets FROM_IN_FOLDER.
        if (hidePath != null) {
            intent.putExtra("hidepath", hidePath).putExtra("FROM_IN_FOLDER", true);
        }
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens album i and taps the images at the given positions. */
    void openAndTap(GalleryActivity activity, int album, int... images) {
        // The idle after opening the album lets the image list bind before its rows are tapped;
        // one more idle follows all the taps.
        row(activity.folderList, album).performClick();
        idle();
        for (int i : images) {
            row(activity.folderImageList, i).performClick();
        }
        idle();
    }

    String counter(GalleryActivity activity) {
        return activity.moveToBar.counterText.getText().toString();
    }

    boolean menuVisible(GalleryActivity activity, int id) {
        return activity.toolbar.getMenu().findItem(id).isVisible();
    }

    void menu(GalleryActivity activity, int id) {
        // Goes through the toolbar menu as a user tap would, then idles.
        activity.toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void browsesAlbumsWithNameAndCountNewestFirst() throws Exception {
        // Camera holds old (100) and new (300); Shots holds one image at 200.
        image("DCIM/Camera/old.jpg", "Camera", "image/jpeg", 100);
        image("Pictures/Shots/shot.png", "Shots", "image/png", 200);
        image("DCIM/Camera/new.jpg", "Camera", "image/jpeg", 300);
        GalleryActivity activity = start(null);

        assertEquals(View.VISIBLE, activity.folderList.getVisibility());
        // Camera comes first with "(2)", since its newest image at 300 beats Shots at 200. Inside
        // the album, new.jpg precedes old.jpg.
        assertEquals(2, activity.folderAdapter.getItemCount());
        View first = row(activity.folderList, 0);
        assertEquals("Camera", text(first, R.id.tvFolderName));
        assertEquals("(2)", text(first, R.id.tvTotalCount));
        assertEquals("Shots", text(row(activity.folderList, 1), R.id.tvFolderName));
        assertEquals("(1)", text(row(activity.folderList, 1), R.id.tvTotalCount));
        assertTrue(GalleryActivity.folders.get(0).images.get(0).path.endsWith("DCIM/Camera/new.jpg"));
        assertTrue(GalleryActivity.folders.get(0).images.get(1).path.endsWith("DCIM/Camera/old.jpg"));
    }

    @Test
    public void albumsAreGroupedByParentFolderAndOnlyJpegOrPngStart() throws Exception {
        image("DCIM/Camera/a.jpg", "Camera", "image/jpeg", 300);
        image("Backup/Camera/b.jpg", "Camera", "image/jpeg", 200);
        // The bucket is "Renamed", but the file lies in DCIM/Camera.
        image("DCIM/Camera/c.png", "Renamed", "image/png", 100);
        image("Anim/d.gif", "Anim", "image/gif", 50);
        GalleryActivity activity = start(null);

        // Albums follow the parent folder, not the bucket: c.png joins a.jpg in DCIM/Camera, and
        // Backup/Camera stays separate despite its "Camera" bucket. The gif is left out.
        assertEquals(2, GalleryActivity.folders.size());
        assertEquals(new File(ext, "DCIM/Camera").getAbsolutePath(), GalleryActivity.folders.get(0).path);
        assertEquals(2, GalleryActivity.folders.get(0).images.size());
        assertEquals(new File(ext, "Backup/Camera").getAbsolutePath(), GalleryActivity.folders.get(1).path);
        assertEquals("(1)", text(row(activity.folderList, 1), R.id.tvTotalCount));
    }

    @Test
    public void selectsByTapAndMenuCountsThemAndBackClearsThenClosesTheAlbum() throws Exception {
        image("DCIM/Camera/a.jpg", "Camera", "image/jpeg", 300);
        image("DCIM/Camera/b.jpg", "Camera", "image/jpeg", 200);
        image("DCIM/Camera/c.jpg", "Camera", "image/jpeg", 100);
        GalleryActivity activity = start(null);

        // Taps images 0 and 2: the counter shows "(2)", hide is enabled, the hidden hint is gone
        // and tick marks are shown.
        openAndTap(activity, 0, 0, 2);
        assertEquals(View.VISIBLE, activity.folderImageList.getVisibility());
        assertEquals(View.GONE, activity.folderList.getVisibility());
        assertEquals("(2)", counter(activity));
        assertTrue(activity.moveToBar.hideLayout.isEnabled());
        assertEquals(View.GONE, activity.moveToBar.hiddenLayout.getVisibility());
        assertTrue(activity.images.get(0).isSelected && activity.images.get(2).isSelected);
        assertEquals(View.VISIBLE, row(activity.folderImageList, 0).findViewById(R.id.ivSelecttick).getVisibility());

        menu(activity, R.id.item_sele_all);
        assertEquals("(3)", counter(activity));
        assertTrue(activity.images.get(1).isSelected);

        // The first back only clears the selection and stays in the album.
        activity.onBackPressed();
        assertEquals("(0)", counter(activity));
        assertFalse(activity.images.get(0).isSelected);
        assertEquals(View.VISIBLE, activity.folderImageList.getVisibility());

        // The second back returns to the album list without finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.folderImageList.getVisibility());
        assertEquals(View.VISIBLE, activity.folderList.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hideIsEnabledOnlyWhileTheCountIsAboveZero() throws Exception {
        image("DCIM/Camera/a.jpg", "Camera", "image/jpeg", 300);
        image("DCIM/Camera/b.jpg", "Camera", "image/jpeg", 200);
        GalleryActivity activity = start(null);
        openAndTap(activity, 0, 1);
        assertEquals("(1)", counter(activity));

        // Untapping the only selected image gives "(0)", which disables hide and shows the hidden
        // hint again. The title keeps the album name.
        row(activity.folderImageList, 1).performClick();
        assertEquals("(0)", counter(activity));
        assertFalse(activity.moveToBar.hideLayout.isEnabled());
        assertEquals(View.VISIBLE, activity.moveToBar.hiddenLayout.getVisibility());
        assertEquals("Camera", activity.getSupportActionBar().getTitle().toString());

        // Select all twice: the second tap unselects everything again
        menu(activity, R.id.item_sele_all);
        assertEquals("(2)", counter(activity));
        // While all are selected, the item's title becomes "Unselect all".
        assertEquals("Unselect all", activity.toolbar.getMenu().findItem(R.id.item_sele_all).getTitle().toString());
        menu(activity, R.id.item_sele_all);
        assertEquals("(0)", counter(activity));
        assertFalse(activity.moveToBar.hideLayout.isEnabled());
    }

    @Test
    public void longPressShowsAZoomablePreviewThatCloseAndBackDismiss() throws Exception {
        image("DCIM/Camera/a.jpg", "Camera", "image/jpeg", 300);
        GalleryActivity activity = start(null);
        openAndTap(activity, 0);

        // The long press must be consumed and open the preview inside previewLayout without
        // selecting the image.
        assertTrue(row(activity.folderImageList, 0).performLongClick());
        assertEquals(View.VISIBLE, activity.previewLayout.getVisibility());
        ImagePreviewView preview = (ImagePreviewView) activity.previewLayout.getChildAt(0);
        assertEquals("(0)", counter(activity));

        // Pinch outwards with two fingers
        long t = SystemClock.uptimeMillis();
        preview.imageView.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 400, 500));
        // The second finger goes down at x 500; pointer index 1 is packed into the action bits.
        preview.imageView.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 500, 500, 500));
        for (int i = 1; i <= 5; i++) {
            // Each of the five moves spreads the fingers 60 px further apart on each side, so
            // their distance grows from 100 to 700. The test needs only a scale above 1.5.
            preview.imageView.dispatchTouchEvent(touch(t + i * 20, MotionEvent.ACTION_MOVE, 400 - i * 60, 500, 500 + i * 60, 500));
        }
        assertTrue(preview.imageView.getScaleX() > 1.5f);

        // Closing must hide the layout and remove the preview view from it.
        preview.findViewById(R.id.ttclose).performClick();
        assertEquals(View.GONE, activity.previewLayout.getVisibility());
        assertEquals(0, activity.previewLayout.getChildCount());

        row(activity.folderImageList, 0).performLongClick();
        // Back also dismisses an open preview but keeps the image list showing.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.previewLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.folderImageList.getVisibility());
    }

    MotionEvent touch(long time, int action, float... xy) {
        // xy holds one x,y pair per pointer, with ids 0 to n-1; an odd last value is ignored. Both
        // precision arguments are 1, and metaState, buttonState, deviceId, edgeFlags, source and
        // flags are all 0.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void picksAnExistingVaultFolderOrCreatesOneFromTheSheet() throws Exception {
        image("DCIM/Camera/a.jpg", "Camera", "image/jpeg", 300);
        new File(vault, "Trip").mkdirs();
        GalleryActivity activity = start(null);

        // The sheet lists the existing vault folder Trip at row 0. Tapping it closes the sheet,
        // names the folder on the bar, and sets hidePath to its absolute path.
        activity.moveToBar.folderSelectionLayout.performClick();
        BottomSheetDialog sheet = activity.moveToDialog;
        assertTrue(sheet.isShowing());
        RecyclerView targets = sheet.findViewById(R.id.rvMoveToFolders);
        assertEquals("Trip", text(row(targets, 0), R.id.tvMoveToFolderName));
        row(targets, 0).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("Trip", activity.moveToBar.selectedFolderText.getText().toString());
        assertEquals(new File(vault, "Trip").getAbsolutePath(), activity.hidePath);

        activity.moveToBar.folderSelectionLayout.performClick();
        activity.moveToDialog.findViewById(R.id.rlCreateNewFolderA).performClick();
        // Creating "Family" makes the directory, closes both the name dialog and the sheet, and
        // selects it as the target.
        InfoDialog dialog = ScreenSteps.confirm("Family");
        assertTrue(new File(vault, "Family").isDirectory());
        assertFalse(dialog.isShowing());
        assertFalse(activity.moveToDialog.isShowing());
        assertEquals("Family", activity.moveToBar.selectedFolderText.getText().toString());
        assertEquals(new File(vault, "Family").getAbsolutePath(), activity.hidePath);
    }

    @Test
    public void newFolderRefusesAnEmptyOrTakenName() throws Exception {
        new File(vault, "Trip").mkdirs();
        GalleryActivity activity = start(null);
        activity.moveToBar.folderSelectionLayout.performClick();
        activity.moveToDialog.findViewById(R.id.rlCreateNewFolderA).performClick();
        InfoDialog dialog = dialog();
        EditText name = dialog.findViewById(R.id.etNewFolder);

        // A blank name is refused with the "Enter folder name " error.
        name.setText("  ");
        dialog.okButton.performClick();
        assertEquals("Enter folder name ", name.getError().toString());

        // "trip" clashes with the existing "Trip", so the check ignores case. The dialog stays
        // open, no folder is created and no target is set.
        name.setText("trip");
        dialog.okButton.performClick();
        assertEquals("Folder name already exist,\nTry with another folder Name", name.getError().toString());
        assertTrue(dialog.isShowing());
        assertArrayEquals(new String[]{"Trip"}, vault.list());
        assertNull(activity.hidePath);
    }

    @Test
    public void hidesSelectedImagesIntoTheVaultFolderAndReturnsToIt() throws Exception {
        File a = image("DCIM/Camera/a.jpg", "Camera", "image/jpeg", 300);
        image("DCIM/Camera/b.jpg", "Camera", "image/jpeg", 200);
        File c = image("DCIM/Camera/c.jpg", "Camera", "image/jpeg", 100);
        File folder = new File(vault, "Trip");
        folder.mkdirs();
        // A file named a.jpg.music already exists in Trip with the content "older".
        write(new File(folder, "a.jpg.music"), "older".getBytes());
        GalleryActivity activity = start(folder.getAbsolutePath());
        assertEquals("Trip", activity.moveToBar.selectedFolderText.getText().toString());

        openAndTap(activity, 0, 0, 2);
        activity.moveToBar.hideLayout.performClick();
        // The confirm dialog is titled "Hide"; confirm(null) accepts it.
        assertEquals("Hide", ScreenSteps.confirm(null).titleView.getText().toString());

        // a.jpg's copy is renamed "[1]a.jpg.music" so the existing file keeps "older". The
        // unselected b.jpg is not copied, and its media row is the one left.
        assertEquals("bytes of DCIM/Camera/a.jpg", new String(Files.readAllBytes(new File(folder, "[1]a.jpg.music").toPath())));
        assertEquals("older", new String(Files.readAllBytes(new File(folder, "a.jpg.music").toPath())));
        assertEquals("bytes of DCIM/Camera/c.jpg", new String(Files.readAllBytes(new File(folder, "c.jpg.music").toPath())));
        assertFalse(new File(folder, "b.jpg.music").exists());
        assertEquals(1, mediaRows());
        assertFalse(a.exists() || c.exists());
        assertTrue(activity.isFinishing());
        assertEquals("[[1]a.jpg.music IMAGE, a.jpg.music IMAGE, c.jpg.music IMAGE]", ScreenSteps.folderScreen(activity, folder));
    }

    /**
     * Counts image rows under the external images URI.
     */
    int mediaRows() {
        return media.count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Test
    public void hideWithoutATargetFolderAsksForOneAndHidesNothing() throws Exception {
        File a = image("DCIM/Camera/a.jpg", "Camera", "image/jpeg", 300);
        GalleryActivity activity = start(null);
        openAndTap(activity, 0, 0);
        // Clears dialogs shown earlier, so the null check below proves hide opened none.
        ShadowDialog.reset();

        activity.moveToBar.hideLayout.performClick();
        // With no target folder, hide only shows this toast and turns the folder selector's
        // background red_move_to. Nothing is copied or deleted.
        assertEquals("Select folder first at bottom", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.red_move_to, shadowOf(activity.moveToBar.folderSelectionLayout.getBackground()).getCreatedFromResId());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, mediaRows());
        assertTrue(a.exists());
    }

    @Test
    public void infoMenuExplainsThePreviewInSelectMode() throws Exception {
        image("DCIM/Camera/a.jpg", "Camera", "image/jpeg", 300);
        GalleryActivity activity = start(null);
        // The info item is hidden in the album list and shows once an album is open.
        assertFalse(menuVisible(activity, R.id.item_hide_image_info));
        openAndTap(activity, 0);
        assertTrue(menuVisible(activity, R.id.item_hide_image_info));

        menu(activity, R.id.item_hide_image_info);
        InfoDialog dialog = dialog();
        assertEquals("Image Preview", dialog.titleView.getText().toString());
        assertEquals("Long Press on image for preview,\nyou can zoom and zoom out image", dialog.messageView.getText().toString());
        assertEquals("Got It", dialog.okButton.getText().toString());
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
    }
}
