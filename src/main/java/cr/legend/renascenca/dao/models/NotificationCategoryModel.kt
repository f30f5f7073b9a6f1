/*
 * Groups notification channels under a category name, and Gson reads both fields by their
 * annotated names.
 */
package cr.legend.renascenca.dao.models

import com.google.gson.annotations.SerializedName

class NotificationCategoryModel(
    @SerializedName("Name")
    val name: String,
    @SerializedName("Channels")
    val channels: List<NotificationChannelModel>
)
