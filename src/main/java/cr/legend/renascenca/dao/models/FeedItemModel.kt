/*
 * Holds one feed article parsed from JSON, mapping publish_date to date and relateditems to
 * relatedItems, and flattens it into an Android Parcel. writeToParcel emits the eight strings,
 * then each nullable nested object or list, and the parcel constructor reads them back in exactly
 * that order, so a field change must be mirrored in both. Authors, type, audio and body entries
 * delegate to their own writeToParcel and CREATOR, and related items recurse into this same class.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeedItemModel(
    val uid: String,
    val id: String,
    val title: String,
    val tag: String?,
    @SerializedName("publish_date") val date: String?,
    val cover: String?,
    val intro: String?,
    val url: String?,
    val authors: List<AuthorModel>?,
    val type: FeedItemTypeModel?,
    val audio: FeedAudioModel?,
    val video: String?,
    @SerializedName("relateditems") val relatedItems: List<FeedItemModel>?,
    val body: List<FeedMediaContainerModel>?
) : Parcelable {

    /**
     * The first three strings use !!, so a parcel whose uid, id or title slot holds null throws
     * NullPointerException while reading.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // The count follows the 1 presence marker; an empty list arrives as 1,0 and is rebuilt
            // as an empty list rather than null.
            val size = parcel.readInt()
            ArrayList<AuthorModel>(size).apply {
                repeat(size) { add(AuthorModel.CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() == 0) null else FeedItemTypeModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else FeedAudioModel.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<FeedItemModel>(size).apply {
                // Each related item is rebuilt through this class's own CREATOR, so its own
                // related items nest in the same way.
                repeat(size) { add(CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<FeedMediaContainerModel>(size).apply {
                repeat(size) { add(FeedMediaContainerModel.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(tag)
        parcel.writeString(date)
        parcel.writeString(cover)
        parcel.writeString(intro)
        parcel.writeString(url)
        // Each nullable list is framed as a presence int, then a count, then the items, so two
        // authors give 1,2 followed by both authors' fields, while null gives just 0.
        if (authors == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(authors.size)
            authors.forEach { it.writeToParcel(parcel, flags) }
        }
        // Single nested objects use a presence int with no count.
        if (type == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            type.writeToParcel(parcel, flags)
        }
        if (audio == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            audio.writeToParcel(parcel, flags)
        }
        // video sits between audio and relatedItems, matching the read order, and as a plain
        // nullable string it needs no marker.
        parcel.writeString(video)
        if (relatedItems == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(relatedItems.size)
            relatedItems.forEach { it.writeToParcel(parcel, flags) }
        }
        if (body == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(body.size)
            body.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedItemModel> {
        override fun createFromParcel(parcel: Parcel): FeedItemModel {
            return FeedItemModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
