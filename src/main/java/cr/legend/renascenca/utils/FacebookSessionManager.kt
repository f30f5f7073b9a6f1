/*
 * Wraps the Facebook SDK for login and profile retrieval. initializeSDK must run first from the
 * Application. After that, a CallbackManager is registered through registerCallback, and login
 * starts from a fragment or an activity, with results delivered through LoginManager to that
 * callback. Once an access token exists, fetchExtendedProfileInfoForCurrentAccessToken sends an
 * asynchronous Graph request for the current user and turns the JSON fields into a
 * UserProfileModel for the caller's callback. All state lives in the SDK singletons (current
 * token, profile, LoginManager), not in this object.
 */
package cr.legend.renascenca.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.Fragment

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.Profile
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import cr.legend.base.framework.utils.PackageUtils
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserProfileModel

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

object FacebookSessionManager {
    private const val TAG = "FacebookSessionManager"

    private const val METADATA_NAME_APPLICATION_ID = "com.facebook.sdk.ApplicationId"

    private const val PROVIDER_NAME = "com.facebook.FacebookContentProvider"

    /**
     * Default permissions for an user.
     */
    private const val DEFAULT_READ_PERMISSIONS = "public_profile, email"

    /**
     * Returns the current state of the user's Facebook login.
     * @return true if logged in, otherwise false.
     */
    val isLoggedIn: Boolean
        get() {
            // Only the presence of a token is checked, not its expiry.
            val accessToken = AccessToken.getCurrentAccessToken()
            return accessToken != null
        }

    /**
     * Call this method from the Application's onCreate() in order to initialize Facebook SDK.
     * @param application your [Application] instance.
     */
    fun initializeSDK(application: Application) {
        val applicationContext = application.applicationContext

        // Missing manifest entries are only logged. Initialization continues regardless, and the
        // success message is logged even when these checks fail.
        if (!PackageUtils.hasMetaData(applicationContext, METADATA_NAME_APPLICATION_ID))
            Log.e(TAG, "To initialize the Facebook SDK make sure you have declared " + "applicationId as meta data in application's manifest file.")
        if (!PackageUtils.hasProviderInstalled(applicationContext, PROVIDER_NAME))
            Log.e(TAG, "To initialize the Facebook SDK make sure you have declared " + "the Facebook Content Provider in application's manifest file.")

        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(application)

        Log.i(TAG, "Facebook SDK has been successfully initialized.")
    }

    /**
     * Use this method during development in order to check the single sign-on hash,
     * which is derived from signature for the Facebook application included in the Facebook developers console.
     * It is used to verify the application identity during the authorization flow.
     * @param context the current context.
     */
    fun checkKeyHash(context: Context) {
        PackageUtils.getPackageKeyHash(context, context.packageName)
    }

    /**
     * Register the CallbackManager of the application for managing a login flow.
     * @param callbackManager [CallbackManager] instance to be used.
     * @param simpleFbCallback callback for listening success, cancel and exception of login.
     */
    fun registerCallback(callbackManager: CallbackManager, simpleFbCallback: FacebookCallback<LoginResult>) {
        // Registration must happen before a login starts, and the host must forward its activity
        // results to the same CallbackManager, or the callback never fires.
        LoginManager.getInstance().registerCallback(callbackManager, simpleFbCallback)
    }

    /**
     * Log into Facebook with read permissions in the activity's host fragment.
     * @param fragment the host [Fragment] for callbacks performing.
     * @param readPermissions a read permission list.
     */
    fun logInWithReadPermissions(fragment: Fragment, readPermissions: Collection<String>) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, readPermissions)
    }

    /**
     * Log into Facebook with default read permissions in the activity's host fragment.
     * @param fragment the host [Fragment] for callbacks performing.
     */
    fun logInWithDefaultReadPermissions(fragment: Fragment) {
        logInWithReadPermissions(fragment, listOf(DEFAULT_READ_PERMISSIONS))
    }

    /**
     * Log into Facebook with read permissions in the activity.
     * @param activity the host [Activity] for callbacks performing.
     * @param readPermissions a read permission list.
     */
    fun logInWithReadPermissions(activity: Activity, readPermissions: Collection<String>) {
        LoginManager.getInstance().logInWithReadPermissions(activity, readPermissions)
    }

    /**
     * Log into Facebook with default read permissions in the activity.
     * @param activity the host [Activity] for callbacks performing.
     */
    fun logInWithDefaultReadPermissions(activity: Activity) {
        logInWithReadPermissions(activity, listOf(DEFAULT_READ_PERMISSIONS))
    }

    /**
     * Log out the user from the app.
     */
    fun clearAndRevokeSession() {
        // LoginManager clears the SDK's current access token and profile, so isLoggedIn becomes
        // false afterwards.
        LoginManager.getInstance().logOut()
    }

    /**
     * Fetch extra user information about user's birthday, email, gender.
     * @param callback callback for getting information or error.
     */
    fun fetchExtendedProfileInfoForCurrentAccessToken(callback: FacebookExtendedInformationReceivedCallback?) {
        // Without a token, the cached Profile is cleared and the method returns without calling
        // either callback method.
        val accessToken = AccessToken.getCurrentAccessToken() ?: run { Profile.setCurrentProfile(null); return }

        val params = Bundle()
        params.putString("fields", "birthday, first_name, last_name, name, email, gender")
        params.putString("access_token", accessToken.token)
        // The request is built with no token object, so the token travels only as the explicit
        // access_token parameter.
        val request = GraphRequest(null, "me", params, HttpMethod.GET, null)

        // A successful response must have no error, and a response carrying an error is sent to
        // onErrorReceived instead.
        request.callback = GraphRequest.Callback { response ->
            if (response != null && response.error == null) {
                // The !! assumes an error-free response always carries a JSON object. optString
                // returns an empty string for absent fields, such as an email that was not
                // granted.
                val jsonObject = response.jsonObject!!
                val firstName = jsonObject.optString("first_name")
                val lastName = jsonObject.optString("last_name")
                val email = jsonObject.optString("email")
                val birthday = jsonObject.optString("birthday")
                val gender = jsonObject.optString("gender")

                Log.v(TAG, "Birthday: $birthday")

                val userProfile = processProfileInfo(firstName, lastName, birthday, email, gender)

                callback?.onExtendedInformationReceived(userProfile)

            } else if (response != null && response.error != null) {
                callback?.onErrorReceived(response)
            }
        }

        request.executeAsync()
    }

    /**
     * Splits the birth date into day, month and year, each set to -1 when the birthday is empty or
     * fails to parse. For example, "03/25/1990" gives day 25, month 3 and year 1990.
     */
    private fun processProfileInfo(firstName: String, lastName: String, birthday: String, email: String, gender: String): UserProfileModel {
        var dateTime: DateTime? = null
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // The pattern expects the month first. A partial value such as "03/25" fails to
                // parse, is logged, and leaves dateTime null.
                val dateTimeFormatter = DateTimeFormat.forPattern("MM/dd/yyyy")
                dateTime = dateTimeFormatter.parseDateTime(birthday)
            } catch (e: IllegalArgumentException) {
                Log.i(TAG, "Problem parsing DateTime: ", e)
            }
        }

        // Anything other than male or female is UNDEFINED
        val userGender = when(gender) {
            "male" -> Gender.MALE
            "female" -> Gender.FEMALE
            else -> Gender.UNDEFINED
        }

        val day = dateTime?.dayOfMonth ?: -1
        val month = dateTime?.monthOfYear ?: -1
        val year = dateTime?.year ?: -1

        return UserProfileModel(firstName, lastName, email, day, month, year, userGender)
    }

    /**
     * A callback for fetching extra user information.
     */
    interface FacebookExtendedInformationReceivedCallback {
        /**
         * Called when extra information received.
         * @param userProfileModel the model which is received.
         */
        fun onExtendedInformationReceived(userProfileModel: UserProfileModel)

        /**
         * A callback for receiving error during information fetching.
         * @param response the response holding error.
         */
        fun onErrorReceived(response: GraphResponse)
    }
}
