/*
 * Handles a tap on a document gallery entry. Folders are opened through DocGallery.openFolder.
 * Files toggle their selected flag and update the gallery's selectedCount, options menu and
 * move-to counter.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.DocGallery;

public class DocItemClickListener implements View.OnClickListener {

    public final DocGallery.FileAdapter adapter;
    public final int position;

    public DocItemClickListener(DocGallery.FileAdapter docAdapter, int i) {
        adapter = docAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {

        if (adapter.items.get(position).isFolder) {
            DocGallery.openFolder(adapter.gallery, adapter.items.get(position).file);
        } else {
            if (adapter.items.get(position).selected) {
                adapter.items.get(position).selected = false;
                adapter.gallery.selectedCount--;
                // The count is clamped to between 0 and items.size(); the upper bound also counts
                // folder rows, since they share the items list.
                if (adapter.gallery.selectedCount < 0)
                    adapter.gallery.selectedCount = 0;
            } else {
                adapter.items.get(position).selected = true;
                adapter.gallery.selectedCount++;
                if (adapter.gallery.selectedCount > adapter.items.size()) {
                    adapter.gallery.selectedCount = adapter.items.size();
                }
            }

            adapter.gallery.invalidateOptionsMenu();

            adapter.gallery.moveToView.setCounter(adapter.gallery.selectedCount);

            // Redraws every row, not only the tapped one.
            adapter.notifyDataSetChanged();
        }

    }

}
