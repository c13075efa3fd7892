/*
 * Drives the recovery screens under Robolectric and checks two things: what they write to the
 * preferences returned by Steps.reset, and which activity they start next. The security-question
 * screen stores the question index, the answer and the recovery email. The forgot-passcode screen
 * accepts an answer that differs from the stored one only in letter case, then hands off to
 * ChangePasscode, which writes a new four-digit passcode. ChangeDirActivity is checked for moving
 * files from MyApplication.storagePath into FileStorage's hidden folder with a ".music" suffix
 * added, and for keeping the old folder when one move fails.
 */
package com.normerio.musicplayervault.audioplayergalleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.testing.Steps;
import app.ui.FileStorage;

import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ChangeDirActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ChangePasscode;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ForgetPasscodeActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.NewPassCode;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.SecurityQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

/** Security question set-up, a forgotten passcode, and the move from the old vault folder. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {
    /**
     * Preferences every test seeds and reads; setUp replaces the object before each test.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = Steps.reset();
    }

    /**
     * Works for any TextView subclass, so it fills EditText inputs too; an id missing from the
     * layout makes findViewById return null and the call throw.
     */
    static void fill(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void firstSetupOfQuestionAndEmailOpensTheVault() {
        SecurityQuestionActivity activity = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.security_question_spinner);
        // The spinner holds one entry per string in R.array.sec_question, so selection 2 is the
        // third question and is stored as 2.
        assertEquals(activity.getResources().getStringArray(R.array.sec_question).length, spinner.getCount());
        spinner.setSelection(2);
        // Running the main looper lets any selection callback queued by setSelection happen before
        // the button reads the spinner.
        shadowOf(Looper.getMainLooper()).idle();
        fill(activity, R.id.txtbx_security_question, "Blue");
        fill(activity, R.id.edtRecoveryMail, "me@mail.example");
        activity.findViewById(R.id.btn_security_question).performClick();
        // getInt falls back to 0 when the key is absent, so 0 alone would not prove a save.
        assertEquals(2, prefs.getInt("SecurityQuestionNumber", 0));
        assertEquals("Blue", prefs.getString("SecurityAnswer", null));
        assertEquals("me@mail.example", prefs.getString("recovery_email", null));
        assertEquals(BottomSheetActivity.class.getName(), PasscodeTest.next(activity));

        // A fresh instance checks the back press: it raises an exit AlertDialog, and pressing its
        // positive button finishes the activity.
        activity = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().get();
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's follow-up work is queued on the main looper, so it must run before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answerIsRequired() {
        SecurityQuestionActivity activity = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().get();
        // Saving with an empty answer sets an error on the answer field, stores nothing and starts
        // no activity.
        activity.findViewById(R.id.btn_security_question).performClick();
        assertEquals("Enter answer of question", ((EditText) activity.findViewById(R.id.txtbx_security_question)).getError().toString());
        assertNull(prefs.getString("SecurityAnswer", null));
        assertNull(PasscodeTest.next(activity));
        fill(activity, R.id.txtbx_security_question, "Blue");
        ((EditText) activity.findViewById(R.id.txtbx_security_question)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The keyboard Done action saves just like the button, and the empty recovery email does
        // not block it.
        assertEquals("Blue", prefs.getString("SecurityAnswer", null));
        assertEquals(BottomSheetActivity.class.getName(), PasscodeTest.next(activity));
    }

    @Test
    public void rightAnswerInAnyCaseLeadsToANewPasscode() {
        // The question index is 1 and the answer is "Blue"; apply updates the in-memory
        // preferences at once, so the activity built next sees them.
        prefs.edit().putString("Passcode", "1234").putString("SecurityAnswer", "Blue").putInt("SecurityQuestionNumber", 1).apply();
        ForgetPasscodeActivity activity = Robolectric.buildActivity(ForgetPasscodeActivity.class).setup().get();
        // The prompt shows the question string at the stored index, here entry 1 of
        // R.array.sec_question.
        assertEquals(activity.getResources().getStringArray(R.array.sec_question)[1], ((TextView) activity.findViewById(R.id.txtbx_security_quest)).getText().toString());
        fill(activity, R.id.txtbx_security_answer, "Red");
        activity.findViewById(R.id.btn_security_answer).performClick();
        // A wrong answer raises a toast, empties the answer field and starts nothing.
        assertEquals("wrong answer try again", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.answerField.getText().toString());
        assertNull(PasscodeTest.next(activity));
        // "bLUE" against the stored "Blue" passes, so the comparison ignores letter case.
        fill(activity, R.id.txtbx_security_answer, "bLUE");
        activity.answerField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(ChangePasscode.class.getName(), PasscodeTest.next(activity));

        // Robolectric records the started intent without launching it, so ChangePasscode is built
        // here directly.
        ChangePasscode change = Robolectric.buildActivity(ChangePasscode.class).setup().get();
        fill(change, R.id.edtNewPasscode, "5678");
        fill(change, R.id.edtReenterPasscode, "5678");
        change.findViewById(R.id.btnSavePasscode).performClick();
        assertEquals("5678", prefs.getString("Passcode", null));
        assertEquals("Your passcode successfully changed", ShadowToast.getTextOfLatestToast());
        // After the save toast, control moves on to NewPassCode.
        assertEquals(NewPassCode.class.getName(), PasscodeTest.next(change));
    }

    @Test
    public void newPasscodeNeedsFourDigitsTypedTwice() {
        prefs.edit().putString("Passcode", "1234").apply();
        ChangePasscode change = Robolectric.buildActivity(ChangePasscode.class).setup().get();
        fill(change, R.id.edtNewPasscode, "567");
        // "567" has three digits, so the length check fails before the confirm field is compared.
        change.findViewById(R.id.btnSavePasscode).performClick();
        assertEquals("Enter new 4 digit passcode", change.newPasscodeField.getError().toString());
        fill(change, R.id.edtNewPasscode, "5678");
        // 5678 against 5679 fails the match; the confirm field gets the error and is cleared,
        // "1234" stays stored and the screen stays open.
        fill(change, R.id.edtReenterPasscode, "5679");
        change.findViewById(R.id.btnSavePasscode).performClick();
        assertEquals("Passcode and confirm passcode not match", change.reenterPasscodeField.getError().toString());
        assertEquals("", change.reenterPasscodeField.getText().toString());
        assertEquals("1234", prefs.getString("Passcode", null));
        assertFalse(change.isFinishing());
    }

    @Test
    public void oldVaultFolderIsMovedIntoTheNewOne() throws Exception {
        // Both folder tests seed a security answer before starting ChangeDirActivity and expect
        // BottomSheetActivity to follow.
        prefs.edit().putString("SecurityAnswer", "Blue").apply();
        File old = new File(MyApplication.storagePath);
        File song = new File(old, "Music Player/Album/a.mp3");
        // The second file lies under a different top-level folder, to show that the whole tree
        // moves and not only "Music Player".
        File decoy = new File(old, "MusicPlayerFakeVault/Decoy/b.jpg");
        song.getParentFile().mkdirs();
        decoy.getParentFile().mkdirs();
        new FileWriter(song).append("song").close();
        new FileWriter(decoy).append("picture").close();
        ChangeDirActivity activity = Robolectric.buildActivity(ChangeDirActivity.class).setup().get();
        // Two seconds of looper time let the move and any delayed hand-off finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String vault = FileStorage.getHiddenFolderPath();
        // Each file keeps its relative path and gains a ".music" suffix, and the emptied old root
        // is removed.
        assertTrue(new File(vault, "Music Player/Album/a.mp3.music").isFile());
        assertTrue(new File(vault, "MusicPlayerFakeVault/Decoy/b.jpg.music").isFile());
        assertFalse(old.exists());
        assertEquals(BottomSheetActivity.class.getName(), PasscodeTest.next(activity));
    }

    @Test
    public void oldVaultFolderStaysWhenAFileCannotBeMoved() throws Exception {
        prefs.edit().putString("SecurityAnswer", "Blue").apply();
        // Steps.write returns the written File, kept so its survival can be checked later.
        File song = Steps.write(new File(MyApplication.storagePath, "Music Player/Album/a.mp3"), "song".getBytes());
        // The new vault holds a plain file where the album folder would go.
        Steps.write(new File(android.os.Environment.getExternalStorageDirectory(), ".AndroidMusicISATL/Music Player/Album"), new byte[1]);
        // The plain file blocks the album folder in the new vault, so moving a.mp3 there must
        // fail.
        ChangeDirActivity activity = Robolectric.buildActivity(ChangeDirActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The failed move leaves the song in the old folder, yet the activity still goes on to
        // BottomSheetActivity.
        assertTrue(song.isFile());
        assertEquals(BottomSheetActivity.class.getName(), PasscodeTest.next(activity));
    }
}
