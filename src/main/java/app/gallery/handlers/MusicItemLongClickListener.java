/*
 * A long press on a track shows the activity's audioPlayer and plays that track's path. Returning
 * true consumes the press, so the tap-selection listener does not also fire.
 */
package app.gallery.handlers;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

public class MusicItemLongClickListener implements View.OnLongClickListener {
    public final MusicPickerrActivy.AudioListAdapter adapter;
    public final int position;


    @Override
    public boolean onLongClick(View view) {
        MusicPickerrActivy musicPickerrActivy = this.adapter.activity;
        String path = this.adapter.audios.get(this.position).path;
        musicPickerrActivy.audioPlayer.show();
        musicPickerrActivy.audioPlayer.play(path);
        return true;
    }

    public MusicItemLongClickListener(MusicPickerrActivy.AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
