/*
 * Pairs the parsed messages list with a type that tells network, empty-content and custom failures
 * apart; the is-methods compare only that type. Gson skips the transient type, so parsed errors
 * keep the default NONE until a caller sets it. In a Parcel the type travels as its enum name and
 * the messages as a typed list.
 */
package cr.legend.base.framework.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Error body of a failed API call, parsed with Gson, with the {@link ErrorType} that the response
 * callbacks set from the HTTP status.
 */
public class ResponseError implements Parcelable {

    /**
     * Set by the callbacks, never read from the body.
     */
    private transient ErrorType errorType = ErrorType.NONE;

    @SerializedName("messages")
    private List<MessageModel> messages;

    /**
     * Gson uses this no-argument constructor, so errorType starts at NONE for parsed bodies.
     */
    public ResponseError() {
    }

    public ResponseError(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * Null when the body had no messages key.
     */
    public List<MessageModel> getMessages() {
        return messages;
    }

    public boolean isNetworkError() {
        return errorType == ErrorType.NETWORK;
    }

    public boolean isContentEmpty() {
        return errorType == ErrorType.EMPTY;
    }

    public boolean isCustomError() {
        return errorType == ErrorType.CUSTOM;
    }

    @Override
    public String toString() {
        return "ResponseError{" +
                "errorType=" + errorType +
                ", messages=" + messages +
                '}';
    }

    //***************************************************
    // PARCELABLE FUNCTIONALITY
    //***************************************************

    public static final Parcelable.Creator<ResponseError> CREATOR
            = new Parcelable.Creator<ResponseError>() {
        public ResponseError createFromParcel(Parcel in) {
            return new ResponseError(in);
        }

        public ResponseError[] newArray(int size) {
            return new ResponseError[size];
        }
    };

    /**
     * Reads in writeToParcel's order, type name then messages; a null name gives a null type, and
     * then every is-method returns false.
     */
    protected ResponseError(Parcel in) {
        String type = in.readString();
        errorType = type == null ? null : ErrorType.valueOf(type);
        messages = in.createTypedArrayList(MessageModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the name rather than the ordinal keeps the parcel readable if the enum constants
        // are reordered.
        dest.writeString(errorType == null ? null : errorType.name());
        // A null list is written so that createTypedArrayList reads it back as null.
        dest.writeTypedList(messages);
    }
}
