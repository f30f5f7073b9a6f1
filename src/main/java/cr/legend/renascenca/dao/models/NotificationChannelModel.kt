/*
 * Describes a notification channel, where only isSubscribed has an explicit Gson name.
 */
package cr.legend.renascenca.dao.models

import com.google.gson.annotations.SerializedName

class NotificationChannelModel(
    val id: Int,
    val name: String,
    @SerializedName("is_subscribed")
    val isSubscribed: Boolean
)
