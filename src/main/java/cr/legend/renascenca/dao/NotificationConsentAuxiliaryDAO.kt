package cr.legend.renascenca.dao

import android.content.Context

/**
 * Remote consent, subscription and user detail operations. The methods return nothing, so results
 * must be delivered by another route than the return value.
 */
interface NotificationConsentAuxiliaryDAO {
    companion object {
        /**
         * Helper to instantiate the compatible NotificationConsentAuxiliaryDAO class.
         *
         * @param ctx The application Context.
         * @return The NotificationConsentAuxiliaryDAO class.
         */
        fun getInstance(ctx: Context): NotificationConsentAuxiliaryDAO {
            // Callers always get the REST implementation through this interface type.
            return RestNotificationConsentAuxiliaryDAO(
                ctx
            )
        }
    }

    /**
     * Receives consent changes and proceeds to apply them based on the boolean value
     * for each toggle of consent type.
     *
     * @param newsletterSubscribed Enables or disables subscription to the newsletter.
     * @param studiesSubscribed Enables or disables studies subscription.
     * @param receiveInvitations Enables or disables send / receive of invitations.
     * @param receiveContents Enables or disables send / receive of content integrations.
     * @param receiveMessages Enables or disables send / receive of messages.
     * @param uid The session UID.
     * @param email The user e-mail.
     */
    fun changePermissions(newsletterSubscribed: Boolean, studiesSubscribed: Boolean, receiveInvitations: Boolean, receiveContents: Boolean, receiveMessages: Boolean, uid: String, email: String)
    /**
     * Fetches the consents.
     *
     * @param uid The session UID.
     * @param email The user e-mail.
     */
    fun getConsents(uid: String, email: String)
    /**
     * Fetches the notification subscriptions.
     *
     * @param uid The session UID.
     * @param email The user e-mail.
     */
    fun getNotificationsSettings(uid: String, email: String)

    /**
     * Updates the authenticated user details.
     *
     * @param userId The session UID.
     * @param phone The phone number.
     * @param country The country.
     * @param address The user address as a [String].
     * @param city The address city as a [String].
     * @param postalCode The address postal as a [String].
     * @param email The user e-mail.
     */
    fun setAdditionalUserData(
        userId: String?,
        phone: String?,
        country: String?,
        address: String?,
        city: String?,
        postalCode: String?,
        email: String?
    )

    /**
     * Updates the notification channel subscriptions.
     *
     * @param channelsIds The channel IDs.
     * @param uid The session UID.
     * @param email The user e-mail.
     */
    fun setNotificationsSubscription(channelsIds: String, uid: String, email: String)
}
