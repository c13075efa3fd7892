package core.vault.media.app.callbacks;

/**
 * The screen whose folder files an InFolderAdapter shows (InFolderActivity); item taps cast it back
 * to that screen.
 */
public interface FileList {
}
