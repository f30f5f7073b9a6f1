/*
 * Carries a conflict response's error together with a payload of any type T, which is read through
 * getData and printed by toString. Parcelling goes entirely through ResponseError: writeToParcel
 * calls only the superclass writer, and the Parcel constructor reached through CREATOR calls only
 * the superclass reader.
 */
package cr.legend.base.framework.error;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used to get the data of a Conflict response
 */

public class ConflictResponseError<T> extends ResponseError {


    /**
     * Private and assigned nowhere in this class, so it stays null unless set some other way.
     */
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ConflictResponseError{" +
                "data=" + data +
                '}';
    }

    //***************************************************
    // PARCELABLE FUNCTIONALITY
    //***************************************************


    public static final Parcelable.Creator<ConflictResponseError> CREATOR
            = new Parcelable.Creator<ConflictResponseError>() {
        public ConflictResponseError createFromParcel(Parcel in) {
            return new ConflictResponseError(in);
        }

        public ConflictResponseError[] newArray(int size) {
            return new ConflictResponseError[size];
        }
    };

    public ConflictResponseError() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ConflictResponseError(Parcel in) {
        super(in);
    }
}
