/*
 * Geofence model that extends TPRegion with a list of areas and an integer version. Parceling is
 * chained: writeToParcel lets TPRegion write its fields first, then appends the typed area list
 * and the version. The Parcel constructor calls super(in) before reading those same two values, so
 * the order must match on both sides. The id and name overrides only delegate to TPRegion.
 */
package cr.legend.internal.proximity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Model class for a geofence
 */

public class TPGeofence extends TPRegion implements Parcelable {

    public static final Creator<TPGeofence> CREATOR = new Creator<TPGeofence>() {
        @Override
        public TPGeofence createFromParcel(Parcel in) {
            return new TPGeofence(in);
        }

        @Override
        public TPGeofence[] newArray(int size) {
            return new TPGeofence[size];
        }
    };
    private ArrayList<TPGeofenceArea> areas;
    private int version;

    public TPGeofence() {

    }

    @Override
    public String getId() {
        return super.getId();
    }

    @Override
    public void setId(String id) {
        super.setId(id);
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public void setName(String name) {
        super.setName(name);
    }

    public ArrayList<TPGeofenceArea> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<TPGeofenceArea> areas) {
        this.areas = areas;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The areas are written after the superclass fields, and the constructor reads them with
        // TPGeofenceArea.CREATOR at the same position.
        dest.writeTypedList(areas);
        dest.writeInt(this.version);
    }

    protected TPGeofence(Parcel in) {
        super(in);
        this.areas = in.createTypedArrayList(TPGeofenceArea.CREATOR);
        this.version = in.readInt();
    }

    @Override
    public String toString() {
        // Shows only the id and name inherited from TPRegion; the areas and version are left out.
        return "TPGeofence{" +
                "id='" + super.getId() + '\'' +
                ", name='" + super.getName() + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
