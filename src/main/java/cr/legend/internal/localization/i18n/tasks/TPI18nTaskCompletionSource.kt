/*
 * Owns one TPI18nTaskModel and writes its outcome, so getTask() can be handed out first and filled
 * in later.
 */
package cr.legend.internal.localization.i18n.tasks

import cr.legend.internal.localization.i18n.models.TPI18nTaskModel

class TPI18nTaskCompletionSource<TResult> {

    private val mTask = TPI18nTaskModel<TResult>()

    fun getTask(): TPI18nTaskModel<TResult> {
        return mTask
    }

    /**
     * Clears any earlier exception before storing the result; setException does not clear a stored
     * result.
     */
    fun setResult(result: TResult?) {
        if (mTask.exception != null) {
            mTask.exception = null
        }
        mTask.result = result
    }

    fun setException(exception: Exception) {
        mTask.exception = exception
    }
}
