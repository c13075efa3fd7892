/*
 * Shows an exit confirmation on the most recently registered screen in
 * ExitActivity.openActivities. Exit hands off to ExitActivity.exitApp, which finishes every listed
 * screen, while Cancel has no listener and only closes the dialog.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks on the newest open screen whether to leave the app; Exit closes every open screen.
 */
public final class ExitDialog {
    public static void show() {
        // The last list entry is the newest screen; with no screen registered, get(-1) throws
        // IndexOutOfBoundsException.
        Activity activity = ExitActivity.openActivities.get(ExitActivity.openActivities.size() - 1);
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExitActivity.exitApp();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
