/*
 * Fetches podcast categories, one category's podcasts, a single podcast and a podcast's episodes
 * from a Retrofit service, and reports each outcome as an event on the default EventBus instead of
 * returning it. Every method follows the same order: build the call, enqueue it with a callback,
 * then register it with addRequest. Both the success and failure branches hand the call to
 * removeRequest before posting. Callers must subscribe to the matching event type to see results,
 * and the paged and single-item methods pass a BaseDAO along in the event.
 */
package cr.legend.renascenca.dao

import android.content.Context

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.BaseResponsePagination
import cr.legend.renascenca.base.RenascencaBaseDAO
import cr.legend.renascenca.dao.events.PodcastCategoryEvent
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent
import cr.legend.renascenca.dao.events.PodcastEvent
import cr.legend.renascenca.dao.events.PodcastsCategoriesEvent
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.services.PodcastsService

import org.greenrobot.eventbus.EventBus

class RestPodcastsDAO(ctx: Context) : RenascencaBaseDAO<PodcastsService>(ctx), PodcastsDAO {
    /**
     * Each call builds a new PodcastsService proxy from the Retrofit instance held by
     * RetrofitHolder.
     */
    override fun getServiceAdapter(): PodcastsService {
        return RetrofitHolder.getRetrofit().create(PodcastsService::class.java)
    }

    /**
     * This request is not paged and attaches no sender, so every PodcastsCategoriesEvent
     * subscriber receives the possibly null list or the error.
     */
    override fun getCategories() {
        val call = serviceAdapter.getCategories()
        call.enqueue(object : RenascencaCallback<List<CategoryModel>?>() {
            override fun onSuccess(response: List<CategoryModel>?) {
                removeRequest(call)
                EventBus.getDefault().post(PodcastsCategoriesEvent(response))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(PodcastsCategoriesEvent(errorDetails))
            }
        })
        addRequest(call)
    }

    /**
     * Paged fetch; dao rides along in the event so subscribers can tell whose request the
     * reply answers.
     */
    override fun getCategory(id: String, offset: Int, limit: Int, dao: BaseDAO) {
        val call = serviceAdapter.getCategory(id, offset = offset, limit = limit)
        call.enqueue(object : RenascencaCallback<BaseResponsePagination<List<PodcastItemModel>>?>() {
            override fun onSuccess(response: BaseResponsePagination<List<PodcastItemModel>>?) {
                removeRequest(call)
                // A null body yields an event with both data and paging null; otherwise the item
                // list and its paging info are taken out of the wrapper separately.
                EventBus.getDefault().post(PodcastCategoryEvent(response?.data, response?.paging, dao))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(PodcastCategoryEvent(errorDetails, dao))
            }
        })
        addRequest(call)
    }

    /**
     * Same flow as getCategory but without paging; senderDAO plays the role that dao plays there.
     */
    override fun getPodcast(id: String, senderDAO: BaseDAO) {
        val call = serviceAdapter.getPodcast(id)
        call.enqueue(object : RenascencaCallback<PodcastItemModel?>() {
            override fun onSuccess(response: PodcastItemModel?) {
                removeRequest(call)
                EventBus.getDefault().post(PodcastEvent(response, senderDAO))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(PodcastEvent(errorDetails, senderDAO))
            }
        })
        addRequest(call)
    }

    override fun getEpisodes(id: String, offset: Int, limit: Int, dao: BaseDAO) {
        val call = serviceAdapter.getEpisodes(id, offset = offset, limit = limit)
        call.enqueue(object : RenascencaCallback<BaseResponsePagination<List<PodcastEpisodeModel>>?>() {
            override fun onSuccess(response: BaseResponsePagination<List<PodcastEpisodeModel>>?) {
                removeRequest(call)
                // Episodes are paged like category items, with offset and limit passed straight to
                // the service and paging info forwarded in the event.
                EventBus.getDefault().post(PodcastEpisodesEvent(response?.data, response?.paging, dao))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(PodcastEpisodesEvent(errorDetails, dao))
            }
        })
        addRequest(call)
    }
}
