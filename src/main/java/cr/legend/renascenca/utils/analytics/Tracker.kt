/*
 * Contract that each analytics backend implements; AnalyticsFacade calls both methods on every
 * registered tracker.
 */
package cr.legend.renascenca.utils.analytics

import android.app.Activity

interface Tracker {
    fun logEvent(
        name: String,
        category: String,
        label: String? = null,
        action: String? = null,
        value: String? = null,
        gA: String? = null,
        genericType: EventGenericType
    )

    fun logScreen(activity: Activity, screenName: String, tag: String? = null)
}
