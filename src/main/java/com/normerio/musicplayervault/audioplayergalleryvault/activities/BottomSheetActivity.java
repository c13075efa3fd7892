/*
 * Shows the folders inside FileStorage.getVaultDir() in a RecyclerView that switches between a
 * two-column grid and a vertical list, with a navigation drawer and toolbar menu for settings,
 * sharing, rating, policy pages and contact. onCreate wires the views, chooses the layout from the
 * "layout_manager_helper_bottom" preference, builds a FolderAdapter over the shared folders list
 * and calls loadFolders, which fills that list on a background thread and then notifies the
 * adapter. The adapter reports taps through onFolderAction: a row opens InFolderActivity, and the
 * overflow icon opens an options dialog whose rename, delete and unhide rows go to separate
 * listener classes. MoveFileTask copies a hidden folder's files out, removing the ".music" suffix,
 * then deletes the emptied source and reloads the list. handlePasscodeReturn, run from onCreate,
 * chooses between an interstitial ad and a rating prompt when the screen is opened with
 * FROM_PASSCODE set to "YES".
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.FileUtils;

import app.common.PrefsHelper;
import core.vault.media.app.decoration.GridSpacingDecoration;
import app.ads.AdManager;
import app.audio.player.AppPrefs;
import app.audio.player.FolderChooser;
import app.vault.music.core.browser.FileBrowserHost;
import app.browser.adapter.FolderAdapter;
import app.gallery.handlers.BottomSheetCallbackListener;
import app.gallery.handlers.BottomSheetDismissListener;
import app.gallery.handlers.DeleteFolderListener;
import app.gallery.handlers.EmptyClickListener;
import app.gallery.handlers.FileActionClickListener;
import app.gallery.handlers.NavigationDrawerToggle;
import app.gallery.handlers.PathActionClickListener;
import app.gallery.handlers.PolicyAgreeClickListener;
import app.gallery.handlers.RenameFileListener;
import app.gallery.handlers.UnhideClickListener;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import app.ui.PreferenceStore;
import app.ui.RateDialog;

import com.sytetia.EmpRecycler;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.normerio.musicplayervault.audioplayergalleryvault.MusicPlayerActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Acts as the FileBrowserHost handed to FolderAdapter, where this activity is passed twice in the
 * constructor. It is also the click listener for the hide button, the empty view, the terms row
 * and the drawer rows, all of which route through onClick.
 */
public class BottomSheetActivity extends BaseActivity implements FileBrowserHost, View.OnClickListener {
    public AdView adView;
    public GridLayoutManager gridLayoutManager;
    public GridSpacingDecoration spacingDecoration;
    public LinearLayoutManager linearLayoutManager;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public RelativeLayout slideLayout;
    public RelativeLayout tcLayout;
    public RelativeLayout drawerRateAppLayout;
    public RelativeLayout drawerShareAppLayout;
    public RelativeLayout drawerPrivacyPolicyLayout;
    public RelativeLayout drawerContactUsLayout;
    public RelativeLayout drawerSettingsLayout;
    public NavigationView navigationView;
    public MenuItem layoutToggleItem;
    public PreferenceStore raterPreferences;
    public Toolbar toolbar;
    /**
     * The same list object is handed to every FolderAdapter this screen builds. loadFolders and
     * the new-folder dialog therefore change it in place and notify the adapter, rather than
     * replacing it.
     */
    public ArrayList<File> folders;
    public FolderAdapter adapter;
    public EmpRecycler recyclerView;
    public ImageView hideFab;
    public LinearLayout listInFolderLayout;
    public AppPrefs appSettings;
    /**
     * When false the RecyclerView uses the two-column grid with spacing. When true it uses the
     * vertical list. It mirrors the "layout_manager_helper_bottom" preference and is passed into
     * each new FolderAdapter.
     */
    public boolean isGridLayout = false;

    /** Moves every file of a hidden folder back out, dropping the ".music" suffix. */
    public class MoveFileTask extends AsyncTask<Void, String, Void> {
        /**
         * Built from destPath in onPreExecute, where the directory is created if it is absent, so
         * doInBackground can write into it.
         */
        public File destFolder;
        public ProgressDialog progressDialog;
        /**
         * Built from sourcePath in onPreExecute. onPostExecute lists it again and then removes the
         * emptied folder.
         */
        public File sourceFolder;
        public String sourcePath;
        public String destPath;

        /**
         * Only the two paths are stored here. The File objects and the progress dialog are made
         * later, in onPreExecute on the UI thread.
         */
        public MoveFileTask(String sourcePath, String destPath, PolicyAgreeClickListener accessTag) {
            this.sourcePath = sourcePath;
            this.destPath = destPath;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // listFiles gives null for a missing or unreadable folder. The check then skips the
            // loop, so nothing is copied.
            File[] listFiles = this.sourceFolder.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    // Each file has its own try, so an error on one file is printed and the loop
                    // goes on to the next file.
                    try {
                        String name = listFiles[i].getName();
                        // Everything from the last ".music" onward is cut off. For example
                        // "song.mp3.music" becomes "song.mp3", and "a.music.mp3.music"
                        // becomes "a.music.mp3".
                        if (listFiles[i].getName().contains(".music")) {
                            name = listFiles[i].getName().substring(0, listFiles[i].getName().lastIndexOf(".music"));
                        }
                        String str = this.destFolder.getAbsolutePath() + "/" + name;
                        // A name already taken in the target gets "[n]" in front, as in the folder
                        // screen's unhide, so no file there is written over.
                        for (int n = 1; new File(str).exists(); n++) {
                            str = this.destFolder.getAbsolutePath() + "/[" + n + "]" + name;
                        }
                        String sourceFilePath = listFiles[i].getAbsolutePath();
                        // The input is opened before the inner try. If opening it throws, the
                        // outer catch takes over and neither progress nor a scan is sent for that
                        // file.
                        InputStream inputStream = new FileInputStream(sourceFilePath);
                        OutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(str);
                            // Copies in 1 KB chunks. read returns -1 at the end of the stream,
                            // which ends the loop.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                outputStream.write(buffer, 0, read);
                            }
                            // The source is removed only when the copy loop ends without throwing.
                            // If opening or writing the output fails, the catch below closes both
                            // streams and drops the partial copy, and the hidden file stays.
                            new File(sourceFilePath).delete();
                            outputStream.close();
                            inputStream.close();
                        } catch (Throwable th) {
                            inputStream.close();
                            if (outputStream != null) {
                                outputStream.close();
                                // The partial output is removed only while the source still
                                // exists. A failure after the delete, such as while closing, keeps
                                // the copy, because by then it is the only one.
                                if (new File(sourceFilePath).exists()) new File(str).delete();
                            }
                        }
                        // With 4 files the values sent are 0, 25, 50 and 75, one per file, each
                        // sent after that file's copy attempt.
                        publishProgress(new String[]{(i * 100 / listFiles.length) + ""});
                        // Asks the media scanner to index the target path so the restored file
                        // shows up in media queries. This also runs after a failed copy, because
                        // str still names the attempted target.
                        MediaScannerConnection.scanFile(BottomSheetActivity.this, new String[]{str}, null, new MediaScanListener());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            File[] listFiles = this.sourceFolder.listFiles();
            if (listFiles.length >= 0) {
                // File.delete removes a directory only when it is empty. A folder that still holds
                // files after a failed copy therefore stays on disk.
                this.sourceFolder.delete();
            }
            // Reloads the folder list so the unhidden folder drops off this screen.
            BottomSheetActivity.this.loadFolders();
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The message shows the parent directory of destPath, not destPath itself.
            Toast.makeText(BottomSheetActivity.this, PrefsHelper.toBuilder("Folder unhide at \n").append(new File(this.destPath).getParentFile().getAbsolutePath()).toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            // A value that fails to parse is printed and otherwise ignored, leaving the bar where
            // it was.
            try {
                // The value is index * 100 / the number of files the folder held when the
                // unhide began. For example, index 3 with 10 files gives 30.
                this.progressDialog.setProgress(Integer.parseInt(strArr[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground starts, so both File fields
            // and the dialog exist before the copy begins.
            this.sourceFolder = new File(this.sourcePath);
            this.progressDialog = new ProgressDialog(BottomSheetActivity.this);
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the dialog stays on screen until onPostExecute dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Unhide");
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog.show();
            this.destFolder = new File(this.destPath);
            if (!this.destFolder.exists()) {
                // mkdir creates only the last path element. If the parent is missing it fails, and
                // each copy then fails to open its output file.
                this.destFolder.mkdir();
            }
        }

        /**
         * scanFile needs a callback. This one ignores the scanned path and the URI.
         */
        public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
            @Override
            public void onScanCompleted(String str, Uri uri) {
            }
        }
    }


    /**
     * Reuses the new-folder layout, puts it into the dialog's flContainer and fills it with the
     * folder's current name. RenameFileListener receives the file, the field and the dialog as the
     * dialog's action listener.
     */
    public static void showRenameFolderDialog(final BottomSheetActivity mainActivity, final File file) {
        InfoDialog infoDialog = new InfoDialog(mainActivity);
        infoDialog.show();
        infoDialog.setCancelable(true);
        View inflate = LayoutInflater.from(mainActivity).inflate(R.layout.new_folder_layout, null);
        FrameLayout frameLayout = infoDialog.findViewById(R.id.flContainer);
        frameLayout.removeAllViews();
        frameLayout.addView(inflate);
        EditText editText = frameLayout.findViewById(R.id.etNewFolder);
        infoDialog.titleView.setText("Rename");
        editText.setText(file.getName());
        infoDialog.actionListener = new RenameFileListener(mainActivity, file, editText, infoDialog);
    }

    /**
     * Shows only a confirmation message. The path string and the dialog go to
     * DeleteFolderListener, which is set as the dialog's action listener.
     */
    public static void showDeleteFolderDialog(BottomSheetActivity mainActivity, String str) {
        InfoDialog infoDialog = new InfoDialog(mainActivity);
        infoDialog.show();
        infoDialog.titleView.setText("Delete Folder");
        infoDialog.messageView.setText("This is permanent and cannot be undone.\nDo you want to delete ?");
        infoDialog.messageView.setVisibility(View.VISIBLE);
        infoDialog.okButton.setText("Delete");
        infoDialog.actionListener = new DeleteFolderListener(mainActivity, str, infoDialog);
    }

    /**
     * Non-cancelable dialog. Checking the name and creating the folder both happen in onConfirm
     * below.
     */
    public void showNewFolderDialog() {
        final InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.show();
        infoDialog.setCancelable(false);
        View inflate = LayoutInflater.from(this).inflate(R.layout.new_folder_layout, null);
        final EditText editText = inflate.findViewById(R.id.etNewFolder);
        infoDialog.setContent(inflate);
        infoDialog.titleView.setText("New Folder");
        infoDialog.okButton.setText("Create");
        infoDialog.actionListener = new InfoDialog.GrantListener() {

            @Override
            public void onConfirm() {
                // Empty text sets an error on the field and keeps the dialog open.
                if (PrefsHelper.textLength(editText) > 0) {
                    String name = editText.getText().toString();
                    boolean exists = false;
                    // Case-insensitive match against the folders now in the list, so "Music" is
                    // rejected when "music" is already loaded.
                    Iterator it = folders.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (((File) it.next()).getName().equalsIgnoreCase(name)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        // The new folder is added at the end of the shared list, so the view
                        // scrolls to the last index. With 3 folders before, the size becomes 4 and
                        // it scrolls to index 3.
                        folders.add(FileUtils.createFolder(FileStorage.getVaultDir().getAbsolutePath(), name));
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(folders.size() - 1);
                        infoDialog.dismiss();
                        return;
                    }
                    editText.setFocusable(true);
                    editText.requestFocus();
                    editText.setError("Folder name already exist");
                    return;
                }
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setError("Enter folder name ");
            }

            @Override
            public void onCancel() {
                infoDialog.dismiss();
            }
        };
    }

    /**
     * Loads the banner ad on every call. Everything else runs only when the launching intent
     * carries FROM_PASSCODE equal to "YES", ignoring case.
     */
    public final void handlePasscodeReturn() {
        AdManager.loadBannerAd(adView);
        String string = getIntent().getStringExtra("FROM_PASSCODE");
        if (string != null && string.equalsIgnoreCase("YES")) {
            // A set "_is_show_ad" flag takes priority over the rating prompt. The flag is cleared,
            // the show_ad counter is reset to 0, and the interstitial is shown after 200 ms.
            if (appSettings.prefs.getBoolean("_is_show_ad", false)) {
                PrefsHelper.putBoolean(appSettings.prefs, "_is_show_ad", false);
                SharedPreferences.Editor edit = appSettings.prefs.edit();
                edit.putInt("show_ad", 0);
                edit.apply();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.showInterstitialAd();
                    }
                }, 200);
            } else {
                // On the first pass, the current time is saved as install_date, which the 3-day
                // check below reads.
                if (!raterPreferences.prefs.getBoolean("first_time_added", false)) {
                    long time = new Date().getTime();
                    SharedPreferences.Editor installEditor = raterPreferences.prefs.edit();
                    installEditor.putLong("install_date", time);
                    installEditor.apply();
                    PrefsHelper.putBoolean(raterPreferences.prefs, "first_time_added", true);
                }
                // Ask for a rating 3 days after install, or 5 days after "not now"
                boolean showRateDialog = false;
                // Once rate_added or never_added is true, the prompt is never shown again.
                if (!(raterPreferences.prefs.getBoolean("rate_added", false) || raterPreferences.prefs.getBoolean("never_added", false))) {
                    // After a "not now", the prompt waits until 5 days past after_not_now_date. A
                    // "not now" at noon on day 10 allows it from noon on day 15.
                    if (raterPreferences.prefs.getBoolean("not_now_added", false)) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date(raterPreferences.prefs.getLong("after_not_now_date", 0)));
                        calendar.add(Calendar.DAY_OF_YEAR, 5);
                        if (calendar.getTime().getTime() <= new Date().getTime()) {
                            showRateDialog = true;
                        }
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar.add on DAY_OF_YEAR carries over into the next month or year. An
                        // install on the last day of a month still gives a time exactly 3 days
                        // later.
                        calendar.setTime(new Date(raterPreferences.prefs.getLong("install_date", 0)));
                        calendar.add(Calendar.DAY_OF_YEAR, 3);
                        if (calendar.getTime().getTime() <= new Date().getTime()) {
                            showRateDialog = true;
                        }
                    }
                }

                if (showRateDialog) {
                    RateDialog rateDialog = new RateDialog(this);
                    rateDialog.setCancelable(false);
                    rateDialog.show();
                    // The callback receives this activity and the dialog to act on the user's
                    // choice.
                    rateDialog.listener = new BottomSheetCallbackListener(this, rateDialog);
                }
            }
        }
    }

    /**
     * Called back with the tapped view and the folder path. The view id picks the action, and any
     * other id is ignored.
     */
    public void onFolderAction(View view, final String str) {
        switch (view.getId()) {
            case R.id.ivOverFlow:
                final File file = new File(str);
                InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.show();
                View inflate = LayoutInflater.from(this).inflate(R.layout.folder_operation_dialog, null);
                infoDialog.titleView.setText("Folder Option");
                FrameLayout frameLayout = infoDialog.findViewById(R.id.flContainer);
                frameLayout.removeAllViews();
                frameLayout.addView(inflate);
                try {
                    // Any error while hiding the OK button is swallowed, because the menu only
                    // needs its option rows.
                    infoDialog.okButton.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                // The dialog's own action callbacks go to BottomSheetDismissListener.
                infoDialog.actionListener = new BottomSheetDismissListener(this, infoDialog);

                TextView renameOption = inflate.findViewById(R.id.tvRenameFolder);
                TextView deleteOption = inflate.findViewById(R.id.tvDeleteFolder);
                TextView unhideOption = inflate.findViewById(R.id.tvUnhideFolder);
                TextView setCoverOption = inflate.findViewById(R.id.tvSetCoverFolder);
                // The set-cover row is hidden, although it is still given a listener below.
                setCoverOption.setVisibility(View.GONE);
                renameOption.setOnClickListener(new FileActionClickListener(this, infoDialog, file));
                deleteOption.setOnClickListener(new PathActionClickListener(this, infoDialog, str));
                unhideOption.setOnClickListener(new UnhideClickListener(this, infoDialog, str));
                setCoverOption.setOnClickListener(new EmptyClickListener(this));
                return;
            case R.id.rvMainView:
                // This screen finishes after starting the folder screen, so Back from there does
                // not land here unless that screen starts it again.
                startActivity(new Intent(this, InFolderActivity.class).putExtra("PATH", str));
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * The hide button skips the switch and goes straight to the new-folder dialog, the same action
     * as tapping the empty view.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.fabHide) {
            switch (id) {
                case R.id.rlDrawerContactUs:
                    // Closes the drawer first so it is not still open when the user comes back
                    // from the mail app.
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                    // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. The body
                    // carries the device brand, the device name and the SDK level.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto","feedback@vault-app.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback / Suggestion / Issue");
                    intent.putExtra(Intent.EXTRA_TEXT,
                            "Sent from " + android.os.Build.BRAND + "-" + android.os.Build.DEVICE + " :" +
                                    android.os.Build.VERSION.SDK_INT +

                                    "\n\nHow many stars gave you to Music player vault(v1.0.1.8) ?" +
                                    "\n\nAns : \n\nDescription :");
                    startActivity(Intent.createChooser(intent, "Send email..."));
                    return;
                case R.id.rlDrawerPrivacyPolicy:
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://policy.example/privacy-policy")));
                    return;
                case R.id.rlDrawerRateApp:
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(PrefsHelper.toBuilder("market://details?id=").append(getPackageName()).toString()));
                    // These flags keep the store page out of this app's history and open it in a
                    // separate task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                        return;
                    } catch (ActivityNotFoundException e) {
                        String tt = PrefsHelper.toBuilder("http://play.google.com/store/apps/details?id=").append(getPackageName()).toString();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(tt)));
                        return;
                    }
                case R.id.rlDrawerSEttings:
                    startActivity(new Intent(this, VaultSettingActivity.class));
                    return;
                case R.id.rlDrawerShareApp:
                    shareApp();
                    return;
                case R.id.rlEmpView:
                    showNewFolderDialog();
                    return;
                case R.id.rlTc:
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://policy.example/terms")));
                    return;
                default:
                    return;
            }
        }
        showNewFolderDialog();
    }


    /**
     * Order matters here. The views and the adapter must exist before loadFolders, whose
     * onPostExecute notifies the adapter, and before handlePasscodeReturn, which loads the banner
     * into adView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_drawer);

        appSettings = AppPrefs.getInstance(this);
        PrefsHelper.putBoolean(appSettings.prefs, "dialog_tooltip", true);

        // The rater preferences are one shared instance, created on first use with the file name
        // "myapprater" and mode 0.
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = new PreferenceStore(this, "myapprater", 0);
        }
        raterPreferences = PreferenceStore.instance;
        try {
            // A failure to clear the share directory is only printed and does not stop startup.
            FileStorage.clearShareDir();
        } catch (Throwable th) {
            th.printStackTrace();
        }

        tcLayout = findViewById(R.id.rlTc);
        slideLayout = findViewById(R.id.rlSLide);

        navigationView = findViewById(R.id.nav_view);

        toolbar = findViewById(R.id.rlToolbar);
        recyclerView = findViewById(R.id.rvMainView);
        hideFab = findViewById(R.id.fabHide);
        hideFab.setOnClickListener(this);
        findViewById(R.id.rlEmpView).setOnClickListener(this);
        listInFolderLayout = findViewById(R.id.llListInFolder);
        adView = findViewById(R.id.adView2);
        appSettings.prefs.getBoolean("AlertDialog", false);

        setupToolbar(toolbar);
        applyTitle("Vault");

        folders = new ArrayList<>();
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Spacing of 40 for 2 columns, matching the span count of gridLayoutManager.
        spacingDecoration = new GridSpacingDecoration(40, 2);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A false or missing preference means the grid with spacing. True means the vertical list
        // without the decoration.
        if (!appSettings.prefs.getBoolean("layout_manager_helper_bottom", false)) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(spacingDecoration);
            isGridLayout = false;
        } else {
            isGridLayout = true;
            try {
                recyclerView.removeItemDecoration(spacingDecoration);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        adapter = new FolderAdapter(this, this, folders, recyclerView, isGridLayout);
        // The empty view takes the list's place when there are no folders. Tapping it also opens
        // the new-folder dialog through onClick.
        recyclerView.setHasFixedSize(true);
        recyclerView.setEmptyView(findViewById(R.id.rlEmpView));
        recyclerView.setAdapter(adapter);


        loadFolders();

        try {
            handlePasscodeReturn();
        } catch (Throwable th) {
            th.printStackTrace();
        }


        // Until policy_agreement is set, a non-cancelable dialog shows the bundled privacy page.
        // The agree button's listener receives the dialog.
        if (!appSettings.prefs.getBoolean("policy_agreement", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Privacy Policy");
            View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.privacy_policy_layout, null);
            WebView webView = inflate.findViewById(R.id.mWebView);
            Button button = inflate.findViewById(R.id.btnAgree);
            webView.loadUrl("file:///android_asset/Privacy_policy.html");
            builder.setView(inflate);
            final AlertDialog dialog = builder.create();
            dialog.show();
            button.setOnClickListener(new PolicyAgreeClickListener(this, dialog));
        }


        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new NavigationDrawerToggle(this, this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);


        drawerLayout.addDrawerListener(drawerToggle);

        // syncState after adding the listener makes the toggle match the drawer's current open
        // state. The navigation icon is then replaced with ic_drawer.
        drawerToggle.syncState();
        toolbar.setNavigationIcon(R.drawable.ic_drawer);

        // The drawer rows are looked up inside drawerLayout, and each is routed to onClick below.
        drawerRateAppLayout = drawerLayout.findViewById(R.id.rlDrawerRateApp);
        drawerShareAppLayout = drawerLayout.findViewById(R.id.rlDrawerShareApp);
        drawerPrivacyPolicyLayout = drawerLayout.findViewById(R.id.rlDrawerPrivacyPolicy);
        drawerContactUsLayout = drawerLayout.findViewById(R.id.rlDrawerContactUs);
        drawerSettingsLayout = drawerLayout.findViewById(R.id.rlDrawerSEttings);


        tcLayout.setOnClickListener(this);
        drawerRateAppLayout.setOnClickListener(this);
        drawerShareAppLayout.setOnClickListener(this);
        drawerPrivacyPolicyLayout.setOnClickListener(this);
        drawerContactUsLayout.setOnClickListener(this);
        drawerSettingsLayout.setOnClickListener(this);
        Spanned fromHtml = Html.fromHtml("<small><b>Sent from " +
                android.os.Build.BRAND + "-" + android.os.Build.DEVICE + " :" + android.os.Build.VERSION.SDK_INT +
                "<b></small><br>How many stars gave you to Music player vault(v1.0.1.8) ?" +
                "<br><br>Ans : <br>Description : <br>");
        String.valueOf(fromHtml);
    }

    /**
     * Always returns true, so every item counts as handled, including ids the switch does not
     * list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.id_info:
                FolderChooser.showWarning(this);
                break;
            case R.id.id_list_grid:
                // The layout changes only when there is at least one folder. The icon, the rebuilt
                // adapter and the saved preference all follow the new value.
                if (folders.size() > 0) {
                    if (isGridLayout) {
                        isGridLayout = false;
                        layoutToggleItem.setIcon(R.drawable.ic_listview);
                    } else {
                        isGridLayout = true;
                        layoutToggleItem.setIcon(R.drawable.ic_grid);
                    }
                    refreshAdapter();
                    PrefsHelper.putBoolean(appSettings.prefs, "layout_manager_helper_bottom", isGridLayout);
                    break;
                }
                showToast("There are no items");
                break;
            case R.id.id_settings:
                // CLEAR_TOP plus finish leaves settings as the visible screen, with this one
                // closed.
                Intent intent = new Intent(this, VaultSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.item_more_app:
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("http://play.google.com/store/apps/developer?id=");
                    stringBuilder.append("SampleDeveloper");
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(stringBuilder.toString())));
                    break;
                } catch (Exception e) {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.item_privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://policy.example/privacy-policy")));
                break;
            case R.id.item_rate_us:
                rateApp();
                break;
            case R.id.item_share:
                shareApp();
                break;
        }
        return true;
    }

    /**
     * Scans the vault directory on a background thread into a local list, then copies it into
     * folders on the UI thread, so the adapter's list only changes on that thread.
     */
    public void loadFolders() {
        final ArrayList arrayList = new ArrayList();
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... voidArr) {
                arrayList.clear();
                try {
                    // Only directories are kept. If listFiles gives null, the loop throws into the
                    // empty catch, the local list stays empty, and the screen is cleared.
                    for (File file : FileStorage.getVaultDir().listFiles()) {
                        if (file.isDirectory()) {
                            arrayList.add(file);
                        }
                    }
                } catch (Throwable th) {
                }
                return null;
            }

            @Override
            public void onPostExecute(Void voidR) {
                super.onPostExecute(voidR);
                // clear and addAll keep the same list object the adapter already holds, so
                // notifyDataSetChanged is enough.
                folders.clear();
                folders.addAll(arrayList);
                adapter.notifyDataSetChanged();
            }


            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }
        }.execute(new Void[0]);
    }

    /**
     * Tries the store app's market link first and falls back to the web page when starting it
     * throws.
     */
    public void rateApp() {
        try {
            String packageName = getPackageName();
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            StringBuilder stringBuilder = PrefsHelper.toBuilder("http://play.google.com/store/apps/details?id=");
            stringBuilder.append(getPackageName());
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(stringBuilder.toString())));
        }
    }

    /**
     * A new FolderAdapter is built because it takes isGridLayout in its constructor, and the old
     * one is detached first. Each call follows a toggle, so the decoration is added when switching
     * to the grid and removed for the list, which keeps at most one copy attached.
     */
    public void refreshAdapter() {
        recyclerView.removeAllViews();
        recyclerView.removeAllViewsInLayout();
        recyclerView.setAdapter(null);
        adapter = null;
        if (!isGridLayout) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(spacingDecoration);
        } else {
            try {
                recyclerView.removeItemDecoration(spacingDecoration);
            } catch (Throwable th) {
            }
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        adapter = new FolderAdapter(this, this, folders, recyclerView, isGridLayout);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Plain-text share whose message ends with the store link built from this app's package name.
     */
    public void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String str = "Check out Music Player Vault\nHide your photos-videos. \n\n https://play.google.com/store/apps/details?id=";
        intent.putExtra(Intent.EXTRA_TEXT,
                str + getPackageName());
        startActivity(Intent.createChooser(intent, "Share " + getResources().getString(R.string.app_name)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Intent folderIntent;
        String path;
        // Request codes 124, 125 and 126 are handled identically. RESULT_OK opens the returned
        // folder path and finishes this screen; any other result just reloads the folder list.
        if (requestCode == 124) {
            if (resultCode != RESULT_OK) {
                loadFolders();
            } else {
                // intent and its data must be present with RESULT_OK, or this line throws.
                path = intent.getData().getPath();
                folderIntent = new Intent(this, InFolderActivity.class);
                startActivity(folderIntent.putExtra("PATH", path));
                finish();
            }
            // homeKeyExitEnabled, a BaseActivity field, is set for all three codes whatever the
            // result.
            homeKeyExitEnabled = true;
        } else if (requestCode == 125) {
            if (resultCode != RESULT_OK) {
                loadFolders();
            } else {
                path = intent.getData().getPath();
                folderIntent = new Intent(this, InFolderActivity.class);
                startActivity(folderIntent.putExtra("PATH", path));
                finish();
            }
            homeKeyExitEnabled = true;
        } else if (requestCode == 126) {
            if (resultCode != RESULT_OK) {
                loadFolders();
            } else {
                path = intent.getData().getPath();
                folderIntent = new Intent(this, InFolderActivity.class);
                startActivity(folderIntent.putExtra("PATH", path));
                finish();
            }
            homeKeyExitEnabled = true;
        }
    }


    /**
     * Back closes an open drawer first. Otherwise it returns to MusicPlayerActivity with CLEAR_TOP
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            startActivity( new Intent(this, MusicPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }


    /**
     * layoutToggleItem is assigned only here, and the list/grid toggle uses it. The item shows
     * ic_grid while the list is in use and ic_listview while the grid is in use.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        layoutToggleItem = menu.findItem(R.id.id_list_grid);
        layoutToggleItem.setIcon(isGridLayout ? R.drawable.ic_grid : R.drawable.ic_listview);
        return true;
    }


    /**
     * Destroys the banner when the screen is destroyed so the ad view releases its resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }


    /**
     * Nothing is reloaded on resume. Folder changes made elsewhere appear only after loadFolders
     * runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
