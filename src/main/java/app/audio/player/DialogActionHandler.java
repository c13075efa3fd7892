/*
 * Relays the two buttons of an InfoDialog to an InfoCallback: either button first dismisses the
 * dialog, then cancel calls onCancel and confirm calls onSelected.
 */
package app.audio.player;

import app.ui.InfoDialog;

public final class DialogActionHandler implements InfoDialog.GrantListener {
    public final InfoDialog dialog;
    public final InfoDialog.InfoCallback callback;

    public DialogActionHandler(final InfoDialog dialog,
                               final InfoDialog.InfoCallback callback) {
        super();
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        callback.onCancel();
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // Reports the static FolderChooser.lastPath, not a value kept in this handler.
        callback.onSelected(
                FolderChooser.lastPath);
    }
}
