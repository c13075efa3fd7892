package app.gallery.handlers;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

/**
 * Sets the progress dialog text of an UnhideSelectedTask. setMessage touches a view, so this must run
 * on the UI thread.
 */
public class ShowDialogMessage implements Runnable {
    public final InFolderActivity.UnhideSelectedTask holder;
    public final String message;

    public ShowDialogMessage(InFolderActivity.UnhideSelectedTask holder, String msg) {
        this.holder = holder;
        this.message = msg;
    }

    @Override
    public void run() {
        holder.progressDialog.setMessage(message);
    }
}
