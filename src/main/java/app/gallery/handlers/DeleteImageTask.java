/*
 * Deletes the image at the preview's current position off the main thread. Back on the main thread
 * it rescans that path and drops the image from the list. It then either shows the previous image
 * with an updated counter or leaves the screen when no images remain.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.ImagePreviewActivity;

public class DeleteImageTask extends AsyncTask<Void, Void, Void> {
    public final ImagePreviewActivity activity;

    public DeleteImageTask(ImagePreviewActivity imagePreviewActivity) {
        this.activity = imagePreviewActivity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        this.activity.images.get(this.activity.currentPosition).file.delete();
        return null;
    }

    @Override
    public void onPostExecute(Void voids) {
        super.onPostExecute(voids);
        // The path is read before the list entry is removed, since removal would make
        // currentPosition point at a different image.
        MediaScannerConnection.scanFile(this.activity, new String[]{this.activity.images.get(this.activity.currentPosition).file.getAbsolutePath()}, null, new EmptyScanListener(this));
        this.activity.images.remove(this.activity.currentPosition);
        if (this.activity.images.size() > 0) {
            // Steps back one image, clamped at 0: deleting index 2 of 5 shows index 1 with the
            // title 2/4, and deleting index 0 stays at 0.
            this.activity.currentPosition--;
            if (this.activity.currentPosition < 0) {
                this.activity.currentPosition = 0;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(String.valueOf(this.activity.currentPosition + 1));
            stringBuilder.append("/");
            stringBuilder.append(this.activity.images.size());
            this.activity.applyTitle(stringBuilder.toString());
            this.activity.adapter.notifyDataSetChanged();
            this.activity.pager.setCurrentItem(this.activity.currentPosition);
            return;
        }
        this.activity.onBackPressed();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
