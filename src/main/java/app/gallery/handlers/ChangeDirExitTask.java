/*
 * Runnable that, when run, calls ExitActivity.exitApp, turns off the MyApplication.enabled flag,
 * opens BottomSheetActivity from the stored ChangeDirActivity and then finishes that activity.
 */
package app.gallery.handlers;

import android.content.Intent;

import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ChangeDirActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ExitActivity;

public class ChangeDirExitTask implements Runnable {

    public final ChangeDirActivity activity;

    public ChangeDirExitTask(ChangeDirActivity dir) {
        activity = dir;
    }

    @Override
    public void run() {
        ExitActivity.exitApp();
        MyApplication.enabled = false;
        Intent intent = new Intent(activity.getApplicationContext(), BottomSheetActivity.class);
        // The new screen is started before finish() so the launch still goes through a live
        // activity.
        activity.startActivity(intent);
        activity.finish();
    }
}
