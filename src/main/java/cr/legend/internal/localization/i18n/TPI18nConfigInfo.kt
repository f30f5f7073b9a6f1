/*
 * Read-only view of the last fetch's time, status and settings.
 */
package cr.legend.internal.localization.i18n

import cr.legend.internal.localization.i18n.models.StatusCode

interface TPI18nConfigInfo {
    val fetchTimeMillis: Long
    val lastFetchStatus: StatusCode
    val configSettings: TPI18nSettings?
}
