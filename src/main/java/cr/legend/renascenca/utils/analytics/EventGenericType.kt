/*
 * Chooses the event type Gemius sends; Firebase ignores it.
 */
package cr.legend.renascenca.utils.analytics

enum class EventGenericType {
    ACTION, VIEW
}
