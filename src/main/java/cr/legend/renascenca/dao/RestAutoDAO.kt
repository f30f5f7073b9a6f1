/*
 * Serves the car-mode browsing screens: each method builds one AutoService call, enqueues it, and
 * answers only through the default EventBus with a Car*Event holding either the response or the
 * ResponseError. The caller's path string is copied into every event, on success and on failure,
 * so subscribers can tie a result back to the browsing node that asked. Requests are registered
 * with addRequest right after enqueue and removed in whichever callback fires. cancelAllRequests
 * hands that tracked set to the base DAO's cancelRequests.
 */
package cr.legend.renascenca.dao

import android.content.Context
import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.RenascencaBaseDAO
import cr.legend.renascenca.dao.events.CarLiveStreamsEvent
import cr.legend.renascenca.dao.events.CarMetadataUpdateEvent
import cr.legend.renascenca.dao.events.CarPodcastEpisodesEvent
import cr.legend.renascenca.dao.events.CarPodcastEvent
import cr.legend.renascenca.dao.events.CarPodcastsEvent
import cr.legend.renascenca.dao.events.CarRadiosEvent
import cr.legend.renascenca.dao.models.AutoLiveStreamModel
import cr.legend.renascenca.dao.models.AutoRadioMetadataModel
import cr.legend.renascenca.dao.models.AutoRadioModel
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.services.AutoService
import org.greenrobot.eventbus.EventBus

class RestAutoDAO(ctx: Context) : RenascencaBaseDAO<AutoService>(ctx), AutoDAO {
    /**
     * Creates the AutoService proxy from the shared Retrofit instance kept by RetrofitHolder.
     */
    override fun getServiceAdapter(): AutoService {
        return RetrofitHolder.getRetrofit().create(AutoService::class.java)
    }

    override fun getRadios(path: String, isNightModeEnabled: Boolean) {
        // The night-mode flag is sent as an integer query value through toInt: enabled sends
        // useAltIcons=1, and disabled sends 0.
        val call = serviceAdapter.getRadios(useAltIcons = isNightModeEnabled.toInt())

        call.enqueue(object : RenascencaCallback<List<AutoRadioModel>>() {
            // The response parameter is nullable and is posted as is, so subscribers to
            // CarRadiosEvent must handle a null list.
            override fun onSuccess(response: List<AutoRadioModel>?) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarRadiosEvent(response, path)
                )
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarRadiosEvent(errorDetails, path)
                )
            }

        })

        // Registration happens after enqueue, and removeRequest in either callback undoes it, so a
        // finished call no longer counts as ongoing.
        addRequest(call)
    }

    override fun getRadioLiveStreams(radioId: String, isNightModeEnabled: Boolean, path: String) {
        val call = serviceAdapter.getRadioLiveStreams(radioId = radioId, useAltIcons = (!isNightModeEnabled).toInt())

        call.enqueue(object : RenascencaCallback<List<AutoLiveStreamModel>>() {
            override fun onSuccess(response: List<AutoLiveStreamModel>?) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarLiveStreamsEvent(response, path)
                )
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarLiveStreamsEvent(errorDetails, path)
                )
            }

        })

        addRequest(call)
    }

    /**
     * The radio id is the only request argument. The path is used only to label the posted
     * CarPodcastsEvent.
     */
    override fun getPodcastCategories(radioId: String, path: String) {
        val call = serviceAdapter.getPodcastsCategories(radioId)

        call.enqueue(object : RenascencaCallback<List<CategoryModel>>() {
            override fun onSuccess(response: List<CategoryModel>?) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarPodcastsEvent(response, path)
                )
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarPodcastsEvent(errorDetails, path)
                )
            }

        })

        addRequest(call)
    }

    override fun getPodcasts(radioId: String, categoryId: String?, path: String) {
        // categoryId is declared nullable but forced with !!. A null value throws
        // NullPointerException here, before any request is enqueued or tracked, and no event is
        // posted.
        val call = serviceAdapter.getPodcasts(radioId = radioId, categoryId = categoryId!!)

        call.enqueue(object : RenascencaCallback<List<PodcastItemModel>>() {
            override fun onSuccess(response: List<PodcastItemModel>?) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarPodcastEvent(response, path)
                )
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarPodcastEvent(errorDetails, path)
                )
            }

        })

        addRequest(call)
    }

    override fun getPodcastsEpisodes(radioId: String, podcastId: String?, path: String) {
        // As in getPodcasts, a null podcastId throws at this point, before anything is enqueued or
        // posted.
        val call = serviceAdapter.getPodcastEpisodes(radioId = radioId, podcastId = podcastId!!)

        call.enqueue(object : RenascencaCallback<List<PodcastEpisodeModel>>() {
            override fun onSuccess(response: List<PodcastEpisodeModel>?) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarPodcastEpisodesEvent(response, path)
                )
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarPodcastEpisodesEvent(errorDetails, path)
                )
            }

        })

        addRequest(call)
    }

    override fun getLiveStreamMetadata(radioId: String, streamId: String, path: String) {
        // The stream id is sent under the service's streamingId parameter. The result is a single
        // metadata model rather than a list.
        val call = serviceAdapter.getLiveStreamMetadata(radioId = radioId, streamingId = streamId)

        call.enqueue(object : RenascencaCallback<AutoRadioMetadataModel>() {
            override fun onSuccess(response: AutoRadioMetadataModel?) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarMetadataUpdateEvent(response, path)
                )
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(
                    CarMetadataUpdateEvent(errorDetails, path)
                )
            }

        })

        addRequest(call)
    }

    /**
     * Cancels all ongoing requests.
     */
    override fun cancelAllRequests() {
        // Delegates to the base DAO, which holds the requests added by addRequest in each method
        // above.
        cancelRequests()
    }

    /**
     * Converts a flag into the 1/0 integer that the AutoService query parameters take: true maps
     * to 1 and false to 0.
     */
    private fun Boolean.toInt() = if (this) 1 else 0
}
