/*
 * Click handler for an option in a BottomSheetActivity dialog. It dismisses that dialog, then
 * opens the delete-folder dialog for the stored path string, so only the second dialog remains on
 * screen.
 */
package app.gallery.handlers;

import android.view.View;

import app.ui.InfoDialog;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

public class PathActionClickListener implements View.OnClickListener {
    public final InfoDialog dialog;
    public final BottomSheetActivity activity;
    public final String path;

    public PathActionClickListener(BottomSheetActivity bottomSheetActivity, InfoDialog infoDialog, String path) {
        this.activity = bottomSheetActivity;
        this.dialog = infoDialog;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        BottomSheetActivity.showDeleteFolderDialog(this.activity, this.path);
    }
}
