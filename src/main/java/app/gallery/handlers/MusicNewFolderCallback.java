/*
 * Confirms the new-folder dialog opened from the music picker's move-to flow. With a non-empty
 * name it creates the folder under the vault directory and appends it to the shared folders list.
 * It then shows the folder list, hides the given layout and rebinds a new MoveToFolderAdapter. An
 * empty name keeps the dialog open and puts an error on the input.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

import app.common.PrefsHelper;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class MusicNewFolderCallback implements InfoDialog.GrantListener {
    public final MusicPickerrActivy activity;
    public final EditText input;
    public final ArrayList folders;
    public final RecyclerView recyclerView;
    public final LinearLayout layout;
    public final InfoDialog dialog;

    public MusicNewFolderCallback(MusicPickerrActivy activity, EditText input, ArrayList folders, RecyclerView recyclerView, LinearLayout layout, InfoDialog infoDialog) {
        this.activity = activity;
        this.input = input;
        this.folders = folders;
        this.recyclerView = recyclerView;
        this.layout = layout;
        this.dialog = infoDialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        if (PrefsHelper.textLength(input) > 0) {
            String newFolderName = input.getText().toString();

            File file = FileUtils.createFolder(FileStorage.getVaultDir().getAbsolutePath(), newFolderName);
            folders.add(file);

            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);

            // A fresh adapter over the grown list makes the new folder appear. The dialog is
            // dismissed only on this success path, so an empty name leaves it open for another
            // try.
            recyclerView.setAdapter(activity.new MoveToFolderAdapter(folders));
            dialog.dismiss();
        } else {
            input.setFocusable(true);
            input.requestFocus();
            input.setError("Enter folder name ");
        }
    }
}
