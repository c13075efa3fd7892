/*
 * Handles a tap on a row of GalleryActivity's move-to-folder chooser. It shows the chosen folder's
 * name in moveToBar, sets hasHidePath, closes moveToDialog if it is showing and stores the
 * folder's absolute path in hidePath as the move target.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.GalleryActivity;

public class GalleryFolderClickListener implements View.OnClickListener {
    public final GalleryActivity.MoveToFolderAdapter adapter;
    public final int position;

    public GalleryFolderClickListener(GalleryActivity.MoveToFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        this.adapter.activity.moveToBar.selectedFolderText.setText(this.adapter.files.get(this.position).getName());
        this.adapter.activity.hasHidePath = true;
        if (this.adapter.activity.moveToDialog.isShowing()) {
            this.adapter.activity.moveToDialog.dismiss();
        }
        this.adapter.activity.hidePath = this.adapter.files.get(this.position).getAbsolutePath();
    }
}
