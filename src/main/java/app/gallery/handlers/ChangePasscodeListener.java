/*
 * Validates the dialog that replaces the real passcode in VaultSettingActivity, checking the old,
 * new and confirm fields in turn. The first failing check puts an error on one field and focuses
 * it. Only a full pass writes the new value to Passcode in shared preferences and closes the
 * dialog. Unlike the fake passcode dialogs, no field is cleared on failure.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.widget.EditText;

import app.audio.player.AppPrefs;
import app.ui.InfoDialog;
import app.common.PrefsHelper;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VaultSettingActivity;

public class ChangePasscodeListener implements InfoDialog.GrantListener {
    public final EditText confirmField;
    public final InfoDialog dialog;
    public final VaultSettingActivity activity;
    public final EditText newPasscodeField;
    public final EditText oldPasscodeField;

    public ChangePasscodeListener(VaultSettingActivity vaultSettingActivate, EditText editText, EditText editText2, EditText editText3, InfoDialog infoDialog) {
        this.activity = vaultSettingActivate;
        this.oldPasscodeField = editText;
        this.newPasscodeField = editText2;
        this.confirmField = editText3;
        this.dialog = infoDialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        EditText editText;
        String str;
        // Order of checks: old filled, new filled, confirm filled, new equals trimmed confirm, old
        // equals stored Passcode, new differs from stored FakePasscode.
        if (PrefsHelper.textLength(this.oldPasscodeField) > 0) {
            if (PrefsHelper.textLength(this.newPasscodeField) > 0) {
                if (PrefsHelper.textLength(this.confirmField) > 0) {
                    if (PrefsHelper.getText(this.newPasscodeField).equals(this.confirmField.getText().toString().trim())) {
                        // If no Passcode is stored, the comparison is with null and always fails,
                        // so the old passcode is reported as not matching.
                        if (PrefsHelper.getText(this.oldPasscodeField).equals(this.activity.preferences.prefs.getString("Passcode", null))) {
                            // With no FakePasscode stored, the comparison is with null and is
                            // false, so any new passcode passes this check; with a fake of 0000
                            // stored, a new passcode of 0000 is refused.
                            if (!PrefsHelper.getText(this.newPasscodeField).equals(this.activity.preferences.prefs.getString("FakePasscode", null))) {
                                AppPrefs appPrefs = this.activity.preferences;
                                String passcode = PrefsHelper.getText(this.newPasscodeField);
                                SharedPreferences.Editor editor = appPrefs.prefs.edit();
                                editor.putString("Passcode", passcode);
                                editor.apply();
                                // The dialog closes only after the apply call has queued the new
                                // value.
                                this.dialog.dismiss();
                                return;
                            }
                            // This refusal is shown on the confirm field, not on the new passcode
                            // field.
                            this.confirmField.requestFocus();
                            this.confirmField.setFocusable(true);
                            editText = this.confirmField;
                            str = "enter  passcode different than fake passcode";
                        } else {
                            this.oldPasscodeField.requestFocus();
                            this.oldPasscodeField.setFocusable(true);
                            editText = this.oldPasscodeField;
                            str = "Passcode not match with old passcode";
                        }
                    } else {
                        this.confirmField.requestFocus();
                        this.confirmField.setFocusable(true);
                        editText = this.confirmField;
                        str = "Passcode does not match";
                    }
                } else {
                    this.confirmField.requestFocus();
                    this.confirmField.setFocusable(true);
                    editText = this.confirmField;
                    str = "Enter Confirm Passcode";
                }
            } else {
                this.newPasscodeField.requestFocus();
                this.newPasscodeField.setFocusable(true);
                editText = this.newPasscodeField;
                str = "Enter Passcode";
            }
        } else {
            this.oldPasscodeField.requestFocus();
            this.oldPasscodeField.setFocusable(true);
            editText = this.oldPasscodeField;
            str = "Enter Old Passcode";
        }
        // Every failing branch ends here; the dialog stays open for another attempt.
        editText.setError(str);
    }
}
