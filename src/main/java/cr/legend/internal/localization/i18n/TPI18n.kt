/*
 * Holds one process-wide dictionary of remote strings and answers lookups from it, falling back to
 * caller defaults or Android resources. enqueue builds a fetch task from the current settings,
 * with a callback that stores the dictionary, timestamp and status. It also registers a process
 * lifecycle observer that calls fetch whenever the app reaches the started state. String and
 * setting lookups prefix keys with "string." or "setting.", while plural keys are used as they
 * stand. A lookup returns the default when the map is null, empty or lacks the key, and
 * setConfigSettings should run before enqueue so the fetch task receives the settings.
 */
package cr.legend.internal.localization.i18n

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import cr.legend.internal.localization.R
import cr.legend.internal.localization.i18n.interfaces.TPI18nResultCallback
import cr.legend.internal.localization.i18n.models.StatusCode
import cr.legend.internal.localization.i18n.models.TPI18nResult
import cr.legend.internal.localization.i18n.tasks.TPI18nTask
import cr.legend.internal.localization.i18n.tasks.TPI18nTaskCompletionSource
import cr.legend.internal.localization.i18n.tasks.TPI18nTaskFetch
import cr.legend.internal.localization.i18n.utils.TPI18nUtils

import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * key: $namespace.$key
 */
class TPI18n private constructor(context: Context) {


    /**
     * Holds the single instance, created on the first getInstance call.
     */
    companion object {
        private const val TAG = "TPI18n"
        private var instance: TPI18n? = null

        @JvmStatic
        fun getInstance(context: Context): TPI18n {
            // Only the first call constructs the object, so later calls return the same instance
            // and ignore the context they pass.
            if (instance == null) {
                instance = TPI18n(context)
            }
            return instance!!
        }
    }


    /**
     * A fair lock, created only when getInfo or setConfigSettings first touches it.
     */
    private val readWriteLock = lazy { ReentrantReadWriteLock(true) }
    /**
     * Keeping the application context means the singleton never keeps an Activity alive.
     */
    private val mContext = context.applicationContext
    /**
     * Set by enqueue and run by ApplicationObserver.onStart; while it is null, onStart does
     * nothing.
     */
    private var mFetchTask: TPI18nTaskFetch? = null
    /**
     * Status and timestamp change only when onResult receives a successful result.
     */
    private var mLastStatus = StatusCode.UNKNOWN
    private var mLastTimestamp: Long = 0
    private var mSettings: TPI18nSettings? = null
    /**
     * Keys carry a namespace prefix, such as "string.title" or "setting.title". onDictionaryLoaded
     * and a successful onResult each replace the whole map.
     */
    var map: Map<String, String>? = null
        private set

    /**
     * Get the info configuration for this remote config retriever.
     */
    fun getInfo(): TPI18nConfigInfo {
        // Returns a new snapshot object, so later changes to these fields do not alter an info
        // object already returned.
        return readWriteLock.value.withLock {
            TPI18nRemoteConfigInfo().apply {
                fetchTimeMillis = mLastTimestamp
                lastFetchStatus = mLastStatus
                configSettings = mSettings
            }
        }
    }

    // Runs the body while holding the read lock.
    private inline fun <T> ReadWriteLock.withLock(body: () -> T): T {
        readLock().lock()
        try {
            return body()
        } finally {
            readLock().unlock()
        }
    }

    /**
     * Set the configuration settings for this remote config retriever.
     *
     * @param settings The configuration settings to use.
     */
    fun setConfigSettings(settings: TPI18nSettings) {
        readWriteLock.value.withLock {
            // validateSettings reads mSettings, so the assignment must happen first. Settings
            // missing protocol plus host, url and fullUrl make this call throw.
            this.mSettings = settings
            validateSettings()
        }
    }

    /**
     * Deprecated method to add application reference.
     */
    @Deprecated(
        "This method will become obsolete on the next version. Application reference is no longer needed.",
        ReplaceWith("enqueue()"),
        DeprecationLevel.ERROR
    )
    fun attachApplication(application: Application): TPI18n {
        // DeprecationLevel.ERROR stops Kotlin callers from compiling calls to this method; it only
        // delegates to enqueue.
        enqueue()
        return this
    }

    fun enqueue(): TPI18nTask<TPI18nResult?> {
        if (mContext == null) throw RuntimeException("Context must not be null.")
        // The caller gets this source's task, which the fetch callback or the catch block
        // completes.
        val completeTask = TPI18nTaskCompletionSource<TPI18nResult?>()
        // An exception while building the fetch task is logged and fails the returned task, and
        // mFetchTask keeps its previous value, so onStart fetches with that
        // task or does nothing if it is null.
        try {
            // The fetch task receives mSettings as it stands at this moment.
            mFetchTask = TPI18nTaskFetch.getInstance(mContext, mSettings, object : TPI18nResultCallback<TPI18nResult?> {

                override fun onResult(lastTimestamp: Long, dictionary: Map<String, String>?, result: TPI18nResult?) {
                    // A null result fails the task with a message-less exception and leaves the
                    // map, timestamp and status unchanged.
                    if (result == null) {
                        completeTask.setException(RuntimeException())
                        return
                    }
                    // On success the timestamp, map and status are stored before the task
                    // resolves, so listeners on the task see the new dictionary.
                    result.takeIf { it.isSuccess() }?.also {
                        this@TPI18n.mLastTimestamp = lastTimestamp
                        this@TPI18n.map = dictionary
                        this@TPI18n.mLastStatus = it.status
                        completeTask.setResult(it)
                    } ?: run {
                        Log.e(TAG, "onResult: ${result.message}")
                        completeTask.setException(RuntimeException(result.message))
                        return
                    }
                }

                // Replaces the map without touching the timestamp or status and without completing
                // the task.
                override fun onDictionaryLoaded(dictionary: Map<String, String>) {
                    if (mSettings?.isDeveloperModeEnabled == true) {
                        Log.i(TAG, "onDictionaryLoaded map: $dictionary")
                    }
                    this@TPI18n.map = dictionary
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "Exception on configure i18n", e)
            completeTask.setException(e)
        }
        // The observer's onStart triggers mFetchTask.fetch, so fetching follows the process
        // lifecycle and not this call.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())
        return completeTask.getTask()
    }

    /**
     * Resource-id overloads first read the key text from the app's resources, then reuse the
     * string-key lookup.
     */
    fun getString(i18nKeyResourceId: Int): String? {
        return getString(null, i18nKeyResourceId)
    }

    fun getString(i18nKey: String): String? {
        return getString(null, i18nKey)
    }

    fun getString(defaultValue: String? = null, i18nKeyResourceId: Int): String? {
        return mContext?.run {
            val i18nKey = getString(i18nKeyResourceId)
            getString(defaultValue, i18nKey)
        }
    }

    /**
     * Example: the key "title" looks up "string.title". If the map is null, empty or missing that
     * key, defaultValue is returned.
     */
    fun getString(defaultValue: String? = null, i18nKey: String): String? {
        return "string.$i18nKey".let { key ->
            map
                ?.takeIf { it.isNotEmpty() && it.containsKey(key) }
                ?.get(key) ?: defaultValue
        }
    }

    fun getString(defaultStringResourceId: Int, i18nKeyResourceId: Int): String? {
        return mContext?.run {
            getString(getString(defaultStringResourceId), getString(i18nKeyResourceId))
        }
    }

    fun getString(defaultStringResourceId: Int, i18nKey: String): String? {
        return mContext?.run {
            getString(getString(defaultStringResourceId), i18nKey)
        }
    }

    @JvmOverloads
    fun getString(defaultValue: String? = null, i18nKey: String, vararg formatArgs: Any?): String? {
        return mContext?.run {
            "string.$i18nKey"
                .let { key ->
                    map
                        ?.takeIf { it.isNotEmpty() && it.containsKey(key) }
                        ?.let {
                            try {
                                String.format(TPI18nUtils.getLocale(resources), it[key] ?: "", *formatArgs)
                            } catch (e: Exception) {
                                null
                            }
                        }
                        ?: defaultValue
                }
        }
    }

    fun getString(defaultStringResourceId: Int, i18nKeyResourceId: Int, vararg formatArgs: Any?): String? {
        return mContext?.run {
            // The resource default is formatted with the same formatArgs, so the fallback and the
            // map value receive identical arguments.
            getString(getString(defaultStringResourceId, *formatArgs), getString(i18nKeyResourceId), *formatArgs)
        }
    }

    fun getString(defaultStringResourceId: Int, i18nKey: String, vararg formatArgs: Any?): String? {
        return mContext?.run {
            getString(getString(defaultStringResourceId, *formatArgs), i18nKey, *formatArgs)
        }
    }
    fun getSettingString(i18nKeyResourceId: Int): String? {
        return getSettingString(null, i18nKeyResourceId)
    }

    fun getSettingString(i18nKey: String): String? {
        return getSettingString(null, i18nKey)
    }

    /**
     * The setting overloads mirror the string ones but use the "setting." namespace, without
     * formatting.
     */
    fun getSettingString(defaultValue: String? = null, i18nKeyResourceId: Int): String? {
        return mContext?.run {
            val i18nKey = getString(i18nKeyResourceId)
            getSettingString(defaultValue, i18nKey)
        }
    }

    /**
     * Example: the key "theme" looks up "setting.theme", with the same fallback rules as
     * getString.
     */
    fun getSettingString(defaultValue: String? = null, i18nKey: String): String? {
        return "setting.$i18nKey".let { key ->
            map
                ?.takeIf { it.isNotEmpty() && it.containsKey(key) }
                ?.get(key) ?: defaultValue
        }
    }

    fun getSettingString(defaultStringResourceId: Int, i18nKeyResourceId: Int): String? {
        return mContext?.run {
            getSettingString(getString(defaultStringResourceId), getString(i18nKeyResourceId))
        }
    }

    fun getSettingString(defaultStringResourceId: Int, i18nKey: String): String? {
        return mContext?.run {
            getSettingString(getString(defaultStringResourceId), i18nKey)
        }
    }

    fun getStringArray(valuesArrayId: Int, keysArrayId: Int): Array<String?>? {
        return mContext?.run {
            // Both arrays come from resources: the values array supplies the defaults and the keys
            // array supplies the lookup keys.
            getStringArray(
                resources.getStringArray(valuesArrayId)
                , resources.getStringArray(keysArrayId)
            )
        }
    }

    fun getStringArray(valuesArrayId: Int, keys: Array<String>): Array<String?>? {
        return mContext?.run {
            getStringArray(
                resources.getStringArray(valuesArrayId)
                , keys
            )
        }
    }

    fun getStringArray(values: Array<String>, keys: Array<String>): Array<String?> {
        // The arrays must be non-empty and equal in length. Otherwise a RuntimeException is thrown
        // with a message from the library's own resources.
        if (values.isEmpty() || keys.isEmpty() || values.size != keys.size) {
            throw RuntimeException(mContext!!.getString(R.string.tpi18n_error_arrays_do_not_match))
        }
        // Pairs match by index. Example: values ["Yes","No"] and keys ["yes","no"] look up
        // "string.yes" and "string.no", and each falls back to its own value.
        return values.mapIndexed { index, defaultValue ->
            getString(defaultValue, keys[index])
        }.toTypedArray()
    }

    fun getSettingStringArray(valuesArrayId: Int, keysArrayId: Int): Array<String?>? {
        return mContext?.run {
            getSettingStringArray(
                resources.getStringArray(valuesArrayId)
                , resources.getStringArray(keysArrayId)
            )
        }
    }

    fun getSettingStringArray(valuesArrayId: Int, keys: Array<String>): Array<String?>? {
        return mContext?.run {
            getSettingStringArray(
                resources.getStringArray(valuesArrayId)
                , keys
            )
        }
    }

    fun getSettingStringArray(values: Array<String>, keys: Array<String>): Array<String?> {
        if (values.isEmpty() || keys.isEmpty() || values.size != keys.size) {
            // Applies the same length and emptiness check as getStringArray.
            throw RuntimeException(mContext!!.getString(R.string.tpi18n_error_arrays_do_not_match))
        }
        // Each key is looked up under "setting.", with the value at the same index as its default.
        return values.mapIndexed { index, defaultValue ->
            getSettingString(defaultValue.toString(), keys[index])
        }.toTypedArray()
    }

    /**
     * Plural keys get no namespace prefix, so the plurals resource must contain the full map key.
     */
    private fun getQuantityString(fallback: String, i18nKey: String): String? {
        return map
            ?.takeIf { it.isNotEmpty() && it.containsKey(i18nKey) }
            ?.run { this[i18nKey] }
            ?: fallback
    }

    fun getQuantityString(valuePluralsId: Int, keyPluralsId: Int, quantity: Int): String? {
        return mContext?.run {
            // The same quantity picks the plural form from both resources, so the default text and
            // the key come from the same plural category.
            val defaultValue = resources.getQuantityString(valuePluralsId, quantity)
            val i18nKey = resources.getQuantityString(keyPluralsId, quantity)
            getQuantityString(defaultValue, i18nKey)
        }
    }

    /**
     * Formats the map value with the given arguments. If formatting throws, the result is null and
     * the already formatted value is returned.
     */
    private fun getQuantityString(value: String, i18nKey: String, vararg formatArgs: Any?): String? {
        return mContext?.run {
            map
                ?.takeIf { it.isNotEmpty() && it.containsKey(i18nKey) }
                ?.let {
                    try {
                        String.format(TPI18nUtils.getLocale(resources), it[i18nKey] ?: "", *formatArgs)
                    } catch (e: Exception) {
                        null
                    }
                }
                ?: value
        }

    }

    fun getQuantityString(valuePluralsId: Int, keyPluralsId: Int, quantity: Int, vararg formatArgs: Any?): String? {
        return mContext?.run {
            // Android formats the default here, while the key plural stays unformatted because it
            // is used only for lookup.
            val defaultValue = resources.getQuantityString(valuePluralsId, quantity, *formatArgs)
            val i18nKey = resources.getQuantityString(keyPluralsId, quantity)
            getQuantityString(defaultValue, i18nKey, *formatArgs)
        }
    }

    /**
     * Accepts settings when protocol and host are both non-empty, or when url or fullUrl is set,
     * checked in that order. It never returns false: every other case throws.
     */
    private fun validateSettings(): Boolean {
        val mSettings = this.mSettings ?: throw RuntimeException(mContext!!.getString(R.string.tpi18n_error_settings_not_configured))
        if (!TextUtils.isEmpty(mSettings.protocol) && !TextUtils.isEmpty(mSettings.host)) return true
        if (!TextUtils.isEmpty(mSettings.url)) return true
        if (!TextUtils.isEmpty(mSettings.fullUrl)) return true
        throw RuntimeException(mContext!!.getString(R.string.tpi18n_error_settings_invalid_params))
    }


    /**
     * An inner class, so onStart can reach the current mFetchTask. The lifecycle calls onStart
     * each time the process moves to the started state.
     */
    private inner class ApplicationObserver : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            Log.i(TAG, "Start i18n fetching.")
            mFetchTask?.fetch()
        }
    }


}
