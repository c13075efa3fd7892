/*
 * Lists the device's videos grouped by parent folder, lets the user pick videos inside one folder,
 * and copies the picks into a vault folder. onCreate reads the target folder from the "hidepath"
 * extra, fills the static folders list on a background thread through loadVideos, and only after
 * that attaches the folder list adapter and the grid's layout. Selection is kept in each
 * ImageModel's isSelected flag together with selectedCount, allSelected and hasItems, which
 * updateSelectionState and the options menu read back. HideVideosTask copies each chosen file
 * under a unique ".music" name, drops the original's MediaStore row, then reopens InFolderActivity
 * for the same path.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.normerio.MoveToLinear;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import app.ads.AdManager;
import app.common.FolderInfo;
import core.vault.media.app.decoration.GridSpacingDecoration;
import app.model.image.ImageModel;
import app.gallery.handlers.CreateVidFolderListener;
import app.gallery.handlers.DeleteVideoListener;
import app.gallery.handlers.HideSelectionListener;
import app.gallery.handlers.VidFolderClickListener;
import app.gallery.handlers.VidScanListener;
import app.gallery.handlers.VideoItemClickListener;
import app.gallery.handlers.VideoLongClickListener;
import app.gallery.handlers.VideoPreviewClickListener;
import app.audio.player.AppPrefs;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.InfoDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * onClick tells the bottom bar's folder picker and hide button apart by view id.
 */
public class VidGalleryActivity extends BaseActivity implements View.OnClickListener {

    public MoveToLinear moveToBar;

    public Toolbar toolbar;

    public RecyclerView folderList;

    public RecyclerView folderImages;

    public RelativeLayout previewLayout;


    /**
     * Index into folders of the folder whose videos are open; being static it is shared by every
     * instance and read by updateSelectionState, onBackPressed and both hide paths.
     */
    public static int selectedFolder;
    /**
     * Scratch result of loadVideos' folder search, only meaningful right after that search.
     */
    public boolean folderFound = false;

    /**
     * Vault folder to hide into, taken from the "hidepath" extra; null when the screen was opened
     * without one, which hasHidePath records.
     */
    public String hidePath;
    public boolean hasHidePath = false;
    public MenuItem selectAllItem;
    public VidGalleryActivity.FolderAdapter folderAdapter;
    public BottomSheetDialog moveToDialog;
    public boolean fromInFolder = false;
    /**
     * Videos of the open folder; select-all walks this list and updateSelectionState compares the
     * selection count against its size.
     */
    public ArrayList<ImageModel> videos = new ArrayList<>();

    public Context context;
    public ProgressDialog progressDialog;

    /**
     * Every video folder found by loadVideos, each holding its videos newest first; static and
     * rebuilt from empty on each load.
     */
    public static ArrayList<FolderInfo> folders = new ArrayList<>();
    public VideoAdapter videoAdapter;
    public AppPrefs settings;

    /**
     * Suffix counter used only by getUniqueFile, which puts it back to 0 before returning.
     */
    public int duplicateCounter = 0;
    /**
     * When true the info and select-all menu items show; onBackPressed clears it on returning to
     * the folder list.
     */
    public boolean hasItems = false;

    public boolean allSelected = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_video);
        videos.clear();

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);

        settings = AppPrefs.getInstance(this);
        // Null when the extra is absent, which decides the bar's label below and whether the hide
        // button acts.
        hidePath = getIntent().getStringExtra("hidepath");
        fromInFolder = getIntent().getBooleanExtra("FROM_IN_FOLDER", false);

        moveToBar = (MoveToLinear) findViewById(R.id.rlMove);
        toolbar = findViewById(R.id.toolbarImageSelection);

        folderList = findViewById(R.id.rvFolders);

        folderImages = findViewById(R.id.rvFolderImages);
        previewLayout = (RelativeLayout) findViewById(R.id.preview_helper);

        moveToBar.resetCounter();
        moveToBar.setListener(new HideSelectionListener(VidGalleryActivity.this));

        setupToolbar(toolbar);
        toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_gradient));
        applyTitle("Videos");
        setupSystemBars();

        context = getApplicationContext();

        if (hidePath == null) {
            moveToBar.selectedFolderText.setText("Select Folder");
            hasHidePath = false;
        } else {
            hasHidePath = true;
            moveToBar.selectedFolderText.setText(new File(hidePath).getName());
        }

        AdManager.loadBannerAd((AdView) findViewById(R.id.adViewA));
        // Loading runs off the main thread, and the folder adapter is only created in
        // onPostExecute, so the list binds to folders after loadVideos has finished.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void[] params) {
                try {
                    VidGalleryActivity.loadVideos(VidGalleryActivity.this);
                } catch (Throwable th) {
                    // loading errors leave the folder list as far as it got
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                folderList.setHasFixedSize(true);
                folderList.setLayoutManager(new LinearLayoutManager(VidGalleryActivity.this, RecyclerView.VERTICAL, false));
                folderAdapter = new VidGalleryActivity.FolderAdapter();
                folderList.setAdapter(folderAdapter);
                folderImages.setHasFixedSize(true);
                folderImages.setLayoutManager(new GridLayoutManager(VidGalleryActivity.this, 3));
                folderImages.addItemDecoration(new GridSpacingDecoration(8, 3));
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }
        }.execute(new Void[0]);

    }

    /**
     * Syncs the bottom bar and menu with a selection count: a positive count enables the hide
     * control and shows "(count)", zero disables it and puts the open folder's name back as title.
     */
    public final void updateSelectionState(int count) {
        invalidateOptionsMenu();
        if (count > 0) {
            moveToBar.hideLayout.setEnabled(true);
            moveToBar.hiddenLayout.setVisibility(View.GONE);
            moveToBar.counterText.setText("(" + count + ")");
        } else {
            moveToBar.hideLayout.setEnabled(false);
            moveToBar.hiddenLayout.setVisibility(View.VISIBLE);
            moveToBar.counterText.setText("(0)");
            // Needs folders to be non-empty and selectedFolder to be a valid index whenever the
            // count is 0.
            applyTitle(folders.get(selectedFolder).name);
        }
        // For example 4 of 4 videos selected sets allSelected; with an empty videos list a count
        // of 0 also sets it.
        if (count == videos.size()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
        refreshActionBar();
    }

    /**
     * Builds folders from MediaStore's external video table, grouping rows by the directory part
     * of their "_data" path.
     */
    public static void loadVideos(VidGalleryActivity vidGalleryActivity) {

        Uri uri;
        String sortOrder;
        Cursor cursor;
        FolderInfo folderInfo;
        int folderIndex = 0;
        folders.clear();
        String[] projection = new String[]{"bucket_display_name", "_data", BaseColumns._ID};
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Newest first, so each folder's list keeps that order and index 0 is its newest video.
        sortOrder = "datetaken DESC";
        cursor = vidGalleryActivity.getApplicationContext().getContentResolver().query(uri, projection, null, null, sortOrder);
        // A null cursor throws here, which the calling task's catch absorbs.
        int dataColumn = cursor.getColumnIndexOrThrow("_data");
        int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataColumn);
            Long id = Long.valueOf(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
            String bucketName = cursor.getString(bucketColumn);
            try {
                // throws for paths without an extension, which skips them
                path.substring(path.lastIndexOf("."));

                // Linear search by directory: "/sdcard/Movies/clip.mp4" looks for a folder whose
                // path is "/sdcard/Movies".
                for (int index = 0; index < folders.size(); index++) {
                    if (folders.get(index).path.equals(path.substring(0, path.lastIndexOf("/")))) {
                        vidGalleryActivity.folderFound = true;
                        folderIndex = index;
                        break;
                    }
                    // The flag is rewritten on every miss and the loop breaks on a hit, so after
                    // the loop it tells whether a match was found.
                    vidGalleryActivity.folderFound = false;
                }
                // The folder's list is copied, extended by the new video and put back, keeping the
                // date order of the cursor.
                if (vidGalleryActivity.folderFound) {
                    ArrayList<ImageModel> images = new ArrayList<>();
                    images.addAll(folders.get(folderIndex).images);
                    images.add(new ImageModel(id.longValue(), bucketName, path, false));
                    folders.get(folderIndex).images = images;
                } else {
                    ArrayList<ImageModel> images = new ArrayList<>();
                    images.add(new ImageModel(id.longValue(), bucketName, path, false));
                    // First video of an unseen directory starts a new folder named by the row's
                    // bucket name.
                    folderInfo = new FolderInfo();
                    folderInfo.name = cursor.getString(bucketColumn);
                    folderInfo.images = images;
                    folderInfo.path = path.substring(0, path.lastIndexOf("/"));
                    folders.add(folderInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
    }


    /**
     * Shows one row per entry of folders, with the newest video as thumbnail and the video count.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
        public final VidGalleryActivity outer = VidGalleryActivity.this;

        @Override
        public FolderHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new VidGalleryActivity.FolderAdapter.FolderHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_folder_raw, null));
        }

        @Override
        public void onBindViewHolder(FolderHolder folderHolder, int position) {
            FolderHolder.bind(folderHolder, folders.get(position));
            // The click listener receives this adapter and the row's position.
            folderHolder.itemView.setOnClickListener(new VideoPreviewClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public class FolderHolder extends RecyclerView.ViewHolder {
            public TextView countText;
            public ImageView thumb;
            public TextView nameText;

            /**
             * Fills a folder row: thumbnail only when the folder has at least one video, then name
             * and "(count)".
             */
            public static void bind(VidGalleryActivity.FolderAdapter.FolderHolder folderHolder, FolderInfo folderInfo) {


                if (folderInfo.images.size() > 1 || folderInfo.images.size() == 1) {
                    // The newest video's frame is the folder's thumbnail; the folder icon stays
                    // while it loads or if it can't be read.
                    Glide.with(folderHolder.thumb).load(folderInfo.images.get(0).path).placeholder(R.drawable.ic_main_folder).into(folderHolder.thumb);
                }
                folderHolder.nameText.setText(folderInfo.name);
                folderHolder.nameText.setSelected(true);
                // Count as shown on screen, e.g. a folder with 12 videos reads "(12)".
                folderHolder.countText.setText("(" + folderInfo.images.size() + ")");
            }


            public FolderHolder(View view) {
                super(view);
                countText = (TextView) view.findViewById(R.id.tvTotalCount);
                thumb = (ImageView) view.findViewById(R.id.sivThumnail);

                nameText = (TextView) view.findViewById(R.id.tvFolderName);
            }
        }
    }

    /**
     * Backs out one level at a time: close an open preview, else clear a selection, else leave the
     * video grid for the folder list, else leave the screen.
     */
    @Override
    public void onBackPressed() {

        if (previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
            previewLayout.removeAllViews();
        } else if (selectedCount != 0) {
            // Clears the flags on the open folder's videos so the grid redraws them unticked.
            Iterator<ImageModel> it = folders.get(selectedFolder).images.iterator();
            while (it.hasNext()) {
                it.next().isSelected = false;
            }
            selectedCount = 0;
            updateSelectionState(0);
            videoAdapter.notifyDataSetChanged();
        } else if (selectedCount == 0 && folderImages.getVisibility() == View.VISIBLE) {
            // updateSelectionState may set allSelected when the list is empty, so it is cleared
            // again below.
            updateSelectionState(0);
            folderImages.setVisibility(View.GONE);
            applyTitle("Videos");
            folderList.setVisibility(View.VISIBLE);
            hasItems = false;
            allSelected = false;
            refreshActionBar();
        } else {
            Intent goBack;
            if (fromInFolder) {
                goBack = new Intent(this, InFolderActivity.class);
            } else {
                goBack = new Intent(this, BottomSheetActivity.class);
            }
            startActivity(goBack.putExtra("PATH", hidePath));
            finish();
        }
    }

    /**
     * Number of videos ticked in the open folder; reset to 0 whenever a hide starts or the
     * selection is cleared.
     */
    public int selectedCount = 0;

    /**
     * Rebuilds the options menu after the folder or the selection changed.
     */
    public void refreshActionBar() {
        invalidateOptionsMenu();
    }

    /**
     * Folder picker opens the move-to sheet; the hide button hides the ticked videos only when a
     * target folder is known.
     */
    @Override
    public void onClick(View view) {
        ArrayList<ImageModel> selected;
        switch (view.getId()) {

            case R.id.llBottomFolderSelection:
                showMoveToDialog();
                return;

            case R.id.llHide:
                if (hasHidePath) {
                    selected = new ArrayList<>();
                    // Gathers the ticked videos of the open folder into a new list the task owns.
                    for (ImageModel image : folders.get(selectedFolder).images) {
                        if (image.isSelected) {
                            selected.add(image);
                        }
                    }
                    selectedCount = 0;
                    new HideVideosTask(selected).execute(new String[0]);
                    return;
                }
                // Reached only without a target folder; nothing else happens and the switch ends.
                showToast("Select folder first at bottom");

        }
    }

    /**
     * Grid of video thumbnails over the list passed in, which it keeps by reference.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
        public final VidGalleryActivity outer = VidGalleryActivity.this;

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ArrayList<ImageModel> items;


        public VideoAdapter(ArrayList<ImageModel> videos) {
            this.items = videos;
        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_video_raw, null));
        }


        @Override
        public void onBindViewHolder(VideoHolder videoHolder, int position) {
            // Glide loads a frame from the video file, with a video icon meanwhile.
            Glide.with(context).load(items.get(position).path).placeholder(R.drawable.ic_video_holder).into(videoHolder.thumb);

            // Ticked videos are dimmed to 20% opacity and show the tick mark.
            if (items.get(position).isSelected) {
                videoHolder.thumb.setAlpha(0.2f);
                videoHolder.tick.setVisibility(View.VISIBLE);
            } else {
                videoHolder.thumb.setAlpha(1.0f);
                videoHolder.tick.setVisibility(View.GONE);
            }
            // Click and long-click listeners get this adapter and the position.
            videoHolder.container.setOnClickListener(new VideoItemClickListener(this, position));
            videoHolder.container.setOnLongClickListener(new VideoLongClickListener(this, position));

        }


        public class VideoHolder extends RecyclerView.ViewHolder {
            public ImageView thumb, tick;
            public RelativeLayout container;

            public VideoHolder(View view) {
                super(view);
                tick = view.findViewById(R.id.ivSelecttick);
                container = (RelativeLayout) view.findViewById(R.id.clMainRawFolder);
                thumb = view.findViewById(R.id.sivFolderImages);
                // The duration label in the shared layout is hidden for every cell.
                view.findViewById(R.id.tvDuration).setVisibility(View.GONE);

            }
        }


    }

    /**
     * The done item is always hidden; info and select-all show only while hasItems, and
     * select-all's icon and title follow allSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        MenuItem doneItem = menu.findItem(R.id.item_hide_image_done);
        selectAllItem = menu.findItem(R.id.item_sele_all);
        doneItem.setVisible(false);
        boolean showMenuOptions = hasItems;
        MenuItem infoItem = menu.findItem(R.id.item_hide_image_info);
        if (showMenuOptions) {
            infoItem.setVisible(true);
            selectAllItem.setVisible(true);
        } else {
            infoItem.setVisible(false);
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


    /**
     * Every branch falls through to the superclass call at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        ArrayList<ImageModel> selected;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Same collection and hide start as the hide button, without the target folder check.
            case R.id.item_hide_image_done:
                selected = new ArrayList<>();
                Iterator<ImageModel> selectedIterator = folders.get(selectedFolder).images.iterator();
                while (selectedIterator.hasNext()) {
                    ImageModel imageItem = selectedIterator.next();
                    if (imageItem.isSelected) {
                        selected.add(imageItem);
                    }
                }
                selectedCount = 0;
                new HideVideosTask(selected).execute(new String[0]);

                break;
            // Shows a one-button help dialog; its action listener is set last.
            case R.id.item_hide_image_info:
                InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.show();

                infoDialog.titleView.setText("Video Preview");
                infoDialog.messageView.setText("Long press on video for preview." + '\n' + "Tap on video to hide it.");
                infoDialog.messageView.setVisibility(View.VISIBLE);
                infoDialog.okButton.setText("Got It");
                infoDialog.hideCancelButton();
                infoDialog.actionListener = new DeleteVideoListener(this, infoDialog);
                break;
            // Toggles all videos in the open folder: with 5 videos and 2 ticked a tap ticks all 5,
            // a second tap clears all 5.
            case R.id.item_sele_all:
                Iterator<ImageModel> selectIterator;
                if (videos.size() > 0) {
                    if (selectedCount == videos.size()) {
                        Iterator<ImageModel> unselectIterator = videos.iterator();
                        while (unselectIterator.hasNext()) {
                            unselectIterator.next().isSelected = false;
                        }
                        allSelected = false;
                        selectedCount = 0;
                        invalidateOptionsMenu();
                        // selectedCount was just set to 0, so the bar takes its empty state here.
                        if (selectedCount > 0) {
                            moveToBar.hideLayout.setEnabled(true);
                            moveToBar.hiddenLayout.setVisibility(View.GONE);
                            moveToBar.counterText.setText("(" + selectedCount + ")");
                        } else {
                            moveToBar.hideLayout.setEnabled(false);
                            moveToBar.hiddenLayout.setVisibility(View.VISIBLE);
                            moveToBar.counterText.setText("(0)");
                            applyTitle(folders.get(selectedFolder).name);
                        }
                        videoAdapter.notifyDataSetChanged();
                        break;
                    }
                    // Ticks every video and sets selectedCount to the list size.
                    selectIterator = videos.iterator();
                    while (selectIterator.hasNext()) {
                        selectIterator.next().isSelected = true;
                    }
                    allSelected = true;
                    selectedCount = videos.size();
                    invalidateOptionsMenu();
                    if (selectedCount > 0) {
                        moveToBar.hideLayout.setEnabled(true);
                        moveToBar.hiddenLayout.setVisibility(View.GONE);
                        moveToBar.counterText.setText("(" + selectedCount + ")");
                    } else {
                        moveToBar.hideLayout.setEnabled(false);
                        moveToBar.hiddenLayout.setVisibility(View.VISIBLE);
                        moveToBar.counterText.setText("(0)");
                        applyTitle(folders.get(selectedFolder).name);
                    }
                    videoAdapter.notifyDataSetChanged();
                    break;
                }
                // Reached only when videos is empty.
                showToast("There are no files");
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Static entry point that opens the move-to sheet on the given activity.
     */
    public static void openMoveToDialog(VidGalleryActivity vidGalleryActivity) {
        vidGalleryActivity.showMoveToDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    /**
     * Copies the chosen videos into the vault folder, showing progress, then reopens
     * InFolderActivity for hidePath.
     */
    public class HideVideosTask extends AsyncTask<String, String, Void> {

        public ArrayList<ImageModel> items;
        public int total;


        @Override
        public Void doInBackground(String[] params) {
            for (int i = 0; i < items.size(); i++) {
                String path = items.get(i).path;
                // Destination is the vault dir plus hidePath's last name: a hidePath ending in
                // "Trips" writes into vaultDir/Trips/.
                String vaultPath = FileStorage.getVaultDir().getAbsolutePath() + File.separator + new File(hidePath).getName() + File.separator;
                // "/sdcard/Movies/clip.mp4" splits into "clip.mp4" and "/sdcard/Movies/".
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                String parentPath = path.substring(0, path.lastIndexOf("/") + 1);
                long length;
                FileInputStream fileInputStream;
                File uniqueFile;
                FileOutputStream fileOutputStream;
                byte[] buffer;
                long written;

                try {
                    File file = new File(vaultPath);
                    // Creates the destination folder on first use.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Total size, used only for the single-video percentage.
                    length = new File(items.get(i).path).length();
                    fileInputStream = new FileInputStream(parentPath + fileName);
                    // hidden copies carry a ".music" suffix
                    uniqueFile = getUniqueFile(VidGalleryActivity.this, vaultPath, fileName + ".music", fileName + ".music");
                    fileOutputStream = new FileOutputStream(uniqueFile);
                    buffer = new byte[1024];
                    written = 0L;
                } catch (Throwable th) {
                    // a video that cannot be opened is skipped
                    continue;
                }

                // Copies in 1024-byte chunks until the end of the file or an error.
                while (true) {
                    int read;
                    try {
                        read = fileInputStream.read(buffer);
                        // At end of file the copy is closed first, so the scan and removal only
                        // happen for a complete copy.
                        if (read == -1) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            fileInputStream.close();
                            // Adds the new copy to the media index.
                            MediaScannerConnection.scanFile(VidGalleryActivity.this, new String[]{uniqueFile.getAbsolutePath()}, null, new VidScanListener(this));
                            try {
                                // Deletes the original's MediaStore row; a failure here is printed
                                // and the loop still ends normally.
                                removeFromMediaStore(new File(parentPath + fileName));
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                            break;
                        }
                    } catch (Throwable th) {
                        break;
                    }
                    try {
                        // Running byte count for the percentage: a 10240-byte file after its first
                        // 1024-byte chunk gives 100*1024/10240 = 10.
                        long copied = read + written;
                        long percent = 100L * copied / length;
                        // One video reports a percentage out of 100; several report the index of
                        // the video being copied out of the item count.
                        if (items.size() == 1) {
                            publishProgress(new String[]{"" + (int) percent});
                        } else {
                            publishProgress(new String[]{String.valueOf(i)});
                        }
                        // Progress is published before the chunk is written, so it runs one chunk
                        // ahead.
                        fileOutputStream.write(buffer, 0, read);
                        written = copied;
                    } catch (Throwable th) {
                        // A failed write (storage full) ends this video's copy like a failed
                        // read, so the original is kept.
                        th.printStackTrace();
                        break;
                    }
                }
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();


            // Non-cancelable horizontal bar, so the user waits for the whole batch.
            progressDialog = new ProgressDialog(VidGalleryActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Video");
            progressDialog.setMessage("Hiding Video. Please wait...");
            // Max matches what doInBackground publishes: 100 for one video, else the item count.
            if (items.size() == 1) {
                progressDialog.setMax(100);
            } else {
                progressDialog.setMax(total);
            }
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Both callers pass a freshly built list, so clearing it leaves the folders' video
            // lists untouched.
            items.clear();
            items.clear();


            // Always moves on to InFolderActivity, whatever the copy results.
            startActivity(new Intent(VidGalleryActivity.this, InFolderActivity.class).putExtra("PATH", hidePath));
            finish();
        }

        @Override
        public void onProgressUpdate(String[] values) {
            super.onProgressUpdate(values);
            // Values arrive as strings from publishProgress and are parsed back to int.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        /**
         * total is fixed at construction and sets the bar's max for a batch.
         */
        public HideVideosTask(ArrayList<ImageModel> arrayList) {
            items = arrayList;
            total = arrayList.size();
        }


    }

    /**
     * Returns a file in dirPath that does not exist yet: "clip.mp4.music", else
     * "[1]clip.mp4.music", "[2]clip.mp4.music" and so on.
     */
    public static File getUniqueFile(VidGalleryActivity vidGalleryActivity, String dirPath, String fileName, String baseName) {
        File file = new File(dirPath + "/" + fileName);
        while (file.exists()) {
            vidGalleryActivity.duplicateCounter++;
            file = new File(dirPath + "/" + "[" + vidGalleryActivity.duplicateCounter + "]" + baseName);
        }
        // Reset so the next call starts numbering from 1 again.
        vidGalleryActivity.duplicateCounter = 0;
        return file;
    }

    /**
     * Removes rows for this file from MediaStore's external files table, matching on the "_data"
     * column.
     */
    public void removeFromMediaStore(File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        try {
            // If the canonical path matched no row and differs from the absolute path, the
            // absolute path is tried as well.
            if (getContentResolver().delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0
                    && !file.getAbsolutePath().equals(canonicalPath)) {
                getContentResolver().delete(contentUri, "_data=?", new String[]{file.getAbsolutePath()});
            }
        } catch (Throwable th) {
            // If deleting throws, a rescan of the file is requested instead, with an empty
            // completion callback.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String scannedPath, Uri uri) {
                }
            });
        }
    }

    /**
     * Builds and shows a bottom sheet listing every entry in the vault dir, plus a "new folder"
     * row that opens a naming dialog.
     */
    public final void showMoveToDialog() {
        moveToDialog = new BottomSheetDialog(this, 0);
        View inflate = LayoutInflater.from(this).inflate(R.layout.move_to_layout, null);
        moveToDialog.setContentView(inflate);
        RelativeLayout rlCreateNewFolder = inflate.findViewById(R.id.rlCreateNewFolderA);
        RecyclerView recyclerView = inflate.findViewById(R.id.rvMoveToFolders);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(8));

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // listFiles gives no defined order, so the sheet lists entries as the file system returns
        // them.
        File[] dirs = FileStorage.getVaultDir().listFiles();
        ArrayList<File> vaultFolders = new ArrayList<>();
        vaultFolders.clear();
        for (File dir : dirs) {
            vaultFolders.add(dir);
        }
        // The same list backs the adapter and is handed to the new-folder listener together with
        // the RecyclerView.
        recyclerView.setAdapter(new MoveFolderAdapter(vaultFolders));
        moveToDialog.show();
        moveToDialog.setCancelable(true);
        rlCreateNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoDialog folderDialog = new InfoDialog(VidGalleryActivity.this);
                folderDialog.show();
                folderDialog.setCancelable(false);
                View content = LayoutInflater.from(VidGalleryActivity.this).inflate(R.layout.new_folder_layout, null);
                EditText folderName = (EditText) content.findViewById(R.id.etNewFolder);
                folderDialog.setContent(content);
                folderDialog.titleView.setText("New Folder");
                folderDialog.okButton.setText("Create");
                // The listener gets the name field, the folder list, the RecyclerView and the
                // dialog.
                folderDialog.actionListener = new CreateVidFolderListener(VidGalleryActivity.this, folderName, vaultFolders, recyclerView, folderDialog);
            }
        });
    }


    /**
     * Rows of vault folders by name; a click goes to a listener with this adapter and the
     * position.
     */
    public class MoveFolderAdapter extends RecyclerView.Adapter<MoveFolderAdapter.MoveFolderHolder> {
        public ArrayList<File> files;
        public final VidGalleryActivity activity = VidGalleryActivity.this;

        public MoveFolderAdapter(ArrayList<File> arrayList) {
            files = arrayList;
        }

        @Override
        public MoveFolderHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new VidGalleryActivity.MoveFolderAdapter.MoveFolderHolder(LayoutInflater.from(VidGalleryActivity.this).inflate(R.layout.raw_move_to_folder, null));
        }

        @Override
        public void onBindViewHolder(MoveFolderHolder moveFolderHolder, int position) {
            moveFolderHolder.nameText.setText(files.get(position).getName());
            moveFolderHolder.itemView.setOnClickListener(new VidFolderClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class MoveFolderHolder extends RecyclerView.ViewHolder {
            public TextView nameText;


            public MoveFolderHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.tvMoveToFolderName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 202) {

            BaseActivity.homeKeyExitEnabled = true;
        }
    }

}
