/*
 * Holds an InFolderActivity and the HideOptionsSheet it came from, and implements
 * HideOptionsSheet.HideOptionsListener. The class body overrides nothing, so its listener
 * behaviour is whatever the interface itself supplies.
 */
package app.gallery.handlers;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.InFolderActivity;

import ui.player.main.HideOptionsSheet;

public class InFolderCallbackHandler implements HideOptionsSheet.HideOptionsListener {
    public final InFolderActivity activity;
    public final HideOptionsSheet callback;


    public InFolderCallbackHandler(InFolderActivity inFolderActivity, HideOptionsSheet hideOptionsFragment) {
        this.activity = inFolderActivity;
        this.callback = hideOptionsFragment;
    }

}
