/*
 * Handles the move-to bar actions in the audio gallery. onHide first checks that a target folder
 * was chosen. Without one it shows a toast and marks the folder selector red. With one it asks for
 * confirmation and, on confirm, gathers the selected items of the opened folder and hands them to
 * a HideAudioTask. onFolderSelect opens the dialog for choosing that target folder.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.MoveToLinear;
import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.AudioGalleryActivity;

import app.model.image.ImageModel;
import app.ui.InfoDialog;

import java.util.ArrayList;

public class AudioHideListener implements MoveToLinear.MoveToListener {
    public final AudioGalleryActivity activity;

    public AudioHideListener(AudioGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {

        if (activity.hasHideFolder) {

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

                    // Reads the static folder list at selectedFolderPosition, so that index must
                    // still point at the opened folder when Hide is confirmed.
                    for (ImageModel image : AudioGalleryActivity.folders.get(AudioGalleryActivity.selectedFolderPosition).images) {
                        if (image.isSelected) {
                            selectedImages.add(image);
                        }
                    }

                    // Only the counter is reset before the task starts; the items' isSelected
                    // flags are left as they are here.
                    activity.selectedCount = 0;
                    activity.new HideAudioTask(selectedImages).execute();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            };

        } else {
            // Nothing is hidden without a target folder, and the selector background switches to
            // the red drawable to point the user at it.
            activity.showToast("Select folder first at bottom");
            activity.moveToBar.folderSelectionLayout.setBackgroundResource(R.drawable.red_move_to);
        }
    }

    @Override
    public void onFolderSelect() {
        AudioGalleryActivity.showMoveToDialog(activity);
    }
}
