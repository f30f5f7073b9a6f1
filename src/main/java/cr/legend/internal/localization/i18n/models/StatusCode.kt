/*
 * Outcome states for a result; only SUCCESS makes TPI18nResult.isSuccess return true.
 */
package cr.legend.internal.localization.i18n.models

enum class StatusCode {
    SUCCESS,
    UNKNOWN,
    FAILED
}
