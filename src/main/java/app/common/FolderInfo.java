package app.common;

import java.util.ArrayList;

import app.model.image.ImageModel;

/**
 * A device folder of media: its name, its path and the items found in it.
 */
public class FolderInfo {
    public String name;
    public String path;
    public ArrayList<ImageModel> images = new ArrayList<>();
}
