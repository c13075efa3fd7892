/*
 * Handles a plain tap on a folder row: casts the adapter's host to BottomSheetActivity and passes
 * onFolderAction the adapter's empty view and the path of the folder at the bind-time position.
 */
package app.browser.adapter;

import android.view.View;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((BottomSheetActivity) this.adapter.host).onFolderAction(this.adapter.emptyView, this.adapter.files.get(this.position).getAbsolutePath());
    }
}
