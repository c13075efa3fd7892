/*
 * Handles a tap on a row's overflow button with the same onFolderAction call a long press makes,
 * using the overflow button and the bind-time folder path, so both gestures lead to one action.
 */
package app.browser.adapter;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

public class FolderOverflowClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderViewHolder holder;
    public final int position;

    public FolderOverflowClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((BottomSheetActivity) this.adapter.host).onFolderAction(this.holder.overflowButton, this.adapter.files.get(this.position).getAbsolutePath());
    }
}
