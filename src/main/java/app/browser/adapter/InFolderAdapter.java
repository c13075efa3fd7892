/*
 * Shows the files of one folder as rows or tiles built from FileModel items, each with a selection
 * overlay, a cover and a display name. onBindViewHolder branches on the item's type. Audio shows a
 * cover panel and a duration, video and image load the file through Glide, and document types load
 * a fixed logo. Every branch hides nameText and writes the trimmed name to fileNameText. Taps go
 * to ItemClickListener, which also receives the holder, and long presses go to
 * ItemLongClickListener. The items list is shared by reference, and its size is the row count.
 */
package app.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.vault.media.app.callbacks.FileList;
import app.audio.player.FolderChooser;
import app.model.audio.FileModel;
import app.common.PrefsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.sytetia.EmpRecycler;
import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

import java.util.ArrayList;

public class InFolderAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Boxed flag, unboxed in onCreateViewHolder. The constructor always stores a non-null value
     * taken from its boolean parameter.
     */
    public Boolean listMode;
    public EmpRecycler emptyView;
    public FileList files;
    public InFolderActivity activity;
    public boolean isSelecting = false;
    /**
     * Held by reference. Each item's type picks the bind branch, and its selected flag drives the
     * overlay.
     */
    public ArrayList<FileModel> items;
    public int selectedCount = 0;

    /**
     * Looks up every row view once. Which views are visible is decided per type on each bind,
     * since a recycled holder may have shown another type before.
     */
    public class InFolderViewHolder extends RecyclerView.ViewHolder {
        public HorizontalScrollView scrollView;
        public TextView fileNameText;
        public RelativeLayout audioCover;
        public TextView sizeText;
        public TextView audioCoverText;
        /**
         * Receives the Glide thumbnail or logo for every type except audio.
         */
        public ImageView coverImage;
        public RelativeLayout videoCover;
        public ImageView videoThumb;
        public TextView titleText;
        public TextView durationText;
        /**
         * Overlay shown only while the bound item is selected.
         */
        public RelativeLayout selector;
        public TextView nameText;

        public InFolderViewHolder(View itemView) {
            super(itemView);
            this.scrollView = itemView.findViewById(R.id.d);
            this.audioCover = itemView.findViewById(R.id.rlAudioCover);
            this.durationText = itemView.findViewById(R.id.tvdurationInFOlder);
            this.videoThumb = itemView.findViewById(R.id.tvVidedThumbFolder);
            this.coverImage = itemView.findViewById(R.id.ivFileCoverInFolder);
            this.nameText = itemView.findViewById(R.id.tvFileNameInFolder);
            this.videoCover = itemView.findViewById(R.id.rlVideoCover);
            this.selector = itemView.findViewById(R.id.rlSelector);
            this.audioCoverText = itemView.findViewById(R.id.tvrlAudioCover);
            this.fileNameText = itemView.findViewById(R.id.tvAllName);
            this.sizeText = itemView.findViewById(R.id.tvAllSize);
            this.titleText = itemView.findViewById(R.id.tNAME);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InFolderViewHolder holder = (InFolderViewHolder) viewHolder;
        // Both states are set explicitly because holders are recycled; setting only one would
        // leave the overlay from an earlier item.
        if (this.items.get(position).selected) {
            holder.selector.setVisibility(View.VISIBLE);
        } else {
            holder.selector.setVisibility(View.GONE);
        }
        // The listener receives the holder along with the bind-time position.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder));
        // Audio rows swap the video panel for the audio cover panel. nameText is filled but stays
        // hidden.
        if (this.items.get(position).type == FileModel.FileType.AUDIO) {
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.audioCover.setVisibility(View.VISIBLE);
            String name = this.items.get(position).name;
            holder.audioCoverText.setVisibility(View.GONE);
            try {
                // indexOf returns -1 when ".music" is absent, and substring(0, -1) throws, so the
                // catch shows "Audio". For example, "song.mp3.music" displays "song.mp3", while
                // "song.mp3" displays "Audio".
                holder.fileNameText.setText(name.substring(0, name.indexOf(".music")));
            } catch (Throwable th) {
                holder.fileNameText.setText("Audio");
            }
            try {
                // For audio the size line carries the formatted duration. Any failure reading it
                // hides the line instead of breaking the bind.
                holder.sizeText.setText(FolderChooser.formatDuration(FolderChooser.getDuration(this.context, this.items.get(position).file)));
                holder.sizeText.setVisibility(View.VISIBLE);
            } catch (Throwable th) {
                holder.sizeText.setVisibility(View.GONE);
            }
        } else if (this.items.get(position).type == FileModel.FileType.VIDEO) {
            // Video rows show the video panel over a Glide thumbnail of the file path.
            holder.audioCover.setVisibility(View.GONE);
            // The video cover is loaded from path. The 0.5f thumbnail factor is the
            // same one every cover in this method uses.
            RequestBuilder requestManager = Glide.with(this.context).load(this.items.get(position).path);
            requestManager.thumbnail(0.5f);
            requestManager.into(holder.coverImage);
            holder.videoCover.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.GONE);
            try {
                // One formatted duration fills both text views; on failure both are hidden.
                String format = FolderChooser.formatDuration(FolderChooser.getDuration(this.context, this.items.get(position).file));
                holder.durationText.setText(format);
                holder.sizeText.setText(format);
                holder.sizeText.setVisibility(View.VISIBLE);
            } catch (Throwable th) {
                holder.durationText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
            }
            // Runs after the try in both cases, so durationText ends up hidden and the duration
            // appears only in sizeText.
            holder.durationText.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            String name = this.items.get(position).name;
            try {
                // Same trim as audio: a name without ".music" throws in substring and falls back
                // to "Video".
                holder.fileNameText.setText(name.substring(0, name.indexOf(".music")));
            } catch (Throwable th) {
                holder.fileNameText.setText("Video");
            }
        } else if (this.items.get(position).type == FileModel.FileType.IMAGE) {
            // Image rows load the file path as their own cover.
            RequestBuilder requestManager = Glide.with(this.context).load(this.items.get(position).path);
            requestManager.thumbnail(0.5f);
            requestManager.into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                // The contains check keeps substring from throwing, so a name without ".music"
                // shows in full. "photo.jpg.music" displays "photo.jpg", and "photo.jpg" stays
                // "photo.jpg". The catch then only serves failures such as a null name, which
                // makes contains throw and shows "Image".
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("Image");
            }
            // Images and all document types show no size line.
            holder.sizeText.setVisibility(View.GONE);
        } else if (this.items.get(position).type == FileModel.FileType.PPS) {
            // From here on, each document type loads a fixed logo through PrefsHelper.loadDrawable
            // and trims its name the way the image branch does, with its type label as the
            // fallback text.
            PrefsHelper.loadDrawable(R.drawable.ic_pps_logo, Glide.with(this.context), 0.5f).into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("PPS");
            }
            holder.sizeText.setVisibility(View.GONE);
        } else if (this.items.get(position).type == FileModel.FileType.PPT) {
            PrefsHelper.loadDrawable(R.drawable.ic_ppt_logo, Glide.with(this.context), 0.5f).into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("PPT");
            }
            holder.sizeText.setVisibility(View.GONE);
        } else if (this.items.get(position).type == FileModel.FileType.PPTX) {
            PrefsHelper.loadDrawable(R.drawable.ic_ppt_logo, Glide.with(this.context), 0.5f).into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("PPTX");
            }
            holder.sizeText.setVisibility(View.GONE);
        } else if (this.items.get(position).type == FileModel.FileType.XLS) {
            PrefsHelper.loadDrawable(R.drawable.ic_xls_logo, Glide.with(this.context), 0.5f).into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("XLS");
            }
            holder.sizeText.setVisibility(View.GONE);
        } else if (this.items.get(position).type == FileModel.FileType.XLSX) {
            PrefsHelper.loadDrawable(R.drawable.ic_xls_logo, Glide.with(this.context), 0.5f).into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("XLSX");
            }
            holder.sizeText.setVisibility(View.GONE);
        } else if (this.items.get(position).type == FileModel.FileType.PDF) {
            PrefsHelper.loadDrawable(R.drawable.ic_pdf_logo, Glide.with(this.context), 0.5f).into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("PDF");
            }
            holder.sizeText.setVisibility(View.GONE);
        } else if (this.items.get(position).type == FileModel.FileType.DOC) {
            PrefsHelper.loadDrawable(R.drawable.ic_doc_logo, Glide.with(this.context), 0.5f).into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("DOC");
            }
            holder.sizeText.setVisibility(View.GONE);
        } else if (this.items.get(position).type == FileModel.FileType.DOCX) {
            PrefsHelper.loadDrawable(R.drawable.ic_doc_logo, Glide.with(this.context), 0.5f).into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("DOCX");
            }
            holder.sizeText.setVisibility(View.GONE);
        } else if (this.items.get(position).type == FileModel.FileType.RTF) {
            PrefsHelper.loadDrawable(R.drawable.ic_rtf_logo, Glide.with(this.context), 0.5f).into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("RTF");
            }
            holder.sizeText.setVisibility(View.GONE);
        } else if (this.items.get(position).type == FileModel.FileType.TXT) {
            PrefsHelper.loadDrawable(R.drawable.ic_txt_logo, Glide.with(this.context), 0.5f).into(holder.coverImage);
            holder.videoCover.setVisibility(View.GONE);
            holder.nameText.setText(this.items.get(position).name);
            holder.nameText.setVisibility(View.GONE);
            holder.audioCover.setVisibility(View.GONE);
            String name = this.items.get(position).name;
            try {
                if (name.contains(".music")) {
                    name = name.substring(0, name.indexOf(".music"));
                }
                holder.fileNameText.setText(name);
            } catch (Throwable th) {
                holder.fileNameText.setText("TXT");
            }
            holder.sizeText.setVisibility(View.GONE);
        }
        // Set after all branches, so every row gets a long-press handler whatever its type.
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // listMode is unboxed here. The list layout is used when it is true, and the file tile
        // layout otherwise.
        return new InFolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.listMode.booleanValue() ? R.layout.in_folder_raw_list : R.layout.in_folder_raw_file, null));
    }

    /**
     * Stores each argument as given, without copying. The boolean listMode is boxed into the
     * field.
     */
    public InFolderAdapter(InFolderActivity frag, Context context, FileList adapter, ArrayList<FileModel> list, EmpRecycler emp, boolean listMode) {
        this.files = adapter;
        this.items = list;
        this.emptyView = emp;
        this.context = context;
        this.activity = frag;
        this.listMode = listMode;
    }

    @Override
    public int getItemCount() {
        // The row count follows items, not files, so the adapter must be notified after items
        // changes.
        return this.items.size();
    }
}
