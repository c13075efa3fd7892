/*
 * Wraps a file with a list position and a selection flag.
 */
package app.gallery.handlers;

import java.io.File;

public class FileItem {
    public File file;
    public int position;
    public boolean selected;

    public FileItem(File file) {
        this.file = file;
    }
}
