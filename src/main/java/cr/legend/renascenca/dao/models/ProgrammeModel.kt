/*
 * Holds one programme entry, read from JSON under Gson field names and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must walk the fields in the
 * same order: nine scalar fields, then the author count and authors, then the podcast count and
 * podcasts. The CREATOR companion rebuilds instances through that constructor, so any field added
 * to one side must be added at the matching position on the other.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProgrammeModel(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val description: String? = "",
    val url: String? = "",
    @SerializedName("apply_label")
    val applyLabels: Boolean,
    var time: String? = null,
    var isOnAir: Boolean = false,
    @SerializedName("cover")
    val imageUrl: String? = null,
    val authors: List<AuthorModel> = emptyList(),
    val podcasts: List<PodcastItemModel> = emptyList()
): Parcelable {
    /**
     * True when there are podcasts, authors, or a description that is neither null nor empty; for
     * example, empty lists with description "" give false.
     */
    val hasInfo: Boolean
        get() = podcasts.isNotEmpty() || authors.isNotEmpty() || !description.isNullOrEmpty()

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        mutableListOf<AuthorModel>().apply {
            // The count written by writeToParcel comes before the items, and a count of 0 yields
            // an empty list because the loop never runs.
            val authorsSize = parcel.readInt()
            for (i in 0..<authorsSize) {
                add(AuthorModel.createFromParcel(parcel))
            }
        },
        mutableListOf<PodcastItemModel>().apply {
            val podcastsSize = parcel.readInt()
            for (i in 0..<podcastsSize) {
                add(PodcastItemModel.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeString(url)
        // Booleans travel as an int, 1 for true and 0 for false, and the reader maps any non-zero
        // value back to true.
        parcel.writeInt(if (applyLabels) 1 else 0)
        parcel.writeString(time)
        parcel.writeInt(if (isOnAir) 1 else 0)
        parcel.writeString(imageUrl)
        // The size goes first so the reader knows how many AuthorModel records follow before the
        // podcast count.
        parcel.writeInt(authors.size)
        authors.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(podcasts.size)
        podcasts.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProgrammeModel> {
        override fun createFromParcel(parcel: Parcel): ProgrammeModel {
            return ProgrammeModel(parcel)
        }

        override fun newArray(size: Int): Array<ProgrammeModel?> {
            return arrayOfNulls(size)
        }
    }
}
