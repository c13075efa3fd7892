/*
 * Moves the app's storage folder and vault folder from the old storage path into the hidden folder
 * on a background thread. Back on the main thread it deletes the old storage root if nothing was
 * left behind and asks the media scanner to rescan that path. It then either sends the user to set
 * a security question or restarts into BottomSheetActivity after two seconds. The copied flag is
 * the only state handed from the background step to the main-thread step.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Handler;

import app.audio.player.FolderChooser;
import app.ui.FileStorage;
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ChangeDirActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ExitActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.SecurityQuestionActivity;

import java.io.File;

public class ChangeDirTask extends AsyncTask<Void, Void, Void> {
    public final ChangeDirActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute; it stays false unless both source
     * folders are found empty.
     */
    public boolean copied;

    public ChangeDirTask(ChangeDirActivity changeDirActivity) {
        this.activity = changeDirActivity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        FileStorage.initFolders();
        String sourcePath = MyApplication.storagePath + File.separator + FileStorage.appFolderName;
        String targetPath = FileStorage.getHiddenFolderPath();
        try {
            FileStorage.copyRecursive(sourcePath, targetPath);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        String vaultSourcePath = MyApplication.storagePath + File.separator + FileStorage.vaultFolderName;
        // Both sources copy into the same hidden folder, so their contents end up side by side
        // there.
        String vaultTargetPath = FileStorage.getHiddenFolderPath();
        try {
            FileStorage.copyRecursive(vaultSourcePath, vaultTargetPath);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // copyRecursive moves each file it copies and only prints a failure, so a file still in
        // either source folder was not copied.
        copied = !holdsFiles(new File(sourcePath)) && !holdsFiles(new File(vaultSourcePath));
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Void... voids) {
        super.onProgressUpdate(voids);
    }

    @Override
    public void onPostExecute(Void voids) {
        super.onPostExecute(voids);
        File file = new File(MyApplication.storagePath);
        // The old storage is deleted only once everything in it was copied.
        if (file.exists() && copied) {
            FolderChooser.deleteRecursive(file);
        }
        MediaScannerConnection.scanFile(this.activity, new String[]{file.getAbsolutePath()}, null, new DirScanListener(this));
        // With no saved security answer the app is exited and the security question screen opened
        // at once, skipping the delayed restart below.
        if (this.activity.prefs.prefs.getString("SecurityAnswer", null) == null) {
            ExitActivity.exitApp();
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), SecurityQuestionActivity.class));
            this.activity.finish();
            return;
        }
        new Handler().postDelayed(new RestartAppRunnable(this), 2000L);
    }

    /** Whether the folder or any folder inside it holds a file. */
    static boolean holdsFiles(File folder) {
        // listFiles gives null for a plain file or an unreadable folder, which counts as holding
        // nothing; for example, a folder with only empty subfolders returns false.
        File[] entries = folder.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isFile() || holdsFiles(entry)) {
                    return true;
                }
            }
        }
        return false;
    }
}
