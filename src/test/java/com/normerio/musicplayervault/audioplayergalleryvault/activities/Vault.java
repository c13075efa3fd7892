package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.audio.player.AppPrefs;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.PreferenceStore;

import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shared set-up of the vault screen tests: a fresh vault under external storage, app statics reset. */
final class Vault {
    static File dir;

    static void reset() {
        ShadowEnvironment.addExternalDir("storage");
        AppPrefs.instance = null;
        PreferenceStore.instance = null;
        MyApplication.enabled = false;
        BaseActivity.homeKeyExitEnabled = true;
        BaseActivity.permissionRequestStep = 0;
        ExitActivity.openActivities.clear();
        // Background work runs at once; its results wait on the main looper like on a device.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the storage root of the first test that shared a file.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        FileStorage.initFolders();
        dir = FileStorage.getVaultDir();
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("policy_agreement", true).commit();
    }

    static File file(File folder, String name, long modified) throws IOException {
        folder.mkdirs();
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        f.setLastModified(modified);
        return f;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first shown view under root whose text is text. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of list that shows text. */
    static View row(androidx.recyclerview.widget.RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The device's media scanner reports each scanned path back. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener listener) {
            for (String path : paths) {
                if (listener != null) {
                    listener.onScanCompleted(path, null);
                }
            }
        }
    }
}
