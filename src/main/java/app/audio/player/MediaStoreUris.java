package app.audio.player;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Hold the Uri used in the MediaStore queries.
 *
 */
public final class MediaStoreUris {
	public final static MediaStoreUris NONE = null;
	/**
	 * Content Uri covering every file on external storage, not only audio.
	 */
	public final static Uri externalFilesUri = MediaStore.Files.getContentUri("external");
}
