/*
 * Confirms the new-folder dialog in the audio gallery's move-to flow. On confirm it rejects an
 * empty name, or one that matches an existing folder when case is ignored. Otherwise it creates
 * the folder under the vault directory, adds it to the shared folders list and rebuilds the folder
 * picker. It then makes the new folder the hide target by setting hidePath, hasHideFolder and the
 * selected-folder label.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.AudioGalleryActivity;

import app.common.PrefsHelper;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class AudioNewFolderCallback implements InfoDialog.GrantListener {
    public final AudioGalleryActivity activity;
    public final EditText input;
    /**
     * Raw list whose elements are cast to File when names are checked, so it must hold only File
     * objects.
     */
    public final ArrayList folders;
    public final RecyclerView view;
    public final InfoDialog dialog;

    public AudioNewFolderCallback(AudioGalleryActivity activity, EditText input, ArrayList folders, RecyclerView view, InfoDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.folders = folders;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        if (PrefsHelper.textLength(input) > 0) {

            String newFolderName = input.getText().toString();
            boolean exists = false;

            for (Object folder : folders) {

                // Names compare case-insensitively, so "Music" is refused when "music" already
                // exists.
                if (((File) folder).getName().equalsIgnoreCase(newFolderName)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                File file = FileUtils.createFolder(FileStorage.getVaultDir().getAbsolutePath(), newFolderName);
                folders.add(file);

                // The adapter is cleared before a new MoveToFolderAdapter is set over the grown
                // list, so the picker rebinds every row, including the new folder.
                view.setAdapter(null);
                view.setVisibility(View.VISIBLE);

                view.setAdapter(activity.new MoveToFolderAdapter(folders));

                activity.moveToBar.selectedFolderText.setText(file.getName());
                activity.hasHideFolder = true;

                if (activity.moveToDialog.isShowing())
                    activity.moveToDialog.dismiss();

                activity.hidePath = file.getAbsolutePath();

                dialog.dismiss();

            } else {

                input.setFocusable(true);
                input.requestFocus();
                input.setError("Folder name already exist,\nTry with another folder Name");
            }

        } else {

            input.setFocusable(true);
            input.requestFocus();
            input.setError("Enter folder name ");
        }
    }
}
