/*
 * Parcelable beacon descriptor holding a name plus integer major and minor values. Instances are
 * filled through setters after the no-argument constructor, or rebuilt from a Parcel. When
 * rebuilt, the constructor reads name, major and minor in exactly the order writeToParcel writes
 * them, so adding a field means changing both places.
 */
package cr.legend.internal.proximity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Beacons config
 */

public class TPDevice implements Parcelable {

    public static final Creator<TPDevice> CREATOR = new Creator<TPDevice>() {
        @Override
        public TPDevice createFromParcel(Parcel in) {
            return new TPDevice(in);
        }

        @Override
        public TPDevice[] newArray(int size) {
            return new TPDevice[size];
        }
    };
    private String name;
    private int major;
    private int minor;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(major);
        dest.writeInt(minor);
    }

    public TPDevice() {
    }

    protected TPDevice(Parcel in) {
        this.name = in.readString();
        this.major = in.readInt();
        this.minor = in.readInt();
    }

    /**
     * Prints only the name, so two devices with the same name but different major or minor values
     * print identically.
     */
    @Override
    public String toString() {
        return "TPDevice{" +
                "name='" + name + '\'' +
                '}';
    }
}
