/*
 * Confirm and cancel handler for the create-folder dialog in GalleryActivity's move-to flow. On
 * confirm it checks the typed name against the names in the shared files list and creates the
 * folder under the vault directory. It then appends the folder to that list, rebuilds the chooser
 * adapter and selects the new folder as the move target through moveToBar text, hasHidePath and
 * hidePath. Invalid input leaves both dialogs open with an error on the input field.
 */
package app.gallery.handlers;

import app.util.FileUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.FileStorage;
import app.ui.InfoDialog;
import app.common.PrefsHelper;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class CreateFolderClickListener implements InfoDialog.GrantListener {
    public final GalleryActivity galleryActivity;
    public final EditText folderNameInput;
    public final ArrayList files;
    public final RecyclerView recyclerView;
    public final InfoDialog dialog;

    public CreateFolderClickListener(GalleryActivity galleryActivity, EditText folderNameInput, ArrayList files, RecyclerView recyclerView, InfoDialog dialog) {
        this.galleryActivity = galleryActivity;
        this.folderNameInput = folderNameInput;
        this.files = files;
        this.recyclerView = recyclerView;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // An empty field skips all checks and falls through to the "Enter folder name" error at
        // the end.
        if (PrefsHelper.textLength(folderNameInput) > 0) {
            String text = folderNameInput.getText().toString();
            boolean isExist = false;
            Iterator it = files.iterator();
            while (it.hasNext()) {
                // Names compare ignoring case, so "Music" blocks "music"; the loop does not stop
                // at the first match.
                if (((File) it.next()).getName().equalsIgnoreCase(text)) {
                    isExist = true;
                }
            }
            if (!isExist) {
                File hidePath = FileUtils.createFolder(FileStorage.getVaultDir().getAbsolutePath(), text);
                files.add(hidePath);
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(galleryActivity.new MoveToFolderAdapter(files));
                galleryActivity.moveToBar.selectedFolderText.setText(hidePath.getName());
                galleryActivity.hasHidePath = true;
                if (galleryActivity.moveToDialog.isShowing()) {
                    galleryActivity.moveToDialog.dismiss();
                }
                // Only on this success path do both the chooser and this dialog close, leaving the
                // new folder as the chosen target.
                galleryActivity.hidePath = hidePath.getAbsolutePath();
                dialog.dismiss();
                return;
            }
            folderNameInput.setFocusable(true);
            folderNameInput.requestFocus();
            folderNameInput.setError("Folder name already exist,\nTry with another folder Name");
            return;
        }
        folderNameInput.setFocusable(true);
        folderNameInput.requestFocus();
        folderNameInput.setError("Enter folder name ");
    }
}
