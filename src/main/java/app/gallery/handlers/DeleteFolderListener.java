/*
 * Confirm handler that deletes a folder chosen in BottomSheetActivity. onConfirm starts a
 * LoadingTask with its progress dialog turned off. onUpdate deletes each direct child and then the
 * folder, and onFinished asks the media scanner to rescan the removed path. The InfoDialog stays
 * open until the scan reports back or scanFile throws; only then is it dismissed and
 * activity.loadFolders called.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.audio.player.LoadingTask;
import app.ui.InfoDialog;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

import java.io.File;

public class DeleteFolderListener
        implements InfoDialog.GrantListener {

    public final BottomSheetActivity activity;
    public final String folderPath;
    public final InfoDialog dialog;

    public DeleteFolderListener(BottomSheetActivity activity, String folderPath, InfoDialog dialog) {
        this.activity = activity;
        this.folderPath = folderPath;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {

        LoadingTask loadingTask = new LoadingTask(activity, new LoadingTask.TaskCallback() {
            @Override
            public void onUpdate() {
                try {
                    File file = new File(folderPath);
                    if (file.isDirectory()) {
                        // File.delete returns false rather than throwing, so a child directory
                        // that is not empty, and then the folder itself, stay on disk with nothing
                        // logged.
                        for (String name : file.list()) {
                            new File(file, name).delete();
                        }
                    }
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                try {
                    MediaScannerConnection.scanFile(activity, new String[]{folderPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            dialog.dismiss();
                            activity.loadFolders();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.loadFolders();
                    dialog.dismiss();
                }
            }
        });
        // No progress dialog is shown; the open InfoDialog remains the only feedback until the
        // scan callback dismisses it.
        loadingTask.showDialog = false;
        loadingTask.execute(new Void[0]);
    }
}
