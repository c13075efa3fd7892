/*
 * Saves the security question and answer chosen in VaultSettingActivity. A non-empty answer is
 * written under SecurityAnswer and the spinner's zero-based position under SecurityQuestionNumber,
 * then the dialog closes. An empty answer only marks the field with an error.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import app.audio.player.AppPrefs;
import app.ui.InfoDialog;
import app.common.PrefsHelper;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VaultSettingActivity;

public class SecurityAnswerListener implements InfoDialog.GrantListener {
    public final EditText answerField;
    public final InfoDialog dialog;
    public final Spinner questionSpinner;
    public final VaultSettingActivity activity;

    public SecurityAnswerListener(VaultSettingActivity vaultSettingActivate, EditText editText, Spinner spinner, InfoDialog infoDialog) {
        this.activity = vaultSettingActivate;
        this.answerField = editText;
        this.questionSpinner = spinner;
        this.dialog = infoDialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        if (PrefsHelper.textLength(this.answerField) > 0) {
            String answer = PrefsHelper.getText(this.answerField);
            // The two values go through separate editors and apply calls, so they are written as
            // two independent changes rather than one.
            SharedPreferences.Editor editor = this.activity.preferences.prefs.edit();
            // ChangeDirTask checks this key: while it is null, a storage change sends the user to
            // SecurityQuestionActivity instead of restarting the app.
            editor.putString("SecurityAnswer", answer);
            editor.apply();
            AppPrefs appPrefs = this.activity.preferences;
            int selectedItemPosition = this.questionSpinner.getSelectedItemPosition();
            SharedPreferences.Editor editor2 = appPrefs.prefs.edit();
            editor2.putInt("SecurityQuestionNumber", selectedItemPosition);
            editor2.apply();
            this.dialog.dismiss();
            return;
        }
        this.answerField.requestFocus();
        this.answerField.setFocusable(true);
        this.answerField.setError("Enter answer");
    }
}
