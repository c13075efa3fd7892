/*
 * Opens one folder of the audio gallery when its row is tapped. It clears the quick-preview
 * preference, puts the activity into selection mode with a zero count, and stores the folder's
 * index in the static selectedFolderPosition. It then swaps the folder list for a list built from
 * that folder's audio items. The position is fixed when the listener is built, so it must still
 * index AudioGalleryActivity.folders at click time.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.AudioGalleryActivity;

import app.common.PrefsHelper;

public class AudioFolderClickListener implements View.OnClickListener {

    public final AudioGalleryActivity.FolderAdapter adapter;
    public final int position;

    public AudioFolderClickListener(AudioGalleryActivity.FolderAdapter folderAdapter, int i) {
        adapter = folderAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {

        AudioGalleryActivity activity = adapter.activity;
        // The preference is written only while it still reads true, which is also the result when
        // it is absent, so an already-false value is left alone.
        if (activity.prefs.prefs.getBoolean("image_preview_quick", true)) {
            PrefsHelper.putBoolean(activity.prefs.prefs, "image_preview_quick", false);
        }
        activity.selectionMode = true;
        activity.invalidateOptionsMenu();
        activity.selectedCount = 0;
        // selectedFolderPosition is static. AudioHideListener reads it to find the selected items.
        AudioGalleryActivity.selectedFolderPosition = position;
        activity.applyTitle(AudioGalleryActivity.folders.get(position).name);
        activity.folderList.setVisibility(View.GONE);
        activity.folderImagesList.setVisibility(View.VISIBLE);
        activity.folderImagesList.removeAllViews();
        activity.folderImagesList.invalidate();
        // audios is cleared and refilled in place and then wrapped in a new AudioAdapter, so the
        // inner list shows only this folder's items.
        activity.audios.clear();
        activity.audios.addAll(AudioGalleryActivity.folders.get(position).images);
        activity.audioAdapter = activity.new AudioAdapter(activity.audios);
        activity.folderImagesList.setAdapter(activity.audioAdapter);

    }

}
