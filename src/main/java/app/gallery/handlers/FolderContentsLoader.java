/*
 * Loads one folder's audio files into MusicPickerrActivy.audioList on a LoadingTask, then switches
 * the screen from the folder list to the file list. onUpdate queries by activity.currentPath,
 * which the caller sets first, while folderPath, a file inside that folder, is used only for the
 * title in onFinished. The shared audioList is cleared and refilled in place, so the existing
 * audioAdapter is refreshed rather than replaced.
 */
package app.gallery.handlers;

import android.database.Cursor;
import android.view.View;

import app.audio.player.LoadingTask;
import media.query.FolderAudioQuery;
import app.common.PrefsHelper;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

import java.io.File;
import java.text.DecimalFormat;

public class FolderContentsLoader implements LoadingTask.TaskCallback {
    public final MusicPickerrActivy activity;
    public final String folderPath;

    /* Loads audio files from given folder. */
    @Override
    public void onUpdate() {
        Cursor cursor = null;
        try {

            cursor = FolderAudioQuery.queryFolderAudio(this.activity, this.activity.currentPath);
            this.activity.audioList.clear();

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                    // The name keeps its leading slash: "/sdcard/Music/a.mp3" gives "/a.mp3".
                    String name = filePath.substring(filePath.lastIndexOf("/"));
                    long size = cursor.getLong(cursor.getColumnIndex("_size"));

                    float fileLength = new File(filePath).length();
                    new DecimalFormat().setMaximumFractionDigits(2);
                    // Rows whose file is missing or empty on disk (length 0) are skipped, even if
                    // the media store lists a size.
                    if (!(fileLength <= 0.0f)) {
                        this.activity.audioList.add(this.activity.new AudioItem(name, filePath, size, false));
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public FolderContentsLoader(MusicPickerrActivy activity, String folderPath) {
        this.activity = activity;
        this.folderPath = folderPath;
    }

    @Override
    public void onFinished() {
        // The default is true; after the first opened folder the flag is stored as false.
        if (this.activity.prefs.prefs.getBoolean("audio_preview_quick", true)) {
            PrefsHelper.putBoolean(this.activity.prefs.prefs, "audio_preview_quick", false);
        }
        this.activity.selectionMode = true;
        this.activity.invalidateOptionsMenu();
        this.activity.audioRecycler.invalidate();
        this.activity.audioRecycler.removeAllViews();
        // The title is the folder's name, e.g. "Music" for a folderPath of /sdcard/Music/a.mp3.
        this.activity.applyTitle(new File(this.folderPath).getParentFile().getName());
        this.activity.audioAdapter.notifyDataSetChanged();
        this.activity.audioRecycler.setVisibility(View.VISIBLE);
        this.activity.folderRecycler.setVisibility(View.GONE);
    }
}
