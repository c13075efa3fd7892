/*
 * Confirm and cancel handler for the new-folder dialog opened from DocGallery's move-to flow. On
 * confirm it rejects an empty name or a name that matches an existing folder ignoring case.
 * Otherwise it creates the folder under the vault directory, appends it to the shared folder list
 * and rebuilds the list's adapter. It then records the folder as the gallery's chosen hidePath and
 * closes both the move-to dialog and this dialog.
 */
package app.gallery.handlers;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.DocGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.common.PrefsHelper;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import app.util.FileUtils;

public class CreateDocFolderListener implements InfoDialog.GrantListener {

    public final EditText text;
    /**
     * Folder list shared with the move-to RecyclerView; entries are cast to File when names are
     * compared, so the list must hold only File objects.
     */
    public final ArrayList list;
    public final DocGallery gallery;
    public final RecyclerView view;
    public final InfoDialog dialog;

    public CreateDocFolderListener(DocGallery docsFragment, EditText editText, ArrayList arrayList, RecyclerView recyclerView, InfoDialog infoDialog) {
        this.gallery = docsFragment;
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
            // Linear scan that stops at the first match; the comparison ignores case, so "Photos"
            // clashes with an existing "photos".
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
                // The File returned by createFolder is the object that is both added to the list
                // and shown as the selected folder.
                File file = FileUtils.createFolder(FileStorage.getVaultDir().getAbsolutePath(), name);
                this.list.add(file);
                // Clearing the adapter before installing a new MoveToFolderAdapter makes the
                // RecyclerView drop its old rows and rebind from the updated list.
                this.view.setAdapter(null);
                this.view.setAdapter(this.gallery.new MoveToFolderAdapter(this.list));
                this.gallery.moveToView.selectedFolderText.setText(file.getName());
                // hasHidePath and hidePath together mark the new folder as the move destination;
                // the move-to dialog is dismissed only if it is still showing.
                this.gallery.hasHidePath = true;
                if (this.gallery.moveToDialog.isShowing()) {
                    this.gallery.moveToDialog.dismiss();
                }
                this.gallery.hidePath = file.getAbsolutePath();
                this.dialog.dismiss();
                return;
            }
            // Duplicate-name path: the dialog stays open and the field shows the error so the user
            // can edit the name.
            this.text.setFocusable(true);
            this.text.requestFocus();
            this.text.setError("Folder name already exist,\nTry with another folder Name");
            return;
        }
        // Empty-name path: the dialog likewise stays open.
        this.text.setFocusable(true);
        this.text.requestFocus();
        this.text.setError("Enter folder name ");
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
