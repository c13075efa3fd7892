package app.player;

import android.content.Context;

import app.audio.player.AudioPlayerDialog;
import app.media.model.SongItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Previews one device song before it is hidden: the vault's song player dialog holding a single
 * song. Callers show() the dialog first, then play(path) names the song and starts it. The dialog
 * starts its song as it is first built, so it is first shown by play(path), once a song is named.
 */
public class AudioPlayer extends AudioPlayerDialog {

    public AudioPlayer(Context context) {
        super(context, new ArrayList<SongItem>(), 0);
    }

    @Override
    public void show() {
        if (titleView != null) {
            super.show();
        }
    }

    public void play(String path) {
        SongItem song = new SongItem();
        song.path = path;
        song.title = new File(path).getName();
        songs.clear();
        songs.add(song);
        resumePosition = 0;
        if (titleView == null) {
            super.show();
            return;
        }
        // Ends the song played before.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        startPlayback();
    }

    public void stop() {
        releasePlayer();
        dismiss();
    }
}
