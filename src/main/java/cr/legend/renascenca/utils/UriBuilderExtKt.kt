@file:JvmName("UriBuilderExtKt")

package cr.legend.renascenca.utils

import android.net.Uri

/**
 * Write-only property that appends a query parameter (key, value) to the [Uri.Builder].
 */
var Uri.Builder.appendQueryParameter: Pair<String, String>
    /**
     * Reading always throws; the error-level deprecation keeps calls to the getter from compiling.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    @Throws(IllegalAccessException::class)
    get() = throw IllegalAccessException("Cannot get from Uri.Builder")
    set(value) {
        // Setting it to "page" to "2" appends page=2; repeated sets add more parameters rather
        // than replacing.
        val (key, target) = value
        appendQueryParameter(key, target)
    }

/** Deprecation message for reading the write-only property. */
private const val NO_GET = "Property does not have a 'get'"
