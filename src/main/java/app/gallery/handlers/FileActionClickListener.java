/*
 * Click handler for an option in a BottomSheetActivity dialog. It closes that dialog first and
 * then opens the rename-folder dialog for the file it was built with, so the option dialog is gone
 * before the rename dialog appears.
 */
package app.gallery.handlers;

import android.view.View;

import app.ui.InfoDialog;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

import java.io.File;

public class FileActionClickListener implements View.OnClickListener {
    public final InfoDialog dialog;
    public final BottomSheetActivity activity;
    public final File file;

    public FileActionClickListener(BottomSheetActivity bottomSheetActivity, InfoDialog infoDialog, File file) {
        this.activity = bottomSheetActivity;
        this.dialog = infoDialog;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        BottomSheetActivity.showRenameFolderDialog(this.activity, this.file);
    }
}
