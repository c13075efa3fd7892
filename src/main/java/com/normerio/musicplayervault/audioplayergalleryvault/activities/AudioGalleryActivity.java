/*
 * Lets the user browse device audio grouped by folder, select tracks and copy them into a vault
 * folder. loadAudioFolders fills the static folders list from the media store. FolderAdapter shows
 * that list, and AudioAdapter shows one folder's tracks, with taps handled by listener classes
 * built with the adapter and the row position. Selection lives in each ImageModel's isSelected
 * flag plus selectedCount, allSelected and selectionMode, which updateSelectionUi and
 * onCreateOptionsMenu turn into the bottom bar and the menu. Hiding gathers the selected models of
 * folders[selectedFolderPosition] into HideAudioTask, which copies each file under the vault,
 * drops the original's media store row, then opens InFolderActivity for hidePath.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.AppPrefs;
import app.audio.player.FolderChooser;
import app.ads.AdManager;
import app.common.FolderInfo;
import core.vault.media.app.decoration.GridSpacingDecoration;
import app.gallery.handlers.AudioDialogCallback;
import app.gallery.handlers.AudioFolderClickListener;
import app.gallery.handlers.AudioMoveToFolderClickListener;
import app.gallery.handlers.AudioHideListener;
import app.gallery.handlers.AudioItemClickListener;
import app.gallery.handlers.AudioItemLongClickListener;
import app.gallery.handlers.AudioLoadTask;
import app.gallery.handlers.AudioNewFolderCallback;
import app.gallery.handlers.AudioScanListener;
import app.model.image.ImageModel;
import app.player.AudioPlayer;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import app.common.PrefsHelper;

import com.google.android.gms.ads.AdView;
import com.normerio.MoveToLinear;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AudioGalleryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index into folders of the folder whose tracks are shown; hiding, back handling and title
     * resets all read folders.get(selectedFolderPosition). It is static, like folders, so every
     * instance of this activity shares it.
     */
    public static int selectedFolderPosition;
    /**
     * One FolderInfo per parent directory found by loadAudioFolders; the list is static and is
     * cleared at the start of each load.
     */
    public static ArrayList<FolderInfo> folders = new ArrayList<>();
    /**
     * Track list that select-all toggles and whose size decides allSelected; hiding reads the
     * selected flags from the current folder's images instead.
     */
    public ArrayList<ImageModel> audios = new ArrayList<>();
    public AudioPlayer audioPlayer;
    /**
     * Scratch result of the folder search in loadAudioFolders, true when the current row's
     * directory already has a FolderInfo.
     */
    public boolean folderExists;
    public FolderAdapter folderAdapter;
    public RecyclerView folderImagesList;
    public RecyclerView folderList;
    public AppPrefs prefs;
    public ProgressDialog progressDialog;
    /**
     * Suffix counter used by uniqueFile; it is reset to 0 at the end of each call, so numbering
     * restarts at [1] for every file.
     */
    public int duplicateCounter = 0;
    public boolean allSelected = false;
    public MoveToLinear moveToBar;
    /**
     * Number of selected tracks; while it is nonzero, back clears the selection instead of leaving
     * the track list.
     */
    public int selectedCount = 0;
    public AudioAdapter audioAdapter;
    public RelativeLayout previewHelper;
    public Toolbar toolbar;
    /**
     * When true, onCreateOptionsMenu shows the info and select-all items.
     */
    public boolean selectionMode = false;
    public BottomSheetDialog moveToDialog;
    public MenuItem selectAllItem;
    /**
     * True only when a hidepath extra was given; without it the bottom-bar hide control shows a
     * toast asking for a folder instead of hiding.
     */
    public boolean hasHideFolder = false;
    /**
     * Vault folder from the hidepath extra. Its name becomes the vault subdirectory that hidden
     * copies go to, and it is passed on as PATH when this screen is left.
     */
    public String hidePath;
    /**
     * Read from the FROM_IN_FOLDER extra; picks InFolderActivity over BottomSheetActivity when
     * back leaves this screen.
     */
    public boolean fromInFolder = false;

    /**
     * Adapter over the static folders list; each row shows the folder name and track count, and a
     * tap is handled by AudioFolderClickListener with that row's position.
     */
    public class FolderAdapter extends RecyclerView.Adapter {
        public AudioGalleryActivity activity = AudioGalleryActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_raw_a, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
            FolderViewHolder.bindFolder(folderViewHolder, AudioGalleryActivity.folders.get(i));
            folderViewHolder.itemView.setOnClickListener(new AudioFolderClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return AudioGalleryActivity.folders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView countView;
            public ImageView thumbnail;
            public TextView nameView;

            /**
             * Fills a folder row with the name and the track count in brackets, so a folder
             * holding 3 tracks shows "(3)".
             */
            public static void bindFolder(FolderViewHolder holder, FolderInfo folder) {
                if (folder.images.size() > 1 || folder.images.size() == 1) {
                }
                holder.nameView.setText(folder.name);
                holder.nameView.setSelected(true);
                holder.countView.setText(PrefsHelper.toBuilder("(").append(folder.images.size()).append(")").toString());
            }

            public FolderViewHolder(View view) {
                super(view);
                this.countView = (TextView) view.findViewById(R.id.tvTotalCount);
                this.thumbnail = (ImageView) view.findViewById(R.id.sivThumnail);
                this.nameView = (TextView) view.findViewById(R.id.tvFolderName);
            }
        }
    }

    /**
     * Adapter over one folder's tracks, shown by file name and formatted size; taps and long
     * presses go to AudioItemClickListener and AudioItemLongClickListener with the row position.
     */
    public class AudioAdapter extends RecyclerView.Adapter {
        public AudioGalleryActivity activity = AudioGalleryActivity.this;
        public ArrayList<ImageModel> audioList;

        public AudioAdapter(ArrayList<ImageModel> arrayList) {
            this.audioList = arrayList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new AudioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_raw, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            AudioViewHolder audioViewHolder = (AudioViewHolder) viewHolder;
            String path = audioList.get(i).path;
            // The title is the text after the last '/', so "/sdcard/Music/a.mp3" shows "a.mp3"; a
            // path with no '/' is shown whole because lastIndexOf gives -1 and substring starts at
            // 0.
            String str = path.substring(path.lastIndexOf("/") + 1);
            audioViewHolder.titleView.setText(str);
            audioViewHolder.countView.setText(FolderChooser.formatFileSize(path));
            // Both branches set the check icon and background because holders are recycled and would
            // otherwise keep another row's look.
            if (audioList.get(i).isSelected) {
                audioViewHolder.checkIcon.setVisibility(View.VISIBLE);
                audioViewHolder.container.setBackgroundColor(ContextCompat.getColor(AudioGalleryActivity.this, R.color.colorAccentLite));
            } else {
                audioViewHolder.checkIcon.setVisibility(View.GONE);
                audioViewHolder.container.setBackground(ContextCompat.getDrawable(AudioGalleryActivity.this, R.drawable.ripple));
            }
            audioViewHolder.itemView.setOnClickListener(new AudioItemClickListener(this, i));
            audioViewHolder.itemView.setOnLongClickListener(new AudioItemLongClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return audioList.size();
        }

        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView countView;
            public ImageView thumbnail;
            public RelativeLayout container;
            public ImageView checkIcon;

            public AudioViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.tvAudioFolderName);
                countView = (TextView) view.findViewById(R.id.tvAudioCount);
                thumbnail = (ImageView) view.findViewById(R.id.ivAudio);
                container = (RelativeLayout) view.findViewById(R.id.rlrawmain);
                checkIcon = (ImageView) view.findViewById(R.id.ivAudio1);
            }
        }
    }

    /**
     * Lists the entries of the vault directory as move targets. A tap on a row is handled by
     * AudioMoveToFolderClickListener with the bound position.
     */
    public class MoveToFolderAdapter extends RecyclerView.Adapter {
        public AudioGalleryActivity activity = AudioGalleryActivity.this;
        public ArrayList<File> directories;

        public MoveToFolderAdapter(ArrayList<File> arrayList) {
            directories = arrayList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MoveToFolderViewHolder(LayoutInflater.from(AudioGalleryActivity.this).inflate(R.layout.raw_move_to_folder, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            MoveToFolderViewHolder moveToFolderViewHolder = (MoveToFolderViewHolder) viewHolder;
            moveToFolderViewHolder.nameView.setText(directories.get(i).getName());
            moveToFolderViewHolder.itemView.setOnClickListener(new AudioMoveToFolderClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return directories.size();
        }

        public class MoveToFolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;

            public MoveToFolderViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.tvMoveToFolderName);
            }
        }
    }

    /**
     * Copies each selected track into the vault on a background thread behind a progress dialog
     * that the user cannot cancel. Failures inside the copy loop's try blocks end only the
     * affected file, and the remaining files are still tried.
     */
    public class HideAudioTask extends AsyncTask<String, String, String> {
        public int totalCount;
        public ArrayList<ImageModel> selectedAudios;

        public HideAudioTask(ArrayList<ImageModel> arrayList) {
            selectedAudios = arrayList;
            totalCount = arrayList.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AudioGalleryActivity.this);
            progressDialog.setIndeterminate(false);
            // A determinate bar.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Audio");
            progressDialog.setMessage("Hiding Audio File Please wait...");
            ProgressDialog dialog = progressDialog;
            // With one file the progress is a percentage of its bytes, so the maximum is 100. With
            // several files the progress is the index of the file being copied, so the maximum is
            // the file count: 3 files report 0, 1 and 2 out of 3.
            int size = selectedAudios.size() == 1 ? 100 : totalCount;
            dialog.setMax(size);
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            // Progress values arrive as strings from doInBackground and are parsed back to ints
            // here on the UI thread.
            progressDialog.setProgress(Integer.parseInt(strArr[0]));
        }

        @Override
        public String doInBackground(String... strArr) {
            for (int i = 0; i < selectedAudios.size(); i++) {
                String path = selectedAudios.get(i).path;
                // The destination is <vault dir>/<name of hidePath>/, so a hidePath ending in
                // "Work" puts copies in the vault's Work subfolder; the directory is created below
                // if it is missing.
                String vaultPath = FileStorage.getVaultDir().getAbsolutePath() + File.separator
                        + new File(hidePath).getName() + File.separator;
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                // parentPath keeps the trailing '/', so parentPath + fileName rebuilds the
                // original path.
                String parentPath = path.substring(0, path.lastIndexOf("/") + 1);
                long length;
                FileInputStream fileInputStream;
                File uniqueFile;
                FileOutputStream fileOutputStream;
                // A failure opening the source or the destination skips this file and moves on to
                // the next one before any bytes are copied.
                try {
                    File dir = new File(vaultPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The source length is the denominator for the single-file percentage below.
                    length = new File(selectedAudios.get(i).path).length();
                    fileInputStream = new FileInputStream(parentPath + fileName);
                    // the hidden copy gets the ".music" suffix
                    uniqueFile = uniqueFile(AudioGalleryActivity.this, vaultPath, fileName + ".music", fileName + ".music");
                    fileOutputStream = new FileOutputStream(uniqueFile);
                } catch (Throwable e) {
                    continue;
                }
                byte[] buffer = new byte[1024];
                long written = 0;
                // Copies in 1024-byte chunks until read returns -1, at which point the streams are
                // closed and the new copy is handed to the media scanner with AudioScanListener.
                while (true) {
                    int read;
                    try {
                        read = fileInputStream.read(buffer);
                        if (read == -1) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            fileInputStream.close();
                            MediaScannerConnection.scanFile(AudioGalleryActivity.this, new String[]{uniqueFile.getAbsolutePath()}, null, new AudioScanListener(this));
                        }
                    } catch (Throwable e) {
                        break;
                    }
                    if (read == -1) {
                        // the copy is complete, so the original is removed from the media store
                        try {
                            removeFromMediaStore(new File(parentPath + fileName));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    try {
                        // The percentage counts the bytes including this chunk, before it is
                        // written: for a 4096-byte file the first 1024-byte chunk gives
                        // 100*1024/4096 = 25. The multiplication is done in long so large files do
                        // not overflow.
                        long total = written + read;
                        long percent = 100L * total;
                        long progress = percent / length;
                        if (selectedAudios.size() == 1) {
                            publishProgress(new String[]{"" + (int) progress});
                        } else {
                            publishProgress(new String[]{String.valueOf(i)});
                        }
                        fileOutputStream.write(buffer, 0, read);
                        written = total;
                    } catch (Throwable e) {
                        // A failed write (storage full) ends this file's copy like a failed read,
                        // so the original is kept.
                        e.printStackTrace();
                        break;
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread once the loop ends; it empties the selected list and takes the
         * user to the vault folder, passing hidePath as PATH.
         */
        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            progressDialog.dismiss();
            selectedAudios.clear();
            selectedAudios.clear();
            Intent intent = new Intent(AudioGalleryActivity.this, InFolderActivity.class);
            intent.putExtra("PATH", hidePath);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns dir/fileName if that does not exist. Otherwise it returns dir/[n]baseName for the
     * first free n starting at 1. If "a.mp3.music" and "[1]a.mp3.music" exist, the result is
     * "[2]a.mp3.music". Only existence is checked and nothing is created.
     */
    public static File uniqueFile(AudioGalleryActivity audioGalleryActivity, String dir, String fileName, String baseName) {
        File file = new File(PrefsHelper.joinPath(dir, "/", fileName));
        while (file.exists()) {
            audioGalleryActivity.duplicateCounter++;
            String sb = PrefsHelper.toBuilder("[").append(audioGalleryActivity.duplicateCounter).append("]").append(baseName).toString();
            file = new File(PrefsHelper.joinPath(dir, "/", sb));
        }
        audioGalleryActivity.duplicateCounter = 0;
        return file;
    }

    /**
     * Rebuilds folders from the external audio media store, reading each row's path and id, newest
     * first by date_added. Rows are grouped by parent directory: "/sdcard/Music/a.mp3" and
     * "/sdcard/Music/b.mp3" become one FolderInfo named "Music" with path "/sdcard/Music" and two
     * ImageModels, newest first. Folders appear in the order their newest track is met. An
     * exception for a row is printed and only that row is skipped.
     */
    public static void loadAudioFolders(AudioGalleryActivity audioGalleryActivity) {
        folders.clear();
        String[] strArr = new String[]{"_data", "_id"};
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor query = audioGalleryActivity.getApplicationContext().getContentResolver().query(uri, strArr, null, null, "date_added DESC");
        int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
        int folderIndex = 0;
        while (query.moveToNext()) {
            String path = query.getString(columnIndexOrThrow);
            Long id = Long.valueOf(query.getLong(query.getColumnIndex("_id")));
            String name = new File(path).getName();
            String absolutePath = new File(path).getParentFile().getAbsolutePath();
            String folderName = new File(path).getParentFile().getName();
            try {
                // throws for files without an extension, which are skipped
                path.substring(path.lastIndexOf("."));
                // Linear search of the known folders by directory path; the flag is set false
                // after each mismatch and true on a match, with folderIndex recording where the
                // match is.
                for (int index = 0; index < folders.size(); index++) {
                    if (folders.get(index).path.equals(path.substring(0, path.lastIndexOf("/")))) {
                        audioGalleryActivity.folderExists = true;
                        folderIndex = index;
                        break;
                    }
                    audioGalleryActivity.folderExists = false;
                }
                if (audioGalleryActivity.folderExists) {
                    // The folder's image list is replaced by a copy with the new track appended
                    // rather than being changed in place.
                    ArrayList<ImageModel> images = new ArrayList<>();
                    images.addAll(folders.get(folderIndex).images);
                    images.add(new ImageModel(id.longValue(), name, path, false));
                    folders.get(folderIndex).images = images;
                } else {
                    ArrayList<ImageModel> images = new ArrayList<>();
                    images.add(new ImageModel(id.longValue(), name, path, false));
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.name = folderName;
                    folderInfo.images = images;
                    folderInfo.path = absolutePath;
                    folders.add(folderInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        query.close();
    }

    /**
     * Static entry point for callers that hold only the activity reference; it does the same as
     * openMoveToDialog.
     */
    public static void showMoveToDialog(AudioGalleryActivity audioGalleryActivity) {
        audioGalleryActivity.openMoveToDialog();
    }

    /**
     * Shows a bottom sheet that lists the vault directory's entries as move targets, plus a
     * create-new-folder row. The same arrayList and recyclerView are handed to
     * AudioNewFolderCallback, so the callback works on the list the sheet is showing.
     */
    public final void openMoveToDialog() {
        this.moveToDialog = new BottomSheetDialog(this, 0);
        View inflate = LayoutInflater.from(this).inflate(R.layout.move_to_layout, null);
        this.moveToDialog.setContentView(inflate);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.rlCreateNewFolderA);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rvMoveToFolders);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(8));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ArrayList arrayList = new ArrayList();
        arrayList.clear();
        // Entries come from listFiles in the order the file system returns them; no filter is
        // applied, so plain files are listed too.
        for (File file : FileStorage.getVaultDir().listFiles()) {
            arrayList.add(file);
        }
        recyclerView.setAdapter(new MoveToFolderAdapter(arrayList));
        this.moveToDialog.show();
        this.moveToDialog.setCancelable(true);
        // The create row opens a non-cancelable InfoDialog with a text field, and the dialog's
        // Create action goes to AudioNewFolderCallback.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoDialog infoDialog = new InfoDialog(AudioGalleryActivity.this);
                infoDialog.show();
                infoDialog.setCancelable(false);
                View folderView = LayoutInflater.from(AudioGalleryActivity.this).inflate(R.layout.new_folder_layout, null);
                EditText editText = (EditText) folderView.findViewById(R.id.etNewFolder);
                infoDialog.setContent(folderView);
                infoDialog.titleView.setText("New Folder");
                infoDialog.okButton.setText("Create");
                infoDialog.actionListener = new AudioNewFolderCallback(AudioGalleryActivity.this, editText, arrayList, recyclerView, infoDialog);
            }
        });
    }

    /**
     * Brings the bottom bar and the menu in line with i selected tracks. With i > 0 the hide
     * control is enabled and the counter reads, for example, "(2)". With 0 it is disabled, the
     * hint layout shows again and the title resets to the current folder's name. allSelected is
     * true when i equals audios.size(), so an empty audios with i = 0 also counts as all selected.
     */
    public final void updateSelectionUi(int i) {
        invalidateOptionsMenu();
        LinearLayout linearLayout = moveToBar.hideLayout;
        if (i > 0) {
            linearLayout.setEnabled(true);
            moveToBar.hiddenLayout.setVisibility(View.GONE);
            moveToBar.counterText.setText("(" + i + ")");
        } else {
            linearLayout.setEnabled(false);
            moveToBar.hiddenLayout.setVisibility(View.VISIBLE);
            moveToBar.counterText.setText("(0)");
            applyTitle(folders.get(selectedFolderPosition).name);
        }
        if (i == audios.size()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
        invalidateOptionsMenu();
    }

    /**
     * Back steps out one level at a time: it closes an open preview, else clears the selection,
     * else returns from the track list to the folder list, else leaves this screen.
     */
    @Override
    public void onBackPressed() {
        if (previewHelper.getVisibility() == View.VISIBLE) {
            previewHelper.setVisibility(View.GONE);
            previewHelper.removeAllViews();
            return;
        }
        if (selectedCount != 0) {
            // Clearing the flags on the folder's models keeps the list and the next hide in step
            // with the zero count.
            for (ImageModel imageModel : folders.get(selectedFolderPosition).images) {
                imageModel.isSelected = false;
            }
            selectedCount = 0;
            updateSelectionUi(0);
            audioAdapter.notifyDataSetChanged();
        } else if (selectedCount == 0 && folderImagesList.getVisibility() == View.VISIBLE) {
            updateSelectionUi(0);
            folderImagesList.setVisibility(View.GONE);
            applyTitle("Audios");
            folderList.setVisibility(View.VISIBLE);
            selectionMode = false;
            allSelected = false;
            invalidateOptionsMenu();
        } else {
            // Leaves to InFolderActivity if this screen was opened from there, otherwise to
            // BottomSheetActivity, passing hidePath as PATH; PATH is null when no folder was
            // chosen.
            Intent intent = this.fromInFolder ? new Intent(this, InFolderActivity.class) : new Intent(this, BottomSheetActivity.class);
            intent.putExtra("PATH", this.hidePath);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Handles the bottom bar. The folder-selection area opens the move-to sheet, and the hide
     * control hides the current folder's selected tracks once a target folder is known. Other view
     * ids are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.llBottomFolderSelection) {
            if (id != R.id.llHide) {
                return;
            }
            if (hasHideFolder) {
                ArrayList arrayList = new ArrayList();
                for (ImageModel imageModel : folders.get(selectedFolderPosition).images) {
                    if (imageModel.isSelected) {
                        arrayList.add(imageModel);
                    }
                }
                // The count is zeroed before the task starts, and the models' isSelected flags are
                // left as they are.
                selectedCount = 0;
                new HideAudioTask(arrayList).execute(new String[0]);
                return;
            }
            showToast("Select folder first at bottom");
        } else {
            openMoveToDialog();
        }
    }

    /**
     * Reads the hidepath and FROM_IN_FOLDER extras, binds the views, connects the bottom bar to
     * AudioHideListener and starts AudioLoadTask to load the audio in the background. The bar then
     * shows the chosen folder's name, or "Select Folder" when hidepath is absent.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_photo);
        audios.clear();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        audioPlayer = new AudioPlayer(this);
        prefs = AppPrefs.getInstance(this);
        hidePath = getIntent().getStringExtra("hidepath");
        fromInFolder = getIntent().getBooleanExtra("FROM_IN_FOLDER", false);
        moveToBar = (MoveToLinear) findViewById(R.id.rlMove);
        toolbar = (Toolbar) findViewById(R.id.toolbarImageSelection);
        folderList = (RecyclerView) findViewById(R.id.rvFolders);
        folderImagesList = (RecyclerView) findViewById(R.id.rvFolderImages);
        previewHelper = (RelativeLayout) findViewById(R.id.preview_helper);
        moveToBar.resetCounter();
        moveToBar.setListener(new AudioHideListener(this));
        setupToolbar(toolbar);
        toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_gradient));
        applyTitle("Audios");
        setupSystemBars();
        new AudioLoadTask(this).execute(new Void[0]);
        if (this.hidePath == null) {
            moveToBar.selectedFolderText.setText("Select Folder");
            this.hasHideFolder = false;
        } else {
            this.hasHideFolder = true;
            moveToBar.selectedFolderText.setText(new File(this.hidePath).getName());
        }
        AdManager.loadBannerAd((AdView) findViewById(R.id.adViewA));
    }

    /**
     * Select-all toggles the selection: if every track in audios is selected, all are cleared,
     * otherwise all are selected, and the bottom bar is updated inline the same way
     * updateSelectionUi does it. The done item starts HideAudioTask on the current folder's
     * selected tracks. The info item shows a one-button dialog about long-press preview, and home
     * acts as back. The item is then passed on to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        String str = "Audio Preview";
        if (itemId == R.id.item_sele_all) {
            if (audios.size() > 0) {
                String str2 = "(";
                // With 5 tracks of which 5 are selected, all are cleared. With 3 of 5 selected,
                // all 5 become selected and the counter reads "(5)".
                if (selectedCount == audios.size()) {
                    for (ImageModel imageModel : audios) {
                        imageModel.isSelected = false;
                    }
                    allSelected = false;
                    selectedCount = 0;
                    invalidateOptionsMenu();
                    LinearLayout linearLayout = moveToBar.hideLayout;
                    if (selectedCount > 0) {
                        linearLayout.setEnabled(true);
                        moveToBar.hiddenLayout.setVisibility(View.GONE);
                        MoveToLinear moveToLinear = moveToBar;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(str2);
                        stringBuilder.append(selectedCount);
                        stringBuilder.append(")");
                        moveToLinear.counterText.setText(stringBuilder.toString());
                    } else {
                        linearLayout.setEnabled(false);
                        moveToBar.hiddenLayout.setVisibility(View.VISIBLE);
                        moveToBar.counterText.setText("(0)");
                        applyTitle(folders.get(selectedFolderPosition).name);
                    }
                    audioAdapter.notifyDataSetChanged();
                } else {
                    for (ImageModel imageModel2 : audios) {
                        imageModel2.isSelected = true;
                    }
                    allSelected = true;
                    selectedCount = audios.size();
                    invalidateOptionsMenu();
                    LinearLayout linearLayout2 = moveToBar.hideLayout;
                    if (selectedCount > 0) {
                        linearLayout2.setEnabled(true);
                        moveToBar.hiddenLayout.setVisibility(View.GONE);
                        MoveToLinear moveToLinear2 = moveToBar;
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append(str2);
                        stringBuilder2.append(selectedCount);
                        stringBuilder2.append(")");
                        moveToLinear2.counterText.setText(stringBuilder2.toString());
                    } else {
                        linearLayout2.setEnabled(false);
                        moveToBar.hiddenLayout.setVisibility(View.VISIBLE);
                        moveToBar.counterText.setText("(0)");
                        applyTitle(folders.get(selectedFolderPosition).name);
                    }
                    audioAdapter.notifyDataSetChanged();
                }
            } else {
                showToast("There are no files");
            }
        } else if (itemId == R.id.item_hide_image_done) {
            ArrayList arrayList = new ArrayList();
            for (ImageModel imageModel3 : folders.get(selectedFolderPosition).images) {
                if (imageModel3.isSelected) {
                    arrayList.add(imageModel3);
                }
            }
            selectedCount = 0;
            new HideAudioTask(arrayList).execute(new String[0]);
        } else if (itemId == R.id.item_hide_image_info) {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.show();
            infoDialog.titleView.setText(str);
            str = "Long press for music preview";
            infoDialog.messageView.setText(str);
            infoDialog.messageView.setVisibility(View.VISIBLE);
            infoDialog.okButton.setText("Got It");
            infoDialog.hideCancelButton();
            infoDialog.actionListener = new AudioDialogCallback(this, infoDialog);
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Deletes the row of the external Files media store table whose _data equals the file's path.
     * The canonical path is tried first; if it removes no rows and differs from the absolute path,
     * as with a path through a symbolic link, the absolute path is tried. If the delete throws,
     * the absolute path is passed to the media scanner instead, and its completion is ignored. The
     * file on disk is not touched here.
     */
    public void removeFromMediaStore(File file) {
        String str = "_data=?";
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception unused) {
            // When canonicalisation fails both paths are the same, so the second delete attempt
            // below is skipped.
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String[] strArr = new String[]{canonicalPath};
        try {
            if (getContentResolver().delete(contentUri, str, strArr) == 0
                    && !file.getAbsolutePath().equals(canonicalPath)) {
                strArr = new String[]{file.getAbsolutePath()};
                getContentResolver().delete(contentUri, str, strArr);
            }
        } catch (Throwable unused2) {
            String[] strArr2 = new String[]{file.getAbsolutePath()};
            MediaScannerConnection.scanFile(this, strArr2, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs again after each invalidateOptionsMenu call. The info and select-all items show only in
     * selection mode, and the select-all item's icon and title follow allSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        MenuItem findItem = menu.findItem(R.id.item_hide_image_done);
        selectAllItem = menu.findItem(R.id.item_sele_all);
        if (selectedCount > 0) {
            findItem.setVisible(false);
        } else {
            findItem.setVisible(false);
        }
        if (selectionMode) {
            menu.findItem(R.id.item_hide_image_info).setVisible(true);
            selectAllItem.setVisible(true);
        } else {
            menu.findItem(R.id.item_hide_image_info).setVisible(false);
            selectAllItem.setVisible(false);
        }
        if (allSelected) {
            selectAllItem.setIcon(R.drawable.ic_select_all);
            selectAllItem.setTitle("Unselect all");
        } else {
            selectAllItem.setIcon(R.drawable.ic_deselect_all);
            selectAllItem.setTitle("select all");
        }
        return true;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 202 sets the inherited homeKeyExitEnabled flag to false. Other codes leave it
        // unchanged.
        if (i == 202) {
            homeKeyExitEnabled = false;
        }
    }
}
