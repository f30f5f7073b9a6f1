/*
 * Fetches translations in two steps: fetch() first runs a TPI18nDownloadTask without settings,
 * then checks the cached dictionary's timestamp and, when it is expired or missing, runs a second
 * TPI18nDownloadTask with the settings. This instance is the listener for both runs, and their
 * fetchComplete and dictionaryLoaded callbacks are turned into calls on resultCallback. The
 * private constructor means instances come only from getInstance.
 */
package cr.legend.internal.localization.i18n.tasks

import android.content.Context
import android.util.Log
import cr.legend.internal.localization.R
import cr.legend.internal.localization.i18n.TPI18nSettings
import cr.legend.internal.localization.i18n.interfaces.TPI18nResultCallback
import cr.legend.internal.localization.i18n.models.StatusCode
import cr.legend.internal.localization.i18n.models.TPI18nDictionary
import cr.legend.internal.localization.i18n.models.TPI18nPendingIntent
import cr.legend.internal.localization.i18n.models.TPI18nResult
import cr.legend.internal.localization.i18n.utils.TPI18nUtils

/**
 * Task that loads the local dictionary and refreshes it remotely when it has expired.
 */
class TPI18nTaskFetch private constructor(private val context: Context,
                                          private val settings: TPI18nSettings?,
                                          private val resultCallback: TPI18nResultCallback<in TPI18nResult>) : TPI18nPendingIntent<TPI18nResult>(), TPI18nDownloadTask.TPI18nDownloadTaskListener {

    companion object {

        private const val TAG = "TPI18nTaskFetch"

        /**
         * Builds a new instance on every call; with null settings, both the expiration and the
         * cache file name passed to isDictionaryExpired are null.
         */
        fun getInstance(context: Context,
                        settings: TPI18nSettings?,
                        resultCallback: TPI18nResultCallback<in TPI18nResult>): TPI18nTaskFetch {
            return TPI18nTaskFetch(context, settings, resultCallback)
        }
    }

    /**
     * Reset to false at the start of each fetch() and reported through isCanceled().
     */
    private var isCanceled = false
    override fun isCanceled(): Boolean {
        return isCanceled
    }

    /**
     * The load without settings is started before the expiry check, whether or not a refresh
     * follows.
     */
    fun fetch() {
        isCanceled = false
        loadDictionary()

        // Do update on expired dictionary or no dictionary at all
        if (isDictionaryExpired(settings?.cacheExpirationTimeInMilli, settings?.cacheFileName)) {
            Log.i(TAG, "Dictionary expired. Let's start updating it...")
            downloadDictionary()
        }
    }

    /**
     * Evaluates the last fetch timestamp of the cached dictionary, if available.
     */
    private fun isDictionaryExpired(cacheExpiration: Long?, cacheFileName: String?): Boolean {
        val lastTimestamp = TPI18nUtils.loadDictionary(context, cacheFileName)?.lastTimestamp
        return if (lastTimestamp != null) {
            // Example: lastTimestamp 1000, now 5000, expiration 3000 gives 4000 > 3000, so
            // expired; a difference equal to the expiration is not expired because the comparison
            // is strict.
            val currentTimestamp = System.currentTimeMillis()
            // cacheExpiration is in milliseconds (TPI18nSettings.cacheExpirationTimeInMilli). A
            // null expiration always refreshes.
            cacheExpiration == null || currentTimestamp - lastTimestamp > cacheExpiration
        } else {
            // No cached dictionary, or no timestamp on it, always counts as expired.
            true
        }
    }

    /**
     * Creates a new task for downloading the available translations.
     */
    private fun downloadDictionary() {
        Log.i(TAG, "Preparing task to refresh data remotely.")
        // Passes the settings and this instance as listener, so the refreshed result arrives in
        // fetchComplete.
        TPI18nDownloadTask(context, settings, this).run()
    }

    /**
     * Creates a new task for loading the available translations.
     */
    private fun loadDictionary() {
        Log.i(TAG, "Preparing task to to load local data.")
        // Same task type as downloadDictionary but with null settings; both runs report back to
        // this instance.
        TPI18nDownloadTask(context, null, this).run()
    }

    override fun fetchComplete(dictionary: TPI18nDictionary?) {
        Log.d(TAG, "Fetch/Load completed...")

        // A null dictionary is reported as FAILED with timestamp 0, a null map and a message read
        // from string resources.
        if (dictionary == null) {
            resultCallback.onResult(
                    0L,
                    null,
                    TPI18nResult(StatusCode.FAILED, context.getString(R.string.tpi18n_error_load_dictionary))
            )
        } else {
            // On success the dictionary's own timestamp and map are forwarded with a SUCCESS
            // status.
            resultCallback.onResult(
                    dictionary.lastTimestamp,
                    dictionary.map,
                    TPI18nResult(StatusCode.SUCCESS)
            )
        }
    }

    /**
     * Forwards only the map, separately from the status reported by fetchComplete.
     */
    override fun dictionaryLoaded(dictionary: TPI18nDictionary) {
        resultCallback.onDictionaryLoaded(dictionary.map);
    }

    override fun cancel() {
        // Not needed in this context
    }
}
