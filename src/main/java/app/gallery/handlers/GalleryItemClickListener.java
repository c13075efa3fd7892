/*
 * Toggles selection of one image in GalleryActivity's grid and keeps activity.selectedCount
 * between 0 and the item count. It then refreshes the selection UI and redraws only the tapped
 * cell.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.GalleryActivity;

public class GalleryItemClickListener implements View.OnClickListener {
    public final GalleryActivity.ImageAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        if (this.adapter.items.get(this.position).isSelected) {
            this.adapter.items.get(this.position).isSelected = false;
            this.adapter.activity.selectedCount--;
            // Clamped so that a count out of step with the flags stays within 0 and items.size();
            // e.g. with 5 items and a count of 5, another select leaves it at 5.
            if (this.adapter.activity.selectedCount < 0) {
                this.adapter.activity.selectedCount = 0;
            }
        } else {
            this.adapter.items.get(this.position).isSelected = true;
            this.adapter.activity.selectedCount++;
            if (this.adapter.activity.selectedCount > this.adapter.items.size()) {
                this.adapter.activity.selectedCount = this.adapter.items.size();
            }
        }
        this.adapter.activity.updateSelectionUi(this.adapter.activity.selectedCount);
        this.adapter.notifyItemChanged(this.position);
    }

    public GalleryItemClickListener(GalleryActivity.ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
