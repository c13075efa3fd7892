package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.ui.InfoDialog;

/** What the picker tests do as a user: write files, tap rows, confirm dialogs. */
class ScreenSteps {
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
}
