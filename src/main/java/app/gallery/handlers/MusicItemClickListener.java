/*
 * Toggles selection of one track in MusicPickerrActivy's list and keeps selectedCount between 0
 * and the track count. It then updates the selection UI and redraws the whole list.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

public class MusicItemClickListener implements View.OnClickListener {
    public final MusicPickerrActivy.AudioListAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        boolean z;
        if (this.adapter.audios.get(this.position).selected) {
            MusicPickerrActivy musicPickerrActivy = this.adapter.activity;
            // The count is decremented first and then clamped: with a count of 0 and a selected
            // item, it goes to -1 and back to 0.
            int i = musicPickerrActivy.selectedCount - 1;
            musicPickerrActivy.selectedCount = i;
            if (i < 0) {
                this.adapter.activity.selectedCount = 0;
            }
            z = false;
        } else {
            MusicPickerrActivy musicPickerrActivy2 = this.adapter.activity;
            int i2 = musicPickerrActivy2.selectedCount + 1;
            musicPickerrActivy2.selectedCount = i2;
            // Clamped at the list size, e.g. with 8 tracks a count of 8 stays at 8.
            if (i2 > this.adapter.audios.size()) {
                this.adapter.activity.selectedCount = this.adapter.audios.size();
            }
            z = true;
        }
        // z is the new selected state, written after the count has been adjusted from the old one.
        this.adapter.audios.get(this.position).selected = z;
        this.adapter.activity.updateSelectionState(this.adapter.activity.selectedCount);
        this.adapter.notifyDataSetChanged();
    }

    public MusicItemClickListener(MusicPickerrActivy.AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
