package app.ui.songs.listener;

import java.util.ArrayList;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface OnSongSelectedListener {
    /**
     * paths holds every listed song's file path in display order, and position indexes into it.
     */
    void onSongSelected(ArrayList<String> paths, int position);
}
