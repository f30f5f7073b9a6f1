/*
 * Single-method callback with no arguments, signalling that a task has completed.
 */
package cr.legend.internal.localization.i18n.interfaces

interface TPI18nOnCompleteListener {
    fun onComplete()
}
