/*
 * Orders document gallery items by name with String.compareTo, which is case-sensitive, so "Zeta"
 * sorts before "alpha". Every element must be a FileItem, or the casts throw.
 */
package app.gallery.handlers;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.DocGallery;

import java.util.Comparator;

public class DocSortComparator implements Comparator {
    public final DocGallery gallery;

    public DocSortComparator(DocGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public int compare(Object o1, Object o2) {
        DocGallery.FileItem first = (DocGallery.FileItem) o1;
        DocGallery.FileItem second = (DocGallery.FileItem) o2;
        return first.name.compareTo(second.name);
    }

}
