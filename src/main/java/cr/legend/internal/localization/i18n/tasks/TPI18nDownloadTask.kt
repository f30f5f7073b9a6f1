/*
 * Reports a dictionary to the listener either from the cache or from a fresh download run as a
 * WorkManager job. run() branches on whether settings exist. The download path builds the URL,
 * enqueues a DownloadWorker with the URL and the JSON-encoded headers, and watches the job's
 * LiveData until it finishes; it then parses, caches and reports the body. The shared Moshi map
 * adapter both writes the headers and reads the downloaded JSON.
 */
package cr.legend.internal.localization.i18n.tasks

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.Observer
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import cr.legend.internal.localization.i18n.TPI18nSettings
import cr.legend.internal.localization.i18n.models.TPI18nDictionary
import cr.legend.internal.localization.i18n.utils.TPI18nUtils

/**
 * With no settings, loads the cached dictionary; with settings, downloads the dictionary (a JSON
 * object of "namespace.key" to value) through [DownloadWorker], caches it and reports it.
 * Either way the listener's fetchComplete gets the dictionary, or null when there is none.
 * Run it on the main thread: the download's outcome is observed there.
 */
class TPI18nDownloadTask(
    private val context: Context,
    private val settings: TPI18nSettings?,
    private val listener: TPI18nDownloadTaskListener
) {

    /**
     * dictionaryLoaded is called only on a cache hit, while fetchComplete is called exactly once
     * on every path.
     */
    interface TPI18nDownloadTaskListener {
        fun fetchComplete(dictionary: TPI18nDictionary?)
        fun dictionaryLoaded(dictionary: TPI18nDictionary)
    }

    companion object {
        private const val TAG = "TPI18nDownloadTask"
        private val moshi = Moshi.Builder().build()
        /**
         * Types.newParameterizedType gives the adapter the full Map<String, String> type, which
         * the erased Map::class alone cannot express.
         */
        private val mapAdapter = moshi.adapter<Map<String, String>>(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        )
    }

    fun run() {
        if (settings == null) {
            val dictionary = TPI18nUtils.loadDictionary(context)
            // On a cache hit the listener hears dictionaryLoaded before fetchComplete.
            dictionary?.let { listener.dictionaryLoaded(it) }
            listener.fetchComplete(dictionary)
        } else {
            download(settings)
        }
    }

    private fun download(settings: TPI18nSettings) {
        val base = settings.fullUrl ?: settings.url
            ?: "${settings.protocol}://${settings.host}/${settings.apiVersion.orEmpty()}"
        val url = Uri.parse(base).buildUpon().apply {
            // appendQueryParameter encodes each key and value and keeps any query the base already
            // had.
            settings.customQueries?.forEach { (key, value) -> appendQueryParameter(key, value) }
        }.build().toString()
        val request = OneTimeWorkRequestBuilder<DownloadWorker>()
            .setInputData(
                workDataOf(
                    DownloadWorker.INPUT_DATA_URL to url,
                    DownloadWorker.INPUT_DATA_HEADERS to settings.customHeaders?.let { mapAdapter.toJson(it) }
                )
            ).build()
        val workManager = WorkManager.getInstance(context)
        // The observer is attached before enqueue, so no state change of this request id is
        // missed. observeForever has no lifecycle owner, so the observer removes itself once the
        // job finishes.
        val workInfo = workManager.getWorkInfoByIdLiveData(request.id)
        workInfo.observeForever(object : Observer<WorkInfo?> {
            override fun onChanged(info: WorkInfo?) {
                // Only a finished state (succeeded, failed or cancelled) gets past this check. A
                // job without a success output reports null.
                if (info == null || !info.state.isFinished) return
                workInfo.removeObserver(this)
                // save runs in the observer on the main thread, so parsing and writing the cache
                // happen there.
                listener.fetchComplete(info.outputData.getString(DownloadWorker.OUTPUT_DATA_SUCCESS)
                    ?.let { body -> save(body, settings) })
            }
        })
        workManager.enqueue(request)
    }

    private fun save(body: String, settings: TPI18nSettings): TPI18nDictionary? = try {
        // The current time stamps the dictionary. A body that parses to JSON null fails the !!,
        // and that, malformed JSON or a failing save are all logged and turn into null.
        TPI18nDictionary(System.currentTimeMillis(), mapAdapter.fromJson(body)!!).also {
            TPI18nUtils.saveDictionary(context, it, settings.cacheFileName)
        }
    } catch (e: Exception) {
        Log.e(TAG, "The downloaded dictionary could not be read.", e)
        null
    }
}
