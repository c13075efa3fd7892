/*
 * Grant listener for an InfoDialog shown by BottomSheetActivity; cancel and confirm both just
 * dismiss the dialog, so neither choice changes any other state.
 */
package app.gallery.handlers;

import app.ui.InfoDialog;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

public class BottomSheetDismissListener implements InfoDialog.GrantListener {

    public final BottomSheetActivity activity;
    public final InfoDialog dialog;

    public BottomSheetDismissListener(BottomSheetActivity activity, InfoDialog dialog) {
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
