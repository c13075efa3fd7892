/*
 * Base activity for the app's screens. onCreate secures the window, sets up fonts, adds the
 * activity to ExitActivity's open list, colors the system bars, creates the storage folders,
 * rebuilds the shared ad request and registers a receiver for system-dialog close broadcasts.
 * onDestroy removes the list entry and unregisters the receiver. The storage helpers check and
 * request write access, using the all-files-access settings screen from API 30 and the runtime
 * permission below it. Small helpers set the toolbar title and show snackbars and toasts.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdManager;
import app.utils.FontUtils;

import com.google.android.material.snackbar.Snackbar;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ExitActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * Read by SystemDialogWatcher: while this is true, pressing home or opening recent apps
     * finishes the task and exits the process.
     */
    public static boolean homeKeyExitEnabled = true;
    /**
     * Set to 1 when the user taps Grant in the all-files dialog; because it is static, the mark
     * survives this activity being recreated while settings is open.
     */
    public static int permissionRequestStep = 0;
    public int layoutId = R.layout.activity_music_player;
    public SystemDialogWatcher systemDialogWatcher;

    @Override
    public void onCreate(Bundle bundle) {
        // FLAG_SECURE: keeps the window out of screenshots and recents previews
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        FontUtils.init(this);
        super.onCreate(bundle);
        // Added here and removed in onDestroy, so the list holds only activities that have not yet
        // been destroyed.
        ExitActivity.openActivities.add(this);
        setupSystemBars();
        // Runs on every creation; File.mkdir reports failure by returning false, which initFolders
        // ignores, so this is harmless before storage access is granted.
        FileStorage.initFolders();
        AdManager.buildAdRequest();
        this.systemDialogWatcher = new SystemDialogWatcher(this);
        // An empty anonymous listener: SystemDialogWatcher acts only when this field is non-null,
        // so assigning it switches on the home and recent-apps handling.
        systemDialogWatcher.homeKeyListener = new HomeKeyListener() {
        };
        // The receiver is an inner class, so it is created through the watcher instance and can
        // read that watcher's context and listener.
        systemDialogWatcher.receiver = systemDialogWatcher.new SystemDialogReceiver();
        SystemDialogWatcher.SystemDialogReceiver receiver = systemDialogWatcher.receiver;
        if (receiver != null) {
            // Registered on this activity's context, so each activity has its own receiver;
            // onDestroy must unregister it, or the system keeps holding the activity.
            systemDialogWatcher.context.registerReceiver(receiver, systemDialogWatcher.filter);
        }
    }

    /**
     * Status and navigation bar colors can be set only from API 21, hence the version check.
     */
    public void setupSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.end_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.start_color));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitActivity.openActivities.remove(this);
        SystemDialogWatcher.SystemDialogReceiver receiver = systemDialogWatcher.receiver;
        if (receiver != null) {
            systemDialogWatcher.context.unregisterReceiver(receiver);
        }
    }

    /**
     * On API 30 and above this means the all-files-access grant, and on API 23 to 29 the
     * WRITE_EXTERNAL_STORAGE runtime grant. Below API 23 the permission is granted at install, so
     * the method returns true. For example, API 26 with the permission denied returns false.
     */
    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On API 30+ shows a dialog leading to the all-files-access settings; requestCode is used
     * only below API 30.
     */
    public void requestStoragePermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // If setting up this dialog throws, the catch shows the same dialog, whose Grant opens
            // the general all-files settings screen; this Grant opens that too when settings has no
            // screen for this app alone.
            try {
                InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.show();
                InfoDialog.applyTypeface(infoDialog.titleView, this);
                // Not cancelable, so back and outside taps do not close it; the user must pick
                // Grant or Exit App.
                infoDialog.setCancelable(false);
                infoDialog.titleView.setText("Necessary Permissions");
                infoDialog.messageView.setText("You have to allow All Files Access for hiding and to manage hidden data.Without All Files Access app will not works properly.\n\nDue to the Google system api upgrade, please authorize the permission to access to all files. Otherwise the app can not work properly.0");
                infoDialog.messageView.setVisibility(View.VISIBLE);
                infoDialog.okButton.setText("Grant");
                infoDialog.cancelButton.setText("Exit App");
                infoDialog.actionListener = new InfoDialog.GrantListener() {
                    @Override
                    public void onCancel() {
                        infoDialog.dismiss();
                        BaseActivity.this.finish();
                    }

                    @Override
                    public void onConfirm() {
                        BaseActivity.permissionRequestStep = 1;
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.addCategory("android.intent.category.DEFAULT");
                        // The package URI, "package:" followed by this app's package name, points
                        // settings at this app's own page.
                        intent.setData(Uri.parse(String.format("package:%s",
                                BaseActivity.this.getApplicationContext().getPackageName())));
                        try {
                            // The outcome comes back to this activity under request code 2296, the
                            // same code the fallback uses.
                            BaseActivity.this.startActivityForResult(intent, 2296);
                        } catch (ActivityNotFoundException e) {
                            BaseActivity.this.startActivityForResult(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"), 2296);
                        }
                        infoDialog.dismiss();
                    }
                };
            } catch (Exception e) {
                InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.show();
                InfoDialog.applyTypeface(infoDialog.titleView, this);
                infoDialog.setCancelable(false);
                infoDialog.titleView.setText("Necessary Permissions");
                infoDialog.messageView.setText("You have to allow All Files Access for hiding and to manage hidden data.Without All Files Access app will not works properly.\n\nDue to the Google system api upgrade,please authorize the permission to access to all files.Otherwise the app can not work properly");
                infoDialog.messageView.setVisibility(View.VISIBLE);
                infoDialog.okButton.setText("Grant");
                infoDialog.cancelButton.setText("Exit App");
                infoDialog.actionListener = new InfoDialog.GrantListener() {
                    @Override
                    public void onCancel() {
                        infoDialog.dismiss();
                        BaseActivity.this.finish();
                    }

                    @Override
                    public void onConfirm() {
                        // Unlike the first branch, this goes straight to the general all-files
                        // settings list, with no package URI.
                        BaseActivity.permissionRequestStep = 1;
                        Intent intent = new Intent();
                        intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                        BaseActivity.this.startActivityForResult(intent, 2296);
                        infoDialog.dismiss();
                    }
                };
            }
        } else {
            // Below API 30 the standard runtime prompt is used, and its result arrives under the
            // caller's requestCode.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
        }
    }

    /**
     * Requires an action bar, such as one installed by setupToolbar. If building the styled text
     * throws anything, the plain string is set instead.
     */
    public void applyTitle(String str) {
        try {
            SpannableString title = FontUtils.styledText(this, str);
            getSupportActionBar().setTitle(title);
        } catch (Throwable e) {
            getSupportActionBar().setTitle(str);
        }
    }

    /**
     * Makes the toolbar the activity's action bar, which applyTitle then writes to.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
    }

    public void showSnackbar(View view, String str) {
        Snackbar.make(view, str, Snackbar.LENGTH_SHORT).show();
    }

    public void showToast(String str) {
        // Concatenating with "" turns a null argument into the text "null" instead of failing.
        Toast.makeText(this, "" + str, Toast.LENGTH_SHORT).show();
    }
}
