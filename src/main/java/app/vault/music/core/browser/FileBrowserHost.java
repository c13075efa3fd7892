package app.vault.music.core.browser;

import android.view.View;

/**
 * The screen that lists the vault folders (BottomSheetActivity) and acts on a tapped row.
 */
public interface FileBrowserHost {
    void onFolderAction(View view, String path);
}
