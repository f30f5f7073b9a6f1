/*
 * Abstract cancellable handle, typed by a result type bounded to TPI18nResult.
 */
package cr.legend.internal.localization.i18n.models

abstract class TPI18nPendingIntent<T: TPI18nResult> {
    abstract fun cancel()
    abstract fun isCanceled(): Boolean
}
