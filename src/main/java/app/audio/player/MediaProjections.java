package app.audio.player;

import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.MediaColumns;

/**
 * Provide the projections use for the MediaStore queries.
 *
 */
public final class MediaProjections {
	/**
	 * Columns fetched for each file row of the audio folder list.
	 */
	public final static String[] filesProjection = { 
		MediaColumns._ID,
		FileColumns.PARENT, 
		MediaColumns.DATA, 
		MediaColumns.DISPLAY_NAME};

	/**
	 * Columns fetched for each audio row; DURATION is in milliseconds.
	 */
	public final static String[] audioProjection = { 
		MediaColumns._ID,
		MediaColumns.TITLE, 
		MediaColumns.DISPLAY_NAME, 
		MediaColumns.SIZE,
		MediaColumns.DATA, 
		MediaColumns.MIME_TYPE, 
		AudioColumns.DURATION };
}
