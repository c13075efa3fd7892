/*
 * Click handler for one row of VidGalleryActivity.VideoAdapter that toggles that item's isSelected
 * flag. It keeps the activity's selectedCount between 0 and the number of items, reports the new
 * count to the activity, and redraws only that row.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.VidGalleryActivity;

public class VideoItemClickListener implements View.OnClickListener {
    public final VidGalleryActivity.VideoAdapter adapter;
    /**
     * Fixed when the listener is created, so after the list changes it refers to whatever item now
     * sits at this index.
     */
    public final int position;

    public VideoItemClickListener(VidGalleryActivity.VideoAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.items.get(this.position).isSelected) {
            this.adapter.items.get(this.position).isSelected = false;
            this.adapter.outer.selectedCount--;
            // The count is clamped so it cannot drift below zero if it falls out of step with the
            // flags.
            if (this.adapter.outer.selectedCount < 0) {
                this.adapter.outer.selectedCount = 0;
            }
        } else {
            this.adapter.items.get(this.position).isSelected = true;
            this.adapter.outer.selectedCount++;
            // Upper clamp: with 3 items and a count already at 3, selecting another item would
            // give 4, which is reduced back to 3.
            if (this.adapter.outer.selectedCount > this.adapter.items.size()) {
                this.adapter.outer.selectedCount = this.adapter.items.size();
            }
        }
        // The activity receives the count after clamping, and notifyItemChanged rebinds only this
        // position.
        this.adapter.outer.updateSelectionState(this.adapter.outer.selectedCount);
        this.adapter.notifyItemChanged(this.position);
    }
}
