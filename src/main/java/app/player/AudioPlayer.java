package app.player;

import android.content.Context;

import app.audio.player.AudioPlayerDialog;
import app.media.model.SongItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Previews one device song before it is hidden: the vault's song player dialog holding a single
 * song, opened by play(path).
 */
public class AudioPlayer extends AudioPlayerDialog {

    public AudioPlayer(Context context) {
        super(context, new ArrayList<SongItem>(), 0);
    }

    /**
     * Callers show the dialog before they name the song, so it opens in play(), once it has one.
     */
    @Override
    public void show() {
    }

    public void play(String path) {
        SongItem song = new SongItem();
        song.path = path;
        song.title = new File(path).getName();
        songs.clear();
        songs.add(song);
        resumePosition = 0;
        // The first show creates the dialog, which starts the song; a later one must start it.
        boolean created = seekBar != null;
        super.show();
        if (created) {
            startPlayback();
        }
    }

    public void stop() {
        releasePlayer();
        dismiss();
    }
}
