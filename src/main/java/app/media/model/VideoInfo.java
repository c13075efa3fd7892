package app.media.model;

import java.io.Serializable;

/**
 * A hidden video handed to the video player: its file and the title shown.
 */
public class VideoInfo implements Serializable {
    public String name;
    public String path;
}
