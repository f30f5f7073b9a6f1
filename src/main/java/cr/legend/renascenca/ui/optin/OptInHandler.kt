/*
 * Keeps the user's third-party data-collection choices in a private SharedPreferences file and
 * pushes them to Firebase Analytics, Crashlytics and GemiusAudienceImpl. Readers get fresh Option
 * objects built from the stored booleans, with a default for each key; writers store one Option
 * and can apply it at once. A separate flag records whether the user has already been prompted,
 * and clearOptInOptions resets the choices without touching that flag.
 */
package cr.legend.renascenca.ui.optin

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import cr.legend.renascenca.utils.analytics.GemiusAudienceImpl

object OptInHandler {

    private const val TAG = "OptInHandler"

    private const val SP_FILE = "opt_in"
    private const val KEY_ANALYTICS = "report_analytics"
    private const val KEY_CRASHES = "report_crashes"
    private const val KEY_MARKTEST = "report_marktest"
    private const val KEY_USER_PROMPTED = "user_prompted"

    private fun getSharedPrefs(context: Context) =
        context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)

    /**
     * The sealed when picks the key from the Option subtype; for example, Crashes(true) writes
     * report_crashes=true. The edit block saves through apply, which is asynchronous, by default.
     */
    fun saveOptInState(context: Context, option: Option, refresh: Boolean = false) {
        val sp = getSharedPrefs(context)
        sp.edit {
            val value = option.isChecked
            when (option) {
                is Option.Analytics -> putBoolean(KEY_ANALYTICS, value)
                is Option.Crashes -> putBoolean(KEY_CRASHES, value)
                is Option.Marktest -> putBoolean(KEY_MARKTEST, value)
            }
        }
        if (refresh) {
            refresh(context, option)
        }
    }

    fun getOptInState(context: Context): List<Option> = mutableListOf<Option>().apply {
        val sp = getSharedPrefs(context)
        add(Option.Analytics(sp.getBoolean(KEY_ANALYTICS, false)))
        add(Option.Crashes(sp.getBoolean(KEY_CRASHES, false)))
        add(Option.Marktest(sp.getBoolean(KEY_MARKTEST, true))) // By default, marktest is enabled
    }.toList()

    /**
     * After this, getOptInState falls back to the defaults again, while the prompted flag stays
     * set, so hasToPrompt still returns false.
     */
    fun clearOptInOptions(context: Context) {
        getSharedPrefs(context).edit {
            remove(KEY_ANALYTICS)
            remove(KEY_CRASHES)
            remove(KEY_MARKTEST)
        }
    }

    fun markAsPrompted(context: Context) {
        getSharedPrefs(context).edit {
            putBoolean(KEY_USER_PROMPTED, true)
        }
    }

    /**
     * Returns true until markAsPrompted has stored the flag; a missing key counts as not prompted.
     */
    fun hasToPrompt(context: Context): Boolean {
        getSharedPrefs(context).apply {
            if (getBoolean(KEY_USER_PROMPTED, false)) {
                return false
            }
        }
        return true
    }

    fun refreshOptInOptions(context: Context) {
        Log.i(TAG, "Updating all the 3rd party options.")
        // Reads the stored values, so options that were never saved still push their defaults to
        // the SDKs.
        for (option in getOptInState(context)) {
            refresh(context, option)
        }
    }

    /**
     * Only the SDK flags change here; storage is not written.
     */
    private fun refresh(context: Context, option: Option) {
        Log.d(TAG, "Updating the state of $option")
        when (option) {
            is Option.Analytics -> {
                FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(
                    option.isChecked
                )
            }
            is Option.Crashes -> {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(
                    option.isChecked
                )
            }
            is Option.Marktest -> {
                GemiusAudienceImpl.setCollectionEnabled(option.isChecked)
            }
        }
    }
}
