/*
 * Holds one list alert; isRead is outside the constructor, so equals, hashCode and copy ignore it.
 */
package cr.legend.renascenca.dao.models

/**
 * An alert of the notifications list. isRead is kept on the device, not sent by the API.
 */
data class NotificationModel(
    val id: String,
    val title: String,
    val message: String,
    val date: String,
    val cover: String?,
    val target: TargetModel?
) {
    var isRead: Boolean = false
}
