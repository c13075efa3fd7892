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

    public MoveFolderListener(InFolderActivity inFolderActivity, InfoDialog infoDialog, ArrayList arrayList, Spinner spinner, ArrayList arrayList2) {
        this.activity = inFolderActivity;
        this.dialog = infoDialog;
        this.paths = arrayList;
        this.folderSpinner = spinner;
        this.files = arrayList2;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        this.activity.new MoveSelectedTask((String) this.paths.get(this.folderSpinner.getSelectedItemPosition()), (File) this.files.get(this.folderSpinner.getSelectedItemPosition())).execute(new Void[0]);
    }
}
