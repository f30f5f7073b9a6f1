/*
 * Wraps the Gigya Android SDK's GSAPI singleton for account work: email login and registration,
 * profile and password changes, photo upload, account info, and Facebook or Google login with
 * account linking. Most public methods build a GSObject of parameters, send one named accounts
 * request, and hand a RenascencaGSResponseListener the caller's Callback plus a function that
 * turns the GSResponse into a model. Social login is a chain: handleSocialResponse branches on the
 * error code and may go through linkAccounts, handleLinkResponse and processLinking, or send
 * accounts.finalizeRegistration. Three mutable fields carry tokens and flags between these steps
 * and between calls; logout and completeSocialRegistration reset them.
 */
package cr.legend.renascenca.utils.gigya

import android.app.Activity
import android.content.Context
import android.util.Log

import com.gigya.socialize.GSKeyNotFoundException
import com.gigya.socialize.GSObject
import com.gigya.socialize.GSResponse
import com.gigya.socialize.GSResponseListener
import com.gigya.socialize.android.GSAPI

import cr.legend.base.framework.error.ErrorType
import cr.legend.renascenca.dao.gigya.responses.GigyaBaseModel
import cr.legend.renascenca.dao.gigya.responses.LoginGSModel
import cr.legend.renascenca.dao.gigya.responses.RegistrationInitModel

/**
 * Declared as a Kotlin object, so one instance holds the linking fields below, and every caller in
 * the process reads and writes the same copy.
 */
object GigyaSDKWrapper {

    private const val TAG = "GigyaSDKWrapper"

    private const val METHOD_LOGIN = "accounts.login"

    private const val METHOD_REGISTER = "accounts.register"

    private const val METHOD_SET_ACCOUNT_INFO = "accounts.setAccountInfo"

    private const val METHOD_INIT_REGISTRATION = "accounts.initRegistration"

    private const val METHOD_RESET_PASSWORD = "accounts.resetPassword"

    private const val METHOD_SET_PROFILE_PHOTO = "accounts.setProfilePhoto"

    private const val METHOD_ACCOUNT_INFO = "accounts.getAccountInfo"

    /**
     * Gigya reports success with error code 0. Several listeners here compare errorCode with it
     * directly instead of relying on the listener's own success test.
     */
    private const val REQUEST_SUCCESSFUL = 0

    /**
     * The public codes let callers compare the errorType from onFailure, or the code in
     * SocialLoginModel, without repeating the numbers.
     */
    const val REQUEST_CANCELLED = 200001

    private const val ACCOUNTS_LINKED = 200009

    private const val SOCIAL_ID_IN_USE_SAVED = 200010

    /**
     * This is not a server response. processLinking puts it into SocialLoginModel when the
     * conflicting account has a site login, together with conflictingLoginID.
     */
    const val SOCIAL_SITE_LINKING = 600100

    /**
     * handleLinkResponse reports this through onFailure when no entry in the conflicting account's
     * loginProviders equals "site".
     */
    const val MISSING_SITE_LOGIN_FOR_LINKING = 601101

    const val ACCOUNT_PENDING_REGISTRATION = 206001

    const val ACCOUNT_PENDING_VERIFICATION = 206002

    const val MISSING_REQUIRED_PARAMETER = 400002

    const val TOKEN_REVOKED = 400006

    const val EMAIL_IN_USE = 400009

    const val INVALID_LOGIN_ID = 403042

    const val INEXISTENT_LOGIN_ID = 403047

    private const val SOCIAL_ID_LINK = 403043

    /**
     * processLinking reports this when the provider to link is "email".
     */
    const val INTERNAL_ERROR = 600000

    /**
     * Passed as the HTTPS flag to the sendRequest overloads that also take a context and a
     * timeout. The finalize and social-registration calls use an overload without these.
     */
    private const val USE_HTTPS = true

    /**
     * Passed as the timeout argument to the same sendRequest overloads.
     */
    private const val REQUEST_TIMEOUT = 30000

    /**
     * Holds the registration token from a SOCIAL_ID_LINK or ACCOUNT_PENDING_REGISTRATION response,
     * saved only when it is not blank. linkLogin, processLinking, the finalize branch and
     * linkAccounts (when given no token) read it. logout and completeSocialRegistration set it
     * back to null.
     */
    private var globalRegToken: String? = null

    /**
     * Read by handleSocialResponse to choose between finalizing a registration and reporting
     * success. It is cleared by any non-zero social response, by logout and by
     * completeSocialRegistration.
     */
    private var needToFinalize = false

    /**
     * Set by handleLinkResponse when the conflicting account has a loginID. processLinking returns
     * it to the caller, or "" when it is null.
     */
    private var conflictingLoginID: String? = null

    /**
     * Result contract for every request here: onSuccess gets the parsed model, and onFailure gets
     * the Gigya error code, message and details.
     */
    interface Callback<T> {
        fun onSuccess(t: T)
        /**
         * errorDetails defaults to null, which lets processLinking call onFailure with only a code
         * and a message.
         */
        fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String? = null)
    }

    fun initializeSDK(
        context : Context,
        apiKey: String,
        apiDomain: String
    ) {
        Log.d(TAG, "init Gigya SDK with key: $apiKey apiDomain: $apiDomain")
        // Sets up the shared GSAPI instance with the key and domain. Every later request in this
        // object goes through GSAPI.getInstance().
        GSAPI.getInstance().initialize(
            context,
            apiKey,
            apiDomain
        )
    }

    fun initRegistration(context: Context, callback: Callback<RegistrationInitModel>){
        Log.d(TAG, "accounts.initRegistration")
        // No parameters are sent (null). The listener wraps the response in a
        // RegistrationInitModel for the callback.
        GSAPI.getInstance().sendRequest(METHOD_INIT_REGISTRATION,null,USE_HTTPS,object : RenascencaGSResponseListener<RegistrationInitModel>(callback) {
            override fun getResponseModel(response: GSResponse): RegistrationInitModel {
                return RegistrationInitModel(response)
            }}, context, REQUEST_TIMEOUT)
    }

    fun register(
        context: Context,
        regToken: String,
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        gender: String,
        birthDay: Int,
        birthMonth: Int,
        birthYear: Int,
        callback: Callback<LoginGSModel>
    ){
        Log.d(TAG, "accounts.initRegistration")
        // The profile holds names, gender and the three birth-date parts as given. No range check
        // is done here.
        val profile = getProfileObject(firstName, lastName, gender, birthDay, birthMonth, birthYear)
        // Sends accounts.register with the nested profile and the extra data object. The Gigya
        // response becomes a LoginGSModel.
        GSAPI.getInstance().sendRequest(METHOD_REGISTER, getRegistrationObject(regToken, email, password, profile),USE_HTTPS,object : RenascencaGSResponseListener<LoginGSModel>(callback) {
            @Throws(GSKeyNotFoundException::class)
            override fun getResponseModel(response: GSResponse): LoginGSModel {
                return LoginGSModel(response)
            }

            override fun responseIsSuccess(response: GSResponse): Boolean {
                // A new account that still awaits e-mail verification comes back with
                // ACCOUNT_PENDING_VERIFICATION. Counting it as success gives the caller a
                // LoginGSModel instead of an onFailure.
                return response.errorCode == ACCOUNT_PENDING_VERIFICATION || response.errorCode == REQUEST_SUCCESSFUL
            }
        }, context, REQUEST_TIMEOUT)
    }

    fun setAccountInfo(
        context: Context,
        firstName: String,
        lastName: String,
        gender: String,
        birthDay: Int,
        birthMonth: Int,
        birthYear: Int,
        callback: Callback<GigyaBaseModel>
    ){
        Log.d(TAG, "accounts.initRegistration")
        val param = GSObject()
        // The profile is nested under the "profile" key. The call updates the session's current
        // account, since no regToken or UID is sent.
        param.put("profile",getProfileObject(firstName, lastName, gender, birthDay, birthMonth, birthYear))
        GSAPI.getInstance().sendRequest(METHOD_SET_ACCOUNT_INFO, param,USE_HTTPS,object : RenascencaGSResponseListener<GigyaBaseModel>(callback) {
            override fun getResponseModel(response: GSResponse): GigyaBaseModel {
                return GigyaBaseModel(response)
            }

            override fun responseIsSuccess(response: GSResponse): Boolean {
                return response.errorCode == REQUEST_SUCCESSFUL
            }
        }, context, REQUEST_TIMEOUT)
    }

    private fun getRegistrationObject(
        regToken: String,
        email: String,
        password: String,
        profile: GSObject
    ): GSObject {
        val registration = GSObject()
        // An empty regToken is left out entirely, so register can be called with "" when no token
        // was obtained from initRegistration.
        if(regToken.isNotEmpty()){
            registration.put("regToken", regToken)
        }
        registration.put("email", email)
        registration.put("password", password)
        // Asks Gigya to finalize the registration in the same request. register therefore sends no
        // separate accounts.finalizeRegistration afterwards.
        registration.put("finalizeRegistration", true)
        registration.put("profile", profile)
        registration.put("data", getAdditionalRegistrationData())
        return registration
    }

    private fun getAdditionalRegistrationData(): GSObject {
        val data = GSObject()
        // Both registration payloads carry this data object with a single true flag.
        data.put("DataProcessingCommunication", true)
        return data
    }

    private fun getProfileObject(
        firstName: String,
        lastName: String,
        gender: String,
        birthDay: Int,
        birthMonth: Int,
        birthYear: Int
    ): GSObject {
        val user = GSObject()
        user.put("firstName", firstName)
        user.put("lastName", lastName)
        user.put("gender", gender)
        user.put("birthDay", birthDay)
        user.put("birthMonth", birthMonth)
        user.put("birthYear", birthYear)
        return user
    }

    /**
     * Unlike getRegistrationObject, this always includes regToken (even an empty one), has no
     * e-mail or password, and sets conflictHandling. Only completeSocialRegistration uses it.
     */
    private fun getSocialRegistrationObject(
        regToken: String,
        profile: GSObject
    ): GSObject {
        val registration = GSObject()
        registration.put("regToken", regToken)
        registration.put("conflictHandling", "saveProfileAndFail")
        registration.put("profile", profile)
        registration.put("data", getAdditionalRegistrationData())
        return registration
    }

    fun completeSocialRegistration(
        regToken: String,
        email: String,
        firstName: String,
        lastName: String,
        gender: String,
        birthDay: Int,
        birthMonth: Int,
        birthYear: Int,
        callback: Callback<GigyaBaseModel>
    ){
        // Clears the shared linking state first, so a token, flag or login ID left from an earlier
        // social attempt is not reused by later steps.
        globalRegToken = null
        needToFinalize = false
        conflictingLoginID = null
        val profile = getProfileObject(firstName, lastName, gender, birthDay, birthMonth, birthYear)
        // Here the e-mail goes inside the profile object, not at the top level as in
        // getRegistrationObject.
        profile.put("email", email)
        // Uses the overload with no HTTPS flag, no timeout and a null context. The listener keeps
        // its default success test.
        GSAPI.getInstance().sendRequest(METHOD_SET_ACCOUNT_INFO, getSocialRegistrationObject(regToken, profile),object : RenascencaGSResponseListener<GigyaBaseModel>(callback) {
            override fun getResponseModel(response: GSResponse): GigyaBaseModel {
                return GigyaBaseModel(response)
            } }, null)
    }

    /**
     * Completes a pending registration for the given token. Like register, it treats
     * ACCOUNT_PENDING_VERIFICATION as a success.
     */
    fun finalizeRegistration(regToken: String, callback: Callback<LoginGSModel>) {
        val param = GSObject()
        param.put("regToken", regToken)
        GSAPI.getInstance().sendRequest(
            "accounts.finalizeRegistration",
            param,
            object: RenascencaGSResponseListener<LoginGSModel>(callback) {
                @Throws(GSKeyNotFoundException::class)
                override fun getResponseModel(response: GSResponse): LoginGSModel {
                 return LoginGSModel(response)
                }

                override fun responseIsSuccess(response: GSResponse): Boolean {
                    return response.errorCode == ACCOUNT_PENDING_VERIFICATION || response.errorCode == REQUEST_SUCCESSFUL
                }
            }
            , null
        )
    }

    fun login(
        context: Context,
        email: String,
        password: String,
        accountLinking: Boolean,
        callback: Callback<LoginGSModel>
    ){
        // With accountLinking set, the password login goes through linkLogin in link mode and uses
        // the token saved by the social flow. Otherwise it is a standard login.
        if(accountLinking){
            linkLogin(context,email, password, callback)
        }else {
            Log.d(TAG, "accounts.login")
            val param = GSObject()
            param.put("loginID", email)
            param.put("password", password)
            param.put("loginMode", "standard")
            GSAPI.getInstance().sendRequest(METHOD_LOGIN, param, USE_HTTPS, object : RenascencaGSResponseListener<LoginGSModel>(callback) {
                @Throws(GSKeyNotFoundException::class)
                override fun getResponseModel(response: GSResponse): LoginGSModel {
                    return LoginGSModel(response)
                }
            }, context, REQUEST_TIMEOUT)
        }
    }

    /**
     * Signs in with e-mail and password in "link" mode against globalRegToken, so the password
     * account is tied to the social identity that hit the conflict.
     */
    private fun linkLogin(
        context: Context,
        email: String,
        password: String,
        callback: Callback<LoginGSModel>
    ) {
        Log.d(TAG, "accounts.login")
        val param = GSObject()
        param.put("loginID", email)
        param.put("password", password)
        param.put("loginMode", "link")
        // If no social conflict has stored a token, globalRegToken is null at this point.
        param.put("regToken", globalRegToken)

        val listener =
            GSResponseListener { errorCode, response, context ->
                Log.d(TAG, response.toString())
                // Three outcomes: ACCOUNTS_LINKED triggers a finalize step, a plain success goes
                // straight to onSuccess, and every other code goes to onFailure with Gigya's
                // message and details.
                when (response.errorCode) {
                    ACCOUNTS_LINKED -> {
                        println("Successful linked")

                        // Prepare parameters for request to accountsFinalizeRegistration
                        val parameters = GSObject()
                        // The token for finalizing comes from this response's data, not from
                        // globalRegToken. allowAccountsLinking lets the finalize step accept the
                        // linked accounts.
                        parameters.put("regToken", response.data.getString("regToken"))
                        parameters.put("allowAccountsLinking", true)

                        val listener =
                            GSResponseListener { eventName, response, context ->
                                try {
                                    Log.d(TAG, response.toString())
                                    when (response.errorCode) {
                                        REQUEST_SUCCESSFUL -> {
                                            println("Successful linking and login")
                                            callback.onSuccess(LoginGSModel(response))
                                        }
                                        else -> {
                                            println("Got error : " + response.log)
                                            callback.onFailure(
                                                response.errorCode,
                                                response.errorMessage,
                                                response.errorDetails
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    // If building LoginGSModel or the callback throws, the
                                    // exception is only printed, and the caller gets neither
                                    // onSuccess nor onFailure.
                                    e.printStackTrace()
                                }
                            }

                        GSAPI.getInstance().sendRequest(
                            "accounts.finalizeRegistration",
                            parameters, listener, null
                        )

                    }
                    REQUEST_SUCCESSFUL -> {
                       callback.onSuccess(LoginGSModel(response))
                    }
                    else -> {
                        println("Got error : " + response.log)
                        callback.onFailure(
                            response.errorCode,
                            response.errorMessage,
                            response.errorDetails
                        )
                    }
                }
            }
        // The outer listener runs only after the link-mode login answers. The finalize request is
        // sent from inside it.
        GSAPI.getInstance().sendRequest(METHOD_LOGIN, param, USE_HTTPS, listener, context, REQUEST_TIMEOUT)

    }

    /**
     * Changes the password through accounts.setAccountInfo by sending the current and the new
     * password. The literal true matches USE_HTTPS.
     */
    fun changePassword(context: Context, password: String, newPassword: String, callback: Callback<GigyaBaseModel>) {
        Log.d(TAG, "accounts.login")
        val param = GSObject()
        param.put("password", password)
        param.put("newPassword", newPassword)
        GSAPI.getInstance().sendRequest(METHOD_SET_ACCOUNT_INFO, param, true,
            object: RenascencaGSResponseListener<GigyaBaseModel>(callback) {
                override fun getResponseModel(response: GSResponse): GigyaBaseModel {
                    return GigyaBaseModel(response)
                }
            }, context, REQUEST_TIMEOUT)
    }

    /**
     * Sends accounts.resetPassword for the given login identifier. The listener reports the result
     * with its default success test.
     */
    fun recoverPassword(context: Context, userID: String, callback: Callback<GigyaBaseModel>){
        Log.d(TAG, "accounts.login")
        val param = GSObject()
        param.put("loginID", userID)
        GSAPI.getInstance().sendRequest(METHOD_RESET_PASSWORD, param, true,
            object: RenascencaGSResponseListener<GigyaBaseModel>(callback) {
                override fun getResponseModel(response: GSResponse): GigyaBaseModel {
                    return GigyaBaseModel(response)
                }

        }, context, REQUEST_TIMEOUT)
    }

    /**
     * Logs out in GSAPI and then clears all three linking fields, so the next social login starts
     * without a stored token or conflict.
     */
    fun logout(){
        GSAPI.getInstance().logout()
        globalRegToken = null
        needToFinalize = false
        conflictingLoginID = null
    }

    /**
     * Every branch requires a non-null code, so null falls to GENERIC. For example, 403042
     * (INVALID_LOGIN_ID) gives UNAUTHORIZED, 504002 gives NETWORK, and INEXISTENT_LOGIN_ID
     * (403047) gives GENERIC.
     */
    fun translateErrorType(errorType: Int?): ErrorType{
        return when{
            errorType != null && errorType == REQUEST_SUCCESSFUL ->{
                ErrorType.NONE
            }
            errorType != null && errorType == 504002 ->{
                ErrorType.NETWORK
            }
            errorType != null && errorType == INVALID_LOGIN_ID ->{
                ErrorType.UNAUTHORIZED
            }
            else ->{
                ErrorType.GENERIC
            }
        }
    }

    /**
     * Starts the provider's login UI through GSAPI.login from the given activity. The result goes
     * to handleSocialResponse, which decides between success, linking and failure.
     */
    fun facebookLogin(activity: Activity, callback: Callback<SocialLoginModel>){
        val params = GSObject()
        params.put("provider", "facebook")
        val listener = GSResponseListener { _, response, _ ->
            handleSocialResponse(response, activity, callback)
        }
        GSAPI.getInstance().login(
            activity,
            params,
            listener,
            false,
            null
        )
    }

    fun googleLogin(activity: Activity, callback: Callback<SocialLoginModel>){
        val params = GSObject()
        // The provider name sent to Gigya is "googleplus". processLinking maps "google" to the
        // same name.
        params.put("provider", "googleplus")
        val listener = GSResponseListener { _, response, _ ->
            handleSocialResponse(response, activity, callback)
        }
        GSAPI.getInstance().login(
            activity,
            params,
            listener,
            false,
            null
        )
    }

    /**
     * Central dispatcher for social logins, also reached again from processLinking's link-mode
     * logins. It reads the error code, updates globalRegToken and needToFinalize, and either calls
     * the callback directly or starts a further request whose listener does.
     */
    private fun handleSocialResponse(
        response: GSResponse,
        activity: Activity,
        callback: Callback<SocialLoginModel>
    ) {
        // Any non-zero code cancels a pending finalize before branching, so needToFinalize can
        // only act on a successful response.
        if (response.errorCode != 0) {
            needToFinalize = false
        }
        when (response.errorCode) {
            REQUEST_SUCCESSFUL -> {
                // In this branch only the finalize request is sent. Its listener just logs, so the
                // caller's callback is not called for this response.
                if (needToFinalize) {
                    needToFinalize = false
                    // Prepare parameters for request to accountsFinalizeRegistration
                    val parameters = GSObject()
                    parameters.put("regToken", globalRegToken)

                    val listener =
                        GSResponseListener { eventName, response, context ->
                            try {
                                Log.d(TAG, response.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    GSAPI.getInstance().sendRequest(
                        "accounts.finalizeRegistration",
                        parameters, listener, null
                    )
                } else {
                    // regToken defaults to "" when the response has none. The caller gets the
                    // model, code 0 and that token.
                    val socialToken = response.getString("regToken", "")
                    val model = LoginGSModel(response)
                    val errorCode = response.errorCode
                    callback.onSuccess(SocialLoginModel(model, errorCode, socialToken))
                }
            }
            // A 200009 response means the accounts were linked; registration is finalized with the
            // token from the response data and linking allowed. The result is printed and passed
            // to the caller's callback.
            ACCOUNTS_LINKED -> {
                // Prepare parameters for request to accountsFinalizeRegistration
                val parameters = GSObject()
                parameters.put("regToken", response.data.getString("regToken"))
                parameters.put("allowAccountsLinking", true)

                val listener =
                    GSResponseListener { eventName, response, context ->
                        try {
                            Log.d(TAG, response.toString())
                            when (response.errorCode) {
                                REQUEST_SUCCESSFUL -> {
                                    println("Successful linking and login")
                                    // The success model is built from the finalize response, with
                                    // that response's regToken, or "" when it has none.
                                    callback.onSuccess(SocialLoginModel(LoginGSModel(response), response.errorCode, response.getString("regToken", "")))
                                }
                                else -> {
                                    println("Got error : " + response.log)
                                    callback.onFailure(response.errorCode, response.errorMessage, response.errorDetails)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                GSAPI.getInstance().sendRequest(
                    "accounts.finalizeRegistration",
                    parameters, listener, null
                )

            }
            // Saves a non-blank token, then looks up the conflicting account with this response's
            // token as it is. An empty token is sent as "" and does not fall back to
            // globalRegToken.
            SOCIAL_ID_LINK -> {
                val regToken = response.getString("regToken", "")
                regToken.ifBlank { null }?.let { globalRegToken = it }
                linkAccounts(regToken, activity, callback)
            }
            SOCIAL_ID_IN_USE_SAVED -> {
                // No token is passed, so linkAccounts uses the globalRegToken stored by an earlier
                // response.
                linkAccounts(activity = activity, callback = callback)
            }
            // The account exists but registration is incomplete. The caller receives success with
            // code 206001 and a token for finishing it, for example through
            // completeSocialRegistration.
            ACCOUNT_PENDING_REGISTRATION -> {
                val regToken = response.getString("regToken", "")
                regToken.ifBlank { null }?.let { globalRegToken = it }
                val model = LoginGSModel(response)
                val errorCode = response.errorCode
                callback.onSuccess(
                    SocialLoginModel(
                        model,
                        errorCode,
                        globalRegToken ?: regToken
                    )
                )
            }
            else -> {
                callback.onFailure(response.errorCode,response.errorMessage, response.errorDetails)
            }
        }
    }

    /**
     * Asks Gigya for the account that conflicts with the social identity, using the given token or
     * else globalRegToken, and passes the answer to handleLinkResponse.
     */
    private fun linkAccounts(regToken: String? = null, activity: Activity, callback: Callback<SocialLoginModel>) {
        val parameters = GSObject()
        parameters.put("regToken", regToken ?: globalRegToken)
        val listener =
            GSResponseListener { _, response, _ ->
                Log.d(TAG, response.toString())
                // Exceptions thrown while handling the link response are only printed, and the
                // callback is not called.
                try {
                    Log.d(TAG, response.toString())
                    handleLinkResponse(response, activity, callback)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
        GSAPI.getInstance().sendRequest(
            "accounts.getConflictingAccount",
            parameters, listener, null
        )
    }

    private fun handleLinkResponse(
        response: GSResponse,
        activity: Activity,
        callback: Callback<SocialLoginModel>
    ) {
        Log.d(TAG, "==> linkHandler")
        Log.d(TAG, response.toString())

        // On success it reads the conflicting account's providers and loginID. Any other code is
        // passed to onFailure unchanged.
        when (response.errorCode) {
            REQUEST_SUCCESSFUL -> {
                try {
                    val conflictingAccount = response.data.getObject("conflictingAccount")
                    val loginProviders = conflictingAccount.getArray("loginProviders")
                    // check for platform login
                    if (conflictingAccount.containsKey("loginID"))
                        // Stored so that processLinking's "site" case can hand the existing login
                        // ID back to the caller.
                        conflictingLoginID = conflictingAccount.getString("loginID")
                    println(loginProviders.toString())
                    println(loginProviders.length())
                    println(loginProviders.getString(0))
                    val providersAmount = loginProviders.length()
                    // The providers list is searched for "site"; the matched entry is what
                    // processLinking receives.
                    if (loginProviders.length() > 0) {
                        for (i in 0 until providersAmount) {
                            if (loginProviders.getString(i) == "site") {
                                processLinking(loginProviders.getString(i), activity, callback)
                                return
                            }
                        }
                    }
                    // Reached when no provider entry equals "site". The failure carries empty
                    // message and details.
                    callback.onFailure(MISSING_SITE_LOGIN_FOR_LINKING, "", "")
                } catch (e: GSKeyNotFoundException) {
                    // A missing conflictingAccount or loginProviders key is only printed, and the
                    // callback is not called.
                    e.printStackTrace()
                }
            }
            else -> {
                println("Got error on linkAccounts: " + response.log)
                callback.onFailure(response.errorCode, response.errorMessage, response.errorDetails)
            }
        }
    }

    /**
     * For "site", it reports success with no LoginGSModel, code SOCIAL_SITE_LINKING and the
     * conflicting login ID. login with accountLinking set then sends the password login in link
     * mode against the same globalRegToken.
     */
    private fun processLinking(formerProviderToLink: String, activity: Activity, callback: Callback<SocialLoginModel>) {
        if(formerProviderToLink == "site"){
            callback.onSuccess(SocialLoginModel(null, SOCIAL_SITE_LINKING, conflictingLoginID ?:""))
            return
        }
        // For the social providers, it sends a new link-mode login with the stored token. Its
        // response loops back into handleSocialResponse, so linking outcomes use the same branches
        // as a first login.
        val parameters = GSObject()
        parameters.put("loginMode", "link")
        parameters.put("regToken", globalRegToken)
        when(formerProviderToLink){
            "facebook"-> {
                parameters.put("provider", "facebook")
                try {
                    GSAPI.getInstance().login(
                        activity,
                        parameters,
                        GSResponseListener { _, response, _ ->
                            try {
                                handleSocialResponse(
                                    response, activity, callback
                                )
                            } catch (e: GSKeyNotFoundException) {
                                e.printStackTrace()
                            }
                        },
                        false,
                        null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "google" -> {
                // "google" is sent to Gigya as "googleplus", the same name googleLogin uses.
                parameters.put("provider", "googleplus")
                try {
                    GSAPI.getInstance().login(
                        activity,
                        parameters,
                        GSResponseListener { _, response, _ ->
                            try {
                                handleSocialResponse(
                                    response, activity, callback
                                )
                            } catch (e: GSKeyNotFoundException) {
                                e.printStackTrace()
                            }
                        },
                        false,
                        null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "email" -> {
                // Linking to an e-mail login is reported as INTERNAL_ERROR. A provider name
                // matching none of these branches leaves the callback uncalled.
                callback.onFailure(INTERNAL_ERROR, "SOCIAL TO MAIL LINKING")

            }
        }
    }

    /**
     * Uploads a photo given as a base64 string to the session's account, with publish set to true.
     * Only code 0 counts as success.
     */
    fun setUserImage(context: Context?, base64Image: String?, callback: Callback<GigyaBaseModel>) {
        Log.d(TAG, "accounts.initRegistration")
        val param = GSObject()
        param.put("photoBytes", base64Image)
        param.put("publish", true)
        GSAPI.getInstance().sendRequest(METHOD_SET_PROFILE_PHOTO, param,true,
            object: RenascencaGSResponseListener<GigyaBaseModel>(callback) {
                override fun getResponseModel(response: GSResponse): GigyaBaseModel {
                    return GigyaBaseModel(response)
                }
                override fun responseIsSuccess(response: GSResponse): Boolean {
                    return response.errorCode == REQUEST_SUCCESSFUL
                }
            }, context, REQUEST_TIMEOUT)
    }

    /**
     * Same request as the overload above, except that regToken is added when it is non-null.
     * Without it, the two requests are identical.
     */
    fun setUserImage(context: Context?, base64Image: String?, regToken: String?, callback: Callback<GigyaBaseModel>) {
        Log.d(TAG, "accounts.initRegistration")
        val param = GSObject()
        param.put("photoBytes", base64Image)
        param.put("publish", true)
        regToken?.let {
            param.put("regToken", regToken)
        }
        GSAPI.getInstance().sendRequest(METHOD_SET_PROFILE_PHOTO, param,true,
            object: RenascencaGSResponseListener<GigyaBaseModel>(callback) {
                override fun getResponseModel(response: GSResponse): GigyaBaseModel {
                    return GigyaBaseModel(response)
                }
                override fun responseIsSuccess(response: GSResponse): Boolean {
                    return response.errorCode == REQUEST_SUCCESSFUL
                }
            }, context, REQUEST_TIMEOUT)
    }

    /**
     * Fetches the session's account with an empty parameter object. The response becomes a
     * LoginGSModel, and only code 0 counts as success.
     */
    fun getAccountInfo(
        context: Context,
        callback: Callback<LoginGSModel>
    ) {
        GSAPI.getInstance().sendRequest(
            METHOD_ACCOUNT_INFO,
            GSObject(),
            USE_HTTPS,
            object : RenascencaGSResponseListener<LoginGSModel>(callback) {
                @Throws(GSKeyNotFoundException::class)
                override fun getResponseModel(response: GSResponse): LoginGSModel {
                    return LoginGSModel(response)
                }
                override fun responseIsSuccess(response: GSResponse): Boolean {
                    return response.errorCode == REQUEST_SUCCESSFUL
                }
            }, context, REQUEST_TIMEOUT
        )
    }

}
