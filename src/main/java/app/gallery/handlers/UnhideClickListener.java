/*
 * Unhide option for a folder in BottomSheetActivity. Clicking closes the option dialog and opens a
 * folder chooser rooted at the album directory. The chosen directory is then passed to the
 * activity's MoveFileTask as the new parent of the folder.
 */
package app.gallery.handlers;

import android.view.View;

import java.io.File;

import app.audio.player.FolderChooser;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

public class UnhideClickListener implements View.OnClickListener {
    public final BottomSheetActivity activity;
    public final InfoDialog dialog;
    public final String folderName;

    // Receives the target directory picked in the folder chooser
    class UnhideTargetCallback implements InfoDialog.InfoCallback {

        UnhideTargetCallback() {
        }

        @Override
        public void onSelected(String targetDir) {
            // The target keeps the folder's last path segment under the chosen directory; for
            // example, folderName /a/b/Trip with targetDir /c/d gives /c/d/Trip.
            activity.new MoveFileTask(folderName, new File(targetDir, new File(folderName).getName()).getAbsolutePath(), null).execute(new Void[0]);
        }

        @Override
        public void onCancel() {
        }
    }

    public UnhideClickListener(BottomSheetActivity bottomSheetActivity, InfoDialog infoDialog, String folderName) {
        this.activity = bottomSheetActivity;
        this.dialog = infoDialog;
        this.folderName = folderName;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        FolderChooser.showFolderChooser(this.activity, "Unhide", FileStorage.getAlbumDir().getAbsolutePath(), "Unhide", new UnhideTargetCallback());
    }
}
