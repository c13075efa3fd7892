/*
 * Shows the files of one vault folder as a grid or a list and runs bulk actions on the items the
 * user selects: delete, move to another vault folder, share, and unhide to a chosen directory,
 * with a floating button that opens the sheet for hiding new items. loadFiles lists the folder,
 * gives each file a type from its MIME type, sorts newest first and then refills the shared files
 * list and notifies the adapter. Selection state is spread over each FileModel's selected flag,
 * selectedItemCount, adapter.selectedCount, allSelected and optionsShown, and the toolbar menu is
 * rebuilt from these flags through invalidateOptionsMenu. The move and unhide tasks read the
 * selected flags and end with a reload, and loadFiles always leaves selection mode first.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import ui.player.main.HideOptionsSheet;
import app.browser.adapter.InFolderAdapter;
import app.ads.AdManager;
import core.vault.media.app.callbacks.FileList;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import core.vault.media.app.decoration.GridSpacingDecoration;
import app.gallery.handlers.DeleteFilesListener;
import app.gallery.handlers.HideAnimationListener;
import app.gallery.handlers.InFolderCallbackHandler;
import app.gallery.handlers.InFolderRefreshTask;
import app.gallery.handlers.InFolderRenameListener;
import app.gallery.handlers.InFolderScanListener;
import app.gallery.handlers.MediaScanCompletionListener;
import app.gallery.handlers.MoveFolderListener;
import app.gallery.handlers.ShowDialogMessage;
import app.model.audio.FileModel;
import app.audio.player.AppPrefs;
import app.audio.player.AudioPlayerDialog;
import app.audio.player.FolderChooser;
import app.audio.player.LoadingTask;

import com.sytetia.EmpRecycler;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Passes itself three times to InFolderAdapter, as context, FileList and activity, and handles the
 * clicks of the floating button and of the four option labels through onClick.
 */
public class InFolderActivity extends BaseActivity implements FileList, View.OnClickListener {
    public Toolbar toolbar;
    public FloatingActionButton hideFab;
    public EmpRecycler recyclerView;
    public LinearLayout listLayout;
    public LinearLayout optionsLayout;
    public TextView deleteButton, unhideButton, moveButton, shareButton;
    public AudioPlayerDialog audioDialog;
    public GridLayoutManager gridLayoutManager;
    public GridSpacingDecoration gridDecoration;
    public LinearLayoutManager linearLayoutManager;
    public MenuItem listGridItem;
    public AppPrefs appPrefs;
    public AdView adView;
    public ArrayList<FileModel> files;
    /**
     * True while items can be picked; onBackPressed uses it to choose between leaving selection
     * mode and leaving the screen.
     */
    public boolean selectionMode = false;
    /**
     * The four type counters are reset to 0 at the start of each loadFiles and raised once per
     * listed file whose MIME type matched a branch.
     */
    public int selectedItemCount, imageCount, videoCount, audioCount, documentCount;
    public InFolderAdapter adapter;
    /**
     * Read by onCreateOptionsMenu to choose the icon and title of the select-all entry.
     */
    public boolean allSelected = false;
    /**
     * Set when the options layout slides in and cleared when it slides out; while true the menu
     * hides the list/grid and options entries.
     */
    public boolean optionsShown;
    /**
     * Stored under "layout_manager_helper". When true the RecyclerView uses linearLayoutManager
     * without the spacing decoration; when false it uses the three-column grid.
     */
    public boolean gridMode = false;
    public String folderPath;
    /**
     * Copies made for the last share; they are deleted and rescanned when the chooser returns with
     * request code 102.
     */
    public ArrayList<File> sharedFiles = new ArrayList<>();
    public TextView emptyView;
    /**
     * Set to true when a listing finishes in onFinished.
     */
    public Boolean loaded;
    /**
     * Only uniqueFile uses this counter, and it is back at 0 each time that method returns.
     */
    public int nameCounter = 0;

    // Returns a not yet existing file in path; on a clash the name becomes "[n]" + suffix.
    public static File uniqueFile(InFolderActivity activity, String path, String nameTyped, String baseName) {
        // nameCounter lives on the activity and is reset to 0 on return, so numbering restarts at
        // [1] on each call. If "a.mp3" and "[1]a.mp3" exist, "[2]a.mp3" is returned. Only the
        // first candidate uses nameTyped; later ones are built from baseName.
        File file = new File(path + "/" + nameTyped);
        while (file.exists()) {
            activity.nameCounter++;
            nameTyped = new StringBuilder("[").append(activity.nameCounter).append("]").append(baseName).toString();
            file = new File(path + "/" + nameTyped);
        }
        activity.nameCounter = 0;
        return file;
    }

    /**
     * Copies every selected file into destPath under a free name, deletes the source after a full
     * copy, shows a 0 to 100 progress dialog, and one second after finishing posts
     * InFolderRefreshTask.
     */
    public class UnhideSelectedTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;
        public ArrayList<FileModel> selectedItems;
        public String destPath;
        /**
         * Sum of the lengths of the selected files, the divisor for overall progress when more
         * than one file is unhidden.
         */
        public long totalSize;
        /**
         * Chooses the progress formula: 1 uses the single file's own length, anything higher uses
         * totalSize.
         */
        public int selectedCount;
        public InFolderActivity activity = InFolderActivity.this;

        public UnhideSelectedTask(String destPath) {
            selectedItems = new ArrayList<>();
            totalSize = 0;
            this.destPath = destPath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InFolderActivity.this);
            progressDialog.setIndeterminate(false);
            // STYLE_HORIZONTAL shows the 0 to 100 value set through setMax and setProgress.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Unhide ");
            progressDialog.setMessage("Unhiding . Please wait...");
            selectedItems.clear();
            // onPreExecute runs on the UI thread before doInBackground, so the selected items are
            // gathered into selectedItems and their flags cleared before any copying starts.
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).selected) {
                    totalSize = totalSize + files.get(i).file.length();
                    files.get(i).selected = false;
                    selectedItems.add(files.get(i));
                }
            }
            selectedCount = selectedItems.size();
            progressDialog.setMax(100);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            // Bytes copied so far over all selected files
            long copied = 0;
            File targetFile = null;
            for (int i = 0; i < selectedItems.size(); i++) {
                String sourcePath = selectedItems.get(i).path;
                String destDir = this.destPath;
                // Keeps the name between the last slash and the last dot, so
                // "/vault/A/song.mp3.music" gives "song.mp3".
                String baseName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1, sourcePath.lastIndexOf("."));
                runOnUiThread(new ShowDialogMessage(this, baseName));
                InputStream fileInputStream = null;
                OutputStream fileOutputStream = null;
                try {
                    File dir = new File(destDir);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // The stripped name is both the first candidate and the base for numbering: if
                    // "song.mp3" already exists in destDir the copy goes to "[1]song.mp3".
                    targetFile = uniqueFile(InFolderActivity.this, destDir, baseName, baseName);
                    fileInputStream = new FileInputStream(new File(sourcePath));
                    fileOutputStream = new FileOutputStream(targetFile);
                    // Data is copied in 1024-byte chunks, and progress is published once per
                    // chunk.
                    byte[] buffer = new byte[1024];
                    long length = selectedItems.get(i).file.length();
                    int read;
                    while ((read = fileInputStream.read(buffer)) > 0) {
                        copied = copied + read;
                        // Example: one 2048-byte file gives 50 after the first chunk; three files
                        // totalling 4096 bytes give 75 once 3072 bytes are copied, because copied
                        // grows across files. An empty file never enters the loop, so a zero
                        // length is never used as a divisor.
                        if (selectedCount == 1) {
                            publishProgress("" + (int) ((copied * 100) / length));
                        } else {
                            publishProgress(String.valueOf((copied * 100) / totalSize));
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // The source is deleted only after every byte has been written. If reading or
                    // writing throws, control jumps to the catch, which closes both streams and
                    // drops the partial copy, and the original stays where it was.
                    new File(selectedItems.get(i).path).delete();
                    fileOutputStream.close();
                    fileInputStream.close();
                } catch (Throwable th) {
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                            if (new File(sourcePath).exists()) targetFile.delete();
                        }
                        th.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Each pass asks the media scanner about the target path, with an
                // InFolderScanListener built on this task.
                MediaScannerConnection.scanFile(InFolderActivity.this, new String[]{targetFile.getAbsolutePath()}, null, new InFolderScanListener(this));
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Progress travels as a string through publishProgress and is parsed back to an int on
            // the UI thread.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            // The no-argument Handler is bound to the thread running onPostExecute, the UI thread,
            // so InFolderRefreshTask runs there one second later.
            new Handler().postDelayed(new InFolderRefreshTask(this), 1000);
        }
    }

    /**
     * Moves each selected file into the vault folder named destFolder, then deletes the old paths,
     * rescans them and reloads this folder.
     */
    public class MoveSelectedTask extends AsyncTask<Void, Void, Void> {
        public int selectedTotal = 0;
        public String destFolder;
        public ProgressDialog progressDialog;

        public MoveSelectedTask(String folderName, File sourceFile) {
            destFolder = folderName;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is created once per task; if it is already showing it is dismissed before
            // show is called again.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(InFolderActivity.this);
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Counts the items picked for moving; a failed move takes its item back out of this
            // count.
            selectedTotal = 0;
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).selected) {
                    selectedTotal++;
                    String path = files.get(i).path;
                    // The whole file name is kept here, extension included: "/vault/A/x.jpg" gives
                    // "x.jpg", unlike unhide, which drops the last extension.
                    String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                    // The target sits in getVaultDir()/destFolder, and a name clash there gives
                    // "[1]x.jpg", "[2]x.jpg" and so on.
                    File uniqueFile = uniqueFile(InFolderActivity.this, FileStorage.getVaultDir() + "/" + destFolder, name, name);
                    try {
                        FileStorage.moveFile(files.get(i).path, uniqueFile.getAbsolutePath());
                    } catch (Throwable th) {
                        // A failing move is logged and its item unselected, so onPostExecute keeps
                        // its original; the loop goes on with the next selected item.
                        Log.e("Throwable_Error", th.getMessage());
                        files.get(i).selected = false;
                        selectedTotal--;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // selectedTotal equals the number of items still selected, because each failed move
            // clears its flag and lowers the count, so the loop below fills paths exactly.
            String[] paths = new String[selectedTotal];
            int i = 0;
            for (int index = 0; index < files.size(); index++) {
                if (files.get(index).selected) {
                    // Each item still selected was moved by FileStorage.moveFile. Its old path
                    // is deleted here and handed to the scanner so the media index can drop it.
                    files.get(index).file.delete();
                    paths[i] = files.get(index).path;
                    i++;
                }
            }
            // MediaScanCompletionListener gets this task and is handed the old paths, which no
            // longer exist.
            MediaScannerConnection.scanFile(InFolderActivity.this, paths, null, new MediaScanCompletionListener(this));
            // With every move failed there is no scan to close the dialog.
            if (selectedTotal == 0) {
                progressDialog.dismiss();
            }
            // loadFiles also leaves selection mode, which clears the remaining flags.
            loadFiles(folderPath);
        }
    }

    /**
     * Orders FileModels by last-modified time, newest first. Example: times 200 and 100 give -1,
     * so the file changed at 200 sorts ahead. If either path no longer exists the pair counts as
     * equal.
     */
    public static class RecentFirstComparator implements Comparator {
        @Override
        public int compare(Object obj, Object other) {
            FileModel fileModel = (FileModel) obj;
            FileModel otherModel = (FileModel) other;
            File file = new File(fileModel.path);
            File otherFile = new File(otherModel.path);
            if (!file.exists() || !otherFile.exists()) {
                return 0;
            }
            if (file.lastModified() > otherFile.lastModified()) {
                return -1;
            }
            return file.lastModified() < otherFile.lastModified() ? 1 : 0;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_in_folder);
        emptyView = findViewById(R.id.tvEmptyView);
        toolbar = findViewById(R.id.inFolderToolbar);
        hideFab = findViewById(R.id.fabHide);
        recyclerView = findViewById(R.id.rvInFolder);
        listLayout = findViewById(R.id.llListInFolder);
        optionsLayout = findViewById(R.id.llOptions);
        optionsLayout.setOnClickListener(this);
        unhideButton = findViewById(R.id.tvUnhidePreview);
        moveButton = findViewById(R.id.tvMovePreview);
        shareButton = findViewById(R.id.tvSharePreview);
        deleteButton = findViewById(R.id.tvDeletePreview);
        adView = findViewById(R.id.adView3);
        unhideButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        hideFab.setOnClickListener(this);
        files = new ArrayList<>();
        setupToolbar(toolbar);
        appPrefs = AppPrefs.getInstance(this);
        // The folder shown comes from the "PATH" extra of the starting intent; its last path
        // segment becomes the title.
        folderPath = getIntent().getExtras().getString("PATH");
        applyTitle(new File(folderPath).getName().toString());
        // The grid has three columns, and the decoration applies spacing 20 across those same
        // three columns.
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridDecoration = new GridSpacingDecoration(20, 3);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The stored flag is read with default false, so the first launch shows the grid with its
        // spacing decoration.
        if (!appPrefs.prefs.getBoolean("layout_manager_helper", false)) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(gridDecoration);
            gridMode = false;
        } else {
            gridMode = true;
            try {
                recyclerView.removeItemDecoration(gridDecoration);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // The adapter gets gridMode and the files list; loadFiles later refills that same list in
        // place and notifies the adapter.
        adapter = new InFolderAdapter(this, this, this, files, recyclerView, gridMode);
        recyclerView.setAdapter(adapter);
        loadFiles(folderPath);
        // A failing banner load is caught and printed, so it cannot stop the screen from opening.
        try {
            AdManager.loadBannerAd(adView);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Rebuilt on every refreshOptionsMenu call; the menu's appearance is derived only from
     * gridMode, allSelected and optionsShown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.check_uncheck, menu);
        listGridItem = menu.findItem(R.id.menu_list_grid);
        listGridItem.setIcon(gridMode ? R.drawable.ic_grid : R.drawable.ic_listview);
        if (allSelected) {
            menu.findItem(R.id.menu_select_all).setIcon(R.drawable.ic_select_all);
            menu.findItem(R.id.menu_select_all).setTitle("Unselect All");
        } else {
            menu.findItem(R.id.menu_select_all).setIcon(R.drawable.ic_deselect_all);
            menu.findItem(R.id.menu_select_all).setTitle("Select All");
        }
        // While options are shown the select-all entry is visible and the options and list/grid
        // entries are hidden; otherwise the reverse.
        if (optionsShown) {
            listGridItem.setVisible(false);
            menu.findItem(R.id.menu_select_all).setVisible(true);
            menu.findItem(R.id.menu_option).setVisible(false);
        } else {
            listGridItem.setVisible(true);
            menu.findItem(R.id.menu_select_all).setVisible(false);
            menu.findItem(R.id.menu_option).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar's home button goes through onBackPressed, so in selection mode it leaves
        // selection mode instead of closing the screen.
        if (itemId != android.R.id.home) {
            switch (itemId) {
                case R.id.menu_list_grid:
                    if (files.size() > 0) {
                        // Flips the mode, swaps the icon, rebuilds the adapter for the new layout
                        // and saves the choice so onCreate restores it next time.
                        if (gridMode) {
                            gridMode = false;
                            listGridItem.setIcon(R.drawable.ic_listview);
                        } else {
                            gridMode = true;
                            listGridItem.setIcon(R.drawable.ic_grid);
                        }
                        rebuildAdapter();
                        appPrefs.prefs.edit().putBoolean("layout_manager_helper", gridMode).apply();
                        return true;
                    }
                    showToast("There are not media files");
                    return true;
                case R.id.menu_option:
                    if (files.size() > 0) {
                        // Entering selection mode from the menu starts with nothing selected, and
                        // the title reads "0 / n".
                        selectionMode = true;
                        adapter.selectedCount = 0;
                        adapter.isSelecting = true;
                        adapter.notifyDataSetChanged();
                        toolbar.setNavigationIcon(R.drawable.cross);
                        selectedItemCount = adapter.selectedCount;
                        showOptionsLayout(optionsLayout);
                        applyTitle(selectedItemCount + " / " + files.size());
                        allSelected = false;
                        refreshOptionsMenu();
                        return true;
                    }
                    showToast("There are no items");
                    return true;
                case R.id.menu_select_all:
                    if (files.size() > 0) {
                        // Select-all toggles: when every item is already selected it clears them
                        // all and shows "0 / n", otherwise it selects all and shows "n / n".
                        if (selectedItemCount == files.size()) {
                            for (FileModel fileModel : files) {
                                if (fileModel.selected) {
                                    fileModel.selected = false;
                                }
                            }
                            adapter.selectedCount = 0;
                            selectedItemCount = 0;
                            allSelected = false;
                            refreshOptionsMenu();
                            adapter.notifyDataSetChanged();
                            applyTitle(selectedItemCount + " / " + files.size());
                        } else if (files.size() > 0) {
                            selectionMode = true;
                            for (FileModel fileModel : files) {
                                fileModel.selected = true;
                            }
                            allSelected = true;
                            refreshOptionsMenu();
                            adapter.selectedCount = files.size();
                            adapter.isSelecting = true;
                            adapter.notifyDataSetChanged();
                            toolbar.setNavigationIcon(R.drawable.cross);
                            selectedItemCount = adapter.selectedCount;
                            showOptionsLayout(optionsLayout);
                            applyTitle(selectedItemCount + " / " + files.size());
                            allSelected = true;
                            refreshOptionsMenu();
                        } else {
                            showSnackbar(findViewById(R.id.mainA), "There is no items for selection");
                        }
                        return true;
                    }
                    showToast("There are no items");
                    return true;
                default:
                    return true;
            }
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The sheet gets an "RBG" argument and an InFolderCallbackHandler holding both this
        // activity and the sheet.
        if (id == R.id.fabHide) {
            Bundle bundle = new Bundle();
            HideOptionsSheet hideOptionsSheet = new HideOptionsSheet();
            bundle.putString("RBG", "11");
            hideOptionsSheet.setArguments(bundle);
            hideOptionsSheet.listener = new InFolderCallbackHandler(this, hideOptionsSheet);
            hideOptionsSheet.show(getSupportFragmentManager(), "hide_options");
        } else if (id == R.id.tvDeletePreview) {
            // Deletion waits for confirmation; the work is done by DeleteFilesListener when the
            // dialog's action fires.
            if (selectedItemCount > 0) {
                InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.show();
                infoDialog.titleView.setText("Delete");
                infoDialog.messageView.setText("This is permanent and cannot be undone.\nDo you want to delete ?");
                infoDialog.messageView.setVisibility(View.VISIBLE);
                infoDialog.okButton.setText("Delete");
                infoDialog.cancelButton.setText(getString(R.string.cancel_btn_text));
                infoDialog.actionListener = new DeleteFilesListener(this, infoDialog);
                return;
            }
            showSnackbar(findViewById(R.id.mainA), "There is no item selected for delete operation.");
        } else if (id == R.id.tvMovePreview) {
            if (selectedItemCount > 0) {
                final InfoDialog moveDialog = new InfoDialog(this);
                final ArrayList folderNames = new ArrayList();
                final ArrayList folders = new ArrayList();
                folderNames.clear();
                // Offers every entry of the vault directory whose name differs from this folder's
                // name; folderNames and folders stay index-aligned for the spinner.
                File[] listFiles = FileStorage.getVaultDir().listFiles();
                int length = listFiles.length;
                for (int i = 0; i < length; i++) {
                    File file = listFiles[i];
                    if (!new File(folderPath).getName().equals(file.getName())) {
                        folderNames.add(file.getName());
                        folders.add(file);
                    }
                }
                // With no other entry in the vault there is nowhere to move to, so only a toast is
                // shown.
                if (folderNames.size() > 0) {
                    moveDialog.show();
                    moveDialog.titleView.setText("Move To");
                    View moveView = LayoutInflater.from(this).inflate(R.layout.move_image_layout, null);
                    moveDialog.setContent(moveView);
                    Spinner spinner = moveView.findViewById(R.id.spFolderList);
                    ((TextView) moveView.findViewById(R.id.tvMoveToMessage)).setText("Do you want move selected item another  folder ?\n");
                    spinner.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.raw_spinner, R.id.xys, folderNames));
                    moveDialog.okButton.setText("Move");
                    // MoveFolderListener receives the dialog, the spinner and both aligned lists.
                    moveDialog.actionListener = new MoveFolderListener(this, moveDialog, folderNames, spinner, folders);
                    return;
                }
                showToast("No another folders found");
                return;
            }
            showSnackbar(findViewById(R.id.mainA), "There is no item selected for move.");
        } else if (id == R.id.tvSharePreview) {
            try {
                if (selectedItemCount > 0) {
                    // shareSelected copies files and can throw IOException, which the catch below
                    // handles.
                    shareSelected();
                } else {
                    showSnackbar(findViewById(R.id.mainA), "There is no item selected for share.");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy drops the copies made so far and ends the share.
                FileStorage.clearShareDir();
                homeKeyExitEnabled = true;
                showToast("Can't share the selected items");
            }
        } else if (id == R.id.tvUnhidePreview) {
            if (selectedItemCount > 0) {
                // The chooser starts at the album directory, and InFolderRenameListener handles
                // the chosen result.
                FolderChooser.showFolderChooser(this, "Unhide", FileStorage.getAlbumDir().getAbsolutePath(), "Unhide", new InFolderRenameListener(this));
            } else {
                showSnackbar(findViewById(R.id.mainA), "There is no item selected for unhide.");
            }
        }
    }

    /**
     * Detaches the old adapter and views, switches the layout manager to match gridMode, and
     * attaches a new adapter built with the current gridMode over the same files list.
     */
    public void rebuildAdapter() {
        recyclerView.removeAllViews();
        recyclerView.removeAllViewsInLayout();
        recyclerView.setAdapter(null);
        adapter = null;
        // The spacing decoration is removed before switching to the linear manager and added back
        // only for the grid, so it is attached at most once per grid switch.
        if (gridMode) {
            try {
                recyclerView.removeItemDecoration(gridDecoration);
            } catch (Throwable th) {
            }
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(gridDecoration);
        }
        adapter = new InFolderAdapter(this, this, this, files, recyclerView, gridMode);
        recyclerView.setAdapter(adapter);
    }

    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Updates the title to "count / total" and the all-selected flag. Example: 3 of 3 gives "3 /
     * 3" and allSelected true. A count of 0 only updates the title and leaves selection mode and
     * the options layout as they are.
     */
    public void onSelectionCountChanged(int count) {
        selectedItemCount = count;
        if (count > 0) {
            selectionMode = true;
            applyTitle(count + " / " + files.size());
            toolbar.setNavigationIcon(R.drawable.cross);
            showOptionsLayout(optionsLayout);
        } else {
            applyTitle(count + " / " + files.size());
        }
        if (selectedItemCount == files.size()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
        refreshOptionsMenu();
    }

    public final void showOptionsLayout(final LinearLayout linearLayout) {
        // Acts only while the layout is GONE, so repeated calls do not restart the slide-up
        // animation or change the menu again.
        if (linearLayout.getVisibility() == View.GONE) {
            optionsShown = true;
            refreshOptionsMenu();
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.clearAnimation();
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_dialog);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // The hide button is hidden only once the slide-up finishes.
                    hideFab.hide();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            linearLayout.setAnimation(loadAnimation);
        }
    }

    /**
     * Clears every selected flag, resets the adapter's selection state, restores the folder name
     * as title and the back icon, and slides the options layout out if it is visible.
     */
    public final void exitSelectionMode() {
        selectionMode = false;
        for (FileModel fileModel : files) {
            if (fileModel.selected) {
                fileModel.selected = false;
            }
        }
        allSelected = false;
        refreshOptionsMenu();
        applyTitle(new File(folderPath).getName().toString());
        adapter.selectedCount = 0;
        adapter.isSelecting = false;
        adapter.notifyDataSetChanged();
        toolbar.setNavigationIcon(R.drawable.back_btn);
        selectedItemCount = 0;
        if (optionsLayout.getVisibility() == View.VISIBLE) {
            // optionsShown is cleared before the slide-out starts, so the menu switches back at
            // once; HideAnimationListener handles the layout when the animation ends.
            optionsShown = false;
            refreshOptionsMenu();
            optionsLayout.clearAnimation();
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
            loadAnimation.setAnimationListener(new HideAnimationListener(this, optionsLayout));
            optionsLayout.setAnimation(loadAnimation);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any of these five request codes reloads the folder.
        if (requestCode == 43 || requestCode == 321 || requestCode == 432 || requestCode == 441 || requestCode == 443) {
            loadFiles(folderPath);
        } else if (requestCode == 555) {
            // Request code 555 only re-enables the home-key exit flag.
            homeKeyExitEnabled = true;
        } else if (requestCode == 102) {
            // The share copies are only needed while the chooser is open
            for (int i = 0; i < sharedFiles.size(); i++) {
                sharedFiles.get(i).delete();
                // Each deleted copy is scanned again so the media index sees it is gone.
                MediaScannerConnection.scanFile(this, new String[]{sharedFiles.get(i).getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
            }
            if (sharedFiles.size() > 0) {
                sharedFiles.clear();
            }
            homeKeyExitEnabled = true;
        }
    }

    /**
     * Builds the listing into loadedFiles inside onUpdate and only copies it into files in
     * onFinished, so the adapter's list keeps its old contents while the listing is built.
     * Counters are reset and selection mode is left before the task starts.
     */
    public final void loadFiles(final String path) {
        final ArrayList<FileModel> loadedFiles = new ArrayList<>();
        documentCount = 0;
        audioCount = 0;
        videoCount = 0;
        imageCount = 0;
        exitSelectionMode();
        new LoadingTask(this, new LoadingTask.TaskCallback() {
            @Override
            public void onUpdate() {
                try {
                    File file = new File(path);
                    File[] listFiles = file.listFiles();
                    if (listFiles != null && listFiles.length > 0) {
                        int length = listFiles.length;
                        for (int i = 0; i < length; i++) {
                            File child = listFiles[i];
                            // Subfolders are skipped; only plain files are listed.
                            if (child.isDirectory()) {
                                continue;
                            } else {
                                FileModel model = new FileModel();
                                model.file = child;
                                model.name = (child.getName());
                                model.path = (child.getAbsolutePath());
                                model.selected = false;
                                // String.valueOf turns a missing MIME type into "null", which
                                // matches none of the branches below.
                                String mimeType = String.valueOf(FolderChooser.getMimeType(child.getAbsolutePath())).toLowerCase();
                                Log.i("XYXYX", mimeType + " ");
                                if (mimeType.contains("image") || mimeType.contains("IMAGE")) {
                                    model.type = (FileModel.FileType.IMAGE);
                                    imageCount++;
                                } else if (mimeType.contains("video") || mimeType.contains("VIDEO")) {
                                    model.type = (FileModel.FileType.VIDEO);
                                    videoCount++;
                                } else if (mimeType.contains("audio") || mimeType.contains("AUDIO")) {
                                    model.type = (FileModel.FileType.AUDIO);
                                    audioCount++;
                                } else if (mimeType.contains("mspowerpoint") || mimeType.contains("ms-powerpoint")) {
                                    model.type = (FileModel.FileType.PPS);
                                    documentCount++;
                                } else if (mimeType.contains("mspowerpoint") || mimeType.contains("powerpoint") || mimeType.contains("mspowerpoint") || mimeType.contains("x-mspowerpoint")) {
                                    model.type = (FileModel.FileType.PPT);
                                    documentCount++;
                                } else if (mimeType.contains("presentationml")) {
                                    model.type = (FileModel.FileType.PPTX);
                                    documentCount++;
                                } else if (mimeType.contains("sheet") || mimeType.contains("excel") || mimeType.contains("ms-excel") || mimeType.contains("x-excel") || mimeType.contains("x-msexcel") || mimeType.contains("spreadsheetml")) {
                                    model.type = (FileModel.FileType.XLS);
                                    documentCount++;
                                } else if (mimeType.contains("pdf") || mimeType.contains("PDF")) {
                                    model.type = (FileModel.FileType.PDF);
                                    documentCount++;
                                } else if (mimeType.contains("wordprocessingml") || mimeType.contains("msword") || mimeType.contains("doc") || mimeType.contains("ms-doc")) {
                                    model.type = (FileModel.FileType.DOCX);
                                    documentCount++;
                                } else if (mimeType.contains("rtf") || mimeType.contains("x-rtf") || mimeType.contains("richtext")) {
                                    model.type = (FileModel.FileType.RTF);
                                    documentCount++;
                                } else if (mimeType.contains("text") || mimeType.contains("plain")) {
                                    model.type = (FileModel.FileType.TXT);
                                    documentCount++;
                                }
                                // A file whose type matches no branch is still listed, with its
                                // type left as FileModel sets it and no counter raised.
                                loadedFiles.add(model);
                            }
                        }
                    }
                    // Sorted newest first, so the most recently changed file is at position 0.
                    Collections.sort(loadedFiles, new RecentFirstComparator());
                } catch (Throwable th) {
                }
            }

            @Override
            public void onFinished() {
                // The empty view shows only when the listing produced no files.
                if (loadedFiles.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                applyTitle(new File(path).getName().toString());
                loaded = true;
                // The list is refilled in place rather than replaced, before notifying the
                // adapter.
                files.clear();
                files.addAll(loadedFiles);
                adapter.notifyDataSetChanged();
                listLayout.setVisibility(View.VISIBLE);
            }
        }).execute(new Void[0]);
    }

    @Override
    public void onBackPressed() {
        // In selection mode back only leaves selection mode; otherwise it returns to
        // BottomSheetActivity and closes this screen.
        if (selectionMode) {
            exitSelectionMode();
        } else {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing BottomSheetActivity forward and closes the
            // activities above it.
            startActivity(new Intent(this, BottomSheetActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    /**
     * Walks the list from last to first, copies each selected file into the share directory, and
     * sends all copies with one SEND_MULTIPLE chooser under request code 102. The URIs are
     * therefore in reverse list order.
     */
    public final void shareSelected() throws IOException {
        // homeKeyExitEnabled stays false until the chooser returns with request code 102 or a copy
        // fails.
        homeKeyExitEnabled = false;
        sharedFiles.clear();
        // Old copies are cleared first so the share directory holds only this share's files.
        FileStorage.clearShareDir();
        ArrayList<Uri> uris = new ArrayList<>();
        int size = files.size() - 1;
        while (size >= 0) {
            if (files.get(size).selected) {
                String packageName = getApplicationContext().getPackageName();
                String name = files.get(size).file.getName();
                // Drops the ".music" ending and any text after it, then prefixes a dot:
                // "song.mp3.music" is shared as ".song.mp3".
                if (name.contains(".music")) {
                    name = name.substring(0, name.lastIndexOf(".music"));
                }
                File file = new File(FileStorage.shareDir.getAbsolutePath() + "/." + name);
                // An IOException from the copy leaves this method at once and reaches the catch in
                // onClick.
                FileStorage.copyFile(files.get(size).file.getAbsolutePath(), file.getAbsolutePath());
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
                // The content URI uses the authority formed from the package name plus
                // ".provider".
                Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                sharedFiles.add(file);
                uris.add(uriForFile);
            }
            size--;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.putExtra("android.intent.extra.SUBJECT", "Shared from " + getString(R.string.app_name));
        intent.setType("*/*");
        // The receiving app gets read and write access to the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
        startActivityForResult(Intent.createChooser(intent, "Share with"), 102);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused only when the audio dialog exists and holds a media player.
        if (audioDialog != null && audioDialog.mediaPlayer != null) {
            audioDialog.pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner view is destroyed along with the activity when it was found in the layout.
        if (adView != null) {
            adView.destroy();
        }
    }
}
