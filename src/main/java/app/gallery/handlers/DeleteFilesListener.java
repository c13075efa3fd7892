/*
 * Confirm handler for a delete prompt in InFolderActivity. It deletes the file behind every
 * selected entry, reloads the folder from folderPath so the list matches the disk, and closes the
 * dialog; cancel only closes the dialog.
 */
package app.gallery.handlers;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

import app.ui.InfoDialog;

public class DeleteFilesListener implements InfoDialog.GrantListener {

    public final InFolderActivity activity;
    public final InfoDialog dialog;


    public DeleteFilesListener(InFolderActivity inFolderActivity, InfoDialog infoDialog) {
        this.activity = inFolderActivity;
        this.dialog = infoDialog;
    }

    @Override
    public void onConfirm() {
        // Walks from the last index down to 0. The list itself is not changed inside the loop, so
        // a file whose delete() returns false simply reappears after the reload.
        int size = this.activity.files.size() - 1;
        while (size >= 0) {
            if (this.activity.files.get(size).selected) {
                this.activity.files.get(size).file.delete();
            }
            size--;
        }
        this.activity.loadFiles(this.activity.folderPath);
        this.dialog.dismiss();
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
