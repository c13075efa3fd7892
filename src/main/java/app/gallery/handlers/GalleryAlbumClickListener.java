/*
 * Opens one image folder from GalleryActivity's folder list in selection mode. It clears the
 * quick-preview flag, resets selectedCount and records the static selectedFolder index. It then
 * hides the folder list and shows folderImageList, backed by a new ImageAdapter over
 * activity.images, which is refilled in place from the static folders entry at the clicked
 * position.
 */
package app.gallery.handlers;

import android.view.View;

import app.common.PrefsHelper;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.GalleryActivity;

public class GalleryAlbumClickListener implements View.OnClickListener {
    public final GalleryActivity.FolderAdapter outer;
    public final int position;

    @Override
    public void onClick(View view) {

        GalleryActivity activity=this.outer.activity;
        int pos=this.position;
        // The default is true; once a folder has been opened, the flag stays false.
        if (activity.helper.prefs.getBoolean("image_preview_quick", true)) {
            PrefsHelper.putBoolean(activity.helper.prefs, "image_preview_quick", false);
        }
        activity.selectMode = true;
        activity.refreshToolbar();
        // Each opened folder starts with no selection.
        activity.selectedCount = 0;
        GalleryActivity.selectedFolder = pos;
        activity.applyTitle(GalleryActivity.folders.get(pos).name);
        activity.folderList.setVisibility(View.GONE);
        activity.folderImageList.setVisibility(View.VISIBLE);
        activity.folderImageList.removeAllViews();
        activity.folderImageList.invalidate();
        activity.images.clear();
        activity.images.addAll(GalleryActivity.folders.get(pos).images);
        activity.imageAdapter = activity.new ImageAdapter(activity.images);
        activity.folderImageList.setAdapter(activity.imageAdapter);



    }

    public GalleryAlbumClickListener(GalleryActivity.FolderAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }
}
