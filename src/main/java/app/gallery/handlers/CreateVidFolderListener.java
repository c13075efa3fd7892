/*
 * Confirm and cancel handler for the new-folder dialog in VidGalleryActivity's move-to flow. On
 * confirm it refuses an empty name or one already in the folder list, comparing names
 * case-insensitively. Otherwise it creates the folder in the vault directory, adds it to the
 * shared list, makes the folder RecyclerView visible with a fresh MoveFolderAdapter, and stores
 * the folder as the activity's hidePath. Finally it closes the move-to dialog and this dialog.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.VidGalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.common.PrefsHelper;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import app.util.FileUtils;

public class CreateVidFolderListener implements InfoDialog.GrantListener {

    /**
     * Shared with the move-to RecyclerView and cast to File during the name check, so it is
     * expected to hold File entries only.
     */
    public final ArrayList list;
    public final VidGalleryActivity activity;
    public final InfoDialog dialog;
    public final EditText text;
    public final RecyclerView view;

    public CreateVidFolderListener(VidGalleryActivity videosFragment, EditText editText, ArrayList arrayList, RecyclerView recyclerView, InfoDialog infoDialog) {
        this.activity = videosFragment;
        this.text = editText;
        this.list = arrayList;
        this.view = recyclerView;
        this.dialog = infoDialog;
    }

    @Override
    public void onConfirm() {
        if (PrefsHelper.textLength(this.text) > 0) {
            String name = this.text.getText().toString();
            boolean already = false;
            // Stops at the first case-insensitive name match; for example, "Clips" matches an
            // existing "clips" and blocks creation.
            Iterator it = this.list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (((File) it.next()).getName().equalsIgnoreCase(name)) {
                    already = true;
                    break;
                }
            }
            if (!already) {
                File file = FileUtils.createFolder(FileStorage.getVaultDir().getAbsolutePath(), name);
                this.list.add(file);
                // The adapter is removed first and a new one bound to the grown list. The view is
                // also made visible, since it may have been hidden while the folder list was
                // empty.
                this.view.setAdapter(null);
                this.view.setVisibility(View.VISIBLE);
                this.view.setAdapter(this.activity.new MoveFolderAdapter(this.list));
                this.activity.moveToBar.selectedFolderText.setText(file.getName());
                // Setting hasHidePath and hidePath selects the newly created folder as the
                // destination for the pending move.
                this.activity.hasHidePath = true;
                // Checking isShowing avoids dismissing a move-to dialog that is already closed.
                if (this.activity.moveToDialog.isShowing()) {
                    this.activity.moveToDialog.dismiss();
                }
                this.activity.hidePath = file.getAbsolutePath();
                this.dialog.dismiss();
                return;
            }
            // On a duplicate name, focus returns to the field with an error and the dialog stays
            // open.
            this.text.setFocusable(true);
            this.text.requestFocus();
            this.text.setError("Folder name already exist,\nTry with another folder Name");
            return;
        }
        // On an empty name, the dialog stays open with a prompt on the field.
        this.text.setFocusable(true);
        this.text.requestFocus();
        this.text.setError("Enter folder name ");
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
