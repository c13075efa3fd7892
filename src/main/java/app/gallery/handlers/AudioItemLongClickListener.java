/*
 * Long-pressing an audio row shows the activity's player and plays that row's file path. Returning
 * true marks the long press as consumed, so no ordinary click follows it.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.AudioGalleryActivity;

public class AudioItemLongClickListener implements View.OnLongClickListener {
    public final AudioGalleryActivity.AudioAdapter adapter;
    public final int position;

    public AudioItemLongClickListener(AudioGalleryActivity.AudioAdapter audioAdapter, int i) {
        adapter = audioAdapter;
        position = i;
    }

    @Override
    public boolean onLongClick(View v) {
        AudioGalleryActivity activity = adapter.activity;
        String path = adapter.audioList.get(position).path;
        activity.audioPlayer.show();
        activity.audioPlayer.play(path);
        return true;
    }
}
