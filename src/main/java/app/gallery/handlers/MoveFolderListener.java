/*
 * Confirm handler for the move dialog in InFolderActivity that starts the activity's
 * MoveSelectedTask with the destination picked in a spinner.
 */
package app.gallery.handlers;

import android.widget.Spinner;

import app.ui.InfoDialog;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

import java.io.File;
import java.util.ArrayList;

public class MoveFolderListener implements InfoDialog.GrantListener {
    public final InFolderActivity activity;
    public final InfoDialog dialog;
    public final ArrayList files;
    public final Spinner folderSpinner;
    public final ArrayList paths;

    public MoveFolderListener(InFolderActivity inFolderActivity, InfoDialog infoDialog, ArrayList paths, Spinner spinner, ArrayList files) {
        this.activity = inFolderActivity;
        this.dialog = infoDialog;
        this.paths = paths;
        this.folderSpinner = spinner;
        this.files = files;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        // paths and files are parallel lists indexed by the spinner position, so they must share
        // order and length: picking position 2 passes paths.get(2) and files.get(2). The dialog is
        // dismissed before the task starts.
        this.activity.new MoveSelectedTask((String) this.paths.get(this.folderSpinner.getSelectedItemPosition()), (File) this.files.get(this.folderSpinner.getSelectedItemPosition())).execute(new Void[0]);
    }
}
