/*
 * Song entry built from a media-store row, keeping only the artist, title and file path from its
 * constructor arguments.
 */
package app.model.audio;

import android.text.TextUtils;

public class Song {
    public String artist;
    public String data;
    public String title;

    public Song(int id, int albumId, String artist, String title, String data, String displayName, String durationStr, String artistName) {

        this.artist = artist;
        this.title = title;
        this.data = data;
        if (!TextUtils.isEmpty(durationStr)) {
            // Parses the duration as whole milliseconds and divides by 1000, so "215000" gives
            // 215; non-numeric text throws NumberFormatException.
            long durationInSeconds = Long.valueOf(durationStr).longValue() / 1000;
            String.valueOf(durationInSeconds);
        }
    }

}
