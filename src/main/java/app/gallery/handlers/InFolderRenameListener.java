/*
 * InfoDialog callback for InFolderActivity that starts the activity's UnhideSelectedTask with the
 * selected result string; cancelling does nothing.
 */
package app.gallery.handlers;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

import app.ui.InfoDialog;

public class InFolderRenameListener implements InfoDialog.InfoCallback {
    public final InFolderActivity activity;

    public InFolderRenameListener(InFolderActivity inFolderActivity) {
        this.activity = inFolderActivity;
    }


    @Override
    public void onSelected(String result) {
        // The result goes in through the task's constructor, so execute() is given an empty
        // argument array.
        this.activity.new UnhideSelectedTask(result).execute(new String[0]);
    }

    @Override
    public void onCancel() {
    }
}
