/*
 * Records one campaign action event for analytics: the campaign id, action id, action type, a date
 * string, and the beacon's major and minor values. Gson's @SerializedName maps the three campaign
 * fields to snake_case JSON keys, while date, major and minor use their field names. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them.
 */
package cr.legend.internal.proximity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TPProximityAnalyticsEntry implements Parcelable {

    public static final Creator<TPProximityAnalyticsEntry> CREATOR = new Creator<TPProximityAnalyticsEntry>() {
        @Override
        public TPProximityAnalyticsEntry createFromParcel(Parcel in) {
            return new TPProximityAnalyticsEntry(in);
        }

        @Override
        public TPProximityAnalyticsEntry[] newArray(int size) {
            return new TPProximityAnalyticsEntry[size];
        }
    };

    /**
     * The JSON key comes from the annotation, so renaming the Java field leaves the key unchanged,
     * but editing the annotation changes what Gson writes and reads.
     */
    @SerializedName("campaign_id")
    private String campaignId;
    @SerializedName("campaign_action_id")
    private long campaignActionId;
    @SerializedName("campaign_action_type")
    private String campaignActionType;
    private String date;
    /**
     * -1 marks an event with no beacon data. The public constructor keeps -1 when no TPDevice is
     * given, while the Parcel constructor overwrites it with the parceled values.
     */
    private int major = -1;
    private int minor = -1;

    protected TPProximityAnalyticsEntry(Parcel in) {
        campaignId = in.readString();
        campaignActionId = in.readLong();
        campaignActionType = in.readString();
        date = in.readString();
        major = in.readInt();
        minor = in.readInt();
    }

    /**
     * Beacon values are copied only from a non-null device: with null, major and minor stay -1 and
     * -1; with a device whose major is 10 and minor is 3, they become 10 and 3.
     */
    public TPProximityAnalyticsEntry(String campaignId, long campaignActionId, String campaignActionType, String date, TPDevice beaconInfo) {
        this.campaignId = campaignId;
        this.campaignActionId = campaignActionId;
        this.campaignActionType = campaignActionType;
        this.date = date;
        if (beaconInfo != null) {
            major = beaconInfo.getMajor();
            minor = beaconInfo.getMinor();
        }
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public long getCampaignActionId() {
        return campaignActionId;
    }

    public void setCampaignActionId(long campaignActionId) {
        this.campaignActionId = campaignActionId;
    }

    public String getCampaignActionType() {
        return campaignActionType;
    }

    public void setCampaignActionType(String campaignActionType) {
        this.campaignActionType = campaignActionType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * There are no setters for major or minor; they are set only through a constructor.
     */
    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaignId);
        dest.writeLong(campaignActionId);
        dest.writeString(campaignActionType);
        dest.writeString(date);
        dest.writeInt(major);
        dest.writeInt(minor);
    }

    @Override
    public String toString() {
        return "TPProximityAnalyticsEntry{" +
                "campaignId='" + campaignId + '\'' +
                ", campaignActionId=" + campaignActionId +
                ", campaignActionType='" + campaignActionType + '\'' +
                ", date='" + date + '\'' +
                ", major=" + major +
                ", minor=" + minor +
                '}';
    }
}
