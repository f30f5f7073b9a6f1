package cr.legend.renascenca.ui.main.schedule.programme

/**
 * Only isPlayable has no default; labels are hidden unless asked for.
 */
data class RelatedContentModel(
    val id: String,
    val title: String?,
    val cover: String?,
    val subtitle: String?,
    val shouldShowLabels: Boolean = false,
    val isPlayable: Boolean
)
