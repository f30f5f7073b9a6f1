/*
 * Represents one media entry and copies it to and from an Android Parcel as four strings in
 * declaration order.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FeedMediaItemModel(
    @SerializedName("ID")
    val id: String,
    @SerializedName("Url")
    val url: String?,
    @SerializedName("Title")
    var title: String?,
    @SerializedName("Cover")
    val cover: String?
) : Parcelable {
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FeedMediaItemModel> {
            override fun createFromParcel(parcel: Parcel): FeedMediaItemModel = FeedMediaItemModel(parcel)
            override fun newArray(size: Int): Array<FeedMediaItemModel?> = arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(url)
        out.writeString(title)
        out.writeString(cover)
    }

    /**
     * Only id is forced non-null, so a null id throws here, while url, title and cover may come
     * back null, as their nullable types allow.
     */
    private constructor(p: Parcel): this(p.readString()!!, p.readString(), p.readString(), p.readString())
}
