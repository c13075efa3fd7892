/*
 * Rename dialog handler for a file or folder in BottomSheetActivity. On confirm it builds the new
 * path next to the old one, rejects names already taken, renames, and asks the media scanner to
 * scan the new path. The dialog closes and the folder list reloads only when that scan reports
 * back.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.EditText;

import app.ui.InfoDialog;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

import java.io.File;

public class RenameFileListener implements InfoDialog.GrantListener {

    public final BottomSheetActivity activity;
    public final File file;
    public final EditText nameInput;
    public final InfoDialog dialog;

    public RenameFileListener(BottomSheetActivity activity, File file, EditText nameInput, InfoDialog dialog) {
        this.activity = activity;
        this.file = file;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // The typed text is used as-is, e.g. renaming /sdcard/Vault/a.mp3 to "b.mp3" gives
        // /sdcard/Vault/b.mp3.
        String filePath = this.file.getParentFile().getAbsolutePath() + "/" + nameInput.getText().toString();
        // The current name, ignoring case, and the name of another existing entry are rejected.
        // "A.mp3" to "a.mp3" is refused.
        if (this.file.getAbsolutePath().equalsIgnoreCase(filePath) || new File(filePath).exists()) {
            this.nameInput.setError("Name already exsist");
            return;
        }
        File target = new File(filePath);
        // If the file or its parent no longer exists, no rename is tried and the scan still runs
        // on the new path.
        if (this.file.getParentFile().exists() && this.file.exists()) {
            // A refused rename keeps the dialog open, with no scan or refresh.
            if (!this.file.renameTo(target)) {
                this.nameInput.setError("Enter folder name ");
                return;
            }
        }
        try {
            MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    dialog.dismiss();
                    activity.loadFolders();
                }
            });
        } catch (Exception e) {
            // If scanFile throws, the dialog stays open and the list is not reloaded.
            e.printStackTrace();
        }
    }
}
