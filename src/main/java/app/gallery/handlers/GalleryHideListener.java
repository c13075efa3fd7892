/*
 * Handles the move-to bar in the image gallery. onHide asks for confirmation only after a target
 * folder is chosen. On confirm it collects the selected images of the folder at
 * GalleryActivity.selectedFolder and starts a HideImagesTask with them. Without a target it shows
 * a toast and marks the folder selector red. onFolderSelect opens the activity's move-to dialog.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.MoveToLinear;
import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.GalleryActivity;

import app.model.image.ImageModel;
import app.ui.InfoDialog;

import java.util.ArrayList;

public class GalleryHideListener implements MoveToLinear.MoveToListener {
    public final GalleryActivity activity;

    public GalleryHideListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {

        if (activity.hasHidePath) {
            InfoDialog dialog = new InfoDialog(activity);
            dialog.show();
            dialog.titleView.setText("Hide");
            dialog.messageView.setText("Do you want to hide selected ?");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Hide");
            dialog.actionListener = new InfoDialog.GrantListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    ArrayList<ImageModel> selectedImages = new ArrayList<>();

                    // Reads the static folders list at selectedFolder, so that index must still
                    // match the folder whose images are shown when Hide is confirmed.
                    for (ImageModel image : GalleryActivity.folders.get(GalleryActivity.selectedFolder).images) {
                        if (image.isSelected) {
                            selectedImages.add(image);
                        }
                    }

                    // Only the counter is reset here; the images keep their isSelected flags.
                    activity.selectedCount = 0;
                    activity.new HideImagesTask(selectedImages).execute();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            };

        } else {
            activity.showToast("Select folder first at bottom");
            activity.moveToBar.folderSelectionLayout.setBackgroundResource(R.drawable.red_move_to);
        }
    }

    @Override
    public void onFolderSelect() {
        activity.showMoveToDialog();
    }
}
