/*
 * Maps a JSON response of five subscription and consent flags onto Boolean properties, each with a
 * Kotlin default of false; the key music_studies fills studiesSubscribed.
 */
package cr.legend.renascenca.dao.models

import com.google.gson.annotations.SerializedName

data class ChangePermissionsResponseModel(

    @SerializedName("newsletter_subscribed") val newsletterSubscribed: Boolean = false,
    @SerializedName("music_studies") val studiesSubscribed: Boolean = false,
    @SerializedName("receive_invitations") val receiveInvitations: Boolean = false,
    @SerializedName("receive_contests") val receiveContests: Boolean = false,
    @SerializedName("receive_messages") val receiveMessages: Boolean = false

)
