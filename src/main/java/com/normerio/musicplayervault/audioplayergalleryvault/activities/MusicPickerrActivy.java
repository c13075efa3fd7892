/*
 * Lets the user browse audio folders, select songs and move them into a folder of the app's vault.
 * onCreate sets up a folder list and a song list in two EmptyRecyclerViews, starts a LoadingTask
 * with an AlbumLoaderCallback, and binds an AudioListAdapter to the shared audioList. Selection
 * lives in three places: each AudioItem's selected flag, selectedCount, and the selectionMode and
 * allSelected flags. updateSelectionState and the select-all menu item keep the bottom move bar
 * and the options menu in step with them. HideAudioTask copies the chosen paths into the vault
 * subfolder named after hidePath, deletes the sources and then opens InFolderActivity.
 * showMoveToDialog lists the vault's entries in a bottom sheet so a destination can be picked.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.AudioPlayer;
import app.audio.player.AppPrefs;
import app.audio.player.FolderChooser;
import app.audio.player.LoadingTask;
import core.vault.media.app.decoration.GridSpacingDecoration;
import app.gallery.handlers.AlbumLoaderCallback;
import app.gallery.handlers.DismissDialogListener;
import app.gallery.handlers.MusicFolderClickListener;
import app.gallery.handlers.MusicFolderItemClickListener;
import app.gallery.handlers.MusicHideListener;
import app.gallery.handlers.MusicItemClickListener;
import app.gallery.handlers.MusicItemLongClickListener;
import app.gallery.handlers.MusicScanListener;
import app.gallery.handlers.NewFolderClickListener;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.InfoDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.normerio.MoveToLinear;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity whose public fields are read and written by the handler classes it passes itself to,
 * such as MusicHideListener and AlbumLoaderCallback.
 */
public class MusicPickerrActivy extends BaseActivity {
    /**
     * Replaced by a new instance whenever select-all toggles, so this field always points at the
     * adapter currently attached to audioRecycler.
     */
    public AudioListAdapter audioAdapter;
    public AudioPlayer audioPlayer;
    /**
     * Emptied in onCreate before the loading task starts, so a reload does not append to old
     * entries.
     */
    public ArrayList<AudioFolderItem> folderList;
    /**
     * One list object shared by every AudioListAdapter built here; the selected flag on each item
     * is what rows draw and what select-all flips.
     */
    public ArrayList<AudioItem> audioList;
    public AppPrefs prefs;
    public LinearLayoutManager layoutManager;
    /**
     * The folder recycler is the only one given an empty view, so emptyView reflects the folder
     * list alone.
     */
    public EmptyRecyclerView folderRecycler;
    public EmptyRecyclerView audioRecycler;

    public Toolbar toolbar;
    public TextView emptyView;
    public MoveToLinear moveToLayout;
    public BottomSheetDialog moveToDialog;
    public MenuItem selectAllItem;
    /**
     * Destination folder path read from the "hidepath" extra; null means no folder was chosen yet.
     * HideAudioTask uses only its last path segment as the vault subfolder name, and back
     * navigation passes it on as "PATH".
     */
    public String hidePath;
    /**
     * Only read when select-all clears the selection, where its last segment becomes the toolbar
     * title.
     */
    public String currentPath;
    /**
     * Number of AudioItems currently marked selected; onBackPressed treats any non-zero value as
     * "clear the selection first".
     */
    public int selectedCount = 0;
    public String title1 = "Audio Picker";
    /**
     * Controls whether the info and select-all menu items are shown; onBackPressed sets it false
     * when leaving the song list.
     */
    public boolean selectionMode = false;
    public boolean hasPath = false;
    /**
     * Read from the "FROM_IN_FOLDER" extra and used only to choose which screen back navigation
     * returns to.
     */
    public boolean fromInFolder = false;
    /**
     * Drives the select-all icon and title in onCreateOptionsMenu, so any change must be followed
     * by invalidateOptionsMenu.
     */
    public boolean allSelected = false;

    /**
     * Builds a bottom sheet listing every entry of the vault directory as a move destination. When
     * the vault is empty it shows the llCreate row instead of the list.
     */
    public static void showMoveToDialog(MusicPickerrActivy activity) {
        activity.moveToDialog = new BottomSheetDialog(activity, 0);
        View view = LayoutInflater.from(activity).inflate(R.layout.move_to_layout, null);
        activity.moveToDialog.setContentView(view);
        LinearLayout llCreate = view.findViewById(R.id.llCreate);
        // This picker creates folders only through llCreate; the other pickers' create row stays hidden.
        view.findViewById(R.id.rlCreateNewFolderA).setVisibility(View.GONE);
        RecyclerView rvMoveToFolders = view.findViewById(R.id.rvMoveToFolders);
        rvMoveToFolders.setHasFixedSize(true);
        rvMoveToFolders.addItemDecoration(new GridSpacingDecoration(8));
        rvMoveToFolders.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        File[] listFiles = FileStorage.getVaultDir().listFiles();
        // The same list object goes to both the adapter and NewFolderClickListener, so both work
        // on one collection.
        ArrayList arrayList = new ArrayList();
        arrayList.clear();
        for (File file : listFiles) {
            arrayList.add(file);
        }
        // The visibility choice depends on the vault's entry count: three folders show the list,
        // zero shows the create row.
        if (listFiles.length > 0) {
            llCreate.setVisibility(View.GONE);
            rvMoveToFolders.setVisibility(View.VISIBLE);
        } else {
            rvMoveToFolders.setVisibility(View.GONE);
            llCreate.setVisibility(View.VISIBLE);
        }
        rvMoveToFolders.setAdapter(activity.new MoveToFolderAdapter(arrayList));
        activity.moveToDialog.show();
        activity.moveToDialog.setCancelable(true);
        llCreate.setOnClickListener(new NewFolderClickListener(activity, arrayList, rvMoveToFolders, llCreate));
    }

    /**
     * Shared across getUniqueFile calls and reset to 0 after each lookup, so numbering restarts at
     * [1] for every file.
     */
    public int uniqueCounter = 0;

    // Prefixes the name with [n] until no file of that name exists in the folder.
    public static File getUniqueFile(MusicPickerrActivy activity, String path, String name, String baseName) {
        // Only the baseName argument is used to build candidates after the first clash; name is tried
        // once as given.
        File file = new File(path + "/" + name);
        // With "a.music" and "[1]a.music" already present, the loop tries [1] and then [2], and
        // returns "[2]a.music".
        while (file.exists()) {
            activity.uniqueCounter++;
            file = new File(path + "/" + new StringBuilder("[").append(activity.uniqueCounter).append("]").append(baseName).toString());
        }
        activity.uniqueCounter = 0;
        return file;
    }

    /**
     * Back works in three stages: clear an active selection, then go from the song list back to
     * folders, and only then leave the picker.
     */
    @Override
    public void onBackPressed() {
        int i = this.selectedCount;
        // With, say, 3 songs selected, a first back press only unselects them and stays on the
        // song list.
        if (i != 0) {
            this.selectedCount = 0;
            AudioListAdapter audioListAdapter = this.audioAdapter;
            if (audioListAdapter != null) {
                Iterator<AudioItem> it = this.audioList.iterator();
                while (it.hasNext()) {
                    it.next().selected = false;
                }
                // Removing the attached row views before notifyDataSetChanged makes every row
                // rebind, so no check icon is left showing.
                this.audioRecycler.removeAllViews();
                this.audioRecycler.invalidate();
                this.allSelected = false;
                applyTitle(this.title1);
                updateSelectionState(this.selectedCount);
                invalidateOptionsMenu();
                this.audioAdapter.notifyDataSetChanged();
            }
        } else if (i == 0) {
            // This branch runs while the song list is showing.
            if (this.audioRecycler.getVisibility() == View.VISIBLE) {
                this.audioRecycler.setVisibility(View.GONE);
                this.folderRecycler.setVisibility(View.VISIBLE);
                this.selectionMode = false;
                this.allSelected = false;
                applyTitle(this.title1);
                invalidateOptionsMenu();
            } else if (this.fromInFolder) {
                startActivity(new Intent(this, InFolderActivity.class).putExtra("PATH", this.hidePath));
                finish();
            } else {
                startActivity(new Intent(this, BottomSheetActivity.class).putExtra("PATH", this.hidePath));
                finish();
            }
        }
    }


    /**
     * Sets up views and state before starting the asynchronous load, so the loader's callback
     * finds folderList and the recyclers ready.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_music_pickerr_acctivityt);
        this.moveToLayout = findViewById(R.id.rlMove);
        this.emptyView = findViewById(R.id.empViewTv);
        this.folderRecycler = findViewById(R.id.rvAudioFolders);
        this.audioRecycler = findViewById(R.id.rvAudioList);
        this.toolbar = findViewById(R.id.tbMusic);
        // The move bar starts as if the count were zero: the hide button is disabled, the hint is
        // shown and the counter reads "(0)", matching updateSelectionState(0).
        MoveToLinear moveToLinear = this.moveToLayout;
        moveToLinear.hideLayout.setEnabled(false);
        moveToLinear.hiddenLayout.setVisibility(View.VISIBLE);
        moveToLinear.counterText.setText("(0)");
        // MusicHideListener receives the activity, so it can read the selection and hidePath when
        // the bar is used.
        this.moveToLayout.setListener(new MusicHideListener(this));
        boolean booleanExtra = getIntent().getBooleanExtra("FROM_IN_FOLDER", false);
        this.fromInFolder = booleanExtra;
        if (booleanExtra) {
            this.hidePath = getIntent().getStringExtra("hidepath");
        } else {
            this.hidePath = getIntent().getStringExtra("hidepath");
        }
        this.prefs = AppPrefs.getInstance(this);
        this.folderList = new ArrayList<>();
        this.audioList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.layoutManager = linearLayoutManager;
        this.folderRecycler.setLayoutManager(linearLayoutManager);
        this.audioRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.audioRecycler.addItemDecoration(new GridSpacingDecoration(6));
        this.folderRecycler.setHasFixedSize(true);
        this.audioRecycler.setHasFixedSize(true);
        this.folderRecycler.setEmptyView(this.emptyView);
        setupToolbar(this.toolbar);
        applyTitle("Audio Picker");
        this.toolbar.setNavigationIcon(R.drawable.back_btn);
        new ArrayList().clear();
        this.folderList.clear();
        // The load runs off the UI thread; AlbumLoaderCallback is given the activity it reports
        // back to.
        new LoadingTask(this, new AlbumLoaderCallback(this)).execute(new Void[0]);
        this.audioPlayer = new AudioPlayer(this);
        // Without a destination the bar asks the user to "Select Folder"; with one, it shows the
        // folder's last name segment and hasPath becomes true.
        if (this.hidePath == null) {
            this.moveToLayout.selectedFolderText.setText("Select Folder");
            this.moveToLayout.folderSelectionLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.move_to));
            this.hasPath = false;
        } else {
            this.hasPath = true;
            this.moveToLayout.selectedFolderText.setText(new File(this.hidePath).getName());
            this.moveToLayout.folderSelectionLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.move_to));
        }
        // The adapter is bound to the same audioList object, so songs added to that list later
        // appear once the adapter is notified.
        this.audioAdapter = new AudioListAdapter(this.audioList);
        this.audioRecycler.setAdapter(this.audioAdapter);
    }


    /**
     * Every branch returns true, so all menu items, including unknown ones, count as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar's up arrow reuses the staged back logic instead of finishing directly.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.item_hide_image_info) {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.show();
            infoDialog.titleView.setText("Audio Preview");
            infoDialog.messageView.setText("Long press for music preview");
            infoDialog.messageView.setVisibility(View.VISIBLE);
            infoDialog.okButton.setText("Got It");
            infoDialog.hideCancelButton();
            // DismissDialogListener is attached after show, and the dialog's OK button text is set
            // to "Got It".
            infoDialog.actionListener = new DismissDialogListener(this, infoDialog);
            return true;
        } else if (itemId == R.id.item_sele_all) {
            if (this.audioList.size() > 0) {
                // Toggles between all selected and none. With 5 songs and 5 selected it clears
                // them all; with 3 of 5 selected it selects all 5.
                if (this.selectedCount == this.audioList.size()) {
                    Iterator<AudioItem> it = this.audioList.iterator();
                    while (it.hasNext()) {
                        it.next().selected = false;
                    }
                    this.allSelected = false;
                    this.selectedCount = 0;
                    invalidateOptionsMenu();
                    // selectedCount was just set to 0, so the else branch below runs here and the
                    // title becomes the last segment of currentPath.
                    int i = this.selectedCount;
                    if (i > 0) {
                        this.moveToLayout.hideLayout.setEnabled(true);
                        this.moveToLayout.hiddenLayout.setVisibility(View.GONE);
                        this.moveToLayout.counterText.setText(new StringBuilder("(").append(i).append(")").toString());
                    } else {
                        this.moveToLayout.hideLayout.setEnabled(false);
                        this.moveToLayout.hiddenLayout.setVisibility(View.VISIBLE);
                        this.moveToLayout.counterText.setText("(0)");
                        applyTitle(new File(this.currentPath).getName());
                    }
                    try {
                        this.audioRecycler.removeAllViews();
                    } catch (Throwable ignored) {
                    }
                    // A fresh adapter is attached rather than notifying the old one, so every
                    // visible row is rebound with the new flags.
                    AudioListAdapter audioListAdapter = new AudioListAdapter(this.audioList);
                    this.audioAdapter = audioListAdapter;
                    this.audioRecycler.setAdapter(audioListAdapter);
                } else {
                    Iterator<AudioItem> it2 = this.audioList.iterator();
                    while (it2.hasNext()) {
                        it2.next().selected = true;
                    }
                    this.allSelected = true;
                    // Because the list size was checked to be above zero, i2 is positive and the
                    // bar is enabled with, for 5 songs, "(5)".
                    this.selectedCount = this.audioList.size();
                    invalidateOptionsMenu();
                    int i2 = this.selectedCount;
                    if (i2 > 0) {
                        this.moveToLayout.hideLayout.setEnabled(true);
                        this.moveToLayout.hiddenLayout.setVisibility(View.GONE);
                        this.moveToLayout.counterText.setText(new StringBuilder("(").append(i2).append(")").toString());
                    } else {
                        this.moveToLayout.hideLayout.setEnabled(false);
                        this.moveToLayout.hiddenLayout.setVisibility(View.VISIBLE);
                        this.moveToLayout.counterText.setText("(0)");
                        applyTitle(new File(this.currentPath).getName());
                    }
                    try {
                        this.audioRecycler.removeAllViews();
                    } catch (Throwable ignored) {
                    }
                    AudioListAdapter audioListAdapter2 = new AudioListAdapter(this.audioList);
                    this.audioAdapter = audioListAdapter2;
                    this.audioRecycler.setAdapter(audioListAdapter2);
                }
            } else {
                // Select-all on an empty song list only shows a toast and changes no state.
                showToast("There are no files");
            }
            return true;
        } else {
            return true;
        }
    }

    // Copies each selected file into the vault folder with a ".music" suffix and deletes the original.
    @SuppressLint("StaticFieldLeak")
    public class HideAudioTask extends AsyncTask {
        /**
         * Path of the file being copied; it shadows the activity's currentPath inside this task.
         */
        public String currentPath = "";
        public ProgressDialog progressDialog;
        /**
         * Absolute source paths; the loop uses the text after the last "/" as the file name.
         */
        public ArrayList<String> paths;

        public HideAudioTask(ArrayList<String> arrayList) {
            this.paths = arrayList;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(MusicPickerrActivy.this);
            this.progressDialog.setIndeterminate(false);
            // With one file the bar tracks bytes as a percentage from 0 to 100; with several it
            // tracks which file is being copied, up to the number of paths.
            if (this.paths.size() == 1) {
                this.progressDialog.setMax(100);
            } else {
                this.progressDialog.setMax(this.paths.size());
            }
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Hide Audio");
            this.progressDialog.setMessage("Hiding Audio File Please wait...");
            this.progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            for (int i = 0; i < this.paths.size(); i++) {
                this.currentPath = this.paths.get(i);
                // Destination is vaultDir/<last segment of hidePath>/; for a hidePath ending in
                // "Party" every file goes into vaultDir/Party/.
                String vaultPath = FileStorage.getVaultDir().getAbsolutePath() + File.separator + new File(MusicPickerrActivy.this.hidePath).getName() + File.separator;
                String fileName = this.currentPath.substring(this.currentPath.lastIndexOf("/") + 1);
                try {
                    File file = new File(vaultPath);
                    // mkdirs creates the vault subfolder on the first file if needed; later files
                    // find it already there.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The source length is read before copying so each chunk can be turned into a
                    // percentage.
                    long length = new File(this.currentPath).length();
                    FileInputStream fileInputStream = new FileInputStream(this.currentPath);
                    // Name and baseName are the same here, so a clash on "a.mp3.music" tries
                    // "[1]a.mp3.music", then "[2]a.mp3.music", and so on until a free name is
                    // found.
                    File uniqueFile = MusicPickerrActivy.getUniqueFile(MusicPickerrActivy.this, vaultPath, fileName + ".music", fileName + ".music");
                    FileOutputStream fileOutputStream = new FileOutputStream(uniqueFile);
                    byte[] buffer = new byte[1024];
                    long written = 0;
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read != -1) {
                            written += read;
                            // Progress is published after every chunk of up to 1024 bytes, before
                            // the chunk is written.
                            if (this.paths.size() == 1) {
                                String[] strArr = new String[1];
                                // After 2048 of 4096 bytes this publishes "50". An empty file
                                // returns -1 on the first read, so this division is never reached
                                // for it.
                                strArr[0] = String.valueOf((int) ((100 * written) / length));
                                publishProgress(strArr);
                            } else {
                                String[] strArr2 = new String[1];
                                // In multi-file mode the value is the index of the current file,
                                // so the bar shows 0 while the first file copies.
                                strArr2[0] = String.valueOf(i);
                                publishProgress(strArr2);
                            }
                            fileOutputStream.write(buffer, 0, read);
                        } else {
                            // The new file is closed before it is scanned and before the source is
                            // deleted, so the deletion happens only after a complete copy.
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            fileInputStream.close();
                            MediaScannerConnection.scanFile(MusicPickerrActivy.this, new String[]{uniqueFile.getAbsolutePath()}, null, new MusicScanListener(this));
                            MusicPickerrActivy.deleteRecursively(new File(this.currentPath));
                            // A scan broadcast for the old path lets the media index notice that
                            // the source no longer exists.
                            MusicPickerrActivy.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(this.currentPath))));
                            break;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onProgressUpdate(Object[] objArr) {
            // Progress values travel as strings and are parsed back to ints here; only the first
            // element is used.
            String[] strArr = (String[]) objArr;
            super.onProgressUpdate(strArr);
            this.progressDialog.setProgress(Integer.parseInt(strArr[0]));
        }

        /**
         * Whatever the outcome, the task dismisses the dialog, opens InFolderActivity for hidePath
         * and finishes the picker.
         */
        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute((Boolean) obj);
            this.progressDialog.dismiss();
            MusicPickerrActivy.this.startActivity(new Intent(MusicPickerrActivy.this, InFolderActivity.class).putExtra("PATH", MusicPickerrActivy.this.hidePath));
            MusicPickerrActivy.this.finish();
        }
    }

    /**
     * Returns false at once for a path that does not exist. For a directory, it deletes each child
     * before the directory itself, since a directory must be empty to be deleted.
     */
    public static boolean deleteRecursively(File file) {
        boolean deleted;
        if (file.exists()) {
            boolean childDeleted = false;
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    childDeleted = deleteRecursively(child);
                }
                deleted = file.delete() & childDeleted;
            } else {
                deleted = true;
            }
            // A plain file reaches here with deleted true, so its result is just the outcome of delete.
            if (file.isFile()) {
                return deleted & file.delete();
            }
            return deleted;
        }
        return false;
    }

    /**
     * Keeps the bottom bar and the menu in step with a selection count i. A count of 2 enables
     * hiding and shows "(2)"; 0 disables it and shows the hint.
     */
    public final void updateSelectionState(int i) {
        TextView textView;
        String str;
        if (i > 0) {
            this.moveToLayout.hideLayout.setEnabled(true);
            this.moveToLayout.hiddenLayout.setVisibility(View.GONE);
            textView = this.moveToLayout.counterText;
            str = "(" + i + ")";
        } else {
            this.moveToLayout.hideLayout.setEnabled(false);
            this.moveToLayout.hiddenLayout.setVisibility(View.VISIBLE);
            textView = this.moveToLayout.counterText;
            str = "(0)";
        }
        textView.setText(str);
        // Matching the list size marks everything selected, so 4 of 4 switches the menu item to
        // "Unselect all".
        if (i == this.audioList.size()) {
            this.allSelected = true;
        } else {
            this.allSelected = false;
        }
        invalidateOptionsMenu();
    }

    /**
     * Row model for one folder: its display name, the number of audio files it holds, and its
     * path.
     */
    public class AudioFolderItem {
        public String folderName;
        public int audioCount;
        public String folderPath;

        public AudioFolderItem(String str, int i, String str2) {
            this.folderName = str;
            this.audioCount = i;
            this.folderPath = str2;
        }
    }

    public class AudioItem {
        public String path;
        public boolean selected;

        public AudioItem(String str, String str2, long j, boolean z) {
            this.path = str2;
            this.selected = z;
        }
    }

    /**
     * Adapter for the folder list; each row's click hands the adapter and the row position to
     * MusicFolderClickListener.
     */
    public class AudioFolderAdapter extends RecyclerView.Adapter {
        public MusicPickerrActivy activity = MusicPickerrActivy.this;
        public ArrayList<AudioFolderItem> folders;

        public AudioFolderAdapter(ArrayList<AudioFolderItem> arrayList) {
            this.folders = arrayList;
        }

        public class AudioFolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView countView;

            public AudioFolderViewHolder(View view) {
                super(view);
                this.nameView = (TextView) view.findViewById(R.id.tvAudioFolderName);
                this.countView = (TextView) view.findViewById(R.id.tvAudioCount);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AudioFolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_folder_raw, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            AudioFolderViewHolder audioFolderViewHolder = (AudioFolderViewHolder) viewHolder;
            StringBuilder sb = new StringBuilder();
            sb.append(this.folders.get(i).audioCount);
            // The count text is singular only for 1: 1 gives "1 Audio", 3 gives "3 Audios".
            sb.append(this.folders.get(i).audioCount == 1 ? " Audio" : " Audios");
            String sb2 = sb.toString();
            audioFolderViewHolder.countView.setText(sb2);
            // The count text is built but the view is then hidden, so rows display only the folder
            // name.
            audioFolderViewHolder.countView.setVisibility(View.GONE);
            audioFolderViewHolder.nameView.setText(this.folders.get(i).folderName);
            audioFolderViewHolder.itemView.setOnClickListener(new MusicFolderClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return this.folders.size();
        }
    }

    /**
     * Adapter for songs in one folder; rows show the file name and a size string, and draw their
     * selection from each item's selected flag.
     */
    public class AudioListAdapter extends RecyclerView.Adapter {
        public MusicPickerrActivy activity = MusicPickerrActivy.this;
        public ArrayList<AudioItem> audios;

        public AudioListAdapter(ArrayList<AudioItem> arrayList) {
            this.audios = arrayList;
        }

        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView countView;
            public ImageView audioIcon;
            public RelativeLayout rowLayout;
            public ImageView checkIcon;

            public AudioViewHolder(View view) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.tvAudioFolderName);
                this.countView = (TextView) view.findViewById(R.id.tvAudioCount);
                this.audioIcon = (ImageView) view.findViewById(R.id.ivAudio);
                this.rowLayout = (RelativeLayout) view.findViewById(R.id.rlrawmain);
                this.checkIcon = (ImageView) view.findViewById(R.id.ivAudio1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AudioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_raw, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            AudioViewHolder audioViewHolder = (AudioViewHolder) viewHolder;
            String str = this.audios.get(i).path;
            String substring = str.substring(str.lastIndexOf("/") + 1);
            audioViewHolder.titleView.setText(substring);
            // The size label is produced by FolderChooser.formatFileSize from the item's path.
            audioViewHolder.countView.setText(FolderChooser.formatFileSize(this.audios.get(i).path));
            // Both branches set the check icon and the background, so a recycled row never keeps a
            // previous row's selection look.
            if (this.audios.get(i).selected) {
                audioViewHolder.checkIcon.setVisibility(View.VISIBLE);
                audioViewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(MusicPickerrActivy.this, R.color.select_color));
            } else {
                audioViewHolder.checkIcon.setVisibility(View.GONE);
                audioViewHolder.rowLayout.setBackground(ContextCompat.getDrawable(MusicPickerrActivy.this, R.drawable.ripple));
            }
            // Tap and long press get the adapter and position; per the info dialog, long press is
            // the music preview.
            audioViewHolder.itemView.setOnClickListener(new MusicItemClickListener(this, i));
            audioViewHolder.itemView.setOnLongClickListener(new MusicItemLongClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return this.audios.size();
        }
    }

    /**
     * Rebuilt after every invalidateOptionsMenu call, so the item visibility and the select-all
     * label follow selectionMode and allSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        MenuItem findItem = menu.findItem(R.id.item_hide_image_done);
        this.selectAllItem = menu.findItem(R.id.item_sele_all);
        int i = this.selectedCount;
        // The done item from the shared picker menu is always hidden here.
        findItem.setVisible(false);
        boolean z = this.selectionMode;
        MenuItem findItem2 = menu.findItem(R.id.item_hide_image_info);
        if (z) {
            findItem2.setVisible(true);
            this.selectAllItem.setVisible(true);
        } else {
            findItem2.setVisible(false);
            this.selectAllItem.setVisible(false);
        }
        // When allSelected is true the item reads "Unselect all" with the select-all icon;
        // otherwise it reads "select all".
        if (this.allSelected) {
            this.selectAllItem.setIcon(R.drawable.ic_select_all);
            this.selectAllItem.setTitle("Unselect all");
        } else {
            this.selectAllItem.setIcon(R.drawable.ic_deselect_all);
            this.selectAllItem.setTitle("select all");
        }
        return true;
    }

    /**
     * Lists vault entries by file name; a tap passes the adapter and position to
     * MusicFolderItemClickListener to pick that destination.
     */
    public class MoveToFolderAdapter extends RecyclerView.Adapter {
        public MusicPickerrActivy activity = MusicPickerrActivy.this;
        public ArrayList<File> files;

        public MoveToFolderAdapter(ArrayList<File> arrayList) {
            this.files = arrayList;
        }

        public class MoveToFolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;

            public MoveToFolderViewHolder(View view) {
                super(view);
                this.nameView = (TextView) view.findViewById(R.id.tvMoveToFolderName);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MoveToFolderViewHolder(LayoutInflater.from(MusicPickerrActivy.this).inflate(R.layout.raw_move_to_folder, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            MoveToFolderViewHolder moveToFolderViewHolder = (MoveToFolderViewHolder) viewHolder;
            moveToFolderViewHolder.nameView.setText(this.files.get(i).getName());
            moveToFolderViewHolder.itemView.setOnClickListener(new MusicFolderItemClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return this.files.size();
        }
    }

    /**
     * Stops playback only if the player is still playing. Any exception from the player is
     * printed, so destruction still completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.audioPlayer.mediaPlayer.isPlaying()) {
                this.audioPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
