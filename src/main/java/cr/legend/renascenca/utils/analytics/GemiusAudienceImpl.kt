/*
 * Tracker that reports events and screen views as Gemius audience events. Building it configures
 * the SDK globally: app name and version, SDK logging off, user tracking off, plus the hit
 * collector host, the script identifier and unbuffered mode. Each call builds one AudienceEvent,
 * attaches its non-null parameters and sends it.
 */
package cr.legend.renascenca.utils.analytics

import android.app.Activity
import android.content.Context
import android.util.Log
import com.gemius.sdk.Config
import com.gemius.sdk.audience.AudienceConfig
import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent
import cr.legend.renascenca.R

class GemiusAudienceImpl(private val context: Context) : Tracker {
    init {
        Config.setAppInfo(context.getString(R.string.app_name), "1.6.5")
        Config.setLoggingEnabled(false)
        // Tracking starts disabled and stays so until setCollectionEnabled(true) is called on the
        // companion.
        setCollectionEnabled(false)
        AudienceConfig.getSingleton().run {
            setHitCollectorHost(HOST)
            setScriptIdentifier(IDENTIFIER)
            setBufferedMode(false)
        }
    }

    override fun logEvent(
        name: String,
        category: String,
        label: String?,
        action: String?,
        value: String?,
        gA: String?,
        genericType: EventGenericType
    ) {
        // ACTION events go out as actions, while VIEW events are sent as full page views, the same
        // type that logScreen uses.
        log(
            eventType = if (genericType == EventGenericType.ACTION) BaseEvent.EventType.ACTION else BaseEvent.EventType.FULL_PAGEVIEW,
            params = mapOf(
                EVENT_CATEGORY to category,
                EVENT_LABEL to label,
                EVENT_ACTION to action,
                EVENT_VALUE to value,
                EVENT_GA to gA
            )
        )
    }

    override fun logScreen(activity: Activity, screenName: String, tag: String?) {
        // The screen name is sent under both the name and gA keys. The activity and tag are
        // unused.
        log(
            eventType = BaseEvent.EventType.FULL_PAGEVIEW,
            params = mapOf(
                EVENT_NAME to screenName,
                EVENT_GA to screenName
            )
        )
    }

    private fun log(eventType: BaseEvent.EventType, params: Map<String, String?>) {
        AudienceEvent(context).apply {
            setEventType(eventType)
            // Null parameters are skipped, so an event with no label carries no label key.
            params.keys.forEach { key -> params[key]?.let { addExtraParameter(key, it) } }
            sendEvent()
            Log.d(TAG, toString())
        }
    }

    companion object {
        private const val TAG = "GemiusAudience"
        private const val HOST = "https://gapt.hit.gemius.pl"
        private const val IDENTIFIER = "YOUR_GEMIUS_SCRIPT_IDENTIFIER"
        private const val EVENT_CATEGORY = "category"
        private const val EVENT_LABEL = "label"
        private const val EVENT_ACTION = "action"
        private const val EVENT_VALUE = "value"
        private const val EVENT_NAME = "name"
        private const val EVENT_GA = "gA"

        /**
         * Lives on the companion so it can be toggled without an instance. Every call also turns
         * on CMP use.
         */
        fun setCollectionEnabled(enable: Boolean) {
            Config.setUserTrackingEnabled(enable)
            Config.useCmp(true)
        }
    }
}
