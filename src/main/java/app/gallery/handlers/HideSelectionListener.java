/*
 * Handles the move-to bar in VidGalleryActivity. Choosing a folder opens the activity's move-to
 * dialog. Hiding asks for confirmation, then gathers the selected items of the selected folder and
 * runs the activity's HideVideosTask on them. Hiding requires a target folder to be set on the
 * activity first.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.MoveToLinear;
import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VidGalleryActivity;
import app.model.image.ImageModel;
import app.ui.InfoDialog;

import java.util.ArrayList;

public class HideSelectionListener implements MoveToLinear.MoveToListener {
    public final VidGalleryActivity activity;

    public HideSelectionListener(VidGalleryActivity vidGalleryActivity) {
        this.activity = vidGalleryActivity;
    }

    @Override
    public void onFolderSelect() {
        VidGalleryActivity.openMoveToDialog(this.activity);
    }

    @Override
    public void onHide() {
        // Without hasHidePath no dialog appears; instead the toast and the red background on the
        // folder selection area prompt the user to pick a folder.
        if (this.activity.hasHidePath) {
            InfoDialog dialog = new InfoDialog(this.activity);
            dialog.show();
            dialog.titleView.setText("Hide");
            dialog.messageView.setText("Do you want to hide selected ?");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Hide");
            dialog.actionListener = new InfoDialog.GrantListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    ArrayList images = new ArrayList<>();
                    // Items are read from the shared static folder list at selectedFolder, keeping
                    // only those flagged isSelected; with none selected, the task still runs with
                    // an empty list.
                    for (ImageModel imageModel : VidGalleryActivity.folders.get(VidGalleryActivity.selectedFolder).images) {
                        if (imageModel.isSelected) {
                            images.add(imageModel);
                        }
                    }
                    HideSelectionListener.this.activity.selectedCount = 0;
                    HideSelectionListener.this.activity.new HideVideosTask(images).execute(new String[0]);
                }
            };
            return;
        }
        this.activity.showToast("Select folder first at bottom");
        this.activity.moveToBar.folderSelectionLayout.setBackgroundResource(R.drawable.red_move_to);
    }
}
