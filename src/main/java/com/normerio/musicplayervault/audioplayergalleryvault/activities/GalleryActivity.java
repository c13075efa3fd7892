/*
 * Lists the device's JPEG and PNG images grouped by directory, lets the user select images in one
 * directory, copies the selected ones into a vault subfolder and drops the originals from the
 * media index. In onCreate, loadFolders runs on a background task and fills the static folders
 * list; the folder adapter is then attached, and the handler classes drive the image grid, the
 * selection state (selectedCount, images, allSelected, selectMode) and the preview. The target
 * vault subfolder comes from the "hidepath" extra or is picked in showMoveToDialog. HideImagesTask
 * copies each selected file under a unique ".music" name, scans the copy, calls
 * removeFromMediaStore on the original, then opens InFolderActivity and finishes.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import androidx.core.content.ContextCompat;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.ads.AdManager;
import app.audio.player.AppPrefs;
import app.model.image.ImageModel;
import app.gallery.handlers.CreateFolderClickListener;
import app.gallery.handlers.GalleryAlbumClickListener;
import app.gallery.handlers.GalleryDialogCallback;
import app.gallery.handlers.GalleryFolderClickListener;
import app.gallery.handlers.GalleryHideListener;
import app.gallery.handlers.GalleryItemClickListener;
import app.gallery.handlers.GalleryItemLongClickListener;
import app.gallery.handlers.GalleryScanListener;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import app.common.FolderInfo;
import core.vault.media.app.decoration.GridSpacingDecoration;

import com.google.android.gms.ads.AdView;
import com.normerio.MoveToLinear;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The state below is public, and the gallery handler classes are built with this activity or one
 * of its adapters. The activity is also the click listener for the move bar's folder chooser and
 * hide button.
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One entry per parent directory, filled by loadFolders. The list is static, so it outlives a
     * single activity instance, and loadFolders clears it before refilling it.
     */
    public static ArrayList<FolderInfo> folders = new ArrayList<>();
    /**
     * Index into folders of the directory whose images are shown. Back handling, hiding and
     * select-all read that folder's images and name through it.
     */
    public static int selectedFolder;
    /**
     * Reference list for select-all and updateSelectionUi: a selection count equal to its size
     * means everything is selected.
     */
    public ArrayList<ImageModel> images = new ArrayList<>();
    public Toolbar toolbar;
    public FolderAdapter folderAdapter;
    public RecyclerView folderList;
    public RecyclerView folderImageList;
    public MoveToLinear moveToBar;
    public ImageAdapter imageAdapter;

    /**
     * Number of currently selected images. Zero means no selection, and both the move bar and back
     * handling treat that as the idle state.
     */
    public int selectedCount = 0;
    public boolean selectMode = false;
    public Context context;
    public String hidePath;
    /**
     * True only when the "hidepath" extra was present. The hide button refuses to start
     * HideImagesTask without it.
     */
    public boolean hasHidePath = false;
    public BottomSheetDialog moveToDialog;
    public ProgressDialog progressDialog;
    /**
     * Scratch flag that loadFolders sets for each cursor row, true when the row's directory
     * already has an entry.
     */
    public boolean folderFound;
    public RelativeLayout previewLayout;
    public AppPrefs helper;
    /**
     * Taken from the "FROM_IN_FOLDER" extra; it decides which activity the final back press opens.
     */
    public boolean fromInFolder = false;
    /**
     * Used only by getUniqueFile as the "[n]" prefix counter, and reset to 0 at the end of every
     * call.
     */
    public int duplicateCounter = 0;
    /**
     * Decides the select-all item's icon and title when the options menu is rebuilt.
     */
    public boolean allSelected = false;
    public MenuItem selectAllItem;

    /**
     * Groups images by the text before the last "/" of their path, not by bucket name, so two
     * directories that share a display name stay separate. Rows arrive sorted by DATE_TAKEN
     * descending, so each folder's first image is its newest by date taken, and FolderAdapter uses
     * that image as the thumbnail.
     */
    public static void loadFolders(final GalleryActivity m_activity) {
        // Clearing first makes a repeat call rebuild the list instead of appending duplicate
        // folders.
        folders.clear();

        // Columns to read: bucket (folder) name, file path and image id
        String[] proj = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};

        // Create the cursor pointing to the SDCard
        Cursor cursor = m_activity.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // Get the column indexes of the file path and the bucket name
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        int folderIndex = 0;

        while (cursor.moveToNext()) {

            String data = cursor.getString(dataColumn);
            // The id column index is looked up on every row rather than cached like the other two.
            Long imageId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)); /*Returns the id of this image */
            String name = cursor.getString(displayNameColumn); /*Returns the folder name of this image */
            try {

                // For "/sdcard/DCIM/a.jpg" this gives ".jpg". A path with no "." or a null path
                // throws here; the catch below skips only that row.
                String extension = data.substring(data.lastIndexOf("."));
                // Linear search for the row's directory, e.g. "/sdcard/DCIM/a.jpg" is matched
                // against "/sdcard/DCIM". On a match the flag is set true and folderIndex is kept;
                // if no entry matches, the flag ends false.
                for (int i = 0; i < folders.size(); i++) {
                    if (folders.get(i).path.equals(data.substring(0, data.lastIndexOf("/")))) {
                        m_activity.folderFound = true;
                        folderIndex = i;
                        break;
                    } else {
                        m_activity.folderFound = false;
                    }
                }

                if (m_activity.folderFound) {
                    // add image to folder images
                    ArrayList<ImageModel> subImages = new ArrayList<>();
                    subImages.addAll(folders.get(folderIndex).images);
                    ImageModel image = new ImageModel(imageId, name, data, false);
                    subImages.add(image);
                    folders.get(folderIndex).images = subImages;
                } else {
                    // create new Folder
                    if (extension.equalsIgnoreCase(".png") || extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".jpg")) {
                        ArrayList<ImageModel> subImages = new ArrayList<>();
                        ImageModel image = new ImageModel(imageId, name, data, false);
                        subImages.add(image);

                        FolderInfo folderInfo = new FolderInfo();
                        // A folder's display name is the bucket name of the first row seen for its
                        // path.
                        folderInfo.name = cursor.getString(displayNameColumn);
                        folderInfo.images = subImages;
                        folderInfo.path = data.substring(0, data.lastIndexOf("/"));
                        folders.add(folderInfo);

                    }
                }
            } // Try ends here
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
    }

    // Returns a file in fileDir that does not exist yet, prefixing "[n]" to the name when needed
    public static File getUniqueFile(GalleryActivity activity, final String fileDir, String fileName, String name) {
        // The first try is fileName as given; later tries put "[n]" before name. Example: with
        // "x.jpg.music" and "[1]x.jpg.music" both present, the loop returns "[2]x.jpg.music".
        File file = new File(fileDir + "/" + fileName);
        while (file.exists()) {
            activity.duplicateCounter++;
            String newName = "[" + activity.duplicateCounter + "]" + name;
            file = new File(fileDir + "/" + newName);
        }
        // Resetting here makes the next call start again at "[1]".
        activity.duplicateCounter = 0;
        return file;
    }

    /**
     * Builds a bottom sheet that lists every entry of the vault directory as a target. Tapping a
     * row goes to GalleryFolderClickListener with the row's position.
     */
    public final void showMoveToDialog() {
        moveToDialog = new BottomSheetDialog(this);

        View layout = LayoutInflater.from(this).inflate(R.layout.move_to_layout, null);
        moveToDialog.setContentView(layout);

        RelativeLayout rlCreateNewFolder = (RelativeLayout) layout.findViewById(R.id.rlCreateNewFolderA);
        RecyclerView rvMoveTo = (RecyclerView) layout.findViewById(R.id.rvMoveToFolders);

        rvMoveTo.setHasFixedSize(true);
        rvMoveTo.addItemDecoration(new GridSpacingDecoration(8));
        rvMoveTo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Entries are not filtered by type, so any plain file in the vault directory is listed as
        // well.
        File files[] = FileStorage.getVaultDir().listFiles();
        final ArrayList<File> fileList = new ArrayList<>();
        fileList.clear();

        for (File file : files) {
            fileList.add(file);
        }

        RecyclerView.Adapter moveToAdapter = new MoveToFolderAdapter(fileList);
        rvMoveTo.setAdapter(moveToAdapter);

        moveToDialog.show();
        moveToDialog.setCancelable(true);

        // "Create new folder" opens an InfoDialog with a name field. CreateFolderClickListener
        // receives the same fileList and rvMoveTo that this sheet displays, together with the
        // dialog.
        rlCreateNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog dialog = new InfoDialog(GalleryActivity.this);
                dialog.show();
                dialog.setCancelable(false);

                View view = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.new_folder_layout, null);
                EditText etNewFolderName = (EditText) view.findViewById(R.id.etNewFolder);
                dialog.setContent(view);
                dialog.titleView.setText("New Folder");
                dialog.okButton.setText("Create");
                dialog.actionListener = new CreateFolderClickListener(GalleryActivity.this, etNewFolderName, fileList, rvMoveTo, dialog);
            }
        });

    }

    /**
     * Syncs the menu, move bar, allSelected and grid to a new selection count. Example: 3 of 10
     * selected shows "(3)" with allSelected false; 10 of 10 sets it true. With an empty images
     * list and a count of 0, allSelected also becomes true.
     */
    public final void updateSelectionUi(final int count) {
        invalidateOptionsMenu();
        final LinearLayout hideLayout = moveToBar.hideLayout;

        // A positive count enables hiding and hides the idle layout; zero disables hiding, shows
        // that layout and restores the folder's name as the title.
        if (count > 0) {
            hideLayout.setEnabled(true);
            moveToBar.hiddenLayout.setVisibility(View.GONE);
            moveToBar.counterText.setText("(" + count + ")");
        } else {
            hideLayout.setEnabled(false);
            moveToBar.hiddenLayout.setVisibility(View.VISIBLE);
            moveToBar.counterText.setText("(0)");
            // This reads folders.get(selectedFolder), so it needs folders to be non-empty and
            // selectedFolder to be in range.
            applyTitle(folders.get(selectedFolder).name);
        }

        if (count == images.size()) {
            allSelected = true;
        } else {
            allSelected = false;
        }

        refreshImages();
    }

    public void refreshImages() {
        imageAdapter.notifyDataSetChanged();
    }

    public void refreshToolbar() {
        invalidateOptionsMenu();
    }

    // Handle Back Click
    @Override
    public void onBackPressed() {
        // Back unwinds in layers: close an open preview, then clear the selection, then leave the
        // image grid for the folder list, and finally leave the activity.
        if (previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
            // Removing the views as well as hiding them leaves the next preview starting from an
            // empty container.
            previewLayout.removeAllViews();
        } else {
            if (selectedCount != 0) {
                // Selection flags live on the folder's own ImageModel objects, so clearing them
                // here is what the grid shows after the refresh.
                for (ImageModel imageModel : folders.get(selectedFolder).images) {
                    imageModel.isSelected = false;
                }
                selectedCount = 0;
                updateSelectionUi(selectedCount);
                imageAdapter.notifyDataSetChanged();
            } else if (selectedCount == 0 && folderImageList.getVisibility() == View.VISIBLE) {
                updateSelectionUi(0);
                folderImageList.setVisibility(View.GONE);
                applyTitle("Gallery");
                folderList.setVisibility(View.VISIBLE);
                // Turning selectMode off makes the next menu rebuild hide the select-all and info
                // items.
                selectMode = false;
                allSelected = false;
                refreshImages();
            } else {
                Intent intent;
                // The last back press opens InFolderActivity or BottomSheetActivity depending on
                // fromInFolder, passing hidePath as "PATH", and finishes this activity.
                if (fromInFolder) {
                    intent = new Intent(GalleryActivity.this, InFolderActivity.class);
                } else {
                    intent = new Intent(GalleryActivity.this, BottomSheetActivity.class);
                }
                startActivity(intent.putExtra("PATH", hidePath));
                finish();
            }
        }
    }

    // Common listener to handle click
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBottomFolderSelection:
                showMoveToDialog();
                break;

            case R.id.llHide:
                // Without a target folder there is nowhere to copy to, so the user is asked to
                // pick one in the bottom bar.
                if (hasHidePath) {
                    ArrayList<ImageModel> selectedList = new ArrayList<>();
                    for (ImageModel image : folders.get(selectedFolder).images) {
                        if (image.isSelected) {
                            selectedList.add(image);
                        }
                    }

                    // The count is reset before the task starts; the task finishes the activity
                    // when it completes.
                    selectedCount = 0;

                    new HideImagesTask(selectedList).execute();
                } else {
                    showToast("Select folder first at bottom");
                }
                break;
        }
    }

    // Activity Created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo);

        images.clear();

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        helper = AppPrefs.getInstance(this);
        // The last segment of this path is shown in the move bar and names the vault subfolder
        // that HideImagesTask writes into.
        hidePath = getIntent().getStringExtra("hidepath");
        fromInFolder = getIntent().getBooleanExtra("FROM_IN_FOLDER", false);

        moveToBar = (MoveToLinear) findViewById(R.id.rlMove);
        toolbar = (Toolbar) findViewById(R.id.toolbarImageSelection);
        folderList = (RecyclerView) findViewById(R.id.rvFolders);
        folderImageList = (RecyclerView) findViewById(R.id.rvFolderImages);
        previewLayout = (RelativeLayout) findViewById(R.id.preview_helper);

        moveToBar.resetCounter();
        moveToBar.setListener(new GalleryHideListener(this));

        setupToolbar(toolbar);
        Drawable backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.bg_gradient);
        toolbar.setBackground(backgroundDrawable);
        applyTitle("Gallery");

        setupSystemBars();

        context = getApplicationContext();

        if (hidePath == null) {
            moveToBar.selectedFolderText.setText("Select Folder");
            hasHidePath = false;
        } else {
            hasHidePath = true;

            File nameFile = new File(hidePath);
            moveToBar.selectedFolderText.setText(nameFile.getName());
        }

        AdManager.loadBannerAd((AdView) findViewById(R.id.adViewA));

        // Folder loading runs off the main thread, and any Throwable is swallowed, so folders may
        // be partly filled. onPostExecute then attaches the folder adapter to whatever folders
        // holds and prepares the three-column grid and spacing for the image list.
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {
                try {
                    loadFolders(GalleryActivity.this);
                } catch (Throwable throwable) {
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                folderList.setHasFixedSize(true);
                folderList.setLayoutManager(new LinearLayoutManager(GalleryActivity.this, RecyclerView.VERTICAL, false));
                folderAdapter = new FolderAdapter();
                folderList.setAdapter(folderAdapter);

                folderImageList.setHasFixedSize(true);
                folderImageList.setLayoutManager(new GridLayoutManager(GalleryActivity.this, 3));
                folderImageList.addItemDecoration(new GridSpacingDecoration(8, 3));
            }
        }.execute();

    }

    // Create option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);

        // The done item is hidden every time the menu is built.
        MenuItem item = menu.findItem(R.id.item_hide_image_done);
        selectAllItem = menu.findItem(R.id.item_sele_all);
        item.setVisible(false);

        // The info and select-all items appear only in select mode.
        if (selectMode) {
            MenuItem imageInfoItem = menu.findItem(R.id.item_hide_image_info);
            imageInfoItem.setVisible(true);
            selectAllItem.setVisible(true);
        }else{
            MenuItem imageInfoItem = menu.findItem(R.id.item_hide_image_info);
            imageInfoItem.setVisible(false);
            selectAllItem.setVisible(false);
        }

        // The select-all item shows the "Unselect all" state only while allSelected is true.
        if (allSelected) {
            selectAllItem.setIcon(R.drawable.ic_select_all);
            selectAllItem.setTitle("Unselect all");
        } else {
            selectAllItem.setIcon(R.drawable.ic_deselect_all);
            selectAllItem.setTitle("select all");
        }

        return true;
    }

    // Handle option menu click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case falls through to the super call, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Same collect-and-hide flow as the hide button. hidePath must be non-null when this
            // runs, because HideImagesTask builds the vault folder path from it.
            case R.id.item_hide_image_done:
                ArrayList<ImageModel> selectedList = new ArrayList<>();
                for (ImageModel image : folders.get(selectedFolder).images) {
                    if (image.isSelected) {
                        selectedList.add(image);
                    }
                }

                selectedCount = 0;

                new HideImagesTask(selectedList).execute();
                break;

            // Opens a one-button InfoDialog explaining long-press preview; GalleryDialogCallback
            // receives the dialog.
            case R.id.item_hide_image_info:

                final InfoDialog dialog = new InfoDialog(GalleryActivity.this);
                dialog.show();
                dialog.titleView.setText("Image Preview");
                dialog.messageView.setText("Long Press on image for preview,\nyou can zoom and zoom out image");
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.okButton.setText("Got It");
                dialog.hideCancelButton();

                dialog.actionListener = new GalleryDialogCallback(GalleryActivity.this, dialog);
                break;

            // Toggles the selection. If every image in images is selected, all are cleared;
            // otherwise all are selected. Example: 4 of 10 selected becomes 10 of 10 with
            // selectedCount 10. An empty list only shows a toast.
            case R.id.item_sele_all:
                if (images.size() > 0) {
                    if (selectedCount == images.size()) {
                        for (ImageModel model : images) {
                            model.isSelected = false;
                        }

                        allSelected = false;
                        selectedCount = 0;
                        invalidateOptionsMenu();

                        // With selectedCount just set to 0, this step disables hiding and restores
                        // the folder title.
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

                        imageAdapter.notifyDataSetChanged();
                    } else {
                        for (ImageModel model : images) {
                            model.isSelected = true;
                        }

                        allSelected = true;
                        selectedCount = images.size();
                        // update icon;
                        invalidateOptionsMenu();

                        // Here selectedCount equals images.size(), which is above zero, so hiding
                        // is enabled and the bar shows "(n)".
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


                        imageAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast("There are no files");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Activity Destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Deletes the MediaStore Files row whose DATA column equals the file's canonical path. If no
     * row was deleted and the absolute path differs, for example through a symbolic link, it
     * retries with the absolute path. The file on disk is not touched. If the resolver throws, a
     * media scan of the path is requested instead, with an empty callback.
     */
    public void removeFromMediaStore(File file) {
        String canonicalPath;
        try {
            // getCanonicalPath can throw IOException; the absolute path is the fallback.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");

        try {
            int result = getContentResolver().delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    getContentResolver().delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        } catch (Throwable e) {
            MediaScannerConnection.scanFile(GalleryActivity.this,
                    new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
    }

    // Adapter to perform actions on selection or other actions of image selection
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        public GalleryActivity activity = GalleryActivity.this;
        public ArrayList<ImageModel> items;

        public ImageAdapter(ArrayList<ImageModel> items) {
            this.items = items;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_image_raw, null);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {
            // Glide loads straight from the file path, with a placeholder and a half-size
            // thumbnail request.
            RequestBuilder<Drawable> request = Glide.with(context).load(items.get(position).path);
            request.placeholder(R.drawable.ic_image_holder);
            request.thumbnail(0.5f);
            request.into(holder.image);

            // Both branches set alpha, background and tick, because recycled cells may still show
            // another item's state. A selected cell is drawn at 30% alpha with the pressed
            // background.
            if (items.get(position).isSelected) {
                holder.image.setAlpha(0.3f);
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.folder_main_bgpressed));
                holder.tickView.setVisibility(View.VISIBLE);
            } else {
                holder.image.setAlpha(1f);
                holder.tickView.setVisibility(View.GONE);
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.folder_main_bg));
            }

            // Fresh listeners on every bind capture this adapter and the bound position.
            holder.container.setOnClickListener(new GalleryItemClickListener(this, position));

            holder.container.setOnLongClickListener(new GalleryItemLongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView tickView;
            public RelativeLayout container;

            public ImageViewHolder(View itemView) {
                super(itemView);

                tickView = (ImageView) itemView.findViewById(R.id.ivSelecttick);
                container = (RelativeLayout) itemView.findViewById(R.id.clMainRawFolder);
                image = (ImageView) itemView.findViewById(R.id.sivFolderImages);

                // The duration label in the shared cell layout is hidden for every image cell.
                itemView.findViewById(R.id.tvDuration).setVisibility(View.GONE);
            }
        }
    }

    // Adapter to show the folders
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public GalleryActivity activity = GalleryActivity.this;

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_raw, null);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, final int position) {
            final FolderInfo folderInfo = folders.get(position);

            // Index 0 exists because loadFolders creates each folder with one image; by the query
            // order, it is the folder's newest image by date taken.
            RequestBuilder<Drawable> request = Glide.with(context).load(folderInfo.images.get(0).path);
            request.thumbnail(0.5f);
            request.into(holder.thumbnail);

            if (folderInfo.images.size() > 1 || folderInfo.images.size() == 1) {

            }

            holder.nameText.setText(folderInfo.name);
            holder.nameText.setSelected(true);
            holder.countText.setText("(" + folderInfo.images.size() + ")");

            // GalleryAlbumClickListener gets this adapter and the folder's position.
            holder.itemView.setOnClickListener(new GalleryAlbumClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView countText;
            public ImageView thumbnail;
            public TextView nameText;

            public FolderViewHolder(View itemView) {
                super(itemView);

                countText = (TextView) itemView.findViewById(R.id.tvTotalCount);
                thumbnail = (ImageView) itemView.findViewById(R.id.sivThumnail);
                nameText = (TextView) itemView.findViewById(R.id.tvFolderName);
            }
        }
    }

    /**
     * Shows the names of the vault directory entries collected by showMoveToDialog. Selection is
     * handled by GalleryFolderClickListener using the row position.
     */
    public class MoveToFolderAdapter extends RecyclerView.Adapter<MoveToFolderAdapter.MoveToViewHolder> {
        public GalleryActivity activity = GalleryActivity.this;
        public ArrayList<File> files;

        @Override
        public MoveToViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.raw_move_to_folder, null);
            return new MoveToViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MoveToViewHolder holder, final int position) {
            holder.nameText.setText(files.get(position).getName());

            holder.itemView.setOnClickListener(new GalleryFolderClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public MoveToFolderAdapter(ArrayList<File> files) {
            this.files = files;
        }

        public class MoveToViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;

            public MoveToViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tvMoveToFolderName);
            }
        }
    }

    // class to hide images
    public class HideImagesTask extends AsyncTask<String, String, String> {
        public int total;
        public ArrayList<ImageModel> items;

        public HideImagesTask(ArrayList<ImageModel> selectedImages) {
            this.items = selectedImages;
            this.total = selectedImages.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();


            progressDialog = new ProgressDialog(GalleryActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Image");
            progressDialog.setMessage("Hiding Image. Please wait...");

            // For a single image the bar shows a percentage out of 100; for several it counts
            // images out of total.
            if (items.size() == 1) {
                progressDialog.setMax(100);
            } else {
                progressDialog.setMax(total);
            }

            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            for (int j = 0; j < items.size(); j++) {
                String filePath = items.get(j).path;
                // Target directory = vault directory + last segment of hidePath + separator, e.g.
                // hidePath "/v/Trips" gives ".../Trips/". This is built outside the try, so
                // hidePath must be non-null.
                String fileStore = FileStorage.getVaultDir().getAbsolutePath() + File.separator + new File(hidePath).getName() + File.separator;

                // Splits at the last "/": "/sdcard/DCIM/a.jpg" gives "a.jpg" and "/sdcard/DCIM/".
                String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                String dirPath = filePath.substring(0, filePath.lastIndexOf("/") + 1);

                try {
                    File dir = new File(fileStore);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // The source length is the divisor for the single-image percentage below.
                    long input_size = new File(items.get(j).path).length();
                    InputStream in = new FileInputStream(dirPath + filename);

                    // The copy is named after the original with ".music" appended: "a.jpg" becomes
                    // "a.jpg.music", or "[1]a.jpg.music" if that name is already taken.
                    File outputFile = getUniqueFile(GalleryActivity.this, fileStore, filename + ".music", filename + ".music");
                    OutputStream out = new FileOutputStream(outputFile);

                    byte[] buf = new byte[1024];
                    long copied_size = 0;
                    int len;

                    try {
                        while ((len = in.read(buf)) != -1) {
                            // A failed chunk ends this image's copy: the streams are closed and the
                            // original is kept.
                            try {
                                long new_size = copied_size + len;
                                // Example: 1024 of 4096 bytes gives 25. Progress is published
                                // before the chunk is written.
                                long progress = (new_size * 100) / input_size;

                                if (items.size() == 1) {
                                    publishProgress("" + (int) (progress));
                                } else {
                                    // With several images the index j is published, so with five
                                    // images the bar moves through 0 to 4 while the copies run.
                                    publishProgress(String.valueOf(j));
                                }
                                out.write(buf, 0, len);
                                copied_size = new_size;
                            } catch (Throwable e) {
                                e.printStackTrace();
                                throw e;
                            }
                        }

                        out.flush();
                        out.close();

                        in.close();

                        // The scan indexes the new copy, and removeFromMediaStore drops the
                        // original's index row; a failure there is only logged. The original file
                        // stays on disk.
                        MediaScannerConnection.scanFile(GalleryActivity.this, new String[]{outputFile.getAbsolutePath()}, null, new GalleryScanListener(this));
                        try {
                            removeFromMediaStore(new File(dirPath + filename));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    } catch (Throwable throwable) {
                        // Closes both streams after any failure in the copy loop or the steps that
                        // follow it.
                        out.close();
                        in.close();
                    }
                } catch (Throwable throwable) {
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] is the string from publishProgress, parsed back into the bar position.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs once every image has been tried, including failed ones: it dismisses the
            // dialog, clears the selected list, opens InFolderActivity with hidePath as "PATH" and
            // finishes this activity.
            progressDialog.dismiss();
            items.clear();

            items.clear();

            startActivity(new Intent(GalleryActivity.this, InFolderActivity.class).putExtra("PATH", hidePath));
            finish();
        }
    }
}
