/*
 * Shows a swipeable full-screen pager of vault images, passed in as a list of paths, and lets the
 * user unhide, move, share, delete or rotate the image on screen. Every button acts on
 * images.get(currentPosition), and ImagePageChangeListener is registered on the pager. When an
 * image leaves the list, the position steps back by one, the "n/total" title is rewritten and the
 * adapter is refreshed; when no images remain, the screen returns to the folder view. Moving and
 * unhiding run on AsyncTask threads behind a progress dialog. Sharing copies the image into a
 * share folder and removes that copy when request 102 returns.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.common.PrefsHelper;
import app.browser.adapter.ImagePagerAdapter;
import app.audio.player.FolderChooser;
import app.gallery.handlers.DeleteImageTask;
import app.gallery.handlers.FileItem;
import app.gallery.handlers.ImagePageChangeListener;
import app.gallery.handlers.ImageScanListener;
import app.gallery.handlers.MediaScanConnectionListener;
import app.gallery.handlers.MoveFileListener;
import app.gallery.handlers.ToolbarVisibilityListener;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.InfoDialog;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index into images of the image being acted on. It starts from the "CurrentPosition" extra,
     * and every button handler and task reads it.
     */
    public int currentPosition = 0;
    /**
     * Scratch counter used only inside uniqueFile, which sets it back to 0 before returning.
     */
    public int duplicateCount = 0;
    public ImagePagerAdapter adapter;
    public LinearLayout bottomLayout;
    /**
     * Temporary copy made by shareImage, which onActivityResult deletes for request 102.
     */
    public File sharedFile;
    /**
     * Folder from the "PATH" extra, handed back to InFolderActivity by onBackPressed.
     */
    public String folderPath;
    /**
     * Dialog that UnhideImageTask creates in onPreExecute and then updates and dismisses;
     * MoveImageTask uses its own field of the same name instead.
     */
    public ProgressDialog progressDialog;

    public Toolbar toolbar;
    public ViewPager pager;
    public TextView unhideButton, moveButton, shareButton, deleteButton, rotateButton;
    /**
     * Built from imagePaths in the same order, so the position passed in the intent points at the
     * matching image.
     */
    public ArrayList<FileItem> images;
    public ArrayList<String> imagePaths;

    /**
     * Moves the current image into another folder under the vault directory; folderName is a bare
     * folder name, not a path.
     */
    public class MoveImageTask extends AsyncTask<Void, String, Void> {
        public File sourceFile;
        public String folderName;
        public ProgressDialog progressDialog;

        public MoveImageTask(String folderName, File sourceFile) {
            this.folderName = folderName;
            this.sourceFile = sourceFile;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on first use; it is dismissed if already showing and then
            // shown again.
            if (this.progressDialog == null)
                this.progressDialog = new ProgressDialog(ImagePreviewActivity.this);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void[] voids) {
            // Reads the shared list from the worker thread; the entry at currentPosition is the
            // one being moved. For example, "/vault/A/cat.jpg.music" gives name "cat.jpg.music",
            // and the check below cuts it to "cat.jpg".
            String absolutePath = ImagePreviewActivity.this.images.get(ImagePreviewActivity.this.currentPosition).file.getAbsolutePath();
            String name = absolutePath.substring(absolutePath.lastIndexOf("/") + 1, absolutePath.length());
            String fileName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1, absolutePath.length());

            if (name.contains(".music")) {
                name = name.substring(0, name.indexOf(".music"));
            }

            String destinationPath = FileStorage.getVaultDir() + "/" + this.folderName + "/" + name;
            // The destination is built from fileName, which keeps any ".music" suffix. If
            // "cat.jpg.music" already exists in the target folder, the file becomes
            // "[1]cat.jpg.music".
            File destinationLocation = uniqueFile(ImagePreviewActivity.this, FileStorage.getVaultDir() + "/" + this.folderName, fileName, fileName);

            try {
                FileStorage.moveFile(ImagePreviewActivity.this.images.get(ImagePreviewActivity.this.currentPosition).file.getAbsolutePath(), destinationLocation.getAbsolutePath());

            } catch (Throwable e) {
                Log.e("Throwable_Error", e.getMessage());
                // onCancelled then runs instead of onPostExecute, so the image stays listed.
                cancel(false);
            }
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            this.progressDialog.dismiss();
            showToast("Can't move this image");
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs only when the move did not cancel the task, and deletes the file handed to the
            // constructor.
            this.sourceFile.delete();

            // Scans the old path while the entry is still in the list, so the media store can drop
            // it.
            MediaScannerConnection.scanFile(ImagePreviewActivity.this,
                    new String[]{ImagePreviewActivity.this.images.get(ImagePreviewActivity.this.currentPosition).file.getAbsolutePath()}, null,
                    new MediaScanConnectionListener(MoveImageTask.this));

            // With 3 images at position 2, the list shrinks to 2, the position becomes 1 and the
            // title reads "2/2". At position 0, the value -1 is clamped back to 0, which shows the
            // image that slid into slot 0.
            ImagePreviewActivity.this.images.remove(ImagePreviewActivity.this.currentPosition);
            if (ImagePreviewActivity.this.images.size() > 0) {
                currentPosition--;
                if (currentPosition < 0) {
                    currentPosition = 0;
                }
                applyTitle((currentPosition + 1) + "/" + images.size());
                adapter.refresh();
                pager.setCurrentItem(currentPosition);
            } else {
                // The last image is gone, so the screen leaves for the folder view.
                onBackPressed();
            }
        }
    }//MoveImageTask



    /**
     * Copies a vault image out to a chosen folder and deletes the vault file. arr[0] is the source
     * path and arr[1] the destination folder; the task returns null on success and "failed"
     * otherwise, and onPostExecute reads that result.
     */
    public class UnhideImageTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String[] arr) {
            String filePath = arr[0];
            // "/v/A/cat.jpg.music" splits into fileName "cat.jpg.music" and storePath "/v/A/",
            // trailing slash kept.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            String storePath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
            String path = arr[1];
            InputStream input = null;
            OutputStream os = null;
            File target = null;
            try {
                File dir = new File(path);
                if (!dir.exists()) {
                    // Creates the destination folder and any missing parents before writing.
                    dir.mkdirs();
                }

                int count;
                byte[] data = new byte[1024];
                long total = 0;
                File m = new File(arr[0]);
                // Divisor for the percentage. An empty file makes the first read return -1, so the
                // division is never reached with a size of 0.
                long fileSize = m.length();

                String f = storePath + fileName;
                input = new FileInputStream(f);
                String output =
                        path + "/" + fileName;

                // Cuts the last ".music" and everything after it, so the restored copy gets its
                // plain name.
                if (output.contains(".music")) {
                    output = output.substring(0, output.lastIndexOf(".music"));
                }
                // Passes the plain name, so an existing "cat.jpg" in the destination leads to
                // "[1]cat.jpg" instead of an overwrite.
                target = uniqueFile(ImagePreviewActivity.this, path, new File(output).getName(), new File(output).getName());
                os = new FileOutputStream(target);

                // Copies in 1024-byte chunks and reports the running percentage as a string. For
                // example, 5120 of 10240 bytes gives "50".
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / fileSize));
                    os.write(data, 0, count);

                }
                input.close();


                // Both streams are closed before the source is removed, so the source goes only
                // after the whole copy is written.
                os.flush();
                os.close();

                String removeFile = storePath + fileName;
                new File(removeFile).delete();

                // rescan the restored file
                MediaScannerConnection.scanFile(ImagePreviewActivity.this,
                        new String[]{target.getAbsolutePath()}, null,
                        new ImageScanListener(UnhideImageTask.this));
                // A null result is what onPostExecute treats as success.
                return null;
            } catch (FileNotFoundException e) {
                Log.e("tag", e.getMessage());

            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
            // A failed copy closes its streams and drops its partial copy; the image stays listed.
            try {
                if (input != null) input.close();
                if (os != null) {
                    os.close();
                    if (new File(storePath + fileName).exists()) target.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "failed";
        }

        @Override
        public void onProgressUpdate(String[] progress) {
            super.onProgressUpdate(progress);
            // Parses the percentage string back to an int for the horizontal bar, whose max is
            // 100.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Any non-null result is a failure, and the list and pager are left as they were.
            if (s != null) {
                showToast("Can't unhide this image");
                return;
            }
            // Removes the image and steps back, following the same rule as
            // MoveImageTask.onPostExecute.
            images.remove(currentPosition);
            if (images.size() > 0) {
                currentPosition--;
                if (currentPosition < 0) {
                    currentPosition = 0;
                }
                adapter.refresh();
                pager.setCurrentItem(currentPosition);
                applyTitle((currentPosition + 1) + "/" + images.size());
            } else {
                onBackPressed();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made for each run and stored in the activity field that
            // onProgressUpdate and onPostExecute use. It cannot be cancelled, so it stays up until
            // the copy ends.
            progressDialog = new ProgressDialog(ImagePreviewActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Unhide image");
            progressDialog.setMessage("Unhiding image. Please wait...");
            progressDialog.show();
        }
    }


    public final void hideToolbars(Toolbar toolbar) {
        // Hides the bottom action bar and the toolbar together.
        bottomLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 102 is the request code shareImage gives the chooser. Whatever the result code, the
        // temporary copy is deleted and rescanned, errors are ignored, and home-key exit is turned
        // back on.
        if (requestCode == 102) {
            try {
                sharedFile.delete();
                MediaScannerConnection.scanFile(ImagePreviewActivity.this,
                        new String[]{sharedFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } catch (Throwable e) {
            }
            homeKeyExitEnabled = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs a VM policy built with no detections set, which replaces any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_viewimages);

        Bundle bundle = getIntent().getExtras();
        folderPath = bundle.getString("PATH");
        bottomLayout = findViewById(R.id.llbtm);
        rotateButton = findViewById(R.id.tvRotatePreview);

        toolbar = findViewById(R.id.toolbar);
        pager = findViewById(R.id.pager);
        unhideButton = findViewById(R.id.tvUnhidePreview);
        moveButton = findViewById(R.id.tvMovePreview);
        shareButton = findViewById(R.id.tvSharePreview);
        deleteButton = findViewById(R.id.tvDeletePreview);

        unhideButton.setOnClickListener(ImagePreviewActivity.this);
        moveButton.setOnClickListener(ImagePreviewActivity.this);
        shareButton.setOnClickListener(ImagePreviewActivity.this);
        deleteButton.setOnClickListener(ImagePreviewActivity.this);
        rotateButton.setOnClickListener(this);

        setupToolbar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_btn);
        images = new ArrayList<>();
        // The position and the path list both come from the intent; the position is used unchecked
        // as an index.
        currentPosition = getIntent().getIntExtra("CurrentPosition", 0);
        imagePaths = getIntent().getStringArrayListExtra("arrayString");
        images.clear();

        for (String myPath : imagePaths) {
            images.add(new FileItem(new File(myPath)));
        }
        // The title is 1-based: position 0 of 5 images reads "1/5".
        applyTitle((currentPosition + 1) + "/" + images.size());
        // The adapter gets the same images list, so removals and rotations show up after refresh.
        adapter = new ImagePagerAdapter(ImagePreviewActivity.this, images, new ToolbarVisibilityListener(ImagePreviewActivity.this));
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
        pager.addOnPageChangeListener(new ImagePageChangeListener(ImagePreviewActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUnhidePreview:
                // The chooser opens at the album directory, and the folder picked there becomes
                // arr[1] of UnhideImageTask.
                FolderChooser.showFolderChooser(ImagePreviewActivity.this, "Unhide", FileStorage.getAlbumDir().getAbsolutePath(), "Unhide", new InfoDialog.InfoCallback() {
                    @Override
                    public void onSelected(String folderpath) {
                        new UnhideImageTask().execute(images.get(currentPosition).file.getAbsolutePath(), folderpath);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.tvMovePreview:
                final InfoDialog dialog = new InfoDialog(ImagePreviewActivity.this);
                ArrayList<String> folderNames = new ArrayList<String>();
                final ArrayList<File> folders = new ArrayList<File>();
                folderNames.clear();
                folders.clear();
                // Lists the vault directory's entries, leaving out any whose name matches the
                // current image's parent folder, and fills folderNames and folders in step.
                for (File folder : FileStorage.getVaultDir().listFiles()) {
                    if (!images.get(currentPosition).file.getParentFile().getName().equals(folder.getName())) {
                        folderNames.add(folder.getName());
                        folders.add(folder);
                    }
                }
                // The dialog opens only when at least one other folder exists.
                if (folders.size() > 0) {
                    dialog.show();
                    dialog.titleView.setText("Move To");
                    View view = LayoutInflater.from(ImagePreviewActivity.this).inflate(R.layout.move_image_layout, null);
                    dialog.setContent(view);
                    final Spinner folderListSp = view.findViewById(R.id.spFolderList);
                    String currentFolder = images.get(currentPosition).file.getParentFile().getName();
                    TextView messageTextView = view.findViewById(R.id.tvMoveToMessage);
                    messageTextView.setText("Do you want move image to selected folder ?\n");
                    folderNames.remove(currentFolder);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.raw_spinner, R.id.xys, folderNames);
                    folderListSp.setAdapter(arrayAdapter);
                    dialog.okButton.setText("Move");
                    // MoveFileListener gets the spinner together with both lists to act on the
                    // chosen folder.
                    dialog.actionListener = new MoveFileListener(ImagePreviewActivity.this, dialog, folderNames, folderListSp, folders);

                } else {
                    showToast("No another folders found");
                }
                break;
            case R.id.tvSharePreview:
                try {
                    // shareImage throws IOException when copying into the share folder fails.
                    shareImage();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy is dropped and ends the share.
                    FileStorage.clearShareDir();
                    homeKeyExitEnabled = true;
                    showToast("Can't share this image");
                }
                break;
            case R.id.tvDeletePreview:
                final InfoDialog deleteDialog = new InfoDialog(ImagePreviewActivity.this);
                deleteDialog.show();
                deleteDialog.titleView.setText("Delete");
                deleteDialog.messageView.setText("This is permanent and cannot be undone.\nDo you want to delete ?");
                deleteDialog.messageView.setVisibility(View.VISIBLE);
                deleteDialog.okButton.setText("Delete");
                deleteDialog.cancelButton.setText(deleteDialog.context.getString(R.string.cancel_btn_text));
                // Confirming closes the dialog first and then starts DeleteImageTask on this
                // activity.
                deleteDialog.actionListener = new InfoDialog.GrantListener() {
                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        ImagePreviewActivity.deleteCurrentImage(ImagePreviewActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                };
                break;
            case R.id.tvRotatePreview:
                // Cycles the angle 0, 90, 180, 270 and back to 0; any other value is left as it
                // is. selected is then set to true and the adapter is refreshed so the page is
                // redrawn.
                if (images.get(currentPosition).position == 0) {
                    images.get(currentPosition).position = 90;
                } else if (images.get(currentPosition).position == 90) {
                    images.get(currentPosition).position = 180;
                } else if (images.get(currentPosition).position == 180) {
                    images.get(currentPosition).position = 270;
                } else if (images.get(currentPosition).position == 270) {
                    images.get(currentPosition).position = 0;
                }
                images.get(currentPosition).selected = true;
                adapter.refresh();
                break;
        }
    }

    /**
     * Starts a DeleteImageTask bound to the given activity.
     */
    public static void deleteCurrentImage(ImagePreviewActivity activity) {
        new DeleteImageTask(activity).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Prefixes the name with "[n]" until no file with that name exists in the destination.
    public static File uniqueFile(ImagePreviewActivity activity, String destination, String name, String newName) {
        // The plain name is tried first. Each retry builds the candidate from newName, so prefixes
        // never stack: with "a.jpg" and "[1]a.jpg" present, the result is "[2]a.jpg".
        File unique = new File(PrefsHelper.joinPath(destination, "/", name));


        while (unique.exists()) {
            activity.duplicateCount++;
            String candidate = PrefsHelper.toBuilder("[").append(activity.duplicateCount).append("]").append(newName).toString();
            unique = new File(PrefsHelper.joinPath(destination, "/", candidate));
        }
        // Reset so the next call starts again at "[1]".
        activity.duplicateCount = 0;
        return unique;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar back arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always starts InFolderActivity with folderPath and finishes this screen.
        Intent intent = new Intent(getApplicationContext(), InFolderActivity.class);
        intent.putExtra("PATH", this.folderPath);
        ImagePreviewActivity.this.startActivity(intent);
        ImagePreviewActivity.this.finish();
    }

    public final void shareImage() throws IOException {
        // Empties the share folder first, so only this copy is left in it.
        FileStorage.clearShareDir();
        // Turned off while the chooser is open and turned back on in onActivityResult for request
        // 102, or in onClick when the copy fails.
        BaseActivity.homeKeyExitEnabled = false;

        // Drops the ".music" suffix, so "cat.jpg.music" is copied as ".cat.jpg" in the share
        // folder.
        String name = images.get(currentPosition).file.getName();
        if (name.contains(".music")) {
            name = name.substring(0, name.lastIndexOf(".music"));
        }
        sharedFile =
                (new File((FileStorage.shareDir.getAbsolutePath() + "/" + "." + name)));

        FileStorage.copyFile(
                images.get(currentPosition).file.getAbsolutePath(), sharedFile.getAbsolutePath());

        MediaScannerConnection.scanFile(
                ImagePreviewActivity.this,
                new String[]{sharedFile.getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        // Builds a content URI through the FileProvider registered under the package name plus
        // ".provider".
        Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", sharedFile);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The code 102 is matched in onActivityResult, which deletes the shared copy.
        startActivityForResult(
                Intent.createChooser(shareIntent, "Share with"), 102);
    }

}
