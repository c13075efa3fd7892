/*
 * Long-press handler that opens DemoVideoView for the pressed video. It passes the video's path
 * and its parent folder's path and uses request code 202, so the result comes back to
 * VidGalleryActivity.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.DemoVideoView;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.VidGalleryActivity;

import java.io.File;

import app.ui.BaseActivity;

public class VideoLongClickListener implements View.OnLongClickListener {

    public final VidGalleryActivity.VideoAdapter adapter;
    public final int position;

    public VideoLongClickListener(VidGalleryActivity.VideoAdapter videoAdapter, int i) {
        this.adapter = videoAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        // This static BaseActivity flag is turned off before the preview is launched, so the
        // behaviour it enables is skipped for this transition.
        BaseActivity.homeKeyExitEnabled = false;
        // The "VideoFolderActivity" extra holds the parent directory; for example, a path of
        // /x/Vault/clip.mp4 gives /x/Vault.
        this.adapter.outer.startActivityForResult(new Intent(this.adapter.outer, DemoVideoView.class).putExtra("path", this.adapter.items.get(this.position).path).putExtra("VideoFolderActivity", new File(this.adapter.items.get(this.position).path).getParentFile().getAbsolutePath()), 202);
        // Returning true consumes the long press, so the view's normal click does not also fire.
        return true;
    }
}
