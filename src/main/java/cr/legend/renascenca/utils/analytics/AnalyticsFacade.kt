/*
 * Single entry point that forwards events and screen views to the trackers registered through
 * addTrackers. Each public call goes through doByTracker, which runs the same Tracker method on
 * each tracker in order. With no trackers registered it only logs a warning, so addTrackers must
 * run before any logging.
 */
package cr.legend.renascenca.utils.analytics

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.annotation.StringRes

object AnalyticsFacade {
    private const val TAG = "AnalyticsFacade"
    private var trackers: Array<out Tracker>? = emptyArray()

    /**
     * Replaces the whole set, so a second call drops the trackers from the first.
     */
    fun addTrackers(vararg trackers: Tracker) {
        this.trackers = trackers
    }

    fun logEvent(
        context: Context,
        @StringRes name: Int,
        @StringRes category: Int,
        @StringRes label: Int? = null,
        @StringRes action: Int? = null,
        value: String? = null,
        gA: String?,
        genericType: EventGenericType
    ) = doByTracker {
        // Resource IDs are resolved here, and a null label or action stays null instead of being
        // looked up.
        logEvent(
            context.getString(name),
            context.getString(category),
            label?.let { context.getString(it) },
            action?.let { context.getString(it) },
            value,
            gA,
            genericType
        )
    }

    fun logEvent(
        name: String,
        category: String,
        label: String? = null,
        action: String? = null,
        value: String? = null,
        gA: String?,
        genericType: EventGenericType
    ) = doByTracker {
        logEvent(name, category, label, action, value, gA, genericType)
    }

    fun logScreen(activity: Activity, screenName: String, tag: String?) =
        doByTracker { logScreen(activity, screenName, tag) }

    private fun doByTracker(operation: Tracker.() -> Unit) {
        if (hasNoTrackers) {
            Log.w(
                TAG,
                "AnalyticsFacade has no tracker initialized. Call the addTrackers() to register your trackers first or your logs will be ignored."
            )
            return
        }
        trackers?.forEach { it.run(operation) }
    }

    private val hasNoTrackers: Boolean
        get() = trackers.isNullOrEmpty()
}
