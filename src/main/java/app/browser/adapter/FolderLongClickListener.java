/*
 * Handles a long press on a folder row by calling the host's onFolderAction with the row's
 * overflow button and the folder's absolute path.
 */
package app.browser.adapter;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

public class FolderLongClickListener implements View.OnLongClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderViewHolder holder;
    public final int position;

    public FolderLongClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        ((BottomSheetActivity) this.adapter.host).onFolderAction(this.holder.overflowButton, this.adapter.files.get(this.position).getAbsolutePath());
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }
}
