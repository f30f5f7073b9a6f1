package app.tracking

/**
 * Shared fields for tracking payloads; subclasses decide serialization.
 */
abstract class TrackingEventLogBase {
    var deviceType: String = ""
    var clientTimestamp: Long = 0

    protected var operationType: EventType = EventType.NONE
    var sessionId: String? = null
    protected var domain: String = ""
    var country: String = ""

    abstract fun toJson(): String
}
