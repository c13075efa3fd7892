/*
 * Chooses the destination folder in the video gallery's move-to dialog. The tapped folder's name
 * is shown on the move-to bar, hasHidePath is set and the dialog closes if still showing. The
 * folder's absolute path is then stored in hidePath.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.VidGalleryActivity;

public class VidFolderClickListener implements View.OnClickListener {

    public final VidGalleryActivity.MoveFolderAdapter adapter;
    public final int position;

    public VidFolderClickListener(VidGalleryActivity.MoveFolderAdapter moveFolderAdapter, int i) {
        adapter = moveFolderAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {

        adapter.activity.moveToBar.selectedFolderText.setText(adapter.files.get(position).getName());

        adapter.activity.hasHidePath = true;
        if (adapter.activity.moveToDialog.isShowing())
            adapter.activity.moveToDialog.dismiss();

        adapter.activity.hidePath = adapter.files.get(position).getAbsolutePath();

    }

}
