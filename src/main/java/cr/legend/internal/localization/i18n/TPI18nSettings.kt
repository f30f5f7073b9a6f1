package cr.legend.internal.localization.i18n

import java.util.concurrent.TimeUnit

/**
 * Represent TranslationPlus SDK settings
 */
class TPI18nSettings private constructor(private val settings: Builder) {
    /**
     * Check is developer mode enable
     *
     * @return **[Boolean]** true if the developer mode is enable
     */
    val isDeveloperModeEnabled: Boolean get() = settings.isDeveloperModeEnabled

    /**
     * Get server custom query parameters, Null if not overrode/set
     */
    val customQueries: Map<String, String>? get() = settings.customQueries

    /**
     * Get server custom headers parameters, Null if not overrode/set
     */
    val customHeaders: Map<String, String>? get() = settings.customHeaders

    /**
     * Get cache file name, Null if not overrode/set
     */
    val cacheFileName: String? get() = settings.cacheFileName

    /**
     * Get cache expiration time in milliseconds
     */
    val cacheExpirationTimeInMilli: Long get() = settings.cacheExpiration

    /**
     * Get scheme/protocol for the configured server
     */
    val protocol get() = settings.protocol.scheme

    /**
     * Get hostname configured to access the remote resource bundle
     */
    val host get() = settings.host.takeIf { it.isNullOrEmpty().not() }

    /**
     * Get full url configured to access the remote resource bundle
     */
    val url get() = settings.url.takeIf { it.isNullOrEmpty().not() }

    /**
     * Get server API version configured to access the remote resource bundle
     */
    val apiVersion get() = settings.apiVersion.takeIf { it.isNullOrEmpty().not() }

    /**
     * Get server full dictionary url configured to access the remote resource bundle
     */
    val fullUrl get() = settings.dictionaryUrl.takeIf { it.isNullOrEmpty().not() }

    /**
     * Represents server scheme/protocol
     *
     * [scheme] string value representation
     */
    sealed class Scheme(val scheme: String) {
        class HTTP : Scheme("http")
        class HTTPS : Scheme("https")
    }

    /**
     * Represent SDK settings builder, provisioning options setup
     */
    class Builder {
        var isDeveloperModeEnabled: Boolean = false
            private set
        var dictionaryUrl: String? = null
            private set
        var customQueries: Map<String, String>? = null
            private set
        var customHeaders: Map<String, String>? = null
            private set
        var cacheFileName: String? = null
            private set
        var host: String? = null
            private set
        var url: String? = null
            private set
        var apiVersion: String? = null
            private set
        /**
         * Default is 24 hours, 86,400,000 ms; setCacheExpiration does no range check, so zero or
         * negative values pass through.
         */
        var cacheExpiration: Long = TimeUnit.DAYS.toMillis(1) // 1 day
            private set
        /**
         * A new Scheme instance is made per builder; the subclasses have no equals, so compare
         * schemes by scheme or by type, not by instance.
         */
        var protocol: Scheme = Scheme.HTTPS()
            private set

        /**
         * Set if the SDK should run in development mode, default: false.
         * WARNING: Activated only for development purpose.
         *
         * [enabled] - **[Boolean]** true if activate developer mode, default false
         *
         * @return [Builder]
         */
        fun setDeveloperModeEnabled(enabled: Boolean): Builder {
            // Kept separate from the server setters; enabling it changes no other option here.
            isDeveloperModeEnabled = enabled
            return this
        }

        /**
         * Server configuration to access your TranslationPlus account
         *
         * [protocol] - **[Scheme]** protocol used
         *
         * [host] - **[String]** base url, do not contains scheme or any query flag,
         * example: account.tp-server.example, not https://account.tp-server.example/api/?bla=bla
         *
         * @return [Builder]
         */
        fun setServerConfiguration(protocol: Scheme, host: String?): Builder {
            // Leaves apiVersion as it was, so an earlier three-argument call keeps its version.
            this.protocol = protocol
            this.host = host
            return this
        }

        /**
         * Server full url configuration to access your TranslationPlus account
         *
         * [url] - **[String]** url for the tp host server that point to json endpoint dictionary,
         * example: https://account.tp-server.example/api/v1/get-dictionary.
         *
         * @return [Builder]
         */
        fun setServerConfiguration(url: String?): Builder {
            // Sets url only; host, protocol and dictionaryUrl stay as they were, so several server
            // setups can be set at once.
            this.url = url
            return this
        }

        /**
         * Server details for the configuration to access your TranslationPlus account
         *
         * [protocol] - **[Scheme]** protocol used
         *
         * [host] - **[String]** base url, do not contains scheme or any query flag,
         * example: account.tp-server.example, not "http://account.tp-server.example"
         *
         * [apiVersion] - **[String]** tp server api version,
         * example: v1 or /v1/
         *
         * @return [Builder]
         */
        fun setServerConfiguration(protocol: Scheme, host: String?, apiVersion: String?): Builder {
            this.protocol = protocol
            this.host = host
            this.apiVersion = apiVersion
            return this
        }

        /**
         * Force the library to use the full url provided to access the remote localize value
         *
         * [downloadDictionaryUrl]** url for the tp host server that point to json endpoint dictionary,
         * example: https://account.tp-server.example/api/v1/get-dictionary.
         *
         * @return [Builder]
         */
        fun overrideServerConfigurationFullUrl(downloadDictionaryUrl: String?): Builder {
            // Sets dictionaryUrl, which TPI18nSettings exposes as fullUrl; an empty string reads
            // back as null there.
            this.dictionaryUrl = downloadDictionaryUrl
            return this
        }

        /**
         * Customize server query url params List<Pair<K, V>>.
         * It override with each implementation
         *
         * [queries] vararg pair for key value query, example: "key" to "value"
         *
         * @return [Builder]
         */
        fun overrideServerConfigurationQueries(vararg queries: Pair<String, String>): Builder {
            // Each call replaces any earlier query map instead of merging, so only the last
            // override wins.
            val queryParams = hashMapOf<String, String>()
            for (queryParam in queries) {
                // Pairs with an empty key or value are skipped; on duplicate keys the later pair
                // wins.
                if (queryParam.first.isNullOrEmpty() || queryParam.second.isNullOrEmpty())
                    continue
                queryParams[queryParam.first] = queryParam.second
            }
            this.customQueries = queryParams
            return this
        }

        /**
         * Customize server query url params Map<K, V>
         * It override with each implementation
         *
         * [queries] Map key value query, example: "key" to "value"
         *
         * @return [Builder]
         */
        fun overrideServerConfigurationQueries(queries: Map<String, String>?): Builder {
            // Null keeps the earlier queries; an empty map clears them.
            if (queries == null) return this
            val queryParams = hashMapOf<String, String>()
            // Copies into a new map, so later changes to the caller's map do not reach the
            // settings.
            queryParams.putAll(queries)
            this.customQueries = queryParams
            return this
        }

        /**
         * Customize server query url headers Map<K, V>
         * It override with each implementation
         *
         * [headers] vararg pair for key value headers
         *
         * @return [Builder]
         */
        fun overrideServerConfigurationHeaders(vararg headers: Pair<String, String>): Builder {
            // Same rules as the query overload: replaces earlier headers and skips empty keys or
            // values.
            val queryParams = hashMapOf<String, String>()

            for (headerParam in headers) {
                if (headerParam.first.isNullOrEmpty() || headerParam.second.isNullOrEmpty())
                    continue
                queryParams[headerParam.first] = headerParam.second
            }
            this.customHeaders = queryParams
            return this
        }

        /**
         * Customize server query url headers Map<K, V>
         * It override with each implementation
         *
         * [headers] Map key value headers
         *
         * @return [Builder]
         */
        fun overrideServerConfigurationHeaders(headers: Map<String, String>?): Builder {
            // Null keeps the earlier headers, while an empty map replaces them with none.
            if (headers == null) return this
            val queryParams = hashMapOf<String, String>()
            queryParams.putAll(headers)
            this.customHeaders = queryParams
            return this
        }

        /**
         * Set the expiration time for the remote file
         * [expirationTimeLimitInMilli] in milli seconds, default 24 hours
         *
         * @return [Builder]
         */
        fun setCacheExpiration(expirationTimeLimitInMilli: Long): Builder {
            cacheExpiration = expirationTimeLimitInMilli
            return this
        }

        /**
         * File name for the downloaded dictionary on cache
         *
         * [name] file key reference, cant be null
         *
         * @return [Builder]
         */
        fun setCacheFileName(name: String): Builder {
            // Unlike the other string setters this one takes no null, so once a name is set it
            // cannot be cleared back to null.
            cacheFileName = name
            return this
        }

        /**
         * Create the setting instance with the given configuration
         *
         * @return [TPI18nSettings]
         */
        fun build(): TPI18nSettings {
            // The settings read the builder on each access, so changing this builder after build()
            // changes the built instance too.
            return TPI18nSettings(this)
        }
    }
}
