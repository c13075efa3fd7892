package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.content.Context;
import android.media.MediaScannerConnection;

import app.testing.Steps;
import app.ui.FileStorage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

/** Shared set-up of the vault screen tests: a fresh vault under external storage, its policy agreed to. */
final class Vault {
    static File dir;

    /** The shared reset, then the vault folders. */
    static void fresh() {
        Steps.reset().edit().putBoolean("policy_agreement", true).commit();
        FileStorage.initFolders();
        dir = FileStorage.getVaultDir();
    }

    static File file(File folder, String name, long modified) throws IOException {
        File f = Steps.write(new File(folder, name), name.getBytes());
        f.setLastModified(modified);
        return f;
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
