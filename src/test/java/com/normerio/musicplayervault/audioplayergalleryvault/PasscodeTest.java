/*
 * Tests for the vault's entry screens. setUp resets app statics through Steps.reset. type clicks
 * keypad keys by tag, next returns the class of the screen an activity started, and unlockScreen
 * stores a passcode, a fake passcode and a security answer before building NewPassCode. Each test
 * types codes or drives the fingerprint shadow, then checks the started screen, the tip text, the
 * stored prefs and MyApplication.enabled.
 */
package com.normerio.musicplayervault.audioplayergalleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import app.testing.Steps;
import app.ui.FileStorage;

import com.normerio.galleryvault.activities.AgreementActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ChangeDirActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.NewPassCode;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.SecurityQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Security;
import java.time.Duration;

/** The way into the vault: agreement, passcode set and check, fake passcode, fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = Steps.reset();
    }

    static void type(NewPassCode activity, String code) {
        for (char c : code.toCharArray()) {
            // Looks up each key by the tag PasscodeView gives it; the fourth click completes a
            // code and triggers the check.
            activity.findViewById(R.id.passcodeView).findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    static String next(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started; getNextStartedActivity also removes the intent it
        // returns, so each call sees the next one.
        return next == null ? null : next.getComponent().getClassName();
    }

    NewPassCode unlockScreen() {
        // Applied before the activity is built, so these values are already in prefs when the
        // screen is created.
        prefs.edit().putString("Passcode", "1234").putString("FakePasscode", "5678").putString("SecurityAnswer", "Blue").apply();
        return Robolectric.buildActivity(NewPassCode.class).setup().get();
    }

    @Test
    public void agreementOnFirstVisitThenPasscode() {
        // After reset no key_agreement is stored, so the first long press leads to
        // AgreementActivity.
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        player.findViewById(R.id.tlToolbar).performLongClick();
        Intent agreement = shadowOf(player).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen is built from the exact intent the player started.
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        activity.findViewById(R.id.btnBottom).performClick();
        assertEquals(NewPassCode.class.getName(), next(activity));
        // key_agreement in the audio_player_plus prefs is what lets the second long press go
        // straight to NewPassCode.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("audio_player_plus", 0).getBoolean("key_agreement", false));
        player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        player.findViewById(R.id.tlToolbar).performLongClick();
        assertEquals(NewPassCode.class.getName(), next(player));
    }

    @Test
    public void setPasscodeTwiceThenSecurityQuestion() {
        NewPassCode activity = Robolectric.buildActivity(NewPassCode.class).setup().get();
        type(activity, "1234");
        // A different second entry breaks the pair: the tip shows the mismatch message and the
        // next code becomes a new first entry.
        type(activity, "1235");
        assertEquals("Passcodes do not match, try again", activity.tipView.getText().toString());
        type(activity, "1234");
        type(activity, "1234");
        assertEquals("1234", prefs.getString("Passcode", null));
        assertEquals(SecurityQuestionActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedPasscodeUnlocksAndAWrongOneIsRefused() {
        // enabled starts out true, as after a fake-passcode session; the real passcode must set it
        // back to false.
        MyApplication.enabled = true;
        NewPassCode activity = unlockScreen();
        type(activity, "1111");
        assertEquals("Wrong passcode, try again", activity.tipView.getText().toString());
        // A wrong code starts no screen.
        assertNull(next(activity));
        type(activity, "1234");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(BottomSheetActivity.class.getName(), home.getComponent().getClassName());
        // The home screen is told through the FROM_PASSCODE extra that it was opened from the
        // passcode screen.
        assertEquals("YES", home.getStringExtra("FROM_PASSCODE"));
        assertFalse(MyApplication.enabled);
    }

    @Test
    public void fakePasscodeOpensTheDecoyVault() {
        NewPassCode activity = unlockScreen();
        type(activity, "5678");
        assertEquals(BottomSheetActivity.class.getName(), next(activity));
        assertTrue(MyApplication.enabled);
        // After the fake code, initFolders resolves the vault directory to the fake vault folder.
        FileStorage.initFolders();
        assertEquals("MusicPlayerFakeVault", FileStorage.getVaultDir().getName());
    }

    @Test
    public void nextScreenIsChosenByLegacyFolderThenAnswer() {
        // Only Passcode is stored and no SecurityAnswer, so the right code leads to
        // SecurityQuestionActivity.
        prefs.edit().putString("Passcode", "1234").apply();
        NewPassCode activity = Robolectric.buildActivity(NewPassCode.class).setup().get();
        type(activity, "1234");
        assertEquals(SecurityQuestionActivity.class.getName(), next(activity));
        // Creating the folder at MyApplication.storagePath makes ChangeDirActivity come first even
        // with a stored answer; the folder is deleted at the end of the test.
        File legacy = new File(MyApplication.storagePath);
        assertTrue(legacy.mkdirs());
        activity = unlockScreen();
        type(activity, "1234");
        assertEquals(ChangeDirActivity.class.getName(), next(activity));
        legacy.delete();
    }

    @Test
    public void fingerprintUnlocksTheRealVaultAndAnUnknownFingerShakesTheIcon() {
        // The provider added here is removed by the name AndroidKeyStore in the finally block, so
        // it does not outlive this test.
        Security.addProvider(new TestKeyStore());
        try {
            fingerprintUnlock();
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
    }

    void fingerprintUnlock() {
        // The fake passcode was used before: a finger opens the real vault all the same.
        MyApplication.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Hardware, an enrolled finger, the permission and the useFingerPrint pref are all set
        // before the screen is built.
        ShadowFingerprintManager manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        manager.setIsHardwareDetected(true);
        manager.setHasEnrolledFingerprints(true);
        prefs.edit().putBoolean("useFingerPrint", true).apply();
        NewPassCode activity = unlockScreen();
        // A failed read shows red_fingure at once; the toast is only checked after two seconds of
        // idling, and no screen is started.
        manager.authenticationFails();
        assertEquals(R.drawable.red_fingure, shadowOf(activity.fingerprintIcon.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Fingerprint can not recognize", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        // A matching finger opens BottomSheetActivity and clears enabled, even though the
        // fake-vault flag was set.
        manager.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetActivity.class.getName(), next(activity));
        assertFalse(MyApplication.enabled);
    }
}
