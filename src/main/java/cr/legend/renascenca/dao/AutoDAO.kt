package cr.legend.renascenca.dao

import android.content.Context

/**
 * Interface for all Renascenca hosts
 */
internal interface AutoDAO {

    fun cancelAllRequests()

    /**
     * No result is returned; callers must receive data by other means.
     */
    fun getRadios(path: String, senderId: Boolean)

    fun getRadioLiveStreams(radioID: String, senderId: Boolean, path: String)

    fun getLiveStreamMetadata(radioID: String, streamId: String, path: String)

    fun getPodcastCategories(host: String, path: String)

    /**
     * An empty category is the default when no category filter is given.
     */
    fun getPodcasts(
            host: String,
            category: String? = "",
            path: String
    )

    fun getPodcastsEpisodes(
            host: String,
            category: String? = "",
            path: String
    )

    companion object {

        /**
         * @param ctx requires non-null context to be passed in!
         * @return A new instance of [RestAutoDAO]
         */

        fun getInstance(ctx: Context): RestAutoDAO {
            // Each call builds a new instance, so cancelAllRequests only affects requests made
            // through that instance.
            return RestAutoDAO(ctx)
        }
    }
}
