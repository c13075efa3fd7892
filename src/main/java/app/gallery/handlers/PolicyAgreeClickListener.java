/*
 * Agree button on the policy dialog. It stores policy_agreement = true in the activity's app
 * settings before dismissing the dialog.
 */
package app.gallery.handlers;

import android.view.View;

import app.common.PrefsHelper;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

public class PolicyAgreeClickListener implements View.OnClickListener {

    public final BottomSheetActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public PolicyAgreeClickListener(BottomSheetActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        PrefsHelper.putBoolean(this.activity.appSettings.prefs, "policy_agreement", true);
        this.dialog.dismiss();
    }
}
