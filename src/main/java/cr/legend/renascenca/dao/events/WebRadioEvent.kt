/*
 * Plain value holder, extending no base event, carrying one stopRadio flag.
 */
package cr.legend.renascenca.dao.events

class WebRadioEvent(val stopRadio: Boolean)
