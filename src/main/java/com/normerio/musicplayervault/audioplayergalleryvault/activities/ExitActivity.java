package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Closes the app's open screens; BaseActivity adds each screen while it lives.
 */
public final class ExitActivity {
    public static final List<Activity> openActivities = new ArrayList<>();

    public static void exitApp() {
        for (Activity activity : new ArrayList<>(openActivities)) {
            activity.finish();
        }
    }
}
