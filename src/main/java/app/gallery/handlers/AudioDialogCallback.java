/*
 * Dialog listener for the audio gallery whose confirm and cancel callbacks both only dismiss the
 * dialog given at construction, so either button just closes it with no further effect.
 */
package app.gallery.handlers;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.AudioGalleryActivity;

import app.ui.InfoDialog;

public class AudioDialogCallback implements InfoDialog.GrantListener {
    public final AudioGalleryActivity activity;
    public final InfoDialog dialog;

    public AudioDialogCallback(AudioGalleryActivity activity, InfoDialog dialog) {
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
