/*
 * Builds the app's folder tree on shared storage and streams file contents into and out of it.
 * initFolders must run first, because it fills the static paths that getVaultDir, clearShareDir
 * and callers read. All folders sit inside a dot-prefixed hidden directory at the storage root:
 * the app folder, the vault folder and a .tmpShare folder. Copies stream through a 1024-byte
 * buffer. The hide and move variants delete the source only after the last byte is written.
 */
package app.ui;

import android.os.Environment;

import app.common.PrefsHelper;

import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStorage {
    public static File albumDir;
    public static String appFolderName;
    public static String appFolderPath;
    public static File appDir;
    public static File rootDir;
    public static File shareDir;
    public static String storageRoot = "";
    public static String vaultFolderName;
    public static String vaultFolderPath;
    public static File vaultDir;

    public static void initFolders() {
        appFolderName = "Music Player";
        vaultFolderName = "MusicPlayerFakeVault";
        // getExternalStorageDirectory returns the primary shared storage root, for example
        // /storage/emulated/0.
        storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        StringBuilder sb = new StringBuilder();
        sb.append(storageRoot);
        String str = File.separator;
        sb.append(str);
        sb.append(".AndroidMusicISATL");
        sb.append(str);
        sb.append(appFolderName);
        appFolderPath = sb.toString();
        vaultFolderPath = storageRoot + str + ".AndroidMusicISATL" + str + vaultFolderName;
        // The hidden root is created first because File.mkdir creates only one level; the folders
        // inside it could not be made without it.
        File file = new File(getHiddenFolderPath());
        rootDir = file;
        if (!file.exists()) {
            rootDir.mkdir();
        }
        File file2 = new File(appFolderPath);
        appDir = file2;
        if (!file2.exists()) {
            appDir.mkdir();
        }
        File file3 = new File(vaultFolderPath);
        vaultDir = file3;
        if (!file3.exists()) {
            vaultDir.mkdir();
        }
        // The share folder sits inside the hidden root; clearShareDir empties it.
        File file4 = new File(rootDir.getAbsolutePath() + "/.tmpShare");
        shareDir = file4;
        if (!file4.exists()) {
            shareDir.mkdir();
        }
    }

    /**
     * Builds MyAlbum_ directly under storageRoot on each call, creates it if missing and caches it
     * in albumDir.
     */
    public static File getAlbumDir() {
        albumDir = new File(storageRoot + "/" + "MyAlbum_");
        if (!albumDir.exists()) {
            albumDir.mkdir();
        }
        return albumDir;
    }

    /**
     * Returns the vault folder while MyApplication.enabled is true, and the app folder otherwise;
     * both are null until initFolders has run.
     */
    public static File getVaultDir() {
        if (MyApplication.enabled) {
            return vaultDir;
        }
        return appDir;
    }

    public static String getHiddenFolderPath() {
        return storageRoot + File.separator + ".AndroidMusicISATL";
    }

    /**
     * Deletes only the entries directly inside. File.delete cannot remove a folder that still
     * holds files, so such subfolders stay. Any throwable is caught and printed.
     */
    public static void clearShareDir() {
        try {
            if (shareDir.isDirectory()) {
                for (File file : shareDir.listFiles()) {
                    file.delete();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies byte for byte and keeps the source. Any failure, including a checked IOException, is
     * rethrown unchecked, so callers need no throws clause.
     */
    public static void copyFile(String str, String str2) {
        try {
            InputStream fileInputStream = new FileInputStream(str);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(str2);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    // read blocks until at least one byte arrives or the stream ends, so a
                    // non-positive result means end of stream.
                    if (read > 0) {
                        fileOutputStream.write(bArr, 0, read);
                    } else {
                        // The streams are closed here and again in finally; closing a file stream
                        // a second time has no further effect.
                        fileOutputStream.close();
                        fileInputStream.close();
                        return;
                    }
                }
            } finally {
                fileInputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Copies the path str into the folder str2 under its own name, recreating directories and
     * recursing into their children. Each plain file goes through hideFile, so its source is
     * deleted, while source directories stay. For example, "/a/Songs" and "/v" create /v/Songs and
     * pass /a/Songs/x.mp3 with target /v/Songs/x.mp3 to hideFile. Each call catches its own
     * exception, so one failing file does not stop its siblings.
     */
    public static void copyRecursive(String str, String str2) {
        try {
            File file = new File(str);
            File file2 = new File(str2);
            File file3 = new File(file2.getAbsolutePath() + File.separator + file.getName());
            if (file.isDirectory()) {
                if (!file3.exists()) {
                    file3.mkdir();
                }
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    copyRecursive(files[i].getAbsolutePath(), file3.getAbsolutePath());
                }
            } else {
                hideFile(file.getAbsolutePath(), file3.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Moves the file to the target path with a ".music" suffix
    public static void hideFile(String str, String str2) throws IOException {
        InputStream fileInputStream = new FileInputStream(str);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(PrefsHelper.joinPath(str2, ".music"));
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read > 0) {
                    fileOutputStream.write(bArr, 0, read);
                } else {
                    // Reached only after the whole input was written; if reading or writing throws
                    // earlier, the source file is kept.
                    new File(str).delete();
                    fileOutputStream.close();
                    fileInputStream.close();
                    return;
                }
            }
        } finally {
            fileInputStream.close();
            if (fileOutputStream != null) fileOutputStream.close();
        }
    }

    /**
     * Like copyFile, but deletes the source after the last byte is written; the target path is
     * used exactly as given.
     */
    public static void moveFile(String str, String str2) {
        try {
            InputStream fileInputStream = new FileInputStream(str);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(str2);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read > 0) {
                        fileOutputStream.write(bArr, 0, read);
                    } else {
                        new File(str).delete();
                        fileOutputStream.close();
                        fileInputStream.close();
                        return;
                    }
                }
            } finally {
                fileInputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write "throw rethrowUnchecked(th)".
        throw (T) thrown;
    }
}
