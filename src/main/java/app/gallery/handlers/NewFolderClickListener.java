/*
 * Opens the New Folder dialog from the music picker. It shows a non-cancelable InfoDialog,
 * inflates the folder-name layout into it and relabels the title and button. It then installs a
 * MusicNewFolderCallback, which receives the input field together with the folder list,
 * RecyclerView and layout to update.
 */
package app.gallery.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.MusicPickerrActivy;

import app.ui.InfoDialog;

import java.util.ArrayList;

public class NewFolderClickListener implements View.OnClickListener {
    public final MusicPickerrActivy activity;
    public final ArrayList folders;
    public final RecyclerView recyclerView;
    public final LinearLayout layout;

    public NewFolderClickListener(MusicPickerrActivy activity, ArrayList folders, RecyclerView recyclerView, LinearLayout layout) {
        this.activity = activity;
        this.folders = folders;
        this.recyclerView = recyclerView;
        this.layout = layout;
    }


    @Override
    public void onClick(View v) {
        InfoDialog dialog = new InfoDialog(activity);
        dialog.show();
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so
        // only its buttons end it, through the callback.
        dialog.setCancelable(false);
        View content = LayoutInflater.from(activity).inflate(R.layout.new_folder_layout, null);
        EditText input = (EditText) content.findViewById(R.id.etNewFolder);
        dialog.setContent(content);
        dialog.titleView.setText("New Folder");
        dialog.okButton.setText("Create");
        dialog.actionListener = new MusicNewFolderCallback(activity, input, folders, recyclerView, layout, dialog);
    }
}
