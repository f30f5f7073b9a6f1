/*
 * Wraps a Gigya response to expose its regToken, which is null when absent, alongside the
 * inherited error fields.
 */
package cr.legend.renascenca.dao.gigya.responses

import com.gigya.socialize.GSResponse

class RegistrationInitModel(
        val response: GSResponse
) : GigyaBaseModel(response) {

    companion object {
        private const val KEY_REGISTRATION_TOKEN = "regToken"
    }

    val regToken = response.getString(KEY_REGISTRATION_TOKEN, null)
}
