/*
 * Parcelable author details with their programs; podcasts and articles default to empty lists, and
 * Parcelize generates the parceling code.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class AuthorDetailsModel(
        val id: String,
        val title: String,
        val cover: String?,
        val bio: String,
        val url: String?,
        val programs: List<ScheduleShowModel>,
        val podcasts: List<PodcastItemModel> = emptyList(),
        val articles: List<FeedItemModel> = emptyList()
) : Parcelable
