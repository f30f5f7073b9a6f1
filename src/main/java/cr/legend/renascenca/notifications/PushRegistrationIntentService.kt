/*
 * Runs push registration work one job at a time as a JobIntentService: callers enqueue an action,
 * and onHandleWork registers the device's FCM token with an Azure Notification Hub, unregisters
 * it, or asks NotificationsConsentDAO for the notification settings. If a register or unregister
 * intent arrives without a token, the service fetches one from Firebase Messaging and enqueues the
 * same action again with the token attached, so the hub call happens on that second pass.
 * Registration state (hub registration id, token, user id, categories) lives in shared
 * preferences; registerUserForPush reads it to skip repeat registrations, and
 * unregisterUserForPush blanks it. After an unregister the service enqueues a fresh register.
 */
package cr.legend.renascenca.notifications

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.core.content.edit
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.microsoft.windowsazure.messaging.NotificationHub
import cr.legend.renascenca.dao.NotificationsConsentDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.gigya.responses.LoginGSModel

class PushRegistrationIntentService : JobIntentService() {
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "PushRegistrationIntentService onCreate().")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "PushRegistrationIntentService onDestroy().")
    }

    /**
     * Actions other than the three constants are ignored; the categories extra is passed through
     * untouched, so null means registering with no categories.
     */
    override fun onHandleWork(intent: Intent) {
        when (intent.action) {
            ACTION_REGISTER -> {
                val fcmToken = intent.getStringExtra(EXTRA_TOKEN)
                val categories = intent.getStringExtra(EXTRA_CATEGORIES)

                if (fcmToken != null) {
                    Log.d(TAG, "PushRegistrationIntentService onHandleWork(): ACTION_REGISTER with Token")
                    registerUserForPush(UserDAO.getInstance(applicationContext).getUserInfo(false), fcmToken, categories)
                } else {
                    Log.d(TAG, "PushRegistrationIntentService onHandleWork(): ACTION_REGISTER")
                    // The second pass keeps the original action and categories, so only the token
                    // differs from this intent.
                    withToken {
                        enqueueWork(applicationContext, intent.action!!, categories, it)
                    }
                }
            }
            ACTION_GET_CATEGORIES -> {
                Log.d(TAG, "PushRegistrationIntentService onHandleWork(): ACTION_GET_CATEGORIES")
                val userInfo = UserDAO.getInstance(applicationContext).getUserInfo(false)
                // With no logged-in user, both uid and email reach the DAO as null.
                getCategoriesList(userInfo?.uid, userInfo?.email)
            }
            ACTION_UNREGISTER -> {
                val fcmToken = intent.getStringExtra(EXTRA_TOKEN)
                if (fcmToken != null) {
                    Log.d(TAG, "PushRegistrationIntentService onHandleWork(): ACTION_UNREGISTER with Token")
                    resetRegistration(fcmToken)
                } else {
                    Log.d(TAG, "PushRegistrationIntentService onHandleWork(): ACTION_UNREGISTER")
                    withToken {
                        enqueueWork(applicationContext, intent.action!!, null, it)
                    }
                }
            }
        }
    }

    /**
     * Hands on the FCM token once firebase-messaging has it. FirebaseApp starts only from the
     * Firebase project's values (google-services); without them there is no token, and the work
     * ends here instead of failing in FirebaseMessaging.getInstance().
     */
    private fun withToken(onToken: (String) -> Unit) {
        if (FirebaseApp.getApps(applicationContext).isEmpty()) {
            Log.w(TAG, "No Firebase project values: no push token, so no registration with the hub.")
            return
        }
        // Only a success listener is attached, so if the token request fails nothing is enqueued
        // and the action is dropped.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { onToken(it) }
    }

    /**
     * packageName + "_preferences" is the same file name PreferenceManager uses for default
     * preferences, so other code can read these keys through it.
     */
    private val sharedPreferences by lazy { getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE) }

    private fun registerUserForPush(user: LoginGSModel?, fcmToken: String, categories: String?) {
        val regId = sharedPreferences.getString(KEY_REGISTRATION_ID, null)
        val registeredCategories = sharedPreferences.getString(KEY_REGISTERED_CATEGORIES, null)
        // Defaults to "" so a missing user id and a blanked one are treated alike below.
        val storedUserId = sharedPreferences.getString(KEY_USER_ID, "")
        val message = try {
            Log.d(TAG, "Registration service registerUserForPush() \nToken: $fcmToken; \nRegId:$regId; \nUserId old:$storedUserId; new:${user?.uid ?: "na"}; \nCategories old: $registeredCategories; new: $categories")

            val listenConnectionString = "Endpoint=sb://notificationhub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>"
            val hub = NotificationHub("<NOTIFICATION_HUB_NAME>", listenConnectionString, this)
            // Skips the hub call only when a registration id exists, the stored user is empty or
            // equals the current uid, and the categories match exactly (null equals null).
            // Example: regId "r1", stored uid "u1", no current user: null differs from "u1", so
            // the token is registered again.
            if (!regId.isNullOrEmpty()
                    && ((storedUserId.isNullOrEmpty()) || (storedUserId == user?.uid))
                    && (categories == registeredCategories)) {
                "already registered"
            } else {
                // If register throws, the catch turns it into the log message and the stored
                // preferences stay as they were.
                val registration = hub.register(fcmToken, categories)
                val result = "registered for categories: $categories."
                sharedPreferences.edit {
                    putString(KEY_REGISTRATION_ID, registration.registrationId)
                    putString(KEY_FCM_TOKEN, fcmToken)
                    // A null uid makes putString remove the key, so the next read gets the ""
                    // default.
                    putString(KEY_USER_ID, user?.uid)
                    putString(KEY_REGISTERED_CATEGORIES, categories)
                }
                result
            }
        } catch (e: Exception) {
            "registration failure: ${e.message}"
        }
        Log.d(TAG, message)
    }

    private fun resetRegistration(fcmToken: String) {
        // The follow-up register has no token or categories, so it fetches a token first and then
        // registers with null categories.
        unregisterUserForPush(fcmToken)
        enqueueWork(this)
    }


    private fun unregisterUserForPush(fcmToken: String) {
        Log.d(TAG, "unregisterUserForPush().")
        val listenConnectionString = "Endpoint=sb://notificationhub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>"
        val hub = NotificationHub("<NOTIFICATION_HUB_NAME>", listenConnectionString, this)
        try {
            // Removes every hub registration tied to this FCM token, not just the stored
            // registration id.
            hub.unregisterAll(fcmToken)
            Log.d(TAG, "Unregistered")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to complete unregistration!", e)
        }
        // Runs even when the hub call failed; the empty registration id means the next register
        // never takes the "already registered" path.
        sharedPreferences.edit {
            putString(KEY_REGISTRATION_ID, "")
            putString(KEY_FCM_TOKEN, "")
            putString(KEY_USER_ID, "")
            putString(KEY_REGISTERED_CATEGORIES, "")
        }
    }

    private fun getCategoriesList(uid: String?, email: String?) {
        Log.d(TAG, "getCategoriesList($uid, $email).")
        val dao = NotificationsConsentDAO.getInstance(this)
        dao.getNotificationsSettingsJob(uid, email)
    }

    companion object {
        private const val TAG = "RegistrationIntentSrv"
        /**
         * JobIntentService expects one fixed job id per service class, so every enqueued action
         * uses this id.
         */
        private const val JOB_ID = 1001
        const val ACTION_REGISTER = "rr.action.register"
        const val ACTION_UNREGISTER = "rr.action.unregister"
        const val ACTION_GET_CATEGORIES = "rr.action.get_categories"
        private const val EXTRA_TOKEN = "rr.extra.fcm_token"
        private const val EXTRA_CATEGORIES = "rr.extra.categories"

        private const val KEY_REGISTERED_CATEGORIES = "categoriesRegistered"
        private const val KEY_REGISTRATION_ID = "registrationID_fcmv1"
        private const val KEY_FCM_TOKEN = "FCMtoken"
        private const val KEY_USER_ID = "FCMUserId"

        /**
         * Starts this service to perform the given action (register by default) with the given
         * parameters. If the service is already performing a task this action will be queued.
         */
        fun enqueueWork(context: Context, action: String = ACTION_REGISTER, categories: String? = null, token: String? = null) {
            // Null extras are still put, and getStringExtra later returns null for them, which
            // sends register and unregister down the token-fetching path.
            val intent = Intent(context, PushRegistrationIntentService::class.java).apply {
                this.action = action
                putExtra(EXTRA_CATEGORIES, categories)
                putExtra(EXTRA_TOKEN, token)
            }
            enqueueWork(context, PushRegistrationIntentService::class.java, JOB_ID, intent)
        }
    }
}
