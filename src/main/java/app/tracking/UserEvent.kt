/*
 * Holds one tracked user event, compared by value over its four constructor fields, and turns it
 * into a JSON string for sending.
 */
package app.tracking

import org.json.JSONObject

class UserEvent(
  override var clientTimestamp: Long,
  override var country: String,
  val event: String,
  override var deviceType: String
) : TrackingEventLogBase() {

  /**
   * Compares the same four fields that hashCode combines, so equal events always share a hash
   * code.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UserEvent) return false

    if (clientTimestamp != other.clientTimestamp) return false
    if (country != other.country) return false
    if (event != other.event) return false
    if (deviceType != other.deviceType) return false

    return true
  }

  /**
   * Combines the fields in the same order as equals, multiplying by 31 between steps.
   */
  override fun hashCode(): Int {
    var result = clientTimestamp.hashCode()
    result = 31 * result + country.hashCode()
    result = 31 * result + event.hashCode()
    result = 31 * result + deviceType.hashCode()
    return result
  }

  override fun toString(): String {
    return "UserEvent(clientTimestamp=$clientTimestamp, country=$country, event=$event, deviceType=$deviceType)"
  }

  /**
   * putOpt skips a null value, so sessionId is left out when null. A later put on an existing key
   * replaces its value.
   */
  override fun toJson(): String {
    val json = JSONObject()
    json.putOpt("clientTimestamp", clientTimestamp)
    json.put("event", event)
    json.putOpt("sessionId", sessionId)
    json.put("sdkVersion", "2.0.2")
    json.put("cmpPlatform", "android")
    json.put("deviceType", deviceType)
    json.put("country", country)
    json.put("cmpSDKVersion", "2.0.2")
    json.put("cmpPlatform", "android")
    json.put("deviceType", deviceType)
    json.put("country", country)
    return json.toString()
  }
}
