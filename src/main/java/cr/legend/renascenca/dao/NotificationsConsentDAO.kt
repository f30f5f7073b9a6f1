package cr.legend.renascenca.dao

import android.content.Context

/**
 * Notification reads, consents and last-read tracking. The last-read time is kept as a millisecond
 * long under the key below.
 */
interface NotificationsConsentDAO {

    companion object {
        /** This file name is used to store notification values through [SharedPreferences]. */
        const val SP_FILENAME = "notifications"
        /**
         * Preference key for the last-read time in milliseconds, stored in the file named by
         * SP_FILENAME.
         */
        const val SP_LAST_READ_TIME_IN_MILLI = "last_read_time_in_milli"
        /**
         * Default page size for getNotifications, so a call with no arguments asks for offset 0
         * and limit 10.
         */
        private const val TOTAL_ITEMS_PER_PAGE = 10

        /**
         * Helper to instantiate the compatible NotificationsConsentDAO class.
         *
         * @param ctx The application Context.
         * @return The NotificationsConsentDAO class.
         */
        fun getInstance(ctx: Context) : RestNotificationsConsentDAO {
            // The return type is the concrete class rather than the interface, so callers can
            // reach members beyond this contract.
            return RestNotificationsConsentDAO(
                ctx
            )
        }
    }

    /**
     * Stores the last read notification Date Time.
     *
     * @param dateTime The dateTime to use as reference at a later stage for a lookup operation.
     */
    fun setDateTimeRead(dateTime: Long)

    /**
     * Generates the API call to fetch the additional user data.
     *
     * @param uid The session UID.
     * @param email The user e-mail.
     */
    fun getAdditionalUserData(uid: String, email: String)

    /**
     * Retrieves the consents for notifications.
     *
     * @param uid The session UID.
     * @param email The user e-mail.
     */
    fun getConsents(uid: String, email: String)

    /**
     * Retrieves the last read notification Date Time in Milliseconds known.
     *
     * @return The last read notification Date Time in Milliseconds known.
     */
    fun getLastDateTimeRead() : Long

    /**
     * Fetches the latest remote notifications.
     *
     * @param offset The API result offset.
     * @param limit The API result limit.
     */
    fun getNotifications(offset: Int = 0, limit : Int = TOTAL_ITEMS_PER_PAGE)

    /**
     * Checks whether there are unread notifications.
     */
    fun checkUnreadNotifications()

    /**
     * Helper method used to acquire the notification settings through a job.
     *
     * @param uid The session UID.
     * @param email The user e-mail.
     */
    fun getNotificationsSettingsJob(uid: String?, email: String?)

    /**
     * Fetches the notification subscriptions.
     *
     * @param uid The session UID.
     * @param email The user e-mail.
     */
    fun getNotificationsSettings(uid: String?, email: String?)
}
