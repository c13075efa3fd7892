/*
 * Robolectric tests cover the vault's full-screen image preview, with Vault.Scanner installed as a
 * shadow and fresh run before each test. Images are written as ".music" files under dir, and the
 * activity receives their folder in PATH, the list of paths in arrayString and an optional
 * CurrentPosition. The title reads position/count. The tests swipe the pager, tap to toggle the
 * bars, and use the rotate, unhide, move, share and delete buttons. They check the files on disk,
 * the title count and the intents that are started.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static app.testing.Steps.*;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.Vault.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.ui.FileStorage;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Vault.Scanner.class)
public class ImagePreviewTest {
    @Before
    public void setUp() {
        fresh();
    }

    static void tap(View view) {
        // Down and up at the same point 50 ms apart form a single tap; idle(400) runs before the
        // bars are checked.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(400);
    }

    @Test
    public void previewSwipesTogglesBarsAndActsOnTheCurrentImage() throws Exception {
        // Other is the only other folder under dir, so it is the move target below.
        File folder = new File(dir, "Trips");
        new File(dir, "Other").mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.jpg.music", "b.png.music", "c.jpg.music"}) {
            paths.add(file(folder, name, 1000).getAbsolutePath());
        }
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent()
                .putExtra("PATH", folder.getAbsolutePath()).putExtra("CurrentPosition", 1)
                .putStringArrayListExtra("arrayString", paths)).setup().get();
        idle();
        // CurrentPosition 1 is shown 1-based as "2/3"; moving the pager to item 2 shows "3/3".
        assertEquals("2/3", preview.getSupportActionBar().getTitle().toString());
        preview.pager.setCurrentItem(2);
        assertEquals("3/3", preview.getSupportActionBar().getTitle().toString());

        View image = preview.pager.getChildAt(0).findViewById(R.id.gifImageIV);
        // The first tap hides both the bottom bar and the toolbar; the second shows them again.
        tap(image);
        assertEquals(View.GONE, preview.bottomLayout.getVisibility());
        assertEquals(View.GONE, preview.toolbar.getVisibility());
        tap(image);
        assertEquals(View.VISIBLE, preview.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, preview.toolbar.getVisibility());

        click(preview.rotateButton);
        click(preview.rotateButton);
        // Each rotate press adds 90 to the current image's position, so two presses give 180.
        assertEquals(180, preview.images.get(2).position);

        click(preview.unhideButton);
        click(dialog().findViewById(R.id.btnInfoOk));
        // Unhide writes c.jpg without ".music" into the album directory and removes it from the
        // vault. Two images remain, and b.png is current, hence "2/2".
        assertTrue(new File(FileStorage.getAlbumDir(), "c.jpg").exists());
        assertFalse(new File(folder, "c.jpg.music").exists());
        assertEquals("2/2", preview.getSupportActionBar().getTitle().toString());

        click(preview.moveButton);
        click(dialog().findViewById(R.id.btnInfoOk));
        // Move sends b.png.music to Other, leaving only a.jpg, hence "1/1".
        assertTrue(new File(dir, "Other/b.png.music").exists());
        assertFalse(new File(folder, "b.png.music").exists());
        assertEquals("1/1", preview.getSupportActionBar().getTitle().toString());

        click(preview.shareButton);
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue(new File(FileStorage.shareDir, ".a.jpg").exists());
        shadowOf(preview).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(new File(FileStorage.shareDir, ".a.jpg").exists());

        click(preview.deleteButton);
        click(dialog().findViewById(R.id.btnInfoOk));
        // Deleting the last image opens InFolderActivity for the same folder and finishes the
        // preview.
        assertFalse(new File(folder, "a.jpg.music").exists());
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(InFolderActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(folder.getAbsolutePath(), back.getStringExtra("PATH"));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aFailedMoveKeepsTheImage() throws Exception {
        File image = file(new File(dir, "Trips"), "a.jpg.music", 1000);
        // Notes under dir is a regular file, not a folder.
        File notes = file(dir, "Notes", 1000);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getAbsolutePath());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent()
                .putExtra("PATH", image.getParent()).putStringArrayListExtra("arrayString", paths)).setup().get();
        idle();
        click(preview.moveButton);
        click(dialog().findViewById(R.id.btnInfoOk));
        // After the move is confirmed, the image and Notes both stay as they were, the title is
        // still "1/1", and the activity stays open. Only the toast reports the failure.
        assertTrue(image.exists() && notes.isFile());
        assertEquals("1/1", preview.getSupportActionBar().getTitle().toString());
        assertFalse(preview.isFinishing());
        assertFalse(dialog().isShowing());
        assertEquals("Can't move this image", ShadowToast.getTextOfLatestToast());
    }
}
