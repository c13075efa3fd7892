package app.player;

/**
 * One audio track of the playing video: its index in the player's track list and its label in the
 * track dialog.
 */
public class AudioTrackItem {
    public int position;
    public String label;

    /**
     * Defaults are position -1 and an empty label.
     */
    public AudioTrackItem() {
        position = -1;
        label = "";
    }
}
