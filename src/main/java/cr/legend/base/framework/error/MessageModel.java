/*
 * Holds one code and message pair read from an error body and carries it between components as a
 * Parcelable. With no setters, values arrive only by parsing or through CREATOR, which reads them
 * back in the order writeToParcel wrote them.
 */
package cr.legend.base.framework.error;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the "messages" list of an error body: the API's own error code and its text.
 */
public class MessageModel implements Parcelable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MessageModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public static final Parcelable.Creator<MessageModel> CREATOR
            = new Parcelable.Creator<MessageModel>() {
        public MessageModel createFromParcel(Parcel in) {
            MessageModel model = new MessageModel();
            // Reads code, then message, matching writeToParcel; swapping either side would swap
            // the two values.
            model.code = in.readString();
            model.message = in.readString();
            return model;
        }

        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null.
        dest.writeString(code);
        dest.writeString(message);
    }
}
