/*
 * Loads the audio folders on a background thread, then sets up both lists of the audio gallery on
 * the UI thread. The folder list gets a vertical layout and a new FolderAdapter. The
 * folder-contents list gets its layout and spacing decoration, and its adapter is set later, when
 * a folder is opened.
 */
package app.gallery.handlers;

import android.os.AsyncTask;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.AudioGalleryActivity;

import core.vault.media.app.decoration.GridSpacingDecoration;

public class AudioLoadTask extends AsyncTask<Void, Integer, Void> {
    public final AudioGalleryActivity activity;

    public AudioLoadTask(AudioGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            AudioGalleryActivity.loadAudioFolders(activity);
        } catch (Throwable ignored) {
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        activity.folderList.setHasFixedSize(true);
        activity.folderList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        activity.folderAdapter = activity.new FolderAdapter();
        activity.folderList.setAdapter(activity.folderAdapter);

        activity.folderImagesList.setHasFixedSize(true);
        activity.folderImagesList.setLayoutManager(new LinearLayoutManager(activity));
        activity.folderImagesList.addItemDecoration(new GridSpacingDecoration(5));

    }
}
