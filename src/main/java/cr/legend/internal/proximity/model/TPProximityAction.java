/*
 * Parcelable description of one campaign action: an id, alert content, an int action type, an
 * ON_ENTER or ON_EXIT category, options, a URL and an integer interval. Values are set through
 * setters after the no-argument constructor, or restored from a Parcel. writeToParcel and the
 * Parcel constructor both use the order id, alert, type, category, options, interval, url. That
 * order differs from the order in which the fields are declared, so both methods must be edited
 * together.
 */
package cr.legend.internal.proximity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content class
 */

public class TPProximityAction implements Parcelable {

    /**
     * Codes intended for actionType; setActionType stores any int, and these are the values named
     * here.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_ALERT_SILENT = 3;
    public static final int TYPE_SILENT = 4;

    public static final Parcelable.Creator<TPProximityAction> CREATOR = new Parcelable.Creator<TPProximityAction>() {
        @Override
        public TPProximityAction createFromParcel(Parcel source) {
            return new TPProximityAction(source);
        }

        @Override
        public TPProximityAction[] newArray(int size) {
            return new TPProximityAction[size];
        }
    };

    private long id;
    private TPProximityAlert alertContent;
    private int actionType;
    private ACTION_CATEGORY actionCategory;
    private TPProximityOption options;
    private String url;
    private int interval;

    public TPProximityAction() {

    }

    public TPProximityAlert getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(TPProximityAlert alertContent) {
        this.alertContent = alertContent;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public ACTION_CATEGORY getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(ACTION_CATEGORY actionCategory) {
        this.actionCategory = actionCategory;
    }

    public TPProximityOption getOptions() {
        return options;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setOptions(TPProximityOption options) {
        this.options = options;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.alertContent, 0);

        dest.writeInt(this.actionType);
        // The enum is stored by ordinal, with -1 for null; ON_EXIT is written as 1 and read back
        // through values()[1]. Both ends must see the same constant order in ACTION_CATEGORY.
        dest.writeInt(this.actionCategory == null ? -1 : this.actionCategory.ordinal());
        dest.writeParcelable(this.options, 0);
        dest.writeInt(interval);
        dest.writeString(this.url);
    }

    protected TPProximityAction(Parcel in) {
        this.id = in.readLong();
        this.alertContent = in.readParcelable(TPProximityAlert.class.getClassLoader());

        this.actionType = in.readInt();
        int tmpActionCategory = in.readInt();
        // Maps -1 back to null; any other value indexes values() directly.
        this.actionCategory = tmpActionCategory == -1 ? null : ACTION_CATEGORY.values()[tmpActionCategory];
        this.options = in.readParcelable(TPProximityOption.class.getClassLoader());
        this.interval = in.readInt();
        this.url = in.readString();
    }

    /**
     * Whether the action belongs to entering or to leaving a region.
     */
    public enum ACTION_CATEGORY {
        ON_ENTER, ON_EXIT
    }
}
