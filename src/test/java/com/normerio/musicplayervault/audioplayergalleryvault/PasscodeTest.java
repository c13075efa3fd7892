package com.normerio.musicplayervault.audioplayergalleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.audio.player.AppPrefs;

import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.NewPassCode;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.SecurityQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        AppPrefs.instance = null;
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs;
    }

    static void type(NewPassCode activity, String code) {
        for (char c : code.toCharArray()) {
            activity.findViewById(R.id.passcodeView).findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    @Test
    public void setPasscodeTwiceThenSecurityQuestion() {
        NewPassCode activity = Robolectric.buildActivity(NewPassCode.class).setup().get();
        type(activity, "1234");
        type(activity, "1235");
        assertEquals("Passcodes do not match, try again", activity.tipView.getText().toString());
        type(activity, "1234");
        type(activity, "1234");
        assertEquals("1234", prefs.getString("Passcode", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecurityQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
