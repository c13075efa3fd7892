/*
 * Validates the dialog that saves a recovery email in VaultSettingActivity. onConfirm requires a
 * non-empty passcode, a non-empty email, an email matching the platform's address pattern, and a
 * passcode equal to the stored Passcode. The email is written under recovery_email only when all
 * of these hold; the first failure sets an error on its field and focuses it.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.util.Patterns;
import android.widget.EditText;

import app.audio.player.AppPrefs;
import app.ui.InfoDialog;
import app.common.PrefsHelper;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VaultSettingActivity;

public class RecoveryEmailListener implements InfoDialog.GrantListener {
    public final InfoDialog dialog;
    public final EditText emailField;
    public final VaultSettingActivity activity;
    public final EditText passcodeField;

    public RecoveryEmailListener(VaultSettingActivity vaultSettingActivate, EditText editText, EditText editText2, InfoDialog infoDialog) {
        this.activity = vaultSettingActivate;
        this.passcodeField = editText;
        this.emailField = editText2;
        this.dialog = infoDialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        int textLength = PrefsHelper.textLength(this.passcodeField);
        // Default message; only the invalid-email and wrong-passcode branches replace it.
        String str = "Enter passcode";
        EditText editText;
        if (textLength <= 0) {
            this.passcodeField.requestFocus();
            this.passcodeField.setFocusable(true);
            editText = this.passcodeField;
        } else if (PrefsHelper.textLength(this.emailField) <= 0) {
            this.emailField.requestFocus();
            this.emailField.setFocusable(true);
            editText = this.emailField;
        } else if (Patterns.EMAIL_ADDRESS.matcher(this.emailField.getText().toString().trim()).matches()) {
            // Precondition: a Passcode must already be stored, since the stored value is the
            // receiver of equals here.
            if (this.activity.preferences.prefs.getString("Passcode", null).equals(this.passcodeField.getText().toString().trim())) {
                AppPrefs appPrefs = this.activity.preferences;
                String email = PrefsHelper.getText(this.emailField);
                SharedPreferences.Editor editor = appPrefs.prefs.edit();
                editor.putString("recovery_email", email);
                editor.apply();
                this.dialog.dismiss();
                return;
            }
            this.passcodeField.requestFocus();
            this.passcodeField.setFocusable(true);
            editText = this.passcodeField;
            // A wrong passcode leaves both fields as typed.
            str = "wrong passcode";
        } else {
            this.emailField.requestFocus();
            this.emailField.setFocusable(true);
            editText = this.emailField;
            str = "Enter valid email address";
        }
        editText.setError(str);
    }
}
