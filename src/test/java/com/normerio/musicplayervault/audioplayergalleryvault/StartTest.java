/*
 * Checks the splash screen's hand-off and its ad counter. The launch helper builds splash_screen,
 * advances the main looper 300 ms and returns the intent the splash started. The first test builds
 * MusicPlayerActivity from that intent, finds its toolbar and pager, and sees no dialog showing.
 * The second test reads the "audio_player_plus" preferences over two launches: after the first,
 * show_ad is 1 and _is_show_ad is false; after the second, _is_show_ad is true.
 */
package com.normerio.musicplayervault.audioplayergalleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.testing.Steps;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.splash_screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void storage() {
        // The preferences Steps.reset returns are not kept here; the ad test opens its own file by
        // name.
        Steps.reset();
    }

    /**
     * Returns null if the splash starts nothing within 300 ms, which later makes getComponent
     * throw.
     */
    private Intent launch() {
        splash_screen splash = Robolectric.buildActivity(splash_screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherOpensThePlayerAfterItsDelay() {
        Intent next = launch();
        assertEquals(MusicPlayerActivity.class.getName(), next.getComponent().getClassName());
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, next).setup().get();
        assertNotNull(player.findViewById(R.id.tlToolbar));
        assertNotNull(player.findViewById(R.id.viewPager));
        // Passes when there is no dialog at all, or when the latest one is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void everySecondLaunchIsDueAnAd() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("audio_player_plus", 0);
        launch();
        assertEquals(1, prefs.getInt("show_ad", 0));
        // Defaults are chosen opposite to the expected values, so each assertion fails if the key
        // was never written.
        assertFalse(prefs.getBoolean("_is_show_ad", true));
        launch();
        assertTrue(prefs.getBoolean("_is_show_ad", false));
    }
}
