/*
 * Confirm handler for the move dialog in ImagePreviewActivity. names and files are parallel lists
 * indexed by the spinner's selected position. On confirm the dialog closes first, then a
 * MoveImageTask runs with the chosen name and File.
 */
package app.gallery.handlers;

import android.widget.Spinner;

import app.ui.InfoDialog;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ImagePreviewActivity;

import java.io.File;
import java.util.ArrayList;

public class MoveFileListener implements InfoDialog.GrantListener {
    public final ImagePreviewActivity activity;
    public final InfoDialog dialog;
    public final ArrayList names;
    public final Spinner spinner;
    public final ArrayList files;

    public MoveFileListener(ImagePreviewActivity activity, InfoDialog dialog, ArrayList names, Spinner spinner, ArrayList files) {
        this.activity = activity;
        this.dialog = dialog;
        this.names = names;
        this.spinner = spinner;
        this.files = files;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // Both lists need at least as many entries as the spinner, or the get call throws.
        activity.new MoveImageTask((String) this.names.get(spinner.getSelectedItemPosition()), (File) files.get(spinner.getSelectedItemPosition())).execute(new Void[0]);
    }
}
