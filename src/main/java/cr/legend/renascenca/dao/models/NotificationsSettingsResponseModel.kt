package cr.legend.renascenca.dao.models

/**
 * The user's notification channels, grouped.
 */
class NotificationsSettingsResponseModel(
    val groups: List<NotificationCategoryModel>?
)
