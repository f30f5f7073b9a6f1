/*
 * Holds the API's constant credentials and one helper, url, which moves a base URL onto another
 * origin when the system property is set; with the property absent, every base URL comes back
 * unchanged.
 */
package cr.legend.renascenca.base

/**
 * The settings of the app's REST API, read here only: the keys and secrets of the request token
 * (placeholders; each AES secret is 16 bytes, a length the cipher accepts) and the origin that
 * the base URLs point at.
 */
object ApiSettings {
    /**
     * System property holding an origin such as "http://127.0.0.1:8080": when set, it replaces
     * the scheme and host of every base URL (tests and the start point it at the API stand-in).
     */
    const val ORIGIN_PROPERTY = "renascenca.api.origin"

    const val DEV_KEY = "YOUR_DEV_KEY"
    const val CAR_DEV_KEY = "YOUR_CAR_DEV_KEY"
    const val CLIENT_ID = "YOUR_CLIENT_ID"
    const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
    /** AES secret of the "context" token added to every request. */
    const val CONTEXT_SECRET = "YOUR_CONTEXT_KEY"
    const val CONTEXT_ID = "YOUR_CONTEXT_ID"
    const val CLIENT_KEY = "YOUR_CLIENT_KEY"
    /** AES secret of the token that the user data forms send. */
    const val ENCRYPTION_SECRET = "YOUR_ENCRYPT_KEY"
    const val APP_ID = "YOUR_APP_ID"

    /**
     * The given base URL, or the same path on the origin of [ORIGIN_PROPERTY] when that is set.
     */
    fun url(baseUrl: String): String {
        val origin = System.getProperty(ORIGIN_PROPERTY) ?: return baseUrl
        return origin.trimEnd('/') + baseUrl.substring(baseUrl.indexOf('/', baseUrl.indexOf("//") + 2))
    }
}
