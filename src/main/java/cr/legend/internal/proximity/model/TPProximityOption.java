/*
 * Holds a string-to-string option map that callers edit key by key, can export as an Android
 * Bundle, and can pass between components as a Parcelable by serializing the whole map in one
 * value.
 */
package cr.legend.internal.proximity.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class TPProximityOption implements Parcelable {
    /**
     * Backing map for every accessor; it starts empty and is replaced wholesale only by setOptions
     * or by unparcelling.
     */
    private HashMap<String, String> options;

    public TPProximityOption() {
        this.options = new HashMap<>();
    }

    public void addOption(String key, String value) {
        this.options.put(key, value);
    }

    public boolean containsKey(String key) {
        return this.options.containsKey(key);
    }

    public String getValue(String key) {
        return this.options.get(key);
    }

    public void removeValue(String key) {
        this.options.remove(key);
    }

    /**
     * Returns the live map rather than a copy, so changes made through the result show up in this
     * object.
     */
    public HashMap<String, String> getOptions() {
        return options;
    }

    public void setOptions(HashMap<String, String> options) {
        this.options = options;
    }

    public Bundle getOptionsBundle()
    {
        // Stays null when the map has no entries, so callers get null instead of an empty Bundle.
        Bundle b = null;
        if(this.options.size() > 0)
        {
            b = new Bundle();

            for (Map.Entry<String, String> entry : this.options.entrySet()) {
                b.putString(entry.getKey().toString(), entry.getValue().toString());
            }
        }

        return b;
    }


    /* Parcelable implementations  START */

    public static final Creator<TPProximityOption> CREATOR = new Creator<TPProximityOption>() {
        @Override
        public TPProximityOption createFromParcel(Parcel in) {
            return new TPProximityOption(in);
        }

        @Override
        public TPProximityOption[] newArray(int size) {
            return new TPProximityOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The map is written as one Serializable, which is why the Parcel constructor reads it
        // back with a single readSerializable and cast.
        dest.writeSerializable(this.options);
    }

    protected TPProximityOption(Parcel in) {
        this.options = (HashMap<String, String>) in.readSerializable();
    }

    /* Parcelable implementations  END */
}
