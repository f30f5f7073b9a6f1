/*
 * Parcelable holder for a name and a list of BSSID strings. The list starts empty, grows through
 * addBSSID, and is emptied by clear, which leaves the name unchanged. writeToParcel writes the
 * name and then the list, and the Parcel constructor reads them back in the same order, so the two
 * must be changed together.
 */
package cr.legend.internal.proximity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TPBssids implements Parcelable {

    public static final Creator<TPBssids> CREATOR = new Creator<TPBssids>() {
        @Override
        public TPBssids createFromParcel(Parcel in) {
            return new TPBssids(in);
        }

        @Override
        public TPBssids[] newArray(int size) {
            return new TPBssids[size];
        }
    };
    private List<String> BSSIDs = new ArrayList<>();
    private String name;

    public TPBssids() {
    }

    protected TPBssids(Parcel parcel) {
        this.name = parcel.readString();
        // Replaces the default empty list with a new list read from the parcel.
        BSSIDs = parcel.createStringArrayList();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addBSSID(String bssid) {
        BSSIDs.add(bssid);
    }

    public void clear() {
        BSSIDs.clear();
    }

    /**
     * Returns the internal list itself, so callers who modify it change this object.
     */
    public List<String> getBSSIDs() {
        return BSSIDs;
    }

    @Override
    public String toString() {
        return "TPBssids{" +
                "name='" + name + '\'' +
                ", BSSIDs=" + BSSIDs +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(BSSIDs);
    }
}
