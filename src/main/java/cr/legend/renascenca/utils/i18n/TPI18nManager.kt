package cr.legend.renascenca.utils.i18n

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Configuration
import androidx.work.WorkManager

import cr.legend.internal.localization.i18n.TPI18n
import cr.legend.internal.localization.i18n.TPI18nSettings
import cr.legend.internal.localization.i18n.interfaces.TPI18nOnCompleteListener
import cr.legend.internal.localization.i18n.interfaces.TPI18nOnFailureListener
import cr.legend.internal.localization.i18n.interfaces.TPI18nOnSuccessListener
import cr.legend.renascenca.base.ApiSettings
import cr.legend.renascenca.dao.MiscelaneousDAO
import cr.legend.renascenca.utils.EncryptionUtils
import java.util.concurrent.TimeUnit

object TPI18nManager
{
    private const val TAG = "TPI18nManager"
    // Passed to the settings builder as the cache expiration, in milliseconds: one hour.
    private val CACHE_TIME_EXPIRATION: Long = TimeUnit.HOURS.toMillis(1)

    private var mI18n: TPI18n? = null

    // Synchronized so concurrent callers cannot build and configure two instances.
    @Synchronized
    fun getI18nInstance(context: Context) : TPI18n?
    {
        // A context whose application context is not an Application yields no instance and leaves
        // the field unset, so a later call retries.
        val application = context.applicationContext as? Application

        // Configuration and the fetch run only on the first successful creation; later calls
        // return the same instance untouched.
        if(application != null && mI18n == null)
        {
            // The strings are downloaded by WorkManager's DownloadWorker; no manifest merger runs
            // WorkManager's own initializer, so it is initialised here unless it already is. The
            // app runs in its package's process: named so, as Robolectric leaves the process name
            // unset when the application has meta-data, and WorkManager schedules only there.
            try {
                WorkManager.getInstance(application)
            } catch (e: IllegalStateException) {
                WorkManager.initialize(application, Configuration.Builder().setDefaultProcessName(application.packageName).build())
            }
            mI18n = TPI18n.getInstance(application)

            Log.d(TAG, "I18n Settings builder.")
            val miscelaneousDAO = MiscelaneousDAO.getInstance(context)
            val settings = TPI18nSettings.Builder().apply {
                setDeveloperModeEnabled(false)
                overrideServerConfigurationFullUrl(getSettingsURL())
                overrideServerConfigurationHeaders(miscelaneousDAO.defaultRequestParameters)
                setCacheExpiration(CACHE_TIME_EXPIRATION)
            }.build()

            // Settings must be applied before enqueue so the fetch uses the overridden URL,
            // headers and cache expiry.
            mI18n!!.setConfigSettings(settings)
            Log.d(TAG, "I18n configure.")
            // The fetch is asynchronous; the instance is returned before strings finish updating,
            // and the listeners below only log.
            val task = mI18n!!.enqueue()
            task.setOnSuccessListener(object : TPI18nOnSuccessListener<Any?> {
                override fun onSuccess(result: Any?) {
                    Log.d(TAG, "I18n updated strings successfully.")
                }
            })
            task.setOnFailureListener(object : TPI18nOnFailureListener {
                override fun onFailure(exception: Exception) {
                    Log.d(TAG, "I18n failed to update strings.")
                }
            })
            task.setOnCompleteListener(object : TPI18nOnCompleteListener {
                override fun onComplete() {
                    Log.d(TAG, "I18n completed configure.")
                }

            })
        }

        return mI18n
    }

    private fun getSettingsURL(): String {
        // The API origin setting (ApiSettings) may point the given URL at another server.
        val settingsURL = Uri.parse(ApiSettings.url("https://api.radio.example/clientservice.svc/rest/")).buildUpon()

        settingsURL.appendEncodedPath("contents")
        settingsURL.appendEncodedPath("settings")
        settingsURL.appendQueryParameter("devkey", "YOUR_DEV_KEY")
        // appendQueryParameter encodes the value, so the encrypted context needs no manual
        // escaping.
        // The token's AES secret (a placeholder) has 16 bytes, a length the cipher accepts.
        settingsURL.appendQueryParameter("context", EncryptionUtils.encryptMessage(EncryptionUtils.getKey("YOUR_APP_ID", "YOUR_SERVICE_ID"), "YOUR_SETTING_KEY"))

        return settingsURL.build().toString()
    }
}
