/*
 * Holds a BottomSheetActivity and a RateDialog as a RateDialog.RateDialogListener; the class
 * overrides no listener methods and only stores both references.
 */
package app.gallery.handlers;

import app.ui.RateDialog;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

public class BottomSheetCallbackListener implements RateDialog.RateDialogListener {

    public final BottomSheetActivity activity;
    public final RateDialog callback;

    public BottomSheetCallbackListener(BottomSheetActivity activity, RateDialog rateDialog) {
        this.activity = activity;
        this.callback = rateDialog;
    }

}
