/*
 * Actions video controls report: pause, stop, and casting switched on or off.
 */
package cr.legend.renascenca.widgets

interface VideoControlsCallback {
    fun pause()

    fun stop()

    fun castEnabled(enabled: Boolean)
}
