/*
 * Shows a dialog that asks for a destination folder, plus a second dialog that browses the
 * subfolders of external storage, and holds small file and media helpers. The browse dialog and
 * FolderClickListener share state through the static fields, so the browse dialog must be opened
 * before any row is clicked. Its Select button hands lastPath to a callback that writes it into
 * the outer path field, and the outer confirm returns that field's trimmed text.
 */
package app.audio.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import app.ui.FileStorage;
import app.ui.InfoDialog;
import core.vault.media.app.decoration.GridSpacingDecoration;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FolderChooser {

    /**
     * Adapter of the browse dialog opened most recently; row clicks call notifyDataSetChanged on
     * it.
     */
    public static FolderAdapter adapter;
    /**
     * Folder reported by Select; reset to the storage root on each browse open and changed only
     * when a row enters a folder, so going back does not change it.
     */
    public static String lastPath = "";
    /**
     * Header of the browse dialog showing the folder being listed.
     */
    public static TextView pathView;
    /**
     * Folder whose subfolders are listed; the back row opens its parent.
     */
    public static String currentPath;
    /**
     * False when the browse dialog opens, true after any listSubFolders call.
     */
    public static boolean atRoot;

    //  Folder chooser stuffs are starts from here
    public static void showFolderChooser(final Context context,
                                          String title, String selectedDir,
                                          String okText, final InfoDialog.InfoCallback infoCallback) {

        final InfoDialog query = new InfoDialog(context);
        query.show();
        query.okButton.setText(okText);
        query.titleView.setText(title);
        query.messageView.setText("Choose your location to unhide : ");
        query.messageView.setVisibility(View.VISIBLE);

        final View view = LayoutInflater.from(context)
                .inflate(R.layout.folder_chooser_layout, null);

        RelativeLayout rlBrowse = view.findViewById(R.id.rlBrowseFolder);
        final TextView pathField = view.findViewById(R.id.edtff);
        // The path field starts at selectedDir and changes only through Select in the browse
        // dialog, so confirming without browsing returns selectedDir trimmed.
        pathField.setText(selectedDir);

        // Opens a second dialog for browsing folders. Its result replaces the text of pathField.
        rlBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog.InfoCallback resultReceiver = new InfoDialog.InfoCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSelected(String result) {
                        pathField.setText(result);
                    }
                };
                InfoDialog query = new InfoDialog(context);
                query.show();
                try {
                    query.messageView.setVisibility(View.GONE);
                } catch (Throwable th) {
                }
                query.titleView.setText("Choose Folder");

                final View view = LayoutInflater.from(context).inflate(R.layout.raw_folders_listing, null);
                pathView = view.findViewById(R.id.dddxx);
                RecyclerView rvFolders = view.findViewById(R.id.rvFolders);
                rvFolders.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                rvFolders.addItemDecoration(new GridSpacingDecoration(10));
                // Browsing always starts at the external storage root, whatever selectedDir holds;
                // lastPath is reset to it, so Select before entering any folder returns the root.
                pathView.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
                lastPath = pathView.getText().toString().trim();
                try {
                    rvFolders.removeAllViewsInLayout();
                    rvFolders.removeAllViews();
                } catch (Throwable r) {
                }
                query.okButton.setText("Select");
                ArrayList<String> mData = new ArrayList();
                if (mData.size() > 0) {
                    mData.clear();
                }
                ArrayList<String> dataList = new ArrayList();
                dataList.clear();
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Index 0 is a placeholder for the back row: the adapter gives it the back icon
                // and FolderClickListener treats position 0 as a move to the parent of
                // currentPath.
                dataList.add(". . . . . ");
                currentPath = path;
                File f = new File(path);
                File[] files = f.listFiles();
                if (files != null) {
                    for (File inFile : files) {
                        // Only non-hidden directories are listed, by absolute path; if listFiles
                        // returns null, as for an unreadable folder, the list holds just the back
                        // row.
                        if (inFile.isDirectory() && !inFile.getName().startsWith(".")) {
                            Log.i("FILESS", inFile.getName());
                            dataList.add(inFile.getAbsolutePath());
                        }
                    }
                }
                mData.addAll(dataList);
                // mData goes to both the adapter and the FolderSelectionHolder, so a click that
                // clears and refills the holder's list changes the rows the adapter shows.
                adapter = new FolderAdapter(context, mData, new FolderSelectionHolder(mData));
                atRoot = false;
                rvFolders.setAdapter(adapter);

                query.setContent(view);
                // Select dismisses this dialog and sends lastPath to resultReceiver, which writes
                // it into pathField; cancel leaves pathField as it was.
                query.actionListener = new DialogActionHandler(query, resultReceiver);
            }
        });

        query.setContent(view);
        query.actionListener = new InfoDialog.GrantListener() {
            @Override
            public void onCancel() {
                query.dismiss();
                infoCallback.onCancel();
            }

            @Override
            public void onConfirm() {
                query.dismiss();
                infoCallback.onSelected(pathField.getText().toString().trim());
            }
        };
    }

    /**
     * Shows folder paths, one row each, with the back placeholder at index 0; it keeps the
     * caller's list itself, not a copy.
     */
    public static class FolderAdapter extends RecyclerView.Adapter {

        public Context context;
        public ArrayList<String> folders;
        public FolderSelectionListener listener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(context).inflate(R.layout.raw_folder_list_item, null);
            return new FolderViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final FolderViewHolder folderHolder = (FolderViewHolder) holder;
            final File tempFile = new File(folders.get(position));
            // Rows show only the last name segment of each path; for the placeholder that is the
            // placeholder text itself.
            folderHolder.title.setText(tempFile.getName());
            if (position == 0) {
                Glide.with(context).load(R.drawable.ic_chooser_back).into(folderHolder.thumbnail);
            } else {
                Glide.with(context).load(R.drawable.ic_chooser).into(folderHolder.thumbnail);
            }


            folderHolder.itemView.setOnClickListener(new FolderClickListener(FolderAdapter.this, position));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public FolderAdapter(Context ctx, ArrayList<String> paths,
                             FolderSelectionListener folderSelectionListener) {
            context = ctx;
            folders = paths;
            listener = folderSelectionListener;
        }


        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView title;

            public FolderViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.ivrer);
                title = view.findViewById(R.id.tttttv);
            }
        }
    }

    /**
     * Marker type with no methods; FolderClickListener casts the adapter's listener back to
     * FolderSelectionHolder to reach the shared list.
     */
    public interface FolderSelectionListener {
    }

    //  Warning dialog starts from here
    public static void showWarning(Context context) {
        // Builds HTML with FileStorage.rootDir in bold, then two string resources, separated by
        // blank lines; Html.fromHtml turns the tags into styled text.
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("[1] Do not delete <b>");
        messageBuilder.append(FileStorage.rootDir);
        messageBuilder.append("</b>, The storage path of protected file is in that located folder.<br><br>");

        messageBuilder.append(context.getString(R.string.alertMessage2));
        messageBuilder.append("<br><br>");

        messageBuilder.append(context.getString(R.string.alertMessage3));
        Spanned text = Html.fromHtml(messageBuilder.toString());

        final InfoDialog query = new InfoDialog(context);

        query.show();
        // Not cancelable and without a cancel button, so the dialog closes only through its OK
        // button.
        query.setCancelable(false);
        String ok = "Got it".toUpperCase();
        query.okButton.setText(ok);
        query.titleView.setText("Read carefully");
        query.messageView.setVisibility(View.VISIBLE);
        query.messageView.setText(text);
        query.hideCancelButton();

        query.actionListener = new InfoDialog.GrantListener() {
            @Override
            public void onCancel() {
                query.dismiss();

            }

            @Override
            public void onConfirm() {
                query.dismiss();

            }
        };
    }
    // WARNING dialog ends here

    public static boolean deleteRecursive(File fileOrDirectory) {
        // Stays true only while every child deletion succeeds; nested directories add their own
        // result.
        boolean result = true;
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] list = fileOrDirectory.listFiles();
                // An empty directory, or one whose listing is null, is deleted directly and that
                // delete result returned.
                if (list == null || list.length <= 0) {
                    return fileOrDirectory.delete();
                }
                for (File inFile : list) {
                    if (inFile.isDirectory()) {
                        // the recursive call already deletes the subdirectory itself
                        result &= deleteRecursive(inFile);
                    } else if (!inFile.delete()) {
                        result = false;
                    }
                }
                // The outcome of deleting the directory itself does not enter the returned value,
                // which covers only its contents; a folder with one file and one empty subfolder
                // returns true once both are removed.
                fileOrDirectory.delete();
                return result;
            } else if (fileOrDirectory.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Splits milliseconds into fields and drops hours when zero. Example: 3,725,000 ms gives
     * "01:02:05" and 65,000 ms gives "01:05"; hours wrap at 24, so 25 hours shows "01:00:00".
     */
    public static String formatDuration(long mediaDuration) {
        long seconds = (mediaDuration / 1000) % 60;
        long minute = (mediaDuration / (1000 * 60)) % 60;
        long hours = (mediaDuration / (1000 * 60 * 60)) % 24;
        String timeDuration;
        if (hours > 0) {
            timeDuration = String.format("%02d:%02d:%02d", hours, minute, seconds);
        } else {
            timeDuration = String.format("%02d:%02d", minute, seconds);
        }
        return timeDuration;
    }

    /**
     * Uses KB below 1 MB, MB below 1 GB, else GB, with at most two decimals. Example: 1,572,864
     * bytes gives "1.5 MB" in an English locale; a missing file has length 0, giving "0 KB".
     */
    public static String formatFileSize(String path) {
        File toRead = new File(path);
        float sizeValue = (float) toRead.length();

        String returnValue;
        DecimalFormat dec = new DecimalFormat();
        dec.setMaximumFractionDigits(2);

        if (sizeValue < 1024 * 1024) {
            returnValue = dec.format(sizeValue / (1024)) + " KB";
        } else if (sizeValue < 1024 * 1024 * 1024) {
            returnValue = dec.format(sizeValue / (1024) / (1024)) + " MB";
        } else {
            returnValue = dec.format(sizeValue / (1024) / (1024) / (1024)) + " GB";
        }
        return returnValue;
    }

    /**
     * Builds the same list the browse dialog starts with: back placeholder first, then each
     * non-hidden subdirectory by absolute path, and makes path the folder the next back click
     * leaves.
     */
    public static ArrayList<String> listSubFolders(String path) {
        atRoot = true;
        ArrayList<String> mData = new ArrayList<>();
        mData.clear();
        mData.add(". . . . . ");
        currentPath = new File(path).getAbsolutePath();
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File inFile : files) {
                if (inFile.isDirectory() && !inFile.getName().startsWith(".")) {
                    Log.i("FILESS", "" + inFile.getName());
                    mData.add(inFile.getAbsolutePath());
                }
            }
        }
        return mData;
    }

    public static String getMimeType(String url) {
        String type = null;
        // A name containing ".music" is cut at its last occurrence first: "song.mp3.music" becomes
        // "song.mp3", whose extension "mp3" is looked up lowercased. With no dot the whole string
        // is the extension; unknown extensions give null.
        if (url.contains(".music")) url = url.substring(0, url.lastIndexOf(".music"));
        String extension = url.substring(url.lastIndexOf(".") + 1, url.length());
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

    public static long getDuration(final Context context, final File file) {

        try {
            // Reads the duration in milliseconds; any failure, including a missing key whose null
            // makes parseLong throw, is logged and returns 0.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(file.getAbsolutePath());
            String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeTaken = Long.parseLong(timeString);
            retriever.release();
            return timeTaken;
        } catch (Throwable th) {
            th.printStackTrace();
            return 0;
        }

    }
}
