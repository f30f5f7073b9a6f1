/*
 * Adds write-only Kotlin properties to TPI18nSettings.Builder, so settings can be assigned with
 * property syntax inside a builder block. Each setter passes the value straight to the matching
 * builder method. Each getter is deprecated at error level, so reading a property fails to
 * compile, and if it is reached anyway it throws IllegalAccessException.
 */
package cr.legend.internal.localization.i18n.utils

import cr.legend.internal.localization.i18n.TPI18nSettings
import kotlin.DeprecationLevel

/**
 * Compiler message shown when code tries to read any of the properties below.
 */
const val NO_GET = "Property does not have a 'get'"

var TPI18nSettings.Builder.cacheExpirationTimeInMilli: Long
    @Deprecated(NO_GET, level = DeprecationLevel.ERROR)
    get() = throw IllegalAccessException("Cannot get from TPI18nSettings.Builder")
    set(value) { setCacheExpiration(value) }

var TPI18nSettings.Builder.cacheFileName: String
    @Deprecated(NO_GET, level = DeprecationLevel.ERROR)
    get() = throw IllegalAccessException("Cannot get from TPI18nSettings.Builder")
    set(value) { setCacheFileName(value) }

/**
 * Sets the whole server URL through the override method, while relativeUrl goes through
 * setServerConfiguration instead.
 */
var TPI18nSettings.Builder.absoluteUrl: String
    @Deprecated(NO_GET, level = DeprecationLevel.ERROR)
    get() = throw IllegalAccessException("Cannot get from TPI18nSettings.Builder")
    set(value) { overrideServerConfigurationFullUrl(value) }

var TPI18nSettings.Builder.relativeUrl: String
    @Deprecated(NO_GET, level = DeprecationLevel.ERROR)
    get() = throw IllegalAccessException("Cannot get from TPI18nSettings.Builder")
    set(value) { setServerConfiguration(value) }

var TPI18nSettings.Builder.enableDeveloperMode: Boolean
    @Deprecated(NO_GET, level = DeprecationLevel.ERROR)
    get() = throw IllegalAccessException("Cannot get from TPI18nSettings.Builder")
    set(value) { setDeveloperModeEnabled(value) }

/**
 * Queries and headers are passed to their override methods as whole maps.
 */
var TPI18nSettings.Builder.queries: Map<String, String>
    @Deprecated(NO_GET, level = DeprecationLevel.ERROR)
    get() = throw IllegalAccessException("Cannot get from TPI18nSettings.Builder")
    set(value) { overrideServerConfigurationQueries(value) }

var TPI18nSettings.Builder.headers: Map<String, String>
    @Deprecated(NO_GET, level = DeprecationLevel.ERROR)
    get() = throw IllegalAccessException("Cannot get from TPI18nSettings.Builder")
    set(value) { overrideServerConfigurationHeaders(value) }
