package cr.legend.renascenca.dao

import cr.legend.base.framework.dao.APIDefaultResponseCallback
import cr.legend.base.framework.error.ErrorType
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.DefaultResponseError
import cr.legend.renascenca.dao.models.MaintenanceResponseError
import okhttp3.Headers
import retrofit2.Response

/**
 * This callback is responsible for handling the HTTP Callbacks.
 */
abstract class RenascencaCallback<T> : APIDefaultResponseCallback<T>() {
    /**
     * Subclasses in this package override the single-argument onSuccess; the variant that also
     * gets headers does nothing unless overridden.
     */
    override fun onSuccess(response: T, headersList: Headers) {
        // No-op by default.
    }

    /**
     * Status for which the backend sends an error that the API defines itself.
     */
    private val HTTP_CODE_UNPROCESSABLE_ENTITY = 422

    /**
     * Parses the status code present on the response and handles the ResponseError (which is the
     * deserialized error object) depending on the HTTP Status Code and / or the possibly
     * deserialized error.
     *
     * @param response
     * The given response.
     * @return A ResponseError.
     */
    override fun getErrorBody(response: Response<T>): ResponseError {
        val httpStatusCode = response.code()
        val responseError: ResponseError

        // Only 503 is parsed as a maintenance error; every other status, including other server
        // errors, uses the default error model.
        if (isServerSideError(httpStatusCode) && httpStatusCode == HTTP_CODE_SERVICE_UNAVAILABLE) {
            responseError = parseResponseErrorObject(response, MaintenanceResponseError::class.java)
        } else {
            responseError = parseResponseErrorObject(response, DefaultResponseError::class.java)
        }

        return responseError
    }

    /**
     * Alter the error, allowing to give a more specific message related to error 422.
     *
     * @param error The [ResponseError] to process.
     * @param code The *HTTP Status Code* sent by the backend.
     * @return True if it was able to handle the request, otherwise false.
     */
    override fun handleClientSideError(
        error: ResponseError,
        code: Int
    ): Boolean {
        // The base handling runs first, and its result is returned unchanged. For 422 only the
        // error type is changed afterwards.
        val handled = super.handleClientSideError(error, code)
        // 422: API specific error code which should be treated.
        if (code == HTTP_CODE_UNPROCESSABLE_ENTITY) {
            // Marks the error as custom so its backend message can be shown instead of a generic
            // one.
            error.errorType = ErrorType.CUSTOM
        }

        return handled
    }
}
