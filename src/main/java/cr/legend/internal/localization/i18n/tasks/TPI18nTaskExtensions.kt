/*
 * Wraps the three listener setters of TPI18nTask so they take lambdas. Each wrapper builds an
 * anonymous listener that forwards to the block, registers it, and returns the same receiver so
 * calls can be chained. The JvmName annotation makes Java callers see these functions on the class
 * TPI18nTaskKt.
 */
@file:JvmName("TPI18nTaskKt")

package cr.legend.internal.localization.i18n.tasks

import cr.legend.internal.localization.i18n.interfaces.TPI18nOnCompleteListener
import cr.legend.internal.localization.i18n.interfaces.TPI18nOnFailureListener
import cr.legend.internal.localization.i18n.interfaces.TPI18nOnSuccessListener

/**
 * Sugarcoating for [TPI18nTask.setOnSuccessListener].
 */
inline fun <T> TPI18nTask<T>.doOnSuccessListener(crossinline block: (T?) -> Unit): TPI18nTask<T> {
    // The block is crossinline because it is called from inside the anonymous listener object
    // rather than in this function body; its nullable parameter only widens the non-null result.
    this.setOnSuccessListener(object : TPI18nOnSuccessListener<T> {
        override fun onSuccess(result: T) {
            block(result)
        }
    })
    return this
}

/**
 * Sugarcoating for [TPI18nTask.setOnFailureListener].
 */
inline fun <T> TPI18nTask<T>.doOnFailureListener(crossinline block: (Exception) -> Unit): TPI18nTask<T> {
    this.setOnFailureListener(object : TPI18nOnFailureListener {
        override fun onFailure(exception: Exception) {
            block(exception)
        }
    })
    return this
}

/**
 * Sugarcoating for [TPI18nTask.setOnCompleteListener].
 */
inline fun <T> TPI18nTask<T>.doOnCompleteListener(crossinline block: () -> Unit): TPI18nTask<T> {
    this.setOnCompleteListener(object : TPI18nOnCompleteListener {
        override fun onComplete() {
            block()
        }
    })
    return this
}
