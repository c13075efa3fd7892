package app.gallery.handlers;

import android.view.View;

import app.common.PrefsHelper;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

/**
 * Accept button of the policy dialog.
 */
public class PolicyAgreeClickListener implements View.OnClickListener {

    public final BottomSheetActivity activity;
    public final b.b.k.i dialog;

    public PolicyAgreeClickListener(BottomSheetActivity activity, b.b.k.i dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        // The agreement is written to preferences before the dialog closes, so it persists once
        // the dialog is gone.
        PrefsHelper.putBoolean(this.activity.vaultHelper.preferences, "policy_agreement", true);
        this.dialog.dismiss();
    }
}
