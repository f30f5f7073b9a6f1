/*
 * Represents a feed media container with a nested type and an optional list of media items, and
 * flattens it into an Android Parcel. The writer puts its own four strings first, then the type
 * inline, then a presence flag, a count and each item. The private constructor reads in exactly
 * that order and hands the type and items to their CREATORs, so the writer and the reader must
 * change together.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FeedMediaContainerModel(
    @SerializedName("ID")
    val id: String,
    @SerializedName("Text")
    val text: String,
    @SerializedName("Title")
    val title: String,
    @SerializedName("Cover")
    val cover: String?,
    @SerializedName("Type")
    val type: FeedMediaTypeModel,
    @SerializedName("Media")
    val mediaItems: List<FeedMediaItemModel>?
) : Parcelable {
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FeedMediaContainerModel> {
            override fun createFromParcel(parcel: Parcel): FeedMediaContainerModel = FeedMediaContainerModel(parcel)
            override fun newArray(size: Int): Array<FeedMediaContainerModel?> = arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(text)
        out.writeString(title)
        out.writeString(cover)
        type.writeToParcel(out, flags)
        // A 0 flag means null, and 1 is followed by the size, so an empty list writes 1, 0 and
        // reads back as an empty list rather than null.
        if (mediaItems == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(mediaItems.size)
            for (it in mediaItems) it.writeToParcel(out, flags)
        }
    }

    private constructor(p: Parcel): this(
        p.readString()!!,
        p.readString()!!,
        p.readString()!!,
        p.readString(),
        FeedMediaTypeModel.CREATOR.createFromParcel(p),
        if (p.readInt() == 0) null else p.readInt().let { size ->
            ArrayList<FeedMediaItemModel>(size).apply {
                for (i in 0 until size) add(FeedMediaItemModel.CREATOR.createFromParcel(p))
            }
        }
    )
}
