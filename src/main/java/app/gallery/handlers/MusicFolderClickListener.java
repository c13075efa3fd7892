/*
 * Opens one audio folder from MusicPickerrActivy's folder list. An item's folderPath holds a file
 * inside the folder, so currentPath becomes its parent directory before FolderContentsLoader runs
 * on a LoadingTask that queries by currentPath. selectedCount is reset to 0 for the new list.
 */
package app.gallery.handlers;

import android.view.View;

import app.audio.player.LoadingTask;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

import java.io.File;

public class MusicFolderClickListener implements View.OnClickListener {
    public final MusicPickerrActivy.AudioFolderAdapter adapter;
    public final int position;


    @Override
    public void onClick(View view) {
        MusicPickerrActivy musicPickerrActivy = this.adapter.activity;
        String path = this.adapter.folders.get(this.position).folderPath;
        musicPickerrActivy.selectedCount = 0;
        musicPickerrActivy.currentPath = new File(path).getParentFile().getAbsolutePath();
        new LoadingTask(musicPickerrActivy, new FolderContentsLoader(musicPickerrActivy, path)).execute(new Void[0]);
    }

    public MusicFolderClickListener(MusicPickerrActivy.AudioFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
