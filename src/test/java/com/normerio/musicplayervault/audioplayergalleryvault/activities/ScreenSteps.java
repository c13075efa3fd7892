package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.audio.player.AppPrefs;
import app.model.audio.FileModel;
import app.ui.BaseActivity;
import app.ui.InfoDialog;

import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;

/** What the picker tests do as a user: write files, tap rows, confirm dialogs. */
class ScreenSteps {
    /** Resets the app statics the screens read; storage is given so the screens may use it. */
    static void reset() {
        ShadowEnvironment.addExternalDir("storage");
        AppPrefs.instance = null;
        MyApplication.enabled = false;
        BaseActivity.homeKeyExitEnabled = true;
        ExitActivity.openActivities.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A folder inside the vault root of this test's storage. */
    static File vault(String path) {
        return new File(Environment.getExternalStorageDirectory(), ".AndroidMusicISATL/Music Player/" + path);
    }

    static File write(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    /** Confirms the newest InfoDialog, typing text into its field when it has one. */
    static void confirm(String text) {
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.etNewFolder)).setText(text);
        }
        dialog.okButton.performClick();
        idle();
    }

    /**
     * Checks that the picker went on to the folder screen of the given vault folder, opens that
     * screen and gives the names and types it lists, sorted.
     */
    static String folderScreen(Activity picker, File folder) {
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(InFolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(folder.getPath(), next.getStringExtra("PATH"));
        InFolderActivity screen = Robolectric.buildActivity(InFolderActivity.class, next).setup().get();
        idle();
        List<String> listed = new ArrayList<>();
        for (FileModel model : screen.files) {
            listed.add(model.name + " " + model.type);
        }
        Collections.sort(listed);
        return listed.toString();
    }
}
