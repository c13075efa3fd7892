/*
 * Handles a tap on one row of the move-to-folder chooser in AudioGalleryActivity. It shows the
 * chosen directory's name in the move-to bar, marks that a target is set, closes the chooser
 * dialog if it is open and stores the directory's absolute path as hidePath.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.AudioGalleryActivity;

public class AudioMoveToFolderClickListener implements View.OnClickListener {
    public final AudioGalleryActivity.MoveToFolderAdapter outer;
    public final int position;

    public AudioMoveToFolderClickListener(AudioGalleryActivity.MoveToFolderAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.outer.activity.moveToBar.selectedFolderText.setText(this.outer.directories.get(this.position).getName());
        this.outer.activity.hasHideFolder = true;
        if (this.outer.activity.moveToDialog.isShowing()) {
            this.outer.activity.moveToDialog.dismiss();
        }
        this.outer.activity.hidePath = this.outer.directories.get(this.position).getAbsolutePath();
    }
}
