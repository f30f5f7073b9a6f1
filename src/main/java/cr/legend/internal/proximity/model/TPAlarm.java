package cr.legend.internal.proximity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Java class to store alarm parameters
 */

public class TPAlarm implements Parcelable {

    /**
     * The CREATOR must read fields in exactly the order that writeToParcel writes them.
     */
    public static final Creator<TPAlarm> CREATOR = new Creator<TPAlarm>() {
        @Override
        public TPAlarm createFromParcel(Parcel in) {
            return new TPAlarm(in);
        }

        @Override
        public TPAlarm[] newArray(int size) {
            return new TPAlarm[size];
        }
    };
    /**
     * A value of 0 means no time has been set; the constructor that takes only an alert leaves it
     * at 0.
     */
    private long calendarTimeInMillis = 0;
    private TPProximityAlert alert;

    public TPAlarm() {

    }

    public TPAlarm(long time, TPProximityAlert actionContent) {
        this.calendarTimeInMillis = time;
        this.alert = actionContent;
    }

    protected TPAlarm(Parcel in) {
        calendarTimeInMillis = in.readLong();
        // Reading with the TPProximityAlert class loader makes the nested parcelable resolve to
        // the right class.
        alert = in.readParcelable(TPProximityAlert.class.getClassLoader());
    }

    public TPAlarm(TPProximityAlert actionContent) {
        this.alert = actionContent;
    }

    @Override
    public String toString() {
        return "TPAlarm{" +
                "calendarTimeInMillis=" + calendarTimeInMillis +
                ", alert=" + alert +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TPAlarm alarm = (TPAlarm) o;

        // Two alarms are equal when their alerts are equal, and the time is ignored, so a set
        // holds at most one alarm per alert. A null alert throws NullPointerException here and in
        // hashCode.
        return alert.equals(alarm.alert);

    }

    @Override
    public int hashCode() {
        return alert.hashCode();
    }

    /**
     * Get the time for the alarm to be invoked
     *
     * @return time in milliseconds
     */
    public long getCalendarTimeInMillis() {
        return calendarTimeInMillis;
    }

    /**
     * Set the time for the alarm to be invoked
     *
     * @param calendarTimeInMillis time in milliseconds
     */
    public void setCalendarTimeInMillis(long calendarTimeInMillis) {
        this.calendarTimeInMillis = calendarTimeInMillis;
    }

    /**
     * Get alert associate with this alarm
     *
     * @return The alert with that this alarm is associated
     */
    public TPProximityAlert getAlert() {
        return alert;
    }

    /**
     * Set the alert associate with this alarm
     *
     * @param alert The alert with that this alarm is associated
     */
    public void setAlert(TPProximityAlert alert) {
        this.alert = alert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The time is written first and the alert second, which must match the order the Parcel
        // constructor reads them.
        dest.writeLong(calendarTimeInMillis);
        dest.writeParcelable(alert, flags);
    }
}
