/*
 * Drives VaultSettingActivity through its rows and checks the stored preferences, field errors and
 * started intents. Most steps go through save: it taps a row, treats the latest dialog as an
 * InfoDialog, fills EditTexts in id/text pairs and presses okButton. passcodes wraps save for the
 * current, new and confirm fields, and error reads one field's error text. The first test reaches
 * settings from the home drawer and changes every setting in turn. The other two feed bad input
 * and check each message and that Passcode, FakePasscode and recovery_email are unchanged. A test
 * must assign activity before any helper runs.
 */
package com.normerio.musicplayervault.audioplayergalleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.testing.Steps;
import app.ui.FileStorage;
import app.ui.InfoDialog;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VaultSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Vault settings: fingerprint, passcodes, question, email, paths and links. */
@RunWith(RobolectricTestRunner.class)
public class VaultSettingTest {
    SharedPreferences prefs;
    /**
     * Null until a test assigns it; save and started both dereference it.
     */
    VaultSettingActivity activity;

    @Before
    public void setUp() {
        prefs = Steps.reset();
        // The real passcode "1234" is what the current-passcode fields are checked against until a
        // test changes it.
        prefs.edit().putString("Passcode", "1234").putString("SecurityAnswer", "Blue").putBoolean("policy_agreement", true).apply();
    }

    /** Taps a settings row, types into its dialog's fields in the order given, taps Save. */
    InfoDialog save(int row, Object... idsAndTexts) {
        // idsAndTexts must alternate an Integer id and a String; an odd length throws
        // ArrayIndexOutOfBoundsException. The dialog is returned even when it stays open, so
        // callers can read field errors or isShowing.
        activity.findViewById(row).performClick();
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) dialog.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        dialog.okButton.performClick();
        return dialog;
    }

    /**
     * Fields are filled in the order current, new, confirm.
     */
    InfoDialog passcodes(int row, String current, String next, String confirm) {
        return save(row, R.id.edtCurrentPasscode, current, R.id.edtPassCode, next, R.id.edtConfirmPassCode, confirm);
    }

    /**
     * Returns null when the field has no error set.
     */
    static String error(InfoDialog dialog, int id) {
        CharSequence error = ((EditText) dialog.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    String started() {
        // getNextStartedActivity removes the intent it returns, so successive calls read
        // successive starts; with none pending it returns null and getAction throws.
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    @Test
    public void settingsFromTheHomeChangeTheVaultSecretsAndLinks() {
        BottomSheetActivity home = Robolectric.buildActivity(BottomSheetActivity.class).setup().get();
        home.findViewById(R.id.rlDrawerSEttings).performClick();
        // The settings screen is built from the intent the drawer row recorded, not started by
        // Robolectric.
        activity = Robolectric.buildActivity(VaultSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(FileStorage.getVaultDir().getAbsolutePath(), ((TextView) activity.findViewById(R.id.tvhideMediaPaths)).getText().toString());

        activity.findViewById(R.id.rlFingure).performClick();
        // Without fingerprint hardware or enrolled prints, the row raises an InfoDialog with this
        // title instead of turning on the switch.
        assertEquals("No Registered FingerPrint Found", ((InfoDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
        ShadowFingerprintManager fingerprints = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        // With both flags set, the same tap checks the switch and stores useFingerPrint.
        fingerprints.setHasEnrolledFingerprints(true);
        activity.findViewById(R.id.rlFingure).performClick();
        assertTrue(((Switch) activity.findViewById(R.id.switchfingure)).isChecked());
        assertTrue(prefs.getBoolean("useFingerPrint", false));

        // A valid change dismisses the dialog, and from then on "4321" is the real passcode the
        // later rows ask for.
        assertFalse(passcodes(R.id.rlChangePasscode, "1234", "4321", "4321").isShowing());
        assertEquals("4321", prefs.getString("Passcode", null));
        // The first fake passcode is authorised with the real "4321"; once one exists the label
        // changes, and the next change is authorised with the fake "5678".
        passcodes(R.id.rlChangeFakePasscode, "4321", "5678", "5678");
        assertEquals("5678", prefs.getString("FakePasscode", null));
        assertEquals("Change Fake Passcode", activity.fakePasscodeLabel.getText().toString());
        passcodes(R.id.rlChangeFakePasscode, "5678", "8765", "8765");
        assertEquals("8765", prefs.getString("FakePasscode", null));

        activity.findViewById(R.id.rlSequrityQuestion).performClick();
        InfoDialog question = (InfoDialog) ShadowDialog.getLatestDialog();
        ((Spinner) question.findViewById(R.id.spQuestions)).setSelection(3);
        ((EditText) question.findViewById(R.id.edtAnswer)).setText("Green");
        // Index 3 and "Green" replace the seeded question and answer.
        question.okButton.performClick();
        assertEquals(3, prefs.getInt("SecurityQuestionNumber", 0));
        assertEquals("Green", prefs.getString("SecurityAnswer", null));
        // The email row checks its passcode field against the current real passcode, now "4321".
        save(R.id.rlRecoveryEmail, R.id.edtPassCodeRecovery, "4321", R.id.edtRecoveryMail, "me@mail.example");
        assertEquals("me@mail.example", prefs.getString("recovery_email", null));

        activity.findViewById(R.id.rlRateUs).performClick();
        // Rate, privacy policy and terms each start an ACTION_VIEW intent, while share starts an
        // ACTION_CHOOSER intent.
        assertEquals(Intent.ACTION_VIEW, started());
        activity.findViewById(R.id.rlShareUs).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started());
        activity.findViewById(R.id.rlPrivacyPolicy).performClick();
        assertEquals(Intent.ACTION_VIEW, started());
        activity.findViewById(R.id.rlTc).performClick();
        assertEquals(Intent.ACTION_VIEW, started());
        activity.onBackPressed();
        // Back from settings returns to BottomSheetActivity.
        assertEquals(BottomSheetActivity.class.getName(), PasscodeTest.next(activity));
    }

    @Test
    public void realAndFakePasscodesMustDiffer() {
        activity = Robolectric.buildActivity(VaultSettingActivity.class).setup().get();
        // A fake equal to the real passcode is rejected on the new-passcode field, and no
        // FakePasscode is stored.
        assertEquals("enter fake passcode different than passcode", error(passcodes(R.id.rlChangeFakePasscode, "1234", "1234", "1234"), R.id.edtPassCode));
        assertNull(prefs.getString("FakePasscode", null));
        prefs.edit().putString("FakePasscode", "5678").apply();
        // With fake "5678" stored, "5678" passes as the current code, but the new value "1234"
        // equals the real passcode, so the same field gets a different message.
        assertEquals("please use different passcode", error(passcodes(R.id.rlChangeFakePasscode, "5678", "1234", "1234"), R.id.edtPassCode));
        // Setting the real passcode to the fake's value puts the error on the confirm field
        // instead.
        assertEquals("enter  passcode different than fake passcode", error(passcodes(R.id.rlChangePasscode, "1234", "5678", "5678"), R.id.edtConfirmPassCode));
        assertEquals("1234", prefs.getString("Passcode", null));
        assertEquals("5678", prefs.getString("FakePasscode", null));
    }

    @Test
    public void oldPasscodeIsCheckedAndNewMustMatchConfirm() {
        activity = Robolectric.buildActivity(VaultSettingActivity.class).setup().get();
        assertEquals("Passcode not match with old passcode", error(passcodes(R.id.rlChangePasscode, "1111", "4321", "4321"), R.id.edtCurrentPasscode));
        assertEquals("Passcode does not match", error(passcodes(R.id.rlChangePasscode, "1234", "4321", "4322"), R.id.edtConfirmPassCode));
        // With no fake passcode yet, a wrong real code on the fake row gives "wrong passcode", not
        // the real row's message.
        assertEquals("wrong passcode", error(passcodes(R.id.rlChangeFakePasscode, "1111", "5678", "5678"), R.id.edtCurrentPasscode));
        assertEquals("Fake passcode does not match with Confirm passcode", error(passcodes(R.id.rlChangeFakePasscode, "1234", "5678", "5679"), R.id.edtConfirmPassCode));
        prefs.edit().putString("FakePasscode", "5678").apply();
        // Once a fake exists, the fake row checks against it and a wrong code gives the same
        // message as the real row.
        assertEquals("Passcode not match with old passcode", error(passcodes(R.id.rlChangeFakePasscode, "1111", "8765", "8765"), R.id.edtCurrentPasscode));
        assertEquals("wrong passcode", error(save(R.id.rlRecoveryEmail, R.id.edtPassCodeRecovery, "1111", R.id.edtRecoveryMail, "me@mail.example"), R.id.edtPassCodeRecovery));
        // "me at mail" fails the address check even though "1234" is the correct passcode.
        assertEquals("Enter valid email address", error(save(R.id.rlRecoveryEmail, R.id.edtPassCodeRecovery, "1234", R.id.edtRecoveryMail, "me at mail"), R.id.edtRecoveryMail));
        assertEquals("1234", prefs.getString("Passcode", null));
        assertEquals("5678", prefs.getString("FakePasscode", null));
        // None of the rejected saves wrote anything; recovery_email was never set.
        assertNull(prefs.getString("recovery_email", null));
    }
}
