/*
 * Click handler for one song row that collects every song's file path in adapter order and passes
 * the list with the row's position to the adapter's listener.
 */
package app.ui.songs.adapter;

import android.view.View;

import app.model.audio.Song;
import app.ui.songs.listener.OnSongSelectedListener;

import java.util.ArrayList;

public final class SongClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final int position;

    public SongClickListener(SongAdapter adapter, Song song, SongAdapter.SongViewHolder holder, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> paths = new ArrayList<>();
        for (Song data : this.adapter.songs) {
            paths.add(data.data);
        }
        OnSongSelectedListener listener = this.adapter.listener;
        if (listener != null) {
            // The position indexes into paths because both follow the adapter's song order;
            // nothing is sent when no listener was given.
            listener.onSongSelected(paths, this.position);
        }
    }
}
