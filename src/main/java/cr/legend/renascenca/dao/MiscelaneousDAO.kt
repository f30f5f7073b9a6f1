package cr.legend.renascenca.dao

import android.content.Context

/**
 * Access to backend status, default request parameters and the stored notifications state.
 */
interface MiscelaneousDAO {
    companion object {
        /**
         * Helper to instantiate the compatible MiscelaneousDAO class.
         *
         * @param ctx The application Context.
         * @return The MiscelaneousDAO class.
         */
        fun getInstance(ctx: Context) : MiscelaneousDAO {
            // Callers always get the REST implementation; there is no other branch.
            return RestMiscelaneousDAO(ctx)
        }
    }

    /**
     * Provides the default query parameters and their respective default values.
     *
     * @return The default query parameters and their respective default values.
     */
    val defaultRequestParameters: Map<String, String>

    /**
     * Checks the status of the backend.
     */
    fun checkStatus()

    /**
     * The stored notifications state: set it to store a new state, read it to get the stored one.
     */
    var notificationsState: Boolean
}
