/*
 * Callback that receives a loaded dictionary; onResult has an empty default body, so implementers
 * need only onDictionaryLoaded.
 */
package cr.legend.internal.localization.i18n.interfaces

import cr.legend.internal.localization.i18n.models.TPI18nResult

interface TPI18nResultCallback<T: TPI18nResult?> {
    fun onResult(lastTimestamp: Long, dictionary: Map<String, String>?, result: T) { }
    fun onDictionaryLoaded(dictionary: Map<String, String>)
}
