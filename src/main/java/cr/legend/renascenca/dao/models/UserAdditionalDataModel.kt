/*
 * Gson model for extra user profile fields. Because every parameter has a default, Kotlin also
 * emits a no-argument constructor, so JSON fields that are absent stay as empty strings.
 */
package cr.legend.renascenca.dao.models

import com.google.gson.annotations.SerializedName

class UserAdditionalDataModel(
        @SerializedName("user_uid")
        val userId: String? = "",
        val phone: String? = "",
        val country: String? = "",
        val address: String? = "",
        val city: String? = "",
        @SerializedName("postal_code")
        val postalCode: String? = "",
        val email: String? = "")
