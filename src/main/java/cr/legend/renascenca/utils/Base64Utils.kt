/*
 * Stateless helper. Trailing '=' padding is kept because NO_PADDING is not set.
 */
package cr.legend.renascenca.utils

import android.util.Base64

object Base64Utils {
    /** URL-safe Base64 of the text's UTF-8 bytes, on one line (a query parameter value). */
    fun encodeUrlSafe(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
}
