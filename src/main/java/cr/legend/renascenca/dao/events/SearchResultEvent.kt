/*
 * An event holding only a Unit result; BaseEvent2 receives null.
 */
package cr.legend.renascenca.dao.events

class SearchResultEvent(
    val result: Unit
) : BaseEvent2(null)
