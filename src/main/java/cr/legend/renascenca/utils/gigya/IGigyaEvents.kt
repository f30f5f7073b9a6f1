/*
 * Listener notified of login, logout, load, close or error events, passed as a nullable type.
 */
package cr.legend.renascenca.utils.gigya

interface IGigyaEvents {
    enum class EventType {
        LOGIN, LOGOUT, LOAD, CLOSE, ERROR
    }
    fun onEvent(type: EventType?)
}
