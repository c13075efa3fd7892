package app.player;

public class PlayerState {
    public int position;
    public String label;

    /**
     * Defaults are position -1 and an empty label.
     */
    public PlayerState() {
        position = -1;
        label = "";
    }
}
