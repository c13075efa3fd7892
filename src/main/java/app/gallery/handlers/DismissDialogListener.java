/*
 * Grant listener for an InfoDialog in MusicPickerrActivy; cancel and confirm both just dismiss the
 * dialog, and the stored activity is not used here.
 */
package app.gallery.handlers;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

import app.ui.InfoDialog;

public class DismissDialogListener implements InfoDialog.GrantListener {
    public final MusicPickerrActivy activity;
    public final InfoDialog dialog;

    public DismissDialogListener(MusicPickerrActivy activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
    }
}
