/*
 * Lets the user browse external storage for documents (.pdf, .doc/.docx, .xls/.xlsx,
 * .ppt/.pptx/.pps, .rtf, .txt), select them, and copy them into a vault subfolder named after the
 * "hidepath" extra. Every navigation step goes through loadFolder, which resets the selection and
 * starts LoadFilesTask; that task runs loadFiles off the main thread into its own list, then swaps
 * the result into fileItems and refreshes the adapter and the options menu. Selection lives on
 * each FileItem and in selectedCount/fileCount, which the select-all menu item and the
 * MoveToLinear counter read. Hiding needs a target folder first; HideDocumentsTask then copies
 * each selected document under a unique ".music" name, updates the media store and opens
 * InFolderActivity. The static currentFolder drives back navigation: back climbs to the parent
 * folder until the storage root, where the activity leaves.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import core.vault.media.app.decoration.GridSpacingDecoration;
import app.gallery.handlers.DocFolderClickListener;
import app.gallery.handlers.DocItemClickListener;
import app.gallery.handlers.DocScanListener;
import app.gallery.handlers.DocSortComparator;
import app.gallery.handlers.DocNewFolderClickListener;
import app.audio.player.FolderChooser;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdView;
import com.normerio.MoveToLinear;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class DocGallery extends BaseActivity implements View.OnClickListener {
    /**
     * The same list object is handed to FileAdapter in onCreate, so it is only ever cleared and
     * refilled in place; assigning a new list here would leave the adapter showing the old one.
     */
    public ArrayList<FileItem> fileItems = new ArrayList<>();
    public MoveToLinear moveToView;
    public RecyclerView folderRecycler;
    public RelativeLayout noDocsLayout;
    public Toolbar toolbar;
    /**
     * The last name component of this path names the vault subfolder that documents are copied
     * into, and the whole path is passed on as "PATH" when the activity leaves; null means no
     * target folder has been chosen.
     */
    public String hidePath;
    public Boolean hasHidePath = false;
    public BottomSheetDialog moveToDialog;
    /**
     * selectedCount counts selected documents and fileCount counts the non-folder rows of the
     * current listing; when the two are equal, the menu treats everything as selected.
     * renameCounter is scratch state for getUniqueFile and is 0 between calls.
     */
    public int selectedCount = 0, fileCount = 0, renameCounter = 0;
    public FileAdapter filesAdapter;
    /**
     * Static, so it is shared by every instance; loadFolder sets it and onBackPressed reads it to
     * decide between going up a level and leaving.
     */
    public static File currentFolder;
    public boolean fromInFolder = false;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_documents);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.hidePath = getIntent().getStringExtra("hidepath");
        fromInFolder = getIntent().getBooleanExtra("FROM_IN_FOLDER", false);
        this.toolbar = findViewById(R.id.toolbarPdfSelection);
        this.folderRecycler = findViewById(R.id.rvFolders);
        this.noDocsLayout = findViewById(R.id.rlNoDocs);
        this.moveToView = findViewById(R.id.rlMoveA);
        AdView adViewCosuments = findViewById(R.id.adViewCosuments);


        AdManager.loadBannerAd(adViewCosuments);

       // Without a hide path the bottom bar shows a placeholder and hasHidePath stays false, which
       // makes onHide refuse to hide anything.
       if (this.hidePath == null) {
            this.moveToView.selectedFolderText.setText("Select Folder");
            this.hasHidePath = false;
        } else {
            this.hasHidePath = true;
            this.moveToView.selectedFolderText.setText(new File(this.hidePath).getName());
        }
        setupToolbar(this.toolbar);
        this.toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_gradient));
        applyTitle("Dcouments");
        setupSystemBars();
        this.folderRecycler.setHasFixedSize(true);
        this.folderRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.filesAdapter = new FileAdapter(this, this.fileItems);
        this.folderRecycler.setAdapter(this.filesAdapter);
        // The first listing starts at the external storage root, which is also the level where
        // onBackPressed leaves the activity.
        loadFolder(Environment.getExternalStorageDirectory());
        this.moveToView.resetCounter();
        this.moveToView.setListener(new MoveToLinear.MoveToListener() {
            @Override
            public void onHide() {
                // Hiding needs a target folder; otherwise the user is told to pick one and the
                // folder selector is outlined in red.
                if (DocGallery.this.hasHidePath) {
                    InfoDialog hide_dialog = new InfoDialog(DocGallery.this);

                    hide_dialog.show();
                    hide_dialog.titleView.setText("Hide");
                    hide_dialog.messageView.setText("Do you want to hide selected ?");
                    hide_dialog.messageView.setVisibility(View.VISIBLE);
                    hide_dialog.okButton.setText("Hide");
                    hide_dialog.actionListener = new InfoDialog.GrantListener() {

                        @Override
                        public void onConfirm() {
                            hide_dialog.dismiss();
                            // Only selected non-folder rows are collected, so a folder row is
                            // never hidden; the task works on this snapshot rather than on
                            // fileItems.
                            ArrayList<FileItem> selected = new ArrayList<>();
                            for (FileItem next : DocGallery.this.fileItems) {
                                if (!next.isFolder && next.selected) {
                                    selected.add(next);
                                }
                            }
                            // The String parameters are never read by doInBackground, so an empty
                            // array is passed.
                            new HideDocumentsTask(selected).execute(new String[0]);
                        }

                        @Override
                        public void onCancel() {
                            hide_dialog.dismiss();
                        }
                    };
                } else {
                    DocGallery.this.showToast("Select folder first at bottom");
                    DocGallery.this.moveToView.folderSelectionLayout.setBackgroundResource(R.drawable.red_move_to);
                }
            }

            @Override
            public void onFolderSelect() {
                showMoveToDialog(DocGallery.this);

            }
        });


    }

    @Override
    public void onClick(View view) {
    }

    /**
     * One row of the listing. isFolder is a boxed Boolean that is unboxed in several checks, so it
     * has to be set; loadFiles sets it on every item it creates. itemCount is filled only for
     * folders.
     */
    public class FileItem {

        public int itemCount;
        public File file;
        public String name;
        public String path;
        public boolean selected;
        public Boolean isFolder;

        public FileItem() {
        }
    }

    public class FileAdapter extends RecyclerView.Adapter {
        public DocGallery gallery;
        public ArrayList<FileItem> items;
        public FileAdapter(DocGallery docGallery, ArrayList<FileItem> items2) {
            this.gallery = docGallery;
            this.items = items2;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FileViewHolder(DocGallery.this.getLayoutInflater().inflate(R.layout.raw_files, null));
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

            final FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
            fileViewHolder.nameText.setText(this.items.get(i).name);
            String fileExtension;
            // Branch order decides the logo. For example
            // "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" also contains
            // "doc", but the "sheet" test comes first and yields the spreadsheet logo; likewise
            // the .pps test has to come before the general PowerPoint test.
            if (!this.items.get(i).isFolder) {
                // picks the logo from the file's MIME type
                fileExtension = FolderChooser.getMimeType(this.items.get(i).file.getAbsolutePath()).toLowerCase();
                if ((fileExtension.contains("mspowerpoint") || fileExtension.contains("ms-powerpoint")) && this.items.get(i).name.endsWith(".pps")) {
                    Glide.with(this.gallery).load(Integer.valueOf(R.drawable.ic_pps_logo)).into(fileViewHolder.logoIcon);
                } else if (fileExtension.contains("mspowerpoint") || fileExtension.contains("powerpoint") || fileExtension.contains("mspowerpoint") || fileExtension.contains("x-mspowerpoint") || fileExtension.contains("presentationml")) {
                    Glide.with(this.gallery).load(Integer.valueOf(R.drawable.ic_ppt_logo)).into(fileViewHolder.logoIcon);
                } else if (fileExtension.contains("excel") || fileExtension.contains("ms-excel") || fileExtension.contains("x-excel") || fileExtension.contains("x-msexcel") || fileExtension.contains("sheet") || fileExtension.contains("SPREADSHEETML") || fileExtension.contains("sheet") || fileExtension.contains("excel") || fileExtension.contains("spreadsheetml")) {
                    Glide.with(this.gallery).load(Integer.valueOf(R.drawable.ic_xls_logo)).into(fileViewHolder.logoIcon);
                } else if (fileExtension.contains("pdf") || fileExtension.contains("PDF")) {
                    Glide.with(this.gallery).load(Integer.valueOf(R.drawable.ic_pdf_logo)).into(fileViewHolder.logoIcon);
                } else if (fileExtension.contains("wordprocessingml") || fileExtension.contains("msword") || fileExtension.contains("doc") || fileExtension.contains("ms-doc")) {
                    Glide.with(this.gallery).load(Integer.valueOf(R.drawable.ic_doc_logo)).into(fileViewHolder.logoIcon);
                } else if (fileExtension.contains("rtf") || fileExtension.contains("x-rtf") || fileExtension.contains("richtext")) {
                    Glide.with(this.gallery).load(Integer.valueOf(R.drawable.ic_rtf_logo)).into(fileViewHolder.logoIcon);
                } else if (fileExtension.contains("text") || fileExtension.contains("plain")) {
                    Glide.with(this.gallery).load(Integer.valueOf(R.drawable.ic_txt_logo)).into(fileViewHolder.logoIcon);
                }
            } else {
                Glide.with(this.gallery).load(Integer.valueOf(R.drawable.ic_chooser)).into(fileViewHolder.logoIcon);
            }
            // Folders show their document-and-subfolder count and no tick; documents show a tick
            // whose drawable and overlay follow the item's selected flag.
            if (this.items.get(i).isFolder) {
                fileViewHolder.countText.setText(this.items.get(i).itemCount + " Item");
                fileViewHolder.countText.setVisibility(View.VISIBLE);
                fileViewHolder.selectorLayout.setVisibility(View.GONE);
                fileViewHolder.tickIcon.setVisibility(View.GONE);
            } else {
                fileViewHolder.countText.setText("");
                fileViewHolder.countText.setVisibility(View.GONE);
                fileViewHolder.tickIcon.setVisibility(View.VISIBLE);
                if (this.items.get(i).selected) {
                    Glide.with(this.gallery).load(Integer.valueOf(R.drawable.ic_file_selected)).into(fileViewHolder.tickIcon);
                    fileViewHolder.selectorLayout.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(this.gallery).load(Integer.valueOf(R.drawable.ic_file_select)).into(fileViewHolder.tickIcon);
                    fileViewHolder.selectorLayout.setVisibility(View.GONE);
                }
            }
            // A new listener is attached on every bind, carrying this adapter and the bound
            // position.
            fileViewHolder.itemView.setOnClickListener(new DocItemClickListener(this, i));
        }
        @Override
        public int getItemCount() {
            return this.items.size();
        }
        public class FileViewHolder extends RecyclerView.ViewHolder {
            public TextView countText;
            public ImageView logoIcon;
            public TextView nameText;
            public RelativeLayout selectorLayout;
            public ImageView tickIcon;

            public FileViewHolder(View view) {
                super(view);
                this.selectorLayout = view.findViewById(R.id.rlFileItemSelector);
                this.tickIcon = view.findViewById(R.id.ivTickSelector);
                this.logoIcon = view.findViewById(R.id.ivFileItemLogo);
                this.nameText = view.findViewById(R.id.tvItemName);
                this.countText = view.findViewById(R.id.tvFileTotalCount);
            }
        }
    }
    /**
     * Builds a bottom sheet that lists every entry of the vault directory as a possible target
     * folder. The same list object is given to both the adapter and the new-folder click listener.
     */
    public static void showMoveToDialog(DocGallery docGallery) {
        docGallery.moveToDialog = new BottomSheetDialog(docGallery, 0);
        View inflate = LayoutInflater.from(docGallery).inflate(R.layout.move_to_layout, null);
        docGallery.moveToDialog.setContentView(inflate);
        RelativeLayout relativeLayout = inflate.findViewById(R.id.rlCreateNewFolderA);
        RecyclerView recyclerView = inflate.findViewById(R.id.rvMoveToFolders);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(8));
        recyclerView.setLayoutManager(new LinearLayoutManager(docGallery, RecyclerView.VERTICAL, false));
        File[] listFiles = FileStorage.getVaultDir().listFiles();
        ArrayList arrayList = new ArrayList();
        arrayList.clear();
        for (File add : listFiles) {
            arrayList.add(add);
        }
        recyclerView.setAdapter(docGallery.new MoveToFolderAdapter(arrayList));
        docGallery.moveToDialog.show();
        docGallery.moveToDialog.setCancelable(true);
        relativeLayout.setOnClickListener(new DocNewFolderClickListener(docGallery, arrayList, recyclerView));
    }

    /**
     * Lists the vault's folders by name; a tap is handled by DocFolderClickListener, which gets
     * this adapter and the row position.
     */
    public class MoveToFolderAdapter extends RecyclerView.Adapter {
        public DocGallery gallery = DocGallery.this;

        public ArrayList<File> files;
        public MoveToFolderAdapter(ArrayList<File> files2) {
            this.files = files2;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MoveToFolderViewHolder(LayoutInflater.from(DocGallery.this).inflate(R.layout.raw_move_to_folder, null));
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            MoveToFolderViewHolder moveToFolderViewHolder = (MoveToFolderViewHolder) viewHolder;
            moveToFolderViewHolder.folderName.setText(this.files.get(i).getName());
            moveToFolderViewHolder.itemView.setOnClickListener(new DocFolderClickListener(this, i));
        }
        @Override
        public int getItemCount() {
            return this.files.size();
        }
        public class MoveToFolderViewHolder extends RecyclerView.ViewHolder {

            public TextView folderName;
            public MoveToFolderViewHolder(View view) {
                super(view);
                this.folderName = view.findViewById(R.id.tvMoveToFolderName);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            if (menuItem.getItemId() == R.id.menu_select_docs) {
                // Toggles between selecting all and selecting none. For example, with 5 documents
                // and 2 selected, a tap selects all 5 and sets selectedCount to 5; the next tap
                // clears all of them and sets it to 0.
                if (this.selectedCount == this.fileCount) {
                    for (FileItem fileItem : this.fileItems) {
                        if (!fileItem.isFolder) {
                            fileItem.selected = false;
                        }
                    }
                    this.selectedCount = 0;
                } else {
                    this.selectedCount = 0;
                    for (FileItem fileItem2 : this.fileItems) {
                        if (!fileItem2.isFolder) {
                            fileItem2.selected = true;
                            this.selectedCount++;
                        }
                    }
                }
                // Rebuilding the menu runs onCreateOptionsMenu again, which swaps the icon to
                // match the new counts.
                invalidateOptionsMenu();
                this.moveToView.setCounter(this.selectedCount);
                this.filesAdapter.notifyDataSetChanged();
            }
       }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Fills fileItems with the non-hidden subfolders and documents of one folder, then sorts them.
     * A folder whose name starts with "." yields nothing, and so does one that cannot be listed.
     * Extension matching is case-sensitive: a folder holding "a.pdf", "b.PDF", ".c.txt" and "sub"
     * yields the rows "sub" and "a.pdf".
     */
    public static void loadFiles(DocGallery docGallery, File file, ArrayList<FileItem> fileItems) {
        if (file.getName().startsWith(".")) {
            return;
        }
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            // fileCount is reset here and rebuilt below from the finished list, so it reflects
            // only this folder.
            docGallery.fileCount = 0;
            for (File file3 : listFiles) {
                if (!file3.getName().startsWith(".")) {
                    if (file3.isDirectory()) {
                        FileItem fileItem = docGallery.new FileItem();
                        fileItem.name = file3.getName();
                        fileItem.path = file3.getAbsolutePath();
                        fileItem.file = file3;
                        fileItem.isFolder = true;
                        File[] listFiles2 = file3.listFiles();

                        // counts the sub folders and documents inside the folder
                        int count = 0;
                        // A folder's count includes its non-hidden subfolders and its documents
                        // with a listed extension, one level deep; other files are not counted.
                        if (listFiles2 != null && listFiles2.length > 0) {
                            for (File file4 : listFiles2) {
                                if (!file4.getName().startsWith(".") && (file4.isDirectory() || file4.getAbsolutePath().endsWith(".pps") || file4.getAbsolutePath().endsWith(".ppt") || file4.getAbsolutePath().endsWith(".pptx") || file4.getAbsolutePath().endsWith(".xls") || file4.getAbsolutePath().endsWith(".xlsx") || file4.getAbsolutePath().endsWith(".pdf") || file4.getAbsolutePath().endsWith(".doc") || file4.getAbsolutePath().endsWith(".docx") || file4.getAbsolutePath().endsWith(".rtf") || file4.getAbsolutePath().endsWith(".txt"))) {
                                    count++;
                                }
                            }
                        }
                        fileItem.itemCount = count;
                        fileItems.add(fileItem);
                    } else if (file3.getAbsolutePath().endsWith(".pps") || file3.getAbsolutePath().endsWith(".ppt") || file3.getAbsolutePath().endsWith(".pptx") || file3.getAbsolutePath().endsWith(".xls") || file3.getAbsolutePath().endsWith(".xlsx") || file3.getAbsolutePath().endsWith(".pdf") || file3.getAbsolutePath().endsWith(".doc") || file3.getAbsolutePath().endsWith(".docx") || file3.getAbsolutePath().endsWith(".rtf") || file3.getAbsolutePath().endsWith(".txt")) {
                        FileItem fileItem2 = docGallery.new FileItem();
                        fileItem2.name = file3.getName();
                        fileItem2.path = file3.getAbsolutePath();
                        fileItem2.file = file3;
                        fileItem2.isFolder = false;
                        fileItem2.selected = false;
                        String name = file3.getName();
                        name.substring(name.lastIndexOf("."));
                        fileItems.add(fileItem2);
                    }
                }
            }
            // Counts the non-folder rows of the list that was just filled; the menu compares this
            // value with selectedCount.
            for (FileItem next : fileItems) {
                if (!next.isFolder) {
                    docGallery.fileCount++;
                }
            }
            Collections.sort(fileItems, new DocSortComparator(docGallery));
        }
    }

    // Returns a file in the folder whose name is not taken yet, prefixing "[n]" while it is
    public static File getUniqueFile(DocGallery docGallery, String folder, String fileName, String baseName) {
        File file;
        String numberedName;
        // Tries the plain name first and then prefixes an increasing counter: if "a.pdf.music" and
        // "[1]a.pdf.music" both exist, the result is "[2]a.pdf.music".
        for (file = new File(folder + "/" + fileName); file.exists(); file = new File(folder + "/" + numberedName)) {
            docGallery.renameCounter++;
            numberedName = "[" + docGallery.renameCounter + "]" + baseName;
        }
        // Reset so that the next call starts again at [1].
        docGallery.renameCounter = 0;
        return file;
    }

    /**
     * Static pass-through that lets code holding only the activity reference navigate into a
     * folder.
     */
    public static void openFolder(DocGallery docGallery, File file) {
        docGallery.loadFolder(file);
    }

    // Removes the file's media store entry; rescans the file if that fails
    public void removeFromMediaStore(File file) {
        String canonicalPath;
        try {
            // The canonical path resolves symbolic links, so it can differ from the absolute path;
            // the row is deleted by canonical path first, and by absolute path only if nothing was
            // deleted and the two paths differ.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        try {
            if (getContentResolver().delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0
                    && !file.getAbsolutePath().equals(canonicalPath)) {
                getContentResolver().delete(contentUri, "_data=?", new String[]{file.getAbsolutePath()});
            }
        } catch (Throwable th) {
            // If the delete throws, a rescan of the path is requested instead; the completion
            // callback ignores its result.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
    }

    /**
     * currentFolder is set before the task starts, so back navigation acts on the new folder at
     * once, while the old rows stay on screen until LoadFilesTask finishes.
     */
    public final void loadFolder(File file) {
        this.noDocsLayout.setVisibility(View.GONE);
        currentFolder = file;
        this.moveToView.resetCounter();
        this.selectedCount = 0;
        new LoadFilesTask(file).execute(new Void[0]);
    }

    @Override
    public void onBackPressed() {
        // At the storage root, back returns to InFolderActivity when the activity was launched
        // with FROM_IN_FOLDER, and to BottomSheetActivity otherwise, passing hidePath (which may
        // be null) as "PATH".
        if (currentFolder.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            Intent intent;
            if (fromInFolder) {
                intent = new Intent(this, InFolderActivity.class);
            } else {
                intent = new Intent(this, BottomSheetActivity.class);

            }


            startActivity(intent.putExtra("PATH", this.hidePath));
            finish();
            return;
        }
        // Below the root, back just lists the parent folder.
        loadFolder(currentFolder.getParentFile());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_docs, menu);
        MenuItem findItem = menu.findItem(R.id.menu_select_docs);
        // The select toggle only appears when the folder holds at least one document.
        if (this.fileCount > 0) {
            findItem.setVisible(true);
        } else {
            findItem.setVisible(false);
        }
        findItem.setIcon(this.selectedCount == this.fileCount ? R.drawable.ic_select_all : R.drawable.ic_deselect_all);
        return true;
    }

    /**
     * Runs one folder scan: it sets the title first, scans in the background into its own list,
     * and then publishes the result on the main thread.
     */
    public class LoadFilesTask extends AsyncTask<Void, Void, Void> {
        public File folder;
        public ArrayList<FileItem> items = new ArrayList<>();

        public LoadFilesTask(File file) {
            this.folder = file;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared before the scan, so the menu built in the meantime does not use the previous
            // folder's count.
            DocGallery.this.fileCount = 0;
            BaseActivity baseActivity;
            String str;
            // The storage root gets the fixed title; any other folder is titled with its own name.
            if (this.folder.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                baseActivity = DocGallery.this;
                str = "Dcouments";
            } else {
                baseActivity = DocGallery.this;
                str = this.folder.getName();
            }
            baseActivity.applyTitle(str);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // Any error during the scan is swallowed, and whatever rows were collected before it
            // are still shown.
            try {
                DocGallery.loadFiles(DocGallery.this, this.folder, this.items);
                return null;
            } catch (Throwable unused) {
                return null;
            }
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // The scan filled this task's own list; the shown list takes it over here, on the main
            // thread, so the adapter never reads a list that is being filled.
            DocGallery.this.fileItems.clear();
            DocGallery.this.fileItems.addAll(this.items);
            // The empty-state layout is shown only when the scan produced no rows at all.
            DocGallery.this.noDocsLayout.setVisibility(DocGallery.this.fileItems.size() > 0 ? View.GONE : View.VISIBLE);

            DocGallery.this.filesAdapter.notifyDataSetChanged();
            DocGallery.this.invalidateOptionsMenu();
        }
    }

    // Copies the selected documents into the vault folder as ".music" files
    public class HideDocumentsTask extends AsyncTask<String, String, String> {
        public ArrayList<FileItem> selectedItems;
        /**
         * For a batch, this is the progress bar's maximum.
         */
        public int total;

        public HideDocumentsTask(ArrayList<FileItem> arrayList) {
            this.selectedItems = arrayList;
            this.total = arrayList.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            DocGallery.this.progressDialog = new ProgressDialog(DocGallery.this);
            DocGallery.this.progressDialog.setIndeterminate(false);
            DocGallery.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            DocGallery.this.progressDialog.setCancelable(false);
            DocGallery.this.progressDialog.setTitle("Hide Document");
            DocGallery.this.progressDialog.setMessage("Hiding Document. Please wait...");
            ProgressDialog dialog;
            int max;
            // A single file is shown as a percentage from 0 to 100; a batch is shown as a file
            // index from 0 to the number of files.
            if (this.selectedItems.size() == 1) {
                dialog = DocGallery.this.progressDialog;
                max = 100;
            } else {
                dialog = DocGallery.this.progressDialog;
                max = this.total;
            }
            dialog.setMax(max);
            DocGallery.this.progressDialog.show();
        }

        @Override
        public String doInBackground(String... strArr) {
            InputStream fileInputStream;
            for (int i = 0; i < this.selectedItems.size(); i++) {
                String path = this.selectedItems.get(i).path;
                // For example, hidePath "/x/Work" gives "<vault dir>/Work/", created below if it
                // is missing.
                String vaultPath = FileStorage.getVaultDir().getAbsolutePath() + File.separator + new File(DocGallery.this.hidePath).getName() + File.separator;
                // Splits at the last "/": "/storage/emulated/0/a.pdf" gives fileName "a.pdf" and
                // parentPath "/storage/emulated/0/".
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                String parentPath = path.substring(0, path.lastIndexOf("/") + 1);
                try {
                    File file = new File(vaultPath);
                    boolean exists = file.exists();
                    if (!exists) {
                        file.mkdirs();
                    }
                    // The source length is the denominator of the single-file percentage.
                    long length = new File(this.selectedItems.get(i).path).length();
                    fileInputStream = new FileInputStream(parentPath + fileName);
                    // The copy gets ".music" appended to its full name, and getUniqueFile adds a
                    // numbered prefix if that name is already taken.
                    File uniqueFile = DocGallery.getUniqueFile(DocGallery.this, vaultPath, fileName + ".music", fileName + ".music");
                    OutputStream fileOutputStream = new FileOutputStream(uniqueFile);
                    byte[] buffer = new byte[1024];
                    long written = 0;
                    int read;
                    while ((read = fileInputStream.read(buffer)) != -1) {
                        // a chunk that fails ends this file's copy: the streams are closed and the
                        // original is kept
                        try {
                            long copied = written + read;
                            if (this.selectedItems.size() == 1) {
                                // The percentage counts the chunk being written: for a 2048-byte
                                // file, the first 1024-byte chunk reports 1024*100/2048 = 50, and
                                // the second reports 100.
                                publishProgress(new String[]{"" + ((int) ((copied * 100) / length))});
                            } else {
                                // Reports i, the 0-based index, so the bar reads 2 while the
                                // third file is copied.
                                publishProgress(new String[]{String.valueOf(i)});
                            }
                            fileOutputStream.write(buffer, 0, read);
                            written = copied;
                        } catch (Throwable th) {
                            fileOutputStream.close();
                            fileInputStream.close();
                            throw th;
                        }
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileInputStream.close();
                    // The new copy is handed to the media scanner, with DocScanListener receiving
                    // the scan callback.
                    MediaScannerConnection.scanFile(DocGallery.this, new String[]{uniqueFile.getAbsolutePath()}, null, new DocScanListener(this));
                    try {
                        // A failure to update the media store for the source is only logged; the
                        // copy already exists.
                        DocGallery.this.removeFromMediaStore(new File(parentPath + fileName));
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                } catch (Throwable th) {
                    // An error on one file is logged and the loop moves on to the next selected
                    // file.
                    th.printStackTrace();
                }
            }
            return null;

        }

        @Override
        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            // Each published value is a decimal integer string, either a percentage or a file
            // index.
            DocGallery.this.progressDialog.setProgress(Integer.parseInt(strArr[0]));
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            DocGallery.this.progressDialog.dismiss();
            selectedItems.clear();
            selectedItems.clear();
            // Runs after all files are processed, whether or not each copy succeeded, and opens
            // the target folder view.
            DocGallery.this.startActivity(new Intent(DocGallery.this, InFolderActivity.class).putExtra("PATH", hidePath));
            DocGallery.this.finish();

        }
    }
}
