/*
 * Click handler for the ChangePasscode screen that checks the new and re-entered passcode fields
 * in turn and marks the first failing field with focus and an error. Only when every check passes
 * does it store the new passcode under the "Passcode" key in the activity's passcodeManager
 * preferences, show a toast, open NewPassCode and finish the current screen.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.ChangePasscode;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.NewPassCode;

import app.common.PrefsHelper;

public class ChangePasscodeClickListener implements View.OnClickListener {

    public final ChangePasscode activity;

    public ChangePasscodeClickListener(ChangePasscode changePasscode) {
        this.activity = changePasscode;
    }

    @Override
    public void onClick(View view) {
        ChangePasscode mainActivity = this.activity;
        boolean validation = true;
        // The checks form an else-if chain, so only the first failure is reported; for example, a
        // new passcode of "12" fails here and the re-entry field is not examined at all. A length
        // below 4 is rejected, and nothing here rejects lengths above 4.
        if (PrefsHelper.textLength(mainActivity.newPasscodeField) < 4) {
            mainActivity.newPasscodeField.setFocusable(true);
            mainActivity.newPasscodeField.requestFocus();
            mainActivity.newPasscodeField.setError("Enter new 4 digit passcode");
            validation = false;
        } else if (PrefsHelper.textLength(mainActivity.reenterPasscodeField) < 4) {
            mainActivity.reenterPasscodeField.setFocusable(true);
            mainActivity.reenterPasscodeField.requestFocus();
            mainActivity.reenterPasscodeField.setError("Re-enter new 4 digit passcode");
            validation = false;
        } else if (!PrefsHelper.getText(mainActivity.newPasscodeField).equals(mainActivity.reenterPasscodeField.getText().toString().trim())) {
            mainActivity.reenterPasscodeField.setFocusable(true);
            mainActivity.reenterPasscodeField.requestFocus();
            mainActivity.reenterPasscodeField.setError("Passcode and confirm passcode not match");
            mainActivity.reenterPasscodeField.setText("");
            validation = false;
        }
    if (validation) {
        String newPassCode = PrefsHelper.getText(this.activity.newPasscodeField);
        // apply() updates the in-memory preferences at once and writes to disk later, so the new
        // value is readable before NewPassCode opens.
        SharedPreferences.Editor editor = this.activity.passcodeManager.prefs.edit();
        editor.putString("Passcode", newPassCode);
        editor.apply();
        this.activity.showToast("Your passcode successfully changed");
        // CLEAR_TOP removes any activities above an existing NewPassCode instance in the task
        // instead of stacking a second copy.
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), NewPassCode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        this.activity.finish();
    }
    }
}
