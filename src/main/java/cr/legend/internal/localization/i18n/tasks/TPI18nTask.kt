/*
 * Declares the contract for an asynchronous i18n operation: a mutable result and exception, a
 * success flag, and setters for complete, failure and success listeners. Each setter returns a
 * TPI18nTask<TResult>, so registrations can be chained in one expression.
 */
package cr.legend.internal.localization.i18n.tasks

import cr.legend.internal.localization.i18n.interfaces.TPI18nOnCompleteListener
import cr.legend.internal.localization.i18n.interfaces.TPI18nOnFailureListener
import cr.legend.internal.localization.i18n.interfaces.TPI18nOnSuccessListener

abstract class TPI18nTask<TResult> {

    abstract var result: TResult?

    @Throws(Throwable::class)
    abstract fun <X : Throwable> getResult(exceptionType: Class<X>): TResult?

    abstract var exception: Exception?

    abstract val isSuccessful: Boolean

    abstract fun setOnCompleteListener(listener: TPI18nOnCompleteListener): TPI18nTask<TResult>

    abstract fun setOnFailureListener(listener: TPI18nOnFailureListener): TPI18nTask<TResult>

    abstract fun setOnSuccessListener(listener: TPI18nOnSuccessListener<in TResult>): TPI18nTask<TResult>
}
