/*
 * Tracker that sends events and screen views to Firebase Analytics, fetching the Firebase instance
 * lazily on the first log. The gA and genericType arguments are not used here.
 */
package cr.legend.renascenca.utils.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTrackerImpl(context: Context) : Tracker {
    private val firebaseAnalyticsInstance by lazy { FirebaseAnalytics.getInstance(context) }

    override fun logEvent(
        name: String,
        category: String,
        label: String?,
        action: String?,
        value: String?,
        gA: String?,
        genericType: EventGenericType
    ) {
        // An event with a null value is not logged at all. Otherwise the value is cut to its first
        // 100 characters, so a 150-character value is sent as characters 0 to 99.
        value?.let {
            val bundle = bundleOf(
                EVENT_CATEGORY to category,
                EVENT_LABEL to label,
                EVENT_ACTION to action,
                EVENT_VALUE to (if (it.length > 100) it.substring(0, 100) else it)
            )
            firebaseAnalyticsInstance.logEvent(name, bundle)
        }
    }

    override fun logScreen(activity: Activity, screenName: String, tag: String?) =
        firebaseAnalyticsInstance.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            // The screen class is only added when a tag is given.
            tag?.let { putString(FirebaseAnalytics.Param.SCREEN_CLASS, it) }
        })

    companion object {
        private const val EVENT_CATEGORY = "category"
        private const val EVENT_LABEL = "label"
        private const val EVENT_ACTION = "action"
        private const val EVENT_VALUE = "value"
    }
}
