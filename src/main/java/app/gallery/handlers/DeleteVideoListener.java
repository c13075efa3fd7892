/*
 * Dialog listener for VidGalleryActivity whose confirm and cancel callbacks both only dismiss the
 * dialog.
 */
package app.gallery.handlers;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.VidGalleryActivity;
import app.ui.InfoDialog;

public class DeleteVideoListener implements InfoDialog.GrantListener {
    public final VidGalleryActivity activity;
    public final InfoDialog dialog;

    public DeleteVideoListener(VidGalleryActivity vidGalleryActivity, InfoDialog infoDialog) {
        this.activity = vidGalleryActivity;
        this.dialog = infoDialog;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
