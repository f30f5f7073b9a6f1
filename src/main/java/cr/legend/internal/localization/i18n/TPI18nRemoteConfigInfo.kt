/*
 * Internal mutable implementation whose values stay at zero, UNKNOWN and null until assigned.
 */
package cr.legend.internal.localization.i18n

import cr.legend.internal.localization.i18n.models.StatusCode

internal class TPI18nRemoteConfigInfo : TPI18nConfigInfo {
    override var fetchTimeMillis: Long = 0
    override var lastFetchStatus: StatusCode = StatusCode.UNKNOWN
    override var configSettings: TPI18nSettings? = null
}
