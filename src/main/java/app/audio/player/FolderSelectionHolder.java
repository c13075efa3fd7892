/*
 * Holds the folder list shared with the adapter, so listeners can refill it here.
 */
package app.audio.player;

import java.util.ArrayList;

public final class FolderSelectionHolder implements FolderChooser.FolderSelectionListener {
    public FolderSelectionHolder(final ArrayList folders) {
        super();
        this.folders = folders;
    }
    public final ArrayList folders;
}
