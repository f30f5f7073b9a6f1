/*
 * Maps podcasts and schedule shows onto one related-content row type. Podcast rows are marked
 * playable and show rows are not. Each mapping copies the item's label flag into shouldShowLabels.
 */
package cr.legend.renascenca.ui.main.schedule.programme

import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.ScheduleShowModel

data class RelatedContentModel(
    val id: String,
    val title: String?,
    val cover: String?,
    val subtitle: String?,
    val shouldShowLabels: Boolean = false,
    val isPlayable: Boolean
)

fun PodcastItemModel.toRelatedContent(): RelatedContentModel =
    RelatedContentModel(
        id = this.id,
        title = this.title,
        cover = this.cover,
        subtitle = this.subtitle,
        shouldShowLabels = this.applyLabels,
        isPlayable = true
    )

fun ScheduleShowModel.toRelatedContent(): RelatedContentModel =
    RelatedContentModel(
        id = this.id ?: "",
        title = this.title,
        cover = this.cover,
        subtitle = this.subtitle,
        shouldShowLabels = this.applyLabels,
        isPlayable = false
    )
