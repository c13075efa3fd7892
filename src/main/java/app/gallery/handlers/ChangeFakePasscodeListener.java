/*
 * Validates the three-field dialog that sets or changes the fake passcode in VaultSettingActivity
 * and saves it to shared preferences under FakePasscode. onConfirm checks the fields in a fixed
 * order and stops at the first failure, marking that field with an error and focusing it. onCancel
 * only closes the dialog.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.widget.EditText;

import app.audio.player.AppPrefs;
import app.ui.InfoDialog;
import app.common.PrefsHelper;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VaultSettingActivity;

public class ChangeFakePasscodeListener implements InfoDialog.GrantListener {
    public final EditText confirmField;
    public final EditText currentPasscodeField;
    public final InfoDialog dialog;
    public final VaultSettingActivity activity;
    public final EditText fakePasscodeField;

    public ChangeFakePasscodeListener(VaultSettingActivity vaultSettingActivate, EditText editText, EditText editText2, EditText editText3, InfoDialog infoDialog) {
        this.activity = vaultSettingActivate;
        this.currentPasscodeField = editText;
        this.fakePasscodeField = editText2;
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
        // Checks run in this order: current passcode filled, fake passcode filled, confirm filled,
        // fake equals confirm, current equals the stored Passcode, fake differs from the stored
        // Passcode. Nothing is saved until all of them pass.
        if (PrefsHelper.textLength(this.currentPasscodeField) > 0) {
            if (PrefsHelper.textLength(this.fakePasscodeField) > 0) {
                if (PrefsHelper.textLength(this.confirmField) > 0) {
                    // The confirm field is compared by its trimmed text.
                    if (PrefsHelper.getText(this.fakePasscodeField).equals(this.confirmField.getText().toString().trim())) {
                        // A stored Passcode of null never equals the typed text, so with no
                        // passcode saved this step always reports wrong passcode.
                        if (PrefsHelper.getText(this.currentPasscodeField).equals(this.activity.preferences.prefs.getString("Passcode", null))) {
                            // The fake passcode must differ from the real one; for example, a
                            // stored Passcode of 1234 and a fake of 1234 land in the branch below.
                            if (!PrefsHelper.getText(this.fakePasscodeField).equals(this.activity.preferences.prefs.getString("Passcode", null))) {
                                AppPrefs appPrefs = this.activity.preferences;
                                String fakePasscode = PrefsHelper.getText(this.fakePasscodeField);
                                SharedPreferences.Editor editor = appPrefs.prefs.edit();
                                editor.putString("FakePasscode", fakePasscode);
                                editor.apply();
                                // The settings label switches to the change wording once a fake
                                // passcode has been saved.
                                this.activity.fakePasscodeLabel.setText("Change Fake Passcode");
                                this.dialog.dismiss();
                                return;
                            }
                            // Both new-code fields are cleared so the user retypes the pair, while
                            // the current passcode stays filled.
                            this.fakePasscodeField.setText("");
                            this.confirmField.setText("");
                            this.fakePasscodeField.requestFocus();
                            this.fakePasscodeField.setFocusable(true);
                            editText = this.fakePasscodeField;
                            str = "enter fake passcode different than passcode";
                        } else {
                            // On a wrong current passcode all three fields are cleared and focus
                            // returns to the first one.
                            this.fakePasscodeField.setText("");
                            this.confirmField.setText("");
                            this.currentPasscodeField.setText("");
                            this.currentPasscodeField.requestFocus();
                            this.currentPasscodeField.setFocusable(true);
                            editText = this.currentPasscodeField;
                            str = "wrong passcode";
                        }
                    } else {
                        this.confirmField.requestFocus();
                        this.confirmField.setFocusable(true);
                        editText = this.confirmField;
                        str = "Fake passcode does not match with Confirm passcode";
                    }
                } else {
                    this.confirmField.requestFocus();
                    this.confirmField.setFocusable(true);
                    editText = this.confirmField;
                    str = "Enter confirm fake passcode";
                }
            } else {
                this.fakePasscodeField.requestFocus();
                this.fakePasscodeField.setFocusable(true);
                editText = this.fakePasscodeField;
                str = "Enter fake passcode";
            }
        } else {
            this.currentPasscodeField.requestFocus();
            this.currentPasscodeField.setFocusable(true);
            editText = this.currentPasscodeField;
            str = "Enter current passcode";
        }
        // Every failure branch ends here with its own field and message; the dialog stays open so
        // the user can correct the input and confirm again.
        editText.setError(str);
    }
}
