package cr.legend.internal.localization.i18n.tasks

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Download worker used to fetch the available data.
 */
class DownloadWorker(appContext: Context, workerParams: WorkerParameters)
    : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val MAX_ATTEMPT_RETRIES = 3
        const val INPUT_DATA_URL = "url"
        const val INPUT_DATA_HEADERS = "headers"
        const val OUTPUT_DATA_SUCCESS = "success"
        const val OUTPUT_DATA_FAILURE = "failure"

        private const val TAG = "i18n_DownloadWorker"
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Check if we have reached the max limit of attempts and stop before continuing
        if (runAttemptCount == MAX_ATTEMPT_RETRIES) {
            return@withContext Result.failure(workDataOf(OUTPUT_DATA_FAILURE to "MAX allowed retry attempts reached."))
        }

        // We need the URL to continue. Stop if it's not there
        if (!inputData.hasKeyWithValueOfType(INPUT_DATA_URL, String::class.java)) {
            return@withContext Result.failure(
                    workDataOf(
                            OUTPUT_DATA_FAILURE to "No URL defined. Make sure workDataOf($INPUT_DATA_URL to 'your settings url') is defined."
                    )
            )
        }

        // Get url input
        val inputURL = inputData.getString(INPUT_DATA_URL)!!

        // Get headers input
        val headers: Map<String, String>? = inputData.getString(INPUT_DATA_HEADERS)?.let {
            // Headers arrive as a JSON object string, e.g. {"Accept-Language":"en"}, because
            // worker input data holds only primitive types and strings.
            val mapType = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
            val moshi: Moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter<Map<String, String>?>(mapType)
            // Malformed JSON throws here and is not caught below, so the worker fails with an
            // exception instead of returning a failure result.
            jsonAdapter.fromJson(it)
        }

        // Create the HttpLogging interceptor
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Log.d(TAG, it) })
        // Level NONE keeps the interceptor in the chain but logs nothing, so bodies and headers
        // never reach logcat.
        logging.level = HttpLoggingInterceptor.Level.NONE

        // Create the OK HTTP client with the logging interceptor
        val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(logging).build()

        // Create the request
        val request =
                Request
                    .Builder()
                    .url(inputURL)
                    .apply {
                        // Runs on the builder before build(), so the no-cache header and caller
                        // headers go into the request.
                        addHeaders(this, headers)
                    }.get().build()

        try {
            with(client.newCall(request).execute()) {
                // A 2xx response with a blank body still counts as a failure, since callers need
                // content to parse.
                if (isSuccessful) {
                    // Try to get the body or return empty
                    body()?.string()?.let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }?.let {
                        // Received success response
                        return@withContext Result.success(workDataOf(OUTPUT_DATA_SUCCESS to it))
                    }

                    // Received empty response and considered a failure response
                    return@withContext Result.failure(workDataOf(OUTPUT_DATA_FAILURE to "Body is empty."))
                }

                // Received error response
                body()?.string()?.let {
                    if (it.isBlank()) {
                        null
                    } else {
                        it
                    }
                }?.let {
                    // Listener expecting this type of response
                    return@withContext Result.failure(workDataOf(OUTPUT_DATA_FAILURE to it))
                }

                // Retry defers to WorkManager's backoff; the attempt check above caps how often
                // this path repeats.
                return@withContext Result.retry()
            }
        } catch (exception: IOException) {
            // Report the I/O error to the listener as a failure
            return@withContext Result.failure(workDataOf(OUTPUT_DATA_FAILURE to exception.message))
        }
    }

    private fun addHeaders(requestBuilder: Request.Builder, headers: Map<String, String>?): Request.Builder {
        // Added first and with addHeader, so a caller-supplied cache-control is appended rather
        // than replacing it.
        requestBuilder.addHeader("cache-control","no-cache")
        headers?.let { e ->
            if (e.isNotEmpty()) {
                e.forEach {
                    requestBuilder.addHeader(it.key, it.value)
                }
            }
        }
        return requestBuilder
    }
}
