/*
 * Validates the dialog for replacing an existing fake passcode in VaultSettingActivity. The old
 * fake passcode must match the stored FakePasscode, and the new one must match its confirmation
 * and differ from both the stored fake and the real Passcode. onConfirm stops at the first failed
 * check, sets an error on one field and focuses it. It writes the new value under FakePasscode
 * only when every check passes.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.widget.EditText;

import app.audio.player.AppPrefs;
import app.ui.InfoDialog;
import app.common.PrefsHelper;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VaultSettingActivity;

public class SetFakePasscodeListener implements InfoDialog.GrantListener {
    public final EditText confirmField;
    public final InfoDialog dialog;
    public final VaultSettingActivity activity;
    public final EditText oldFakePasscodeField;
    public final EditText fakePasscodeField;

    public SetFakePasscodeListener(VaultSettingActivity vaultSettingActivate, EditText editText, EditText editText2, EditText editText3, InfoDialog infoDialog) {
        this.activity = vaultSettingActivate;
        this.oldFakePasscodeField = editText;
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
        StringBuilder stringBuilder;
        EditText editText;
        String str;
        // Order of checks: old filled, new filled, confirm filled, new equals trimmed confirm, old
        // equals stored FakePasscode, new differs from both stored codes.
        if (PrefsHelper.textLength(this.oldFakePasscodeField) > 0) {
            if (PrefsHelper.textLength(this.fakePasscodeField) > 0) {
                if (PrefsHelper.textLength(this.confirmField) > 0) {
                    if (PrefsHelper.getText(this.fakePasscodeField).equals(this.confirmField.getText().toString().trim())) {
                        // With no FakePasscode stored, this comparison is with null and always
                        // fails, so the old field gets the error below.
                        if (PrefsHelper.getText(this.oldFakePasscodeField).equals(this.activity.preferences.prefs.getString("FakePasscode", null))) {
                            // Refused if the new code repeats the current fake or equals the real
                            // passcode: with a fake of 1111 and a passcode of 2222 stored,
                            // entering 1111 or 2222 fails and 3333 is saved.
                            if (!(PrefsHelper.getText(this.fakePasscodeField).equals(this.activity.preferences.prefs.getString("FakePasscode", null)) || PrefsHelper.getText(this.fakePasscodeField).equals(this.activity.preferences.prefs.getString("Passcode", null)))) {
                                AppPrefs appPrefs = this.activity.preferences;
                                String fakePasscode = PrefsHelper.getText(this.fakePasscodeField);
                                SharedPreferences.Editor editor = appPrefs.prefs.edit();
                                editor.putString("FakePasscode", fakePasscode);
                                editor.apply();
                                this.dialog.dismiss();
                                return;
                            } else {
                                // Only the two new-code fields are cleared; the old fake passcode
                                // stays filled, so just the pair needs retyping.
                                this.fakePasscodeField.setText("");
                                this.confirmField.setText("");
                                this.fakePasscodeField.requestFocus();
                                this.fakePasscodeField.setFocusable(true);
                                editText = this.fakePasscodeField;
                                // The StringBuilder holds one fixed message, and its text becomes
                                // str after the branch.
                                stringBuilder = new StringBuilder();
                                stringBuilder.append("please use different passcode");
                            }
                        } else {
                            // A wrong old fake passcode keeps every field as typed.
                            this.oldFakePasscodeField.requestFocus();
                            this.oldFakePasscodeField.setFocusable(true);
                            editText = this.oldFakePasscodeField;
                            stringBuilder = new StringBuilder();
                            stringBuilder.append("Passcode not match with old passcode");
                        }
                        str = stringBuilder.toString();
                    } else {
                        this.confirmField.requestFocus();
                        this.confirmField.setFocusable(true);
                        editText = this.confirmField;
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("Passcode does not match with confirm passcode");
                        str = stringBuilder.toString();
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
            this.oldFakePasscodeField.requestFocus();
            this.oldFakePasscodeField.setFocusable(true);
            editText = this.oldFakePasscodeField;
            str = "Enter old fake Passcode";
        }
        // All failure branches end here; the dialog stays open for another try.
        editText.setError(str);
    }
}
