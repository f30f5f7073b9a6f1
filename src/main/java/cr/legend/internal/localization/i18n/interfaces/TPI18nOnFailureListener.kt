/*
 * Single-method callback that receives the exception that made a task fail.
 */
package cr.legend.internal.localization.i18n.interfaces

interface TPI18nOnFailureListener {
    fun onFailure(exception: Exception)
}
