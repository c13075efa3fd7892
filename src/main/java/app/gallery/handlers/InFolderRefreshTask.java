package app.gallery.handlers;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

/**
 * Ends an UnhideSelectedTask on the UI thread by closing its progress dialog and reloading the
 * current folder.
 */
public class InFolderRefreshTask implements Runnable {

    public final InFolderActivity.UnhideSelectedTask holder;

    public InFolderRefreshTask(InFolderActivity.UnhideSelectedTask task) {
        this.holder = task;
    }

    @Override
    public void run() {
        holder.progressDialog.dismiss();
        holder.activity.loadFiles(holder.activity.folderPath);
    }
}
