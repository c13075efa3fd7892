package app.media.model;

/**
 * A hidden song handed to the vault's audio player: its file and the title shown.
 */
public class SongItem {
    public String path;
    public String title;
}
