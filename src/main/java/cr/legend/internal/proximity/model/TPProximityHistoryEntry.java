/*
 * Records one campaign visit for history: the campaign id, a bounce flag, a date string, and
 * beacon major and minor values. Major and minor stay -1 when no TPDevice is given. Equality and
 * hash code use only the date, so two entries with the same date but different campaigns count as
 * equal in sets, maps and list lookups.
 */
package cr.legend.internal.proximity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TPProximityHistoryEntry implements Parcelable {

    public static final Creator<TPProximityHistoryEntry> CREATOR = new Creator<TPProximityHistoryEntry>() {
        @Override
        public TPProximityHistoryEntry createFromParcel(Parcel in) {
            return new TPProximityHistoryEntry(in);
        }

        @Override
        public TPProximityHistoryEntry[] newArray(int size) {
            return new TPProximityHistoryEntry[size];
        }
    };
    /**
     * Only the campaign id has a renamed JSON key. Gson serializes bounce from the field as a
     * boolean, not as the "1" or "0" that getBounce returns.
     */
    @SerializedName("campaign_id")
    private String campaignId;
    private boolean bounce;
    private String date;
    private int major = -1;
    private int minor = -1;

    protected TPProximityHistoryEntry(Parcel in) {
        campaignId = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        bounce = in.readByte() != 0;
        date = in.readString();
        major = in.readInt();
        minor = in.readInt();
    }

    public TPProximityHistoryEntry(String campaignId, boolean bounce, String date, TPDevice beaconInfo) {
        this.campaignId = campaignId;
        this.bounce = bounce;
        this.date = date;
        if (beaconInfo != null) {
            this.major = beaconInfo.getMajor();
            this.minor = beaconInfo.getMinor();
        }
    }

    public String getCampaignId() {
        return campaignId;
    }

    public boolean isBounce() {
        return bounce;
    }

    /**
     * String form of the flag, "1" for true and "0" for false, for consumers that expect a numeric
     * string.
     */
    public String getBounce() {
        return bounce ? "1" : "0";
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "TPProximityHistoryEntry{" +
                "campaignId='" + campaignId + '\'' +
                ", bounce=" + bounce +
                ", date='" + date + '\'' +
                ", major=" + major +
                ", minor=" + minor +
                '}';
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TPProximityHistoryEntry that = (TPProximityHistoryEntry) o;

        // Compares dates only: two null dates are equal, and a null date never equals a non-null
        // one.
        return date != null ? date.equals(that.date) : that.date == null;

    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, with 0 for a null date, so equal entries always
        // hash alike.
        return date != null ? date.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaignId);
        dest.writeByte((byte) (bounce ? 1 : 0));
        dest.writeString(date);
        dest.writeInt(major);
        dest.writeInt(minor);
    }
}
