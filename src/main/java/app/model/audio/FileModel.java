/*
 * Plain data holder for a file with its name, path, selection flag and a kind from a fixed set.
 */
package app.model.audio;

import java.io.File;

public class FileModel {
    public File file;
    public String name;
    public String path;
    public Boolean selected;
    public FileType type;

    public enum FileType {
        IMAGE, VIDEO, AUDIO, PPS, PPT, PPTX, XLS, XLSX, PDF, DOC, DOCX, RTF, TXT
    }


}
