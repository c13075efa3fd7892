/*
 * Application subclass that publishes itself as a static singleton in onCreate and sets the static
 * storage path, next to app-wide static flags and text helpers. formatDuration turns a millisecond
 * string into clock-style text, using twoDigits for zero padding. logMessage shows its Toast
 * through the singleton, so it needs onCreate to have run first.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.Utils;

import android.app.Application;
import android.os.Environment;
import android.widget.Toast;

import app.common.PrefsHelper;

import com.google.android.gms.ads.InterstitialAd;

public class MyApplication extends Application {

    public static MyApplication instance;
    public static String storagePath;
    public static boolean appClosed = false;
    /**
     * Set while the vault was opened with the fake passcode, so the decoy folder is shown.
     */
    public static boolean enabled = false;

    /**
     * Returns null until onCreate assigns instance; the method lock and the inner block both use
     * the same class monitor.
     */
    public static synchronized MyApplication getInstance() {
        synchronized (MyApplication.class) {
            return instance;
        }
    }

    public InterstitialAd interstitialAd;

    // Formats a duration given in milliseconds as "00:SS", "MM : SS" or "HH:MM:SS"
    public static String formatDuration(String millis) {
        String secondsPart = "";
        if (millis == null)
            return "";

        // Parses the trimmed string as whole milliseconds and drops the remainder, so "65999"
        // gives 65 seconds. Null returns an empty string, and text that is not a long throws
        // NumberFormatException.
        long lTime = (long) Math.floor(Long.parseLong(millis.trim()) / 1000L);

        StringBuilder sbLeft;

        if (lTime <= 59L) {
            sbLeft = PrefsHelper.toBuilder("00:");
            sbLeft.append(twoDigits((int) lTime));
        } else {
            // For 65 seconds, minutes is 1, giving "01 : 05"; for 3725 seconds, minutes is 62, so
            // the hours branch writes "01:02" and then ":05".
            long minutes = (long) Math.floor(lTime / 60L);
            String separator;
            if (minutes <= 59L) {
                sbLeft = new StringBuilder();
                sbLeft.append(twoDigits((int) minutes));
                separator = " : ";
            } else {
                sbLeft = new StringBuilder();
                sbLeft.append(twoDigits((int) (long) Math.floor(minutes / 60L)));
                separator = ":";
                sbLeft.append(":");
                sbLeft.append(twoDigits((int) (minutes % 60L)));
            }
            sbLeft.append(separator);
            secondsPart = twoDigits((int) (lTime % 60L));
        }

        return sbLeft.append(secondsPart).toString();
    }

    public static String twoDigits(int value) {

        StringBuilder sb;
        // Pads single digits: 7 gives "07" and 42 stays "42"; negative values take the padding
        // branch too, so -5 gives "0-5".
        if (value < 10) {
            sb = new StringBuilder();
            sb.append("0");
            sb.append(value);
        } else {
            sb = new StringBuilder();
            sb.append(value);
            sb.append("");
        }
        return sb.toString();
    }

    public static void logMessage(Object message) {
        Toast.makeText(getInstance(), PrefsHelper.toBuilder("").append(
                String.valueOf(message)).toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        getApplicationContext();

        // Set once at startup under the external storage root.
        storagePath =
                Environment.getExternalStorageDirectory() + "/Android/data/.musicplayervault";
    }
}
