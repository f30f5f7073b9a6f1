/*
 * Turns a list of user events and the inherited header fields into a single JSON object string.
 */
package app.tracking

import org.json.JSONArray
import org.json.JSONObject

data class TrackingUserEventsLog(val userEvents: List<UserEvent> = ArrayList()) : TrackingEventLogBase() {

    override fun toJson(): String {
        val body = JSONObject()
        // Each event's JSON string is parsed back into a JSONObject, so the array nests objects
        // rather than quoted strings.
        val userEventsArray = JSONArray(userEvents.map { JSONObject(it.toJson()) })
        body.put("userEvents", userEventsArray)
        body.put("clientTimestamp", clientTimestamp)
        body.put("operationType", operationType.value)
        body.putOpt("sessionId", sessionId)
        body.put("domain", domain)
        // The SDK version and platform are fixed literals, so every log reports the same values.
        body.put("cmpSDKVersion", "2.0.2")
        body.put("cmpPlatform", "android")
        body.put("deviceType", deviceType)
        body.put("country", country)
        return body.toString()
    }
}
