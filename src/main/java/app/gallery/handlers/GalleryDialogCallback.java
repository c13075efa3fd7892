/*
 * Dialog listener for the image gallery whose confirm and cancel callbacks both only dismiss the
 * dialog given at construction, so either button simply closes it.
 */
package app.gallery.handlers;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.GalleryActivity;

import app.ui.InfoDialog;

public class GalleryDialogCallback implements InfoDialog.GrantListener {
    public final GalleryActivity activity;
    public final InfoDialog dialog;

    public GalleryDialogCallback(GalleryActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }
}
