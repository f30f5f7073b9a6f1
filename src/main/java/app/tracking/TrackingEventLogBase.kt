/*
 * Holds the shared header fields of a tracking log; each subclass serializes them, along with its
 * own payload, through toJson.
 */
package app.tracking

abstract class TrackingEventLogBase {
    open var deviceType: String = ""
    open var clientTimestamp: Long = 0

    protected var operationType: EventType = EventType.NONE
    /**
     * When this is null, TrackingUserEventsLog leaves the sessionId key out of its JSON, because
     * it writes the field with putOpt.
     */
    var sessionId: String? = null
    protected var domain: String = ""
    open var country: String = ""

    abstract fun toJson(): String
}
