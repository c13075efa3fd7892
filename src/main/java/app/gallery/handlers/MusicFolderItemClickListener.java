/*
 * Handles a tap on a row of MusicPickerrActivy's move-to-folder chooser. It shows the folder's
 * name in moveToLayout, sets hasPath and closes moveToDialog if it is showing. It also stores the
 * folder's absolute path in hidePath as the move target and switches the selection area to the
 * move_to background.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

public class MusicFolderItemClickListener implements View.OnClickListener {
    public final MusicPickerrActivy.MoveToFolderAdapter adapter;
    public final int position;

    public MusicFolderItemClickListener(MusicPickerrActivy.MoveToFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        this.adapter.activity.moveToLayout.selectedFolderText.setText(this.adapter.files.get(this.position).getName());
        this.adapter.activity.hasPath = true;
        if (this.adapter.activity.moveToDialog.isShowing()) {
            this.adapter.activity.moveToDialog.dismiss();
        }
        this.adapter.activity.hidePath = this.adapter.files.get(this.position).getAbsolutePath();
        this.adapter.activity.moveToLayout.folderSelectionLayout.setBackgroundResource(R.drawable.move_to);
    }
}
