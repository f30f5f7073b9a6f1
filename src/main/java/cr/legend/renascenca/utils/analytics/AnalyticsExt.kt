/*
 * Extension helpers that turn string resource IDs into text and forward screens and events to
 * AnalyticsFacade, which passes them to every registered tracker. Fragment calls go through their
 * host activity, so a fragment event is only sent while that activity is available.
 */
package cr.legend.renascenca.utils.analytics

import android.app.Activity
import androidx.fragment.app.Fragment
import cr.legend.renascenca.R

fun Activity.sendScreenName(screenName: String, overrideClassName: String? = null) =
    AnalyticsFacade.logScreen(this, screenName, overrideClassName)

/**
 * Reports a back navigation as a VIEW event, reusing the back label's text as the gA value.
 */
fun Activity.sendBackEvent() {
    sendEvent(
        R.string.analytics_event_navigation_back,
        R.string.analytics_category_navigation,
        R.string.analytics_action_click,
        R.string.analytics_event_label_navigation_back,
        genericType = EventGenericType.VIEW,
        gA = getString(R.string.analytics_event_label_navigation_back))
}

fun Fragment.sendEvent(
    nameResId: Int,
    categoryResId: Int,
    actionResId: Int,
    labelResId: Int,
    value: String? = null,
    gA: String? = null,
    genericType: EventGenericType = EventGenericType.ACTION
) {
    // A fragment not attached to an activity sends nothing, and the null-safe call below also
    // skips a missing activity.
    if (!isAdded) return
    activity?.sendEvent(
        nameResId,
        categoryResId,
        actionResId,
        labelResId,
        value,
        gA,
        genericType
    )
}

fun Activity.sendEvent(
    nameResId: Int,
    categoryResId: Int,
    actionResId: Int,
    labelResId: Int,
    value: String? = null,
    gA: String? = null,
    genericType: EventGenericType = EventGenericType.ACTION
) {
    AnalyticsFacade.logEvent(
        name = getString(nameResId),
        category = getString(categoryResId),
        label = getString(labelResId),
        action = getString(actionResId),
        value = value,
        gA = gA,
        genericType = genericType
    )
}
