/*
 * Handles taps on one row of the in-folder list, bound to a fixed adapter position and view
 * holder. In selection mode a tap toggles that item's selected flag and shows or hides the row's
 * selector. It keeps the adapter's selected count between zero and the list size and reports the
 * new count to the activity. Otherwise the tap opens the item by type: images go to a preview
 * screen, audio to a player dialog and video to a player screen. Each of these gets the folder's
 * files of that type and the tapped file's index among them. Any other file is copied to the share
 * folder and offered to an outside app through a chooser.
 */
package app.browser.adapter;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;

import app.audio.player.AudioPlayerDialog;
import app.audio.player.FolderChooser;

import app.gallery.handlers.FolderScanListener;

import app.media.model.SongItem;
import app.media.model.VideoInfo;

import app.model.audio.FileModel;

import app.ui.BaseActivity;

import app.ui.FileStorage;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.ImagePreviewActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

public class ItemClickListener implements View.OnClickListener {
    /**
     * The position is fixed at construction, so a new listener must be bound whenever rows shift.
     */
    public final int position;
    public final InFolderAdapter.InFolderViewHolder holder;
    public final InFolderAdapter adapter;

    @Override
    public void onClick(View view) {
        if (adapter.isSelecting) {
            if (adapter.items.get(position).selected) {
                holder.selector.setVisibility(View.GONE);
                adapter.items.get(position).selected = false;
                --adapter.selectedCount;
                // This keeps the count from going below zero; for example, a count of 0 that is
                // decremented to -1 is reset to 0.
                if (adapter.selectedCount <= 0)  adapter.selectedCount = 0;
            } else {

                holder.selector.setVisibility(View.VISIBLE);
                adapter.items.get(position).selected = true;
                ++adapter.selectedCount;
                // This caps the count at the list size; for example, with 5 items a count of 6 is
                // set back to 5.
                if (adapter.selectedCount > adapter.items.size())
                    adapter.selectedCount = adapter.items.size();
            }

            adapter.activity.onSelectionCountChanged(adapter.selectedCount);
        } else {
            FileModel item = adapter.items.get(position);
            // The adapter's files field is cast to the hosting activity, whose files list, folder
            // path and launch methods drive everything below.
            InFolderActivity context = (InFolderActivity) adapter.files;
            if (item.type == FileModel.FileType.IMAGE) {
                // Image paths are collected in folder order; the preview pages through exactly
                // this list.
                ArrayList<String> arrayString = new ArrayList<>();
                for (FileModel listItem : context.files) {
                    if (listItem.type == FileModel.FileType.IMAGE) {
                        arrayString.add(listItem.path);
                    }
                }
                // The index defaults to 0 if the tapped path is not found; a tapped file that is
                // the third image gives index 2.
                int index = 0;
                for (int i = 0; i < arrayString.size(); i++) {
                    if (item.path.toString().equals(arrayString.get(i).toString())) {
                        index = i;
                        break;
                    }
                }
                Intent nextScreen = new Intent(context, ImagePreviewActivity.class);
                nextScreen.putExtra("PATH", context.folderPath);
                nextScreen.putExtra("CurrentPosition", index);
                nextScreen.putStringArrayListExtra("arrayString", arrayString);

                context.startActivityForResult(nextScreen, 443);
            } else if (item.type == FileModel.FileType.AUDIO) {
                ArrayList<SongItem> arrayList = new ArrayList<>();
                arrayList.clear();

                for (FileModel listItem : context.files) {
                    if (listItem.type == FileModel.FileType.AUDIO) {
                        SongItem songItem = new SongItem();
                        songItem.title = listItem.name;
                        songItem.path = listItem.path;
                        arrayList.add(songItem);
                    }
                }

                // The same lookup runs against the song paths, again defaulting to the first song.
                int index = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (item.path.toString().equals(arrayList.get(i).path)) {
                        index = i;
                        break;
                    }
                }
                // A new dialog is built on every tap and stored on the activity, replacing any
                // earlier one.
                context.audioDialog = new AudioPlayerDialog(
                        context, arrayList, index);
                // The dialog is shown only when it is not showing and its player does not report
                // playing; an exception from that check is printed and treated as not playing.
                if (!context.audioDialog.isShowing()) {
                    boolean isPlayingAudio = false;
                    try {
                        if (context.audioDialog.mediaPlayer.isPlaying()) {
                            isPlayingAudio = true;
                        } else {
                            isPlayingAudio = false;
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    if (!isPlayingAudio) {
                        context.audioDialog.show();
                    }
                }
            } else if (item.type == FileModel.FileType.VIDEO) {
                int index = 0;
                ArrayList<VideoInfo> arrayList = new ArrayList<>();
                arrayList.clear();
                for (FileModel listItem : context.files) {
                    if (listItem.type == FileModel.FileType.VIDEO) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.name = listItem.name;
                        videoInfo.path = listItem.path;
                        arrayList.add(videoInfo);
                    }
                }

                for (int i = 0; i < arrayList.size(); i++) {
                    if (item.path.toString().equals(arrayList.get(i).path)) {
                        index = i;
                        break;
                    }
                }
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                // The extras go inside a Bundle stored under "video_info", not directly on the
                // intent.
                bundle.putString("PATH", context.folderPath);
                bundle.putInt("video_index", index);
                bundle.putSerializable("video_list", arrayList);
                intent.putExtra("video_info", bundle);
                context.startActivity(intent);
            } else {
                // Copy the file to the share folder and let the user pick an app to open it
                File fileToOpen = item.file;
                try {
                    // The flag is cleared before the share folder is emptied and the copy starts,
                    // so it stays off even if a later step throws.
                    BaseActivity.homeKeyExitEnabled = false;
                    // The share folder is emptied first so that only the current copy is left in
                    // it.
                    FileStorage.clearShareDir();
                    context.getPackageName();
                    String fileName = fileToOpen.getName();
                    // Everything from the last ".music" onward is dropped; for example,
                    // "song.mp3.music" becomes "song.mp3".
                    if (fileName.contains(".music")) {
                        fileName = fileName.substring(0, fileName.lastIndexOf(".music"));
                    }
                    File f = new File(FileStorage.shareDir.getAbsolutePath() + "/" + fileName);
                    FileStorage.copyFile(fileToOpen.getAbsolutePath(), f.getAbsolutePath());
                    MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null, new FolderScanListener(context));

                    // The copy is exposed through the FileProvider authority formed from the
                    // package name plus ".provider"; the grant flags let the chosen app read and
                    // write it.
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", f);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The MIME type is worked out from the original file's path, not from the
                    // renamed copy.
                    intent.setDataAndType(contentUri, FolderChooser.getMimeType(fileToOpen.getAbsolutePath()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    context.startActivityForResult(Intent.createChooser(intent, "Open with"), 102);
                } catch (Throwable th) {
                    // Any failure in copying, URI creation or launch ends in this single toast.
                    context.showToast("File can't open");
                }
            }
        }
    }

    public ItemClickListener(InFolderAdapter adapter, int position, InFolderAdapter.InFolderViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
