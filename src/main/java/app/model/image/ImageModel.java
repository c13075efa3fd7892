/*
 * Image entry with id, name, path and selection flag that can pass between Android components
 * through a Parcel. The CREATOR rebuilds it with the Parcel constructor, which reads fields in the
 * same order writeToParcel writes them.
 */
package app.model.image;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageModel implements Parcelable {
    /**
     * Parcelable requires this static field; Android looks it up to unmarshal single instances and
     * typed arrays.
     */
    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
    public long id;
    public boolean isSelected;
    public String name;
    public String path;

    public ImageModel() {
    }

    public ImageModel(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    /**
     * Reads id, name, path, then the flag byte; this order must match writeToParcel exactly or the
     * fields get misread.
     */
    public ImageModel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.path = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
        // The flag is stored as a byte, 1 for true and 0 for false, and the Parcel constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ImageModel{");
        sb.append("id=");
        sb.append(this.id);
        sb.append(", isSelected=");
        sb.append(this.isSelected);
        sb.append(", name='");
        sb.append(this.name);
        sb.append('\'');
        sb.append(", path='");
        sb.append(this.path);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
