/*
 * Restart step posted by ChangeDirTask after a two-second delay. It calls ExitActivity.exitApp,
 * sets MyApplication.enabled to false, starts BottomSheetActivity from the task's activity and
 * then finishes that activity.
 */
package app.gallery.handlers;

import android.content.Intent;

import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ExitActivity;

public class RestartAppRunnable implements Runnable {
    public final ChangeDirTask task;

    public RestartAppRunnable(ChangeDirTask changeDirTask) {
        this.task = changeDirTask;
    }

    @Override
    public void run() {
        ExitActivity.exitApp();
        MyApplication.enabled = false;
        this.task.activity.startActivity(new Intent(this.task.activity.getApplicationContext(), BottomSheetActivity.class));
        this.task.activity.finish();
    }
}
