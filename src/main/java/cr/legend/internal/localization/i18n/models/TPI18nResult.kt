/*
 * Holds a status and an optional message; isSuccess is true only for SUCCESS.
 */
package cr.legend.internal.localization.i18n.models

data class TPI18nResult(
    val status: StatusCode,
    val message: String? = null
) {
    fun isSuccess() = status == StatusCode.SUCCESS
}
