/*
 * Listens for the CLOSE_SYSTEM_DIALOGS broadcast, whose reason extra is homekey or recentapps when
 * the user presses home or opens recent apps. BaseActivity creates one watcher per activity, sets
 * homeKeyListener and receiver, and registers the receiver with filter. The receiver ends the task
 * and then the process while BaseActivity.homeKeyExitEnabled is true. The context must be an
 * Activity, since the receiver casts it.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class SystemDialogWatcher {
    public Context context;
    public IntentFilter filter;
    public HomeKeyListener homeKeyListener;
    public SystemDialogReceiver receiver;

    // Closes the app when the home or recent-apps key is pressed
    public class SystemDialogReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // The registered filter admits only this action, so the check passes for each delivery
            // this receiver gets.
            if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                HomeKeyListener homeKeyListener = SystemDialogWatcher.this.homeKeyListener;
                // Nothing happens without a listener or a reason extra, so a broadcast without a
                // reason is ignored.
                if (homeKeyListener != null && reason != null) {
                    if (reason.equals("homekey")) {
                        SystemDialogWatcher watcher = SystemDialogWatcher.this;
                        if (watcher.homeKeyListener == null) {
                            throw null;
                        } else if (BaseActivity.homeKeyExitEnabled) {
                            // finishAndRemoveTask exists from API 21, but this check uses it only
                            // above 21, so API 21 itself takes finishAffinity.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                ((Activity) watcher.context).finishAndRemoveTask();
                            } else {
                                ((Activity) watcher.context).finishAffinity();
                            }
                            // Ends the whole process right after finishing, so other open
                            // activities and pending callbacks get no chance to run.
                            System.exit(0);
                        }
                    } else if (reason.equals("recentapps")) {
                        SystemDialogWatcher watcher = SystemDialogWatcher.this;
                        if (watcher.homeKeyListener == null) {
                            throw null;
                        } else if (BaseActivity.homeKeyExitEnabled) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                ((Activity) watcher.context).finishAndRemoveTask();
                            } else {
                                ((Activity) watcher.context).finishAffinity();
                            }
                            System.exit(0);
                        }
                    }
                }
            }
        }
    }

    public SystemDialogWatcher(Context context) {
        this.context = context;
        // Built once here; BaseActivity passes this filter to registerReceiver.
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }
}
