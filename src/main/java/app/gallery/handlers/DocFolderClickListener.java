/*
 * Picks a destination folder in the document gallery's move-to dialog. The tapped file's name goes
 * on the move-to bar, hasHidePath is set and the dialog closes if it is open. Its absolute path
 * then becomes hidePath for later hiding.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.DocGallery;

public class DocFolderClickListener implements View.OnClickListener {

    public final DocGallery.MoveToFolderAdapter adapter;
    public final int position;

    public DocFolderClickListener(DocGallery.MoveToFolderAdapter moveToFolderAdapter, int i) {
        adapter = moveToFolderAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {

        adapter.gallery.moveToView.selectedFolderText.setText(adapter.files.get(position).getName());

        adapter.gallery.hasHidePath = true;
        if (adapter.gallery.moveToDialog.isShowing())
            adapter.gallery.moveToDialog.dismiss();

        adapter.gallery.hidePath = adapter.files.get(position).getAbsolutePath();

    }

}
