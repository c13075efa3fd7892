package app.util;

import java.io.File;

public final class FileUtils {
    /** Makes the folder dir/name, with any missing parents, and returns it. */
    public static File createFolder(String dir, String name) {
        File folder = new File(dir, name);
        folder.mkdirs();
        return folder;
    }
}
