/*
 * Handles the move-to bar on the music picker. onHide requires a chosen target folder (hasPath).
 * With one, it asks for confirmation and, on confirm, collects the paths of every selected item in
 * audioList and starts a HideAudioTask. Without one, it shows a toast and turns the folder
 * selector red. onFolderSelect opens the folder-picking dialog.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.MoveToLinear;
import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

import app.ui.InfoDialog;

import java.util.ArrayList;

public class MusicHideListener implements MoveToLinear.MoveToListener {
    public final MusicPickerrActivy activity;

    public MusicHideListener(MusicPickerrActivy activity) {
        this.activity = activity;
    }
    @Override
    public void onHide() {

        if (activity.hasPath) {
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

                    // The counter is reset before the task starts; the items keep their selected
                    // flags.
                    activity.selectedCount = 0;
                    // Raw list that holds path Strings rather than item objects, which is what
                    // HideAudioTask receives here.
                    ArrayList selectedFiles = new ArrayList<>();
                    selectedFiles.clear();
                    // Takes the selected items from the whole audioList and passes their
                    // paths to the task.
                    for (MusicPickerrActivy.AudioItem item : activity.audioList) {
                        if (item.selected) {
                            selectedFiles.add(item.path);
                        }
                    }
                    activity.new HideAudioTask(selectedFiles).execute();

                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            };

        } else {
            // No task runs without a target folder, and the red background points the user at the
            // selector.
            activity.showToast("Select folder first at bottom");
            activity.moveToLayout.folderSelectionLayout.setBackgroundResource(R.drawable.red_move_to);
        }
    }

    @Override
    public void onFolderSelect() {
        MusicPickerrActivy.showMoveToDialog(activity);
    }
}
