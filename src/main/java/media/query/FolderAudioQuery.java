/*
 * Queries the media store for audio files directly inside one folder, newest first by date added.
 * It returns the resolver's cursor for the caller to read and close.
 */
package media.query;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.database.Cursor;

import app.audio.player.MediaProjections;
import app.audio.player.MediaStoreUris;

import app.common.PrefsHelper;

public final class FolderAudioQuery {
    public static final Cursor queryFolderAudio(Context context, String folderPath) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        String param = folderPath + "/";
        // The selection keeps paths that start with the folder plus a slash, drops those matching
        // the pattern joined from that prefix and "%/%", and keeps only MIME types that start with
        // "audio" or equal application/ogg.
        String selection = "_data LIKE ? AND _data NOT LIKE ? " + " AND (" +
                "mime_type LIKE ? OR mime_type LIKE ?" + ')';
        String[] selectionArgs = new String[]{
                param + "%",
                PrefsHelper.joinPath(param, "%/%"),
                "audio%",
                "application/ogg"
        };
        String sortOrder = "date_added DESC";

        return context.getContentResolver().query(MediaStoreUris.externalFilesUri, MediaProjections.audioProjection, selection, selectionArgs, sortOrder);
    }
}
