/*
 * RecyclerView adapter that shows each Song's title and artist in a row inflated from
 * fragment_allsongfragment. An artist that is missing or contains "unknown" in any case is shown
 * as Unknown Artist. Each row's click listener, a SongClickListener, sends the full path list and
 * the tapped position to the stored OnSongSelectedListener.
 */
package app.ui.songs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import app.model.audio.Song;
import app.ui.songs.listener.OnSongSelectedListener;

import java.util.ArrayList;

import kotlin.text.StringsKt;

/*
 * A Song adapter.
 */

public final class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    /**
     * SongClickListener reads the listener and the song list directly when a row is tapped.
     */
    public final OnSongSelectedListener listener;
    public final ArrayList<Song> songs;

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching, since RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.fragment_allsongfragment, parent, false);
        return new SongViewHolder(view);
    }

    @Override

    public void onBindViewHolder(SongViewHolder holder, int position) {
        Song song = this.songs.get(position);
        holder.contentView.setText(song.title);
        String item = song.artist;
        // case-insensitive search for "unknown" in the artist name
        // (a missing artist counts as unknown)
        int indexOf = item == null ? 0 : StringsKt.indexOf(item, "unknown", 0, true);
        int isUnknown = 0;
        // StringsKt.indexOf returns -1 when the text is absent, so "Unknown Band" gives 0 and
        // shows Unknown Artist, while "Adele" gives -1 and shows the name.
        if (indexOf >= 0) {
            isUnknown = 1;
        }
        if (isUnknown != 0) {
            holder.artistView.setText("Unknown Artist");
        } else {
            holder.artistView.setText(song.artist);
        }
        // Tags the row with its Song so code holding only the view can get the Song back.
        holder.view.setTag(song);
        // A new listener is made on every bind so the captured position matches the item this
        // recycled holder now shows.
        holder.itemView.setOnClickListener(new SongClickListener(this, song, holder, position));
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    public SongAdapter(Context context, ArrayList<Song> songs, OnSongSelectedListener listener) {
        this.songs = songs;
        this.listener = listener;
    }

    /**
     * Holds the row's child views, looked up once per inflated row instead of on every bind.
     */
    public final class SongViewHolder extends RecyclerView.ViewHolder {
        public final TextView artistView;
        public final TextView contentView;
        public final View view;
        public final ImageView iconView;

        public final TextView numberView;

        public SongViewHolder(View view) {
            super(view);
            this.view = view;
            TextView numberText = (TextView) view.findViewById(R.id.item_number);
            this.numberView = numberText;
            TextView contentText = (TextView) this.view.findViewById(R.id.content);
            this.contentView = contentText;
            TextView artistText = (TextView) this.view.findViewById(R.id.artist);
            this.artistView = artistText;
            ImageView iconImage = (ImageView) this.view.findViewById(R.id.ivIcon);
            this.iconView = iconImage;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + this.contentView.getText() + "'";
        }
    }
}
