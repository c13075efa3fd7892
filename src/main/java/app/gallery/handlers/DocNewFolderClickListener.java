/*
 * Click handler in DocGallery that opens a non-cancelable InfoDialog showing new_folder_layout,
 * titled "New Folder" with a "Create" button. It hands the layout's EditText, the shared folder
 * list and its RecyclerView to a CreateDocFolderListener, so a created folder appears in that same
 * list.
 */
package app.gallery.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.DocGallery;

import java.util.ArrayList;

import app.ui.InfoDialog;

public class DocNewFolderClickListener implements View.OnClickListener {

    public final DocGallery gallery;
    public final RecyclerView recyclerView;
    public final ArrayList list;

    public DocNewFolderClickListener(DocGallery gallery, ArrayList list, RecyclerView recyclerView) {
        this.gallery = gallery;
        this.list = list;
        this.recyclerView = recyclerView;

    }

    @Override
    public void onClick(View view) {
        InfoDialog dialog = new InfoDialog(gallery);
        dialog.show();
        // With cancel-on-back and outside taps disabled, the dialog closes only through the
        // listener's onConfirm or onCancel.
        dialog.setCancelable(false);
        View layout = LayoutInflater.from(gallery).inflate(R.layout.new_folder_layout, null);
        EditText text = layout.findViewById(R.id.etNewFolder);
        dialog.setContent(layout);
        dialog.titleView.setText("New Folder");
        dialog.okButton.setText("Create");
        // The listener receives the EditText from the layout placed in the dialog, so onConfirm
        // reads exactly what the user typed there.
        dialog.actionListener = new CreateDocFolderListener(gallery, text, list, recyclerView, dialog);
    }

}
