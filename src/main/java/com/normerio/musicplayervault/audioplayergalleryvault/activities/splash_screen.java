/*
 * Shows the splash layout and decides whether the interstitial ad is used on this launch. A launch
 * counter stored under "show_ad" gates it and sets "_is_show_ad" to match. After 300 ms it hands
 * off to SplashStartRunnable.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import app.gallery.handlers.SplashStartRunnable;
import app.ads.AdManager;
import app.audio.player.AppPrefs;
import app.ui.BaseActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;

public final class splash_screen extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        AppPrefs appPrefs = AppPrefs.getInstance(this);

        setContentView(R.layout.activity_splash_screen);

        int i = appPrefs.prefs.getInt("show_ad", 0);
        // Until the counter reaches 1, the ad flag is turned off and the counter is raised.
        // Example: 0 + 1 < 1 fails, so it becomes 1 and the next launch shows the ad; -2 would
        // only rise to -1.
        if (appPrefs.prefs.getInt("show_ad", 0) != 1) {
            SharedPreferences.Editor preferenceEditor = appPrefs.prefs.edit();

            preferenceEditor.putBoolean("_is_show_ad", false);
            preferenceEditor.apply();

            // Count up towards 1 so the ad is shown on a later launch
            if (i + 1 < 1) {
                i++;
            } else {
                i = 1;
            }

            SharedPreferences.Editor counterEditor = appPrefs.prefs.edit();

            counterEditor.putInt("show_ad", i);
            counterEditor.apply();
        } else {
            SharedPreferences.Editor preferenceEditor = appPrefs.prefs.edit();

            preferenceEditor.putBoolean("_is_show_ad", true);
            preferenceEditor.apply();

            // Stores a new interstitial on the application singleton, then starts loading it.
            MyApplication instance = MyApplication.getInstance();

            InterstitialAd loader = new InterstitialAd(MyApplication.instance);

            instance.interstitialAd = loader;

            AdManager.loadInterstitialAd(loader);
        }

        // Moves on after 300 ms, whether or not the ad has loaded.
        new Handler().postDelayed(new SplashStartRunnable(this), 300L);
    }
}
