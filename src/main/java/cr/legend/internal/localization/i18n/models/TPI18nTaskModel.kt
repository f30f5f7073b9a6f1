package cr.legend.internal.localization.i18n.models

import cr.legend.internal.localization.i18n.interfaces.TPI18nOnCompleteListener
import cr.legend.internal.localization.i18n.interfaces.TPI18nOnFailureListener
import cr.legend.internal.localization.i18n.interfaces.TPI18nOnSuccessListener
import cr.legend.internal.localization.i18n.tasks.TPI18nTask
import cr.legend.internal.localization.i18n.utils.TPI18nUtils

/**
 * Holds a single outcome and notifies at most one listener of each kind. Setting a listener
 * replaces the previous one. Listeners must be set before the result, because they are not
 * replayed afterwards.
 */
class TPI18nTaskModel<Result>: TPI18nTask<Result>() {
    private val ref: Any by lazy { Any() }
    private var mException: Exception? = null
    private var successListener: TPI18nOnSuccessListener<in Result>? = null
    private var failureListener: TPI18nOnFailureListener? = null
    private var completeListener: TPI18nOnCompleteListener? = null

    private var mResult: Result? = null
    private var isComplete: Boolean = false

    /**
     * This is false unless the task is complete and Result is a TPI18nResult with SUCCESS status.
     */
    override val isSuccessful: Boolean get() = isComplete && mException == null && (mResult as? TPI18nResult)?.isSuccess() == true

    /**
     * Reading throws if the task is not complete. A stored exception takes precedence over the
     * result, wrapped in RuntimeException.
     * Setting marks the task complete first, which is required because reading asserts completion.
     */
    override var result: Result?
        get() {
            validateTask()

            if (mException != null) {
                throw RuntimeException(mException)
            } else {
                return mResult
            }
        }
        set(value) {
            this.mResult = value
            isComplete = true

            // If an exception was set earlier, reading the result throws here instead of notifying.
            if ((result as? TPI18nResult)?.isSuccess() == true) {
                successListener?.onSuccess(result!!)
            }

            completeListener?.onComplete()
        }

    /**
     * Setting a null value still marks the task complete.
     */
    override var exception: Exception?
        get() = mException
        set(value) {
            this.mException = value
            this.isComplete = true

            // With a failure listener set, a null exception ends here without notifying completion
            failureListener?.onFailure(value ?: return)

            completeListener?.onComplete()
        }

    /**
     * If the stored exception is of the requested type, it is rethrown as is. Any other exception
     * is wrapped in RuntimeException.
     */
    override fun <X : Throwable> getResult(exceptionType: Class<X>): Result? {
        synchronized(ref) {
            validateTask()
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception) as Throwable
            }
            if (exception != null) {
                throw RuntimeException(exception)
            } else {
                return result
            }
        }
    }

    /**
     * Assertion used before any result access.
     */
    private fun validateTask() = TPI18nUtils.assertTrue(isComplete, "TPI18nTask is not yet complete")

    override fun setOnSuccessListener(result: TPI18nOnSuccessListener<in Result>): TPI18nTaskModel<Result> {
        this.successListener = result
        return this
    }

    override fun setOnFailureListener(result: TPI18nOnFailureListener): TPI18nTaskModel<Result> {
        this.failureListener = result
        return this
    }

    override fun setOnCompleteListener(result: TPI18nOnCompleteListener): TPI18nTaskModel<Result> {
        this.completeListener = result
        return this
    }
}
