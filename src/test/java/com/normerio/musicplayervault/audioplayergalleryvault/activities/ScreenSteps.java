package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static app.testing.Steps.dialog;
import static app.testing.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.audio.FileModel;
import app.testing.Steps;
import app.ui.InfoDialog;

/** What the picker tests do as a user: write files, confirm dialogs, check the folder screen reached. */
class ScreenSteps {
    /** A folder inside the vault root of this test's storage. */
    static File vault(String path) {
        return new File(Environment.getExternalStorageDirectory(), ".AndroidMusicISATL/Music Player/" + path);
    }

    static File write(String path, int size) throws IOException {
        return Steps.write(new File(Environment.getExternalStorageDirectory(), path), new byte[size]);
    }

    /** Confirms the newest InfoDialog, typing text into its field when it has one; returns it. */
    static InfoDialog confirm(String text) {
        InfoDialog dialog = dialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.etNewFolder)).setText(text);
        }
        dialog.okButton.performClick();
        idle();
        return dialog;
    }

    /**
     * Checks that the picker went on to the folder screen of the given vault folder, opens that
     * screen, checks that its list shows each file, and gives the names and types it lists, sorted.
     */
    static String folderScreen(Activity picker, File folder) {
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(InFolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(folder.getPath(), next.getStringExtra("PATH"));
        InFolderActivity screen = Robolectric.buildActivity(InFolderActivity.class, next).setup().get();
        idle();
        assertEquals(screen.files.size(), screen.recyclerView.getAdapter().getItemCount());
        List<String> listed = new ArrayList<>();
        for (FileModel model : screen.files) {
            listed.add(model.name + " " + model.type);
        }
        Collections.sort(listed);
        return listed.toString();
    }
}
