/*
 * Records one region transition: which campaign and region, whether it was an enter or an exit,
 * whether a beacon or a geofence detected it, and when. The detecting device and the geofence area
 * are kept alongside. Instances travel between Android components as Parcelables; the write and
 * read methods must keep the same field order.
 */
package cr.legend.internal.proximity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TPTransition implements Parcelable {
    //Detection Technology
    public static final int TECHNOLOGY_BEACON = 1;
    public static final int TECHNOLOGY_GEOFENCE = 2;
    // Transition types
    public static final int STATE_ENTER_REGION = 1;
    public static final int STATE_EXIT_REGION = 2;

    private String campaignId;
    private String regionName;
    /**
     * Expected to hold STATE_ENTER_REGION or STATE_EXIT_REGION; the setter accepts any int.
     */
    private int transitionState;
    /**
     * Expected to hold TECHNOLOGY_BEACON or TECHNOLOGY_GEOFENCE; the setter accepts any int.
     */
    private int technology;
    /**
     * Milliseconds since the epoch, captured by the full constructor at creation time rather than
     * passed in by the caller.
     */
    private long timestamp;
    private TPDevice device;
    private TPGeofenceArea area;

    public TPTransition(String campaignId, String regionName, int transitionState, int technology, TPDevice device, TPGeofenceArea area)
    {
        this.campaignId = campaignId;
        this.regionName = regionName;
        this.transitionState = transitionState;
        this.technology = technology;
        // The transition is stamped when the object is built, so a transition created later than
        // the event carries the later time unless setTimestamp overrides it.
        this.timestamp = System.currentTimeMillis();
        this.device = device;
        this.area = area;
    }

    /**
     * Leaves every field at its default: strings, device and area null, both codes and the
     * timestamp 0.
     */
    public TPTransition()
    {

    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public int getTransitionState() {
        return transitionState;
    }

    public void setTransitionState(int transitionState) {
        this.transitionState = transitionState;
    }

    public int getTechnology() {
        return technology;
    }

    public void setTechnology(int technology) {
        this.technology = technology;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public TPDevice getDevice() {
        return device;
    }

    public void setDevice(TPDevice device) {
        this.device = device;
    }

    public TPGeofenceArea getArea() {
        return area;
    }

    public void setArea(TPGeofenceArea area) {
        this.area = area;
    }

    @Override
    public String toString() {
        // Only the campaign, region, state and technology appear; timestamp, device and area are
        // left out of the text.
        return "TPTransition{" +
                "campaignId='" + campaignId + '\'' +
                ", regionName='" + regionName + '\'' +
                ", transitionState=" + transitionState +
                ", technology=" + technology +
                '}';
    }



    /* Parcelable implementations  START */

    public static final Creator<TPTransition> CREATOR = new Creator<TPTransition>() {
        @Override
        public TPTransition createFromParcel(Parcel in) {
            return new TPTransition(in);
        }

        @Override
        public TPTransition[] newArray(int size) {
            return new TPTransition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract with the Parcel constructor: two strings, two ints, a
        // long, then the two nested parcelables; reordering either side misreads every later
        // field.
        dest.writeString(this.campaignId);
        dest.writeString(this.regionName);
        dest.writeInt(this.transitionState);
        dest.writeInt(this.technology);
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.device, flags);
        dest.writeParcelable(this.area, flags);
    }

    protected TPTransition(Parcel in) {
        this.campaignId = in.readString();
        this.regionName = in.readString();
        this.transitionState = in.readInt();
        this.technology = in.readInt();
        this.timestamp = in.readLong();
        // The nested objects are rebuilt with their own classes' loaders so the Parcel can find
        // TPDevice and TPGeofenceArea when unparcelling.
        this.device = in.readParcelable(TPDevice.class.getClassLoader());
        this.area = in.readParcelable(TPGeofenceArea.class.getClassLoader());
    }

    /* Parcelable implementations  END */
}
