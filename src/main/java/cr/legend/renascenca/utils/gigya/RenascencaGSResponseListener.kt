/*
 * Turns Gigya responses into typed callbacks: an error code of 0 counts as success and a subclass
 * builds the model from the response. A response that is not a success is reported through
 * handleError, and any exception goes to onFailure as INTERNAL_ERROR.
 */
package cr.legend.renascenca.utils.gigya

import com.gigya.socialize.GSKeyNotFoundException
import com.gigya.socialize.GSResponse
import com.gigya.socialize.GSResponseListener

abstract class RenascencaGSResponseListener<T> (val callback: GigyaSDKWrapper.Callback<T>) : GSResponseListener {

    @Throws(GSKeyNotFoundException::class)
    abstract fun getResponseModel(response: GSResponse): T

    override fun onGSResponse(request: String?, response: GSResponse?, context: Any?) {
        // A null response reports nothing, so the callback is never called.
        response?.let {
            try {
                if (responseIsSuccess(it)) {
                    val model = getResponseModel(it)
                    callback.onSuccess(model)
                } else {
                    handleError(response)
                }
            } catch(e: Exception) {
                callback.onFailure(errorType = GigyaSDKWrapper.INTERNAL_ERROR, errorMessage = e.message)
            }
        }
    }

    open fun responseIsSuccess(response: GSResponse): Boolean {
        return response.errorCode == 0
    }

    open fun handleError(response: GSResponse) {
        // Missing keys fall back to error type 0 and null message and details.
        callback.onFailure(
            errorType = response.getInt("errorCode", 0),
            errorMessage = response.getString("errorMessage", null),
            errorDetails = response.getString("errorDetails", null))
    }
}
