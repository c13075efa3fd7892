/*
 * Shows a list of directories as rows, each with the directory's name, a count of its direct
 * children and a cover picked from the MIME type of its newest child. onCreateViewHolder inflates
 * a list or grid row depending on isListLayout. onBindViewHolder lists the directory, sorts the
 * children with FileDateComparator and loads through Glide either that file itself or a fixed
 * logo. Taps, long presses and overflow taps go to the three folder listener classes, which read
 * the shared files list when the event fires and pass the folder's absolute path to the host.
 */
package app.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vault.music.core.browser.FileBrowserHost;
import app.audio.player.FolderChooser;
import app.common.PrefsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.sytetia.EmpRecycler;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderAdapter extends RecyclerView.Adapter {
    /**
     * Used to start every Glide request in onBindViewHolder.
     */
    public Context context;
    /**
     * The adapter's own methods never use this; FolderClickListener passes it on to the host.
     */
    public EmpRecycler emptyView;
    /**
     * Held by reference, not copied. Row positions index into it and getItemCount reports its
     * size, so the adapter must be notified after the list changes.
     */
    public ArrayList<File> files;
    /**
     * Every listener casts this to BottomSheetActivity, so a host of another type throws
     * ClassCastException on the first tap.
     */
    public FileBrowserHost host;
    /**
     * Read only when a row view is inflated, so changing it later affects only holders created
     * afterwards.
     */
    public boolean isListLayout;

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameText;
        public TextView countText;
        public ImageButton overflowButton;

        public FolderViewHolder(View v) {
            super(v);
            this.coverImage = v.findViewById(R.id.sivFolderCoverA);
            this.nameText = v.findViewById(R.id.tvFolderName);
            this.countText = v.findViewById(R.id.tvItemCount);
            this.overflowButton = v.findViewById(R.id.ivOverFlow);
        }
    }

    /**
     * Orders files newest first by lastModified. If either file no longer exists, the pair counts
     * as equal. For times 200 and 100 it returns -1, which puts the 200 file ahead.
     */
    public static class FileDateComparator implements Comparator {
        @Override
        public int compare(Object folder1, Object folder2) {
            File file1 = (File) folder1;
            File file2 = (File) folder2;

            if (file1.exists() && file2.exists()) {
                if (file1.lastModified() > file2.lastModified()) {
                    return -1;
                } else if (file1.lastModified() < file2.lastModified()) {
                    return 1;
                }
            }

            // Reached for equal times or for a missing file.
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates FolderViewHolder instances.
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        RequestBuilder manager;
        holder.nameText.setText(this.files.get(position).getName());
        // listFiles gives null when the path cannot be listed as a directory. The count then reads
        // "0 Items" and the cover falls back to the default folder icon.
        File[] fileArray = this.files.get(position).listFiles();
        holder.countText.setText((fileArray != null ? fileArray.length : 0) + " Items");
        // The children are copied into a list so Collections.sort can reorder them.
        ArrayList<File> sortedFiles = new ArrayList();
        sortedFiles.clear();
        if (fileArray != null) {
            for (File file : fileArray) {
                sortedFiles.add(file);
            }
        }
        // Newest file first; its type decides the folder cover
        Collections.sort(sortedFiles, new FileDateComparator());
        if (sortedFiles.size() > 0) {
            // String.valueOf turns a null MIME type into the text "null", which matches no branch
            // and so gets the default icon. Lowercasing lets the lowercase tokens below match any
            // casing.
            String mime = String.valueOf(FolderChooser.getMimeType(sortedFiles.get(0).getAbsolutePath())).toLowerCase();
            // Images and videos use the newest file itself as the cover, with the folder icon set
            // as placeholder.
            if (mime.contains("image") || mime.contains("IMAGE") || mime.contains("video") || mime.contains("VIDEO")) {
                manager = Glide.with(this.context).load(sortedFiles.get(0).getAbsolutePath());
                manager.placeholder(R.drawable.ic_main_folder);
            } else if (mime.contains("audio") || mime.contains("AUDIO")) {
                manager = Glide.with(this.context).load(Integer.valueOf(R.drawable.audio_cover_a));
            } else if (mime.contains("mspowerpoint") || mime.contains("ms-powerpoint")) {
                manager = Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_pps_logo));
            } else if (mime.contains("mspowerpoint") || mime.contains("powerpoint") || mime.contains("mspowerpoint") || mime.contains("x-mspowerpoint") || mime.contains("mspowerpoint") || mime.contains("powerpoint") || mime.contains("mspowerpoint") || mime.contains("x-mspowerpoint") || mime.contains("presentationml")) {
                manager = Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_ppt_logo));
            } else if (mime.contains("excel") || mime.contains("ms-excel") || mime.contains("sheet") || mime.contains("spreadsheetml") || mime.contains("x-excel") || mime.contains("x-msexcel")) {
                manager = Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_xls_logo));
            } else if (mime.contains("pdf") || mime.contains("PDF")) {
                manager = Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_pdf_logo));
            } else if (mime.contains("wordprocessingml") || mime.contains("msword") || mime.contains("doc") || mime.contains("ms-doc")) {
                manager = Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_doc_logo));
            } else if (mime.contains("rtf") || mime.contains("x-rtf") || mime.contains("richtext")) {
                manager = Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_rtf_logo));
            } else if (mime.contains("text") || mime.contains("plain")) {
                manager = Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_txt_logo));
            } else {
                // An unknown type gets the default folder icon, as an empty folder does.
                manager = PrefsHelper.loadDrawable(R.drawable.ic_main_folder, Glide.with(this.context), 0.5f);
            }
        } else {
            // Covers empty folders and folders that could not be listed.
            manager = PrefsHelper.loadDrawable(R.drawable.ic_main_folder, Glide.with(this.context), 0.5f);
        }
        // Skips the Glide target when no request was built.
        if (manager != null) {
            manager.into(holder.coverImage);
        }
        // Each listener keeps the bind-time position and looks the file up again when the event
        // fires.
        holder.itemView.setOnClickListener(new FolderClickListener(this, position));
        holder.itemView.setOnLongClickListener(new FolderLongClickListener(this, holder, position));
        holder.overflowButton.setOnClickListener(new FolderOverflowClickListener(this, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is picked from isListLayout at inflation time, so both layouts share one
        // holder class.
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.isListLayout ? R.layout.main_folder_raw_list : R.layout.main_folder_raw, null));
    }

    /**
     * Stores the arguments as given. No listing or sorting happens here; that is done per row on
     * bind.
     */
    public FolderAdapter(Context context, FileBrowserHost frag, ArrayList<File> adapter, EmpRecycler list, boolean isListLayout) {
        this.files = adapter;
        this.host = frag;
        this.emptyView = list;
        this.context = context;
        this.isListLayout = isListLayout;
    }

    @Override
    public int getItemCount() {
        // One row per entry in files, so an empty list shows no rows.
        return this.files.size();
    }
}
