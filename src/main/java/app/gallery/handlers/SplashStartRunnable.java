/*
 * Leaves the splash screen. It starts MusicPlayerActivity with FLAG_ACTIVITY_CLEAR_TOP, then calls
 * finishAffinity, which finishes the splash activity and any activities below it in the same task.
 */
package app.gallery.handlers;

import android.content.Intent;

import com.normerio.musicplayervault.audioplayergalleryvault.MusicPlayerActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.splash_screen;

public final class SplashStartRunnable implements Runnable {
    public final splash_screen activity;

    public SplashStartRunnable(splash_screen splash_screen) {
        this.activity = splash_screen;
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity, MusicPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        this.activity.finishAffinity();
    }
}
