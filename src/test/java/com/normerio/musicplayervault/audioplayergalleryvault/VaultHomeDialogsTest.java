/*
 * Builds BottomSheetActivity again and again with FROM_PASSCODE set to "YES", and inspects the
 * dialog it raises each time. On the first visit the privacy-policy dialog loads a bundled asset;
 * agreeing stores policy_agreement and the next visit shows nothing. The rate dialog depends on
 * timestamps in the "myapprater" preferences. An install 4 days back shows it and 2 days back does
 * not. After "not now", 4 days hides it and 6 days shows it. After the third button sets
 * never_added, it stays hidden.
 */
package com.normerio.musicplayervault.audioplayergalleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import app.testing.Steps;
import app.ui.RateDialog;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The vault home's first-visit privacy policy and its rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class VaultHomeDialogsTest {
    /**
     * One day is 86,400,000 ms; tests subtract multiples of it from currentTimeMillis to backdate
     * stored timestamps.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    SharedPreferences prefs;
    SharedPreferences rater;

    @Before
    public void setUp() {
        prefs = Steps.reset();
        rater = RuntimeEnvironment.getApplication().getSharedPreferences("myapprater", 0);
    }

    /**
     * Returns the latest dialog only while it is showing, otherwise null, so an earlier, dismissed
     * dialog counts as none.
     */
    static Dialog homeFromPasscode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomSheetActivity.class).putExtra("FROM_PASSCODE", "YES");
        Robolectric.buildActivity(BottomSheetActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void privacyPolicyOnTheFirstVisitThenTheRateDialogWhenDue() {
        Dialog policy = homeFromPasscode();
        WebView web = policy.findViewById(R.id.mWebView);
        assertEquals("file:///android_asset/Privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        policy.findViewById(R.id.btnAgree).performClick();
        assertFalse(policy.isShowing());
        assertTrue(prefs.getBoolean("policy_agreement", false));
        // With the policy agreed and the install date not yet backdated, a second visit shows
        // nothing.
        assertEquals(null, homeFromPasscode());

        // Backdating the install by 4 days (345,600,000 ms) makes the rate dialog due on the next
        // visit.
        rater.edit().putLong("install_date", System.currentTimeMillis() - 4 * DAY).apply();
        Dialog rate = homeFromPasscode();
        assertTrue(rate instanceof RateDialog);
        // The negative button dismisses the dialog and records not_now_added.
        rate.findViewById(R.id.btnIswiftNegative).performClick();
        assertFalse(rate.isShowing());
        assertTrue(rater.getBoolean("not_now_added", false));
        assertEquals(null, homeFromPasscode());
    }

    @Test
    public void rateDialogIsDueThreeDaysAfterInstallAndFiveAfterNotNow() {
        prefs.edit().putBoolean("policy_agreement", true).apply();
        // Two days after install is under the three-day mark, so no dialog appears.
        rater.edit().putBoolean("first_time_added", true).putLong("install_date", System.currentTimeMillis() - 2 * DAY).apply();
        assertEquals(null, homeFromPasscode());
        // Clearing install_date to 0 leaves only the not-now stamp to decide; 4 days after it is
        // still too early.
        rater.edit().putBoolean("not_now_added", true).putLong("install_date", 0).putLong("after_not_now_date", System.currentTimeMillis() - 4 * DAY).apply();
        assertEquals(null, homeFromPasscode());
        rater.edit().putLong("after_not_now_date", System.currentTimeMillis() - 6 * DAY).apply();
        Dialog rate = homeFromPasscode();
        // The third button records never_added; after that, even a not-now stamp at 0 (the epoch,
        // far in the past) brings no dialog.
        rate.findViewById(R.id.btnIswiftThird).performClick();
        assertTrue(rater.getBoolean("never_added", false));
        rater.edit().putLong("after_not_now_date", 0).apply();
        assertEquals(null, homeFromPasscode());
    }
}
