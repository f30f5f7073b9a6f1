/*
 * Reads the shared error fields from a Gigya GSResponse once, at construction; subclasses pass
 * their response up and add their own fields.
 */
package cr.legend.renascenca.dao.gigya.responses

import com.gigya.socialize.GSResponse

/**
 * Typical Gigya API response handling.
 * */
open class GigyaBaseModel(
    response: GSResponse
) {

    companion object {
        private const val KEY_ERROR_CODE = "errorCode"
        private const val KEY_ERROR_DETAILS = "errorDetails"
        private const val KEY_ERROR_MESSAGE = "errorMessage"
    }

    /**
     * The read yields 0 when errorCode is absent, and null for missing details or message.
     */
    val errorCode = response.getInt(KEY_ERROR_CODE, 0)
    val errorDetails = response.getString(KEY_ERROR_DETAILS, null)
    val errorMessage = response.getString(KEY_ERROR_MESSAGE, null)
}
