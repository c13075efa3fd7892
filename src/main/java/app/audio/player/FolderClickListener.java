/*
 * Handles a tap on a browse-dialog row using the static FolderChooser state. Position 0 moves up
 * to the parent of currentPath; any other position enters the tapped folder, records it as
 * lastPath and shows it in the header. Either way the shared list is refilled from listSubFolders
 * and the static adapter redraws.
 */
package app.audio.player;

import android.view.View;

import java.io.File;

public class FolderClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Nothing happens when there is no parent or its listing is null or empty.
        if (position == 0) {
            File parentFile = new File(FolderChooser.currentPath).getParentFile();
            if (parentFile != null && parentFile.listFiles() != null && parentFile.listFiles().length > 0) {
                FolderChooser.pathView.setText(parentFile.getAbsolutePath());
                FolderChooser.currentPath = parentFile.getAbsolutePath();
                this.adapter.folders.clear();
                this.adapter.folders.addAll(FolderChooser.listSubFolders(parentFile.getAbsolutePath()));
                FolderChooser.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        FolderChooser.FolderAdapter folderAdapter = this.adapter;
        String path = folderAdapter.folders.get(this.position);
        FolderSelectionHolder holder = (FolderSelectionHolder) folderAdapter.listener;
        FolderChooser.lastPath = new File(path).getAbsolutePath();
        FolderChooser.pathView.setText(path);
        holder.folders.clear();
        holder.folders.addAll(FolderChooser.listSubFolders(path));
        FolderChooser.adapter.notifyDataSetChanged();
    }

    public FolderClickListener(FolderChooser.FolderAdapter folderAdapter, int i) {
        position = i;
        adapter = folderAdapter;
    }

    public final FolderChooser.FolderAdapter adapter;
    public final int position;
}
