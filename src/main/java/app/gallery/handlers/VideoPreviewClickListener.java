/*
 * Click handler on a folder row of FolderAdapter that switches VidGalleryActivity from the folder
 * list to that folder's videos. It resets the selection count, stores the position in the static
 * selectedFolder and sets the title to the folder name. It then hides the folder list and shows
 * the video grid, copies the folder's items into the activity's shared videos list, and binds a
 * new VideoAdapter to it.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.VidGalleryActivity;

import app.common.PrefsHelper;

public class VideoPreviewClickListener implements View.OnClickListener {

    public final VidGalleryActivity.FolderAdapter owner;
    public final int position;

    public VideoPreviewClickListener(VidGalleryActivity.FolderAdapter folderAdapter, int position) {
        this.owner = folderAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        VidGalleryActivity v_gallery = owner.outer;
        int pos = position;

        // The "image_preview_quick" flag defaults to true; the first folder opened turns it off,
        // and later clicks leave it unchanged.
        if (v_gallery.settings.prefs.getBoolean("image_preview_quick", true)) {
            PrefsHelper.putBoolean(v_gallery.settings.prefs, "image_preview_quick", false);
        }
        v_gallery.hasItems = true;
        v_gallery.refreshActionBar();
        // The count restarts at 0 because a new adapter over a different set of items is about to
        // be bound, and VideoItemClickListener counts up from this value.
        v_gallery.selectedCount = 0;
        VidGalleryActivity.selectedFolder = pos;
        v_gallery.applyTitle((VidGalleryActivity.folders.get(pos)).name);
        v_gallery.folderList.setVisibility(View.GONE);
        v_gallery.folderImages.setVisibility(View.VISIBLE);
        // The old folder's rows are cleared and a redraw is requested before the new adapter is
        // installed.
        v_gallery.folderImages.removeAllViews();
        v_gallery.folderImages.invalidate();
        // The videos list is refilled in place rather than replaced, so the same list object is
        // passed to the new VideoAdapter.
        v_gallery.videos.clear();
        v_gallery.videos.addAll(VidGalleryActivity.folders.get(pos).images);
        v_gallery.videoAdapter = v_gallery.new VideoAdapter(v_gallery.videos);
        v_gallery.folderImages.setAdapter(v_gallery.videoAdapter);
    }
}
