/*
 * Builds the activity's list of audio folders from the media store on a LoadingTask and then shows
 * it. onUpdate walks every audio row and counts files per parent directory into
 * activity.folderList. onFinished runs after it and wraps that same shared list in a new
 * AudioFolderAdapter on folderRecycler.
 */
package app.gallery.handlers;

import android.content.Context;
import android.database.Cursor;

import app.audio.player.LoadingTask;
import app.audio.player.MediaProjections;
import app.audio.player.MediaStoreUris;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

import java.io.File;

public class AlbumLoaderCallback implements LoadingTask.TaskCallback {
    public final MusicPickerrActivy activity;

    @Override
    public void onUpdate() {
        Cursor query = null;
        try {
            Context context1 = this.activity;
            // One row per audio file, newest first; the rows are grouped by directory below.
            query = context1.getContentResolver().query(
                    MediaStoreUris.externalFilesUri,
                    MediaProjections.filesProjection,
                    "media_type = 2",
                    null,
                    "date_added DESC"
            );
            // With no rows, reading the first row throws, and the catch leaves folderList as it
            // was.
            query.moveToFirst();
            do {

                String path = query.getString(query.getColumnIndex("_data"));
                // The folder's display name is the parent directory's own name, e.g. "Music" for
                // /sdcard/Music/a.mp3.
                String substring = new File(path).getParentFile().getName();
                MusicPickerrActivy.AudioFolderItem folder = null;
                for (MusicPickerrActivy.AudioFolderItem item : activity.folderList) {
                    // Items store a file path, not a directory, so both sides compare parents:
                    // /sdcard/Music/b.mp3 matches an item holding /sdcard/Music/a.mp3.
                    if (new File(item.folderPath).getParent().equals(new File(path).getParent())) {
                        folder = item;
                    }
                }
                if (folder != null) {
                    folder.audioCount++;
                } else {
                    // A new folder starts at count 1 and keeps this first file's path, which is
                    // the newest file in it because of the sort.
                    activity.folderList.add(activity.new AudioFolderItem(substring, 1, path));
                }

            } while (query.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    public AlbumLoaderCallback(MusicPickerrActivy activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        this.activity.folderRecycler.setAdapter(this.activity.new AudioFolderAdapter(activity.folderList));
    }
}
