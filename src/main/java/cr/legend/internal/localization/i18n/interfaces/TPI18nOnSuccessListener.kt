/*
 * Generic callback that receives a task's successful result of type T.
 */
package cr.legend.internal.localization.i18n.interfaces

interface TPI18nOnSuccessListener<T> {
    fun onSuccess(result: T)
}
