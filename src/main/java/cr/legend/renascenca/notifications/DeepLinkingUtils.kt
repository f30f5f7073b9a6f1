/*
 * Holds the string constants for deep-link URI hosts and for the singular and plural item path
 * segments used under those hosts.
 */
package cr.legend.renascenca.notifications

class DeepLinkingUtils {

    companion object {
        const val HOST_PLAYER = "player"
        const val HOST_NEWS = "news"
        const val HOST_PROGRAMS = "programs"
        const val HOST_PODCASTS = "podcasts"
        const val HOST_WHAT_SONG = "airsonghistory"
        const val HOST_NOTIFICATIONS = "alerts"

        const val PATH_DETAILS = "items"
        const val PATH_DETAIL = "item"
    }

}
