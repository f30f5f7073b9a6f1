/*
 * Runs a paged text search that can be narrowed by area, and reports the result list or the
 * ResponseError as a SearchEvent on the default EventBus, tagged with the requesting dao. The call
 * is registered with addRequest after it is enqueued, and it is handed to removeRequest in both
 * callback branches.
 */
package cr.legend.renascenca.dao

import android.content.Context

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.RenascencaBaseDAO
import cr.legend.renascenca.dao.events.SearchEvent
import cr.legend.renascenca.dao.models.SearchModel
import cr.legend.renascenca.dao.services.SearchService

import org.greenrobot.eventbus.EventBus

class RestSearchDAO(ctx: Context) : RenascencaBaseDAO<SearchService>(ctx), SearchDAO {

    override fun getServiceAdapter(): SearchService {
        // A new SearchService proxy is built from the shared Retrofit instance on each call.
        return RetrofitHolder.getRetrofit().create(SearchService::class.java)
    }

    override fun search(term: String, areaId: String?, offset: Int, limit: Int, dao: BaseDAO) {
        // areaId may be null, which is what shortSearch in SearchDAO passes.
        val call = serviceAdapter.search(term, areaId, offset = offset, limit = limit)
        call.enqueue(object : RenascencaCallback<List<SearchModel>?>() {
            override fun onSuccess(response: List<SearchModel>?) {
                removeRequest(call)
                // The list may be null; the event carries it unchanged with dao.
                EventBus.getDefault().post(SearchEvent(response, dao))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(SearchEvent(errorDetails, dao))
            }
        })
        addRequest(call)
    }

}
