/*
 * Fragment that lists device audio tracks flagged as music, as a vertical list or a grid. On view
 * creation it queries the external audio media store sorted by title key and keeps the cursor in a
 * static field of MusicPlayerActivity. It turns each row into a Song, closes the cursor and hands
 * the songs to a SongAdapter. onAttach requires the host to implement OnSongSelectedListener, so
 * the listener is set before onCreateView builds the adapter.
 */
package app.ui.songs;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.MediaColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.MusicPlayerActivity;
import app.model.audio.Song;
import app.ui.songs.adapter.SongAdapter;
import app.ui.songs.listener.OnSongSelectedListener;
import app.ui.BaseFragment;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * {@link OnSongSelectedListener} interface.
 */

public final class SongListFragment extends BaseFragment {
    /**
     * Number of grid columns; 1 or less gives a vertical list.
     */
    public int columnCount = 1;
    public OnSongSelectedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "column-count" key yields 0, which onCreateView treats like 1 and lays out
            // as a list.
            this.columnCount = arguments.getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout id comes from BaseFragment; the view is inflated without attaching because
        // the fragment framework adds it to the container.
        final View view = inflater.inflate(listLayoutId, container, false);
        final RecyclerView recyclerView = view.findViewById(R.id.list);
        ((RecyclerView) view.findViewById(R.id.list)).removeAllViews();
        ((RecyclerView) view.findViewById(R.id.list)).invalidate();
        if (this.columnCount <= 1) {
            Context context = recyclerView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            Context context = recyclerView.getContext();
            recyclerView.setLayoutManager(new GridLayoutManager(context, this.columnCount));
        }
        // The content resolver comes from MusicPlayerActivity.appContext, which must be an
        // Activity instance or the cast throws ClassCastException.
        Context context = MusicPlayerActivity.appContext;
        ContentResolver resolver = ((Activity) context).getContentResolver();
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // Selects only rows whose is_music column is nonzero, using the activity's projection,
        // ordered by the title_key column.
        Cursor cursor = resolver.query(contentUri, MusicPlayerActivity.projectionColumns, "is_music != 0", null, "title_key");
        if (cursor == null) {
            // A null cursor aborts view creation with an exception rather than showing an empty
            // list.
            throw new NullPointerException();
        }
        MusicPlayerActivity.cursor = cursor;

        Cursor songCursor = MusicPlayerActivity.getCursor();
        ArrayList<Song> mediaList = new ArrayList<>();
        if (songCursor != null) {
            try {
                // Column indexes are looked up once by name, then the cursor is walked from before
                // its first row so moveToNext visits every row.
                if (songCursor.getCount() >= 1) {
                    int idIndex = songCursor.getColumnIndex("_id");
                    int artistIndex = songCursor.getColumnIndex(AudioColumns.ARTIST);
                    int albumIdIndex = songCursor.getColumnIndex(AudioColumns.ALBUM_ID);
                    int titleIndex = songCursor.getColumnIndex("title");
                    int dataIndex = songCursor.getColumnIndex(AudioColumns.DATA);
                    int displayNameIndex = songCursor.getColumnIndex(MediaColumns.DISPLAY_NAME);
                    int durationIndex = songCursor.getColumnIndex("duration");
                    while (songCursor.moveToNext()) {
                        Song media = new Song(
                                songCursor.getInt(idIndex),
                                albumIdIndex,
                                songCursor.getString(artistIndex),
                                songCursor.getString(titleIndex),
                                songCursor.getString(dataIndex),
                                songCursor.getString(displayNameIndex),
                                songCursor.getString(durationIndex),
                                songCursor.getString(artistIndex));
                        mediaList.add(media);
                    }
                }
            } catch (Exception e) {
                if (MusicPlayerActivity.getCursor() != null) {
                    try {
                        MusicPlayerActivity.getCursor().close();
                    } catch (Exception ignored) {
                    }
                }
                e.printStackTrace();
            }
        }
        // Closes the cursor on the normal path too; any exception from a repeated close after the
        // catch block is swallowed.
        if (MusicPlayerActivity.getCursor() != null) {
            try {
                MusicPlayerActivity.getCursor().close();
            } catch (Exception ignored) {
            }
        }

        // With at least one song the adapter is attached and the empty view hidden; otherwise the
        // empty view is shown and showMessage from BaseFragment is called.
        if (mediaList.size() > 0) {
            Context adapterContext = MusicPlayerActivity.appContext;
            recyclerView.setAdapter(new SongAdapter(adapterContext, mediaList, this.listener));
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.emptyView);
            relativeLayout.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tvMsgEmptyView)).setText("Loading...");
        } else {
            showMessage("No songs found");
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.emptyView);
            relativeLayout.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tvMsgEmptyView)).setText("No song fonud");
        }
        return view;
    }

    @Override
    public void onDetach() {
        // After detaching, the fragment no longer points at the old host; adapters already built
        // keep their own reference.
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any host that does not implement OnSongSelectedListener fails at attach time with a
        // RuntimeException.
        if (!(context instanceof OnSongSelectedListener)) {
            throw new RuntimeException(
                    context.toString() + " must implement OnListFragmentInteractionListener");
        }
        this.listener = (OnSongSelectedListener) context;
    }
}
