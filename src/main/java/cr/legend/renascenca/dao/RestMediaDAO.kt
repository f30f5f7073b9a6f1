/*
 * Fetches the radio list, one radio's metadata and the songs played in a time range through a
 * Retrofit service, and reports each result by posting an event on the default EventBus instead of
 * returning it. Every request is registered with addRequest after it is enqueued and unregistered
 * in both its success and failure callbacks. getRadios caches the list as JSON in shared
 * preferences, and the iterator, defaultRadio and getSongsByTimeInterval read that cache, so they
 * see an empty list until a getRadios call has succeeded. The same preferences file also holds the
 * selected radio number and the external audio id.
 */
package cr.legend.renascenca.dao

import android.content.Context
import android.support.v4.media.MediaMetadataCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.utils.sharedpreferences.SharedPreferencesUtils
import cr.legend.renascenca.base.RenascencaBaseDAO
import cr.legend.renascenca.dao.events.ExternalMetadataEvent
import cr.legend.renascenca.dao.events.RadioMetadataEvent
import cr.legend.renascenca.dao.events.RadiosEvent
import cr.legend.renascenca.dao.events.SongsByTimeIntervalEvent
import cr.legend.renascenca.dao.models.LiveModel
import cr.legend.renascenca.dao.models.RadioMetadataModel
import cr.legend.renascenca.dao.models.RadioModel
import cr.legend.renascenca.dao.services.MediaService
import cr.legend.renascenca.utils.AdsHelper
import cr.legend.renascenca.utils.DateFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class RestMediaDAO (ctx: Context): RenascencaBaseDAO<MediaService>(ctx), MediaDAO {

    companion object {
        const val PREFS_FILENAME = "cr.legend.rr.mediadao.radios_file_name"
        const val PREFS_SELECTED_RADIO_KEY = "cr.legend.rr.mediadao.selected_radio_key"
        const val PREFS_RADIOS_KEY = "cr.legend.rr.mediadao.radios_key"
        const val PREFS_EXTERNAL_AUDIO_ID_KEY = "cr.legend.rr.mediadao.external_radio_id_key"
    }

    private val sharedPrefsUtils: SharedPreferencesUtils by lazy {
        SharedPreferencesUtils(PREFS_FILENAME)
    }

    /**
     * Created on first use and then reused by every request this instance makes.
     */
    private val service: MediaService by lazy {
        getServiceAdapter()
    }

    override fun getCurrentRadioNumber(): String? = sharedPrefsUtils.getString(context, PREFS_SELECTED_RADIO_KEY)

    override fun setCurrentRadioNumber(number: String?) {
        sharedPrefsUtils.putString(context, PREFS_SELECTED_RADIO_KEY, number)
    }

    /** Parse the radios JSON string stored in shared preferences on demand */
    private val radios: List<MediaMetadataCompat>
        get() = getFromSharedPrefs().map { model -> model.toMediaMetadata() }

    override fun iterator(): Iterator<MediaMetadataCompat> = radios.iterator()

    /**
     * Parses the stored JSON again on every call, with no in-memory copy; returns a new empty list
     * when the key has never been written.
     */
    private fun getFromSharedPrefs(): List<RadioModel> {
        return if (sharedPrefsUtils.contains(context, PREFS_RADIOS_KEY)) {
            Gson().fromJson(sharedPrefsUtils.getString(context, PREFS_RADIOS_KEY, null),
                object : TypeToken<List<RadioModel>>() {}.type)
        } else {
            ArrayList()
        }
    }

    override fun getServiceAdapter(): MediaService {
        return RetrofitHolder.getRetrofit().create(MediaService::class.java)
    }

    override fun getRadios() {
        val call = service.getRadios()
        call.enqueue(object : RenascencaCallback<List<RadioModel>>() {
            override fun onSuccess(response: List<RadioModel>?) {
                // The URL rewrite, the cache write, the request removal and the event post all run
                // in this coroutine, in that order, so the event is posted only after the write
                // has been issued.
                CoroutineScope(Dispatchers.Default).launch {
                    response?.forEach {
                        // Changes the response objects in place, so the cached JSON and the list
                        // carried by RadiosEvent both hold the rewritten stream URLs.
                        it.streamUrl = AdsHelper.getFinalStreamUrl(context, it.streamUrl)
                    }
                    // With no context the list is not cached, but the event is still posted.
                    context?.run {
                        sharedPrefsUtils.putString(this@run, PREFS_RADIOS_KEY, Gson().toJson(response))
                    }
                    removeRequest(call)
                    EventBus.getDefault().post(RadiosEvent(response))
                }
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(RadiosEvent(errorDetails))
            }

        })
        // Registered after enqueue; the callbacks remove the same call object.
        addRequest(call)
    }

    /**
     * The success event carries radioNumber, senderDAO and startAutoPlay, while the failure event
     * carries only the error and senderDAO.
     */
    override fun getRadioMetadata(radioNumber: String, senderDAO: MediaDAO?, startAutoPlay: Boolean) {
        val call = service.getRadioMetadata(radioNumber)
        call.enqueue(object : RenascencaCallback<RadioMetadataModel>() {
            override fun onSuccess(response: RadioMetadataModel?) {
                removeRequest(call)
                EventBus.getDefault().post(RadioMetadataEvent(response, radioNumber, senderDAO, startAutoPlay))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(RadioMetadataEvent(errorDetails, senderDAO))
            }

        })
        addRequest(call)
    }

    /**
     * This is the first cached radio whose default flag is set, or null when the cache is empty or
     * no radio is marked default.
     */
    private val defaultRadio: RadioModel?
        get() = getFromSharedPrefs().firstOrNull { it.default }

    override fun getSongsByTimeInterval(startDate: DateTime, endDate: DateTime, senderDAO: MediaDAO?) {
        // With no cached default radio the radio_id parameter is left out.
        val call = service.getSongsByTimeInterval(defaultRadio?.number,
            DateFormatter.parseDateTimeISO(startDate), DateFormatter.parseDateTimeISO(endDate))
        call.enqueue(object : RenascencaCallback<List<LiveModel>>() {
            override fun onSuccess(response: List<LiveModel>?) {
                // This request removes itself from tracking when done.
                removeRequest(call)
                EventBus.getDefault().post(SongsByTimeIntervalEvent(response, senderDAO))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(SongsByTimeIntervalEvent(errorDetails, senderDAO))
            }

        })
        addRequest(call)
    }

    /**
     * Only posts the event; nothing in this class stores audioId under
     * PREFS_EXTERNAL_AUDIO_ID_KEY.
     */
    override fun setExternalMedia(audioId: String, audioUrl: String, imageUrl: String?, mediaTitle: String) {
        EventBus.getDefault().post(ExternalMetadataEvent(audioId, audioUrl, imageUrl, mediaTitle))
    }

    override fun clearExternalMedia() {
        // This uses the single-flag constructor form of the event that marks the external media as
        // cleared.
        EventBus.getDefault().post(ExternalMetadataEvent(true))
    }

    /**
     * Returns only what another writer has stored under this key in the same preferences file.
     */
    override fun getExternalMediaId(): String? {
        return sharedPrefsUtils.getString(context, PREFS_EXTERNAL_AUDIO_ID_KEY)
    }

}
