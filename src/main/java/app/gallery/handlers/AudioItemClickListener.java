/*
 * Toggles the selection of one audio row on tap and keeps the activity's selectedCount in step,
 * clamped between zero and the list size. It then refreshes the selection UI and redraws only that
 * row.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.AudioGalleryActivity;

public class AudioItemClickListener implements View.OnClickListener {
    public final AudioGalleryActivity.AudioAdapter adapter;
    public final int position;

    public AudioItemClickListener(AudioGalleryActivity.AudioAdapter audioAdapter, int i) {
        adapter = audioAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {

        if (adapter.audioList.get(position).isSelected) {
            adapter.audioList.get(position).isSelected = false;
            adapter.activity.selectedCount--;
            // The clamps keep the count in range when it drifts from the flags. For example, after
            // selectedCount is reset to 0 while items stay selected, deselecting one gives -1,
            // which becomes 0.
            if (adapter.activity.selectedCount < 0)
                adapter.activity.selectedCount = 0;
        } else {
            adapter.audioList.get(position).isSelected = true;
            adapter.activity.selectedCount++;
            if (adapter.activity.selectedCount > adapter.audioList.size()) {
                adapter.activity.selectedCount = adapter.audioList.size();
            }
        }

        adapter.activity.updateSelectionUi(adapter.activity.selectedCount);

        adapter.notifyItemChanged(position);

    }

}
