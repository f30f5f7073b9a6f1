/*
 * Fetches schedule categories for a given time, one category's schedule items and a programme's
 * details, and delivers each outcome as an event on the default EventBus. Each method enqueues its
 * Retrofit call and then registers it with addRequest, and both callback branches call
 * removeRequest before posting either the body or the ResponseError.
 */
package cr.legend.renascenca.dao

import android.content.Context

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.RenascencaBaseDAO
import cr.legend.renascenca.dao.events.ScheduleCategoriesEvent
import cr.legend.renascenca.dao.events.ScheduleCategoryEvent
import cr.legend.renascenca.dao.events.ScheduleDetailEvent
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.ProgrammeModel
import cr.legend.renascenca.dao.models.ScheduleItemModel
import cr.legend.renascenca.dao.services.ScheduleService

import org.greenrobot.eventbus.EventBus

class RestScheduleDAO(ctx: Context) : RenascencaBaseDAO<ScheduleService>(ctx), ScheduleDAO {

    override fun getServiceAdapter(): ScheduleService {
        // A new ScheduleService proxy is created from the shared Retrofit instance on each call.
        return RetrofitHolder.getRetrofit().create(ScheduleService::class.java)
    }

    /**
     * currentTime is forwarded unchanged to the service, and no sender is attached, so every
     * ScheduleCategoriesEvent subscriber sees the reply.
     */
    override fun getCategories(currentTime: String) {
        val call = serviceAdapter.getCategories(currentTime)
        call.enqueue(object : RenascencaCallback<List<CategoryModel>?>() {
            override fun onSuccess(response: List<CategoryModel>?) {
                removeRequest(call)
                EventBus.getDefault().post(ScheduleCategoriesEvent(response))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(ScheduleCategoriesEvent(errorDetails))
            }
        })
        addRequest(call)
    }

    /**
     * Callers that omit paging get the ScheduleDAO defaults of offset 0 and limit 10.
     */
    override fun getCategory(id: String, offset: Int, limit: Int, dao: BaseDAO) {
        val call = serviceAdapter.getCategory(id, offset = offset, limit = limit)
        // Unlike the podcast category request, the body is a plain list with no paging wrapper, so
        // the event carries only the possibly null items and dao.
        call.enqueue(object : RenascencaCallback<List<ScheduleItemModel>?>() {
            override fun onSuccess(response: List<ScheduleItemModel>?) {
                removeRequest(call)
                EventBus.getDefault().post(ScheduleCategoryEvent(response, dao))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(ScheduleCategoryEvent(errorDetails, dao))
            }
        })
        addRequest(call)
    }

    override fun getProgramme(id: String, senderDAO: BaseDAO) {
        val call = serviceAdapter.getProgramme(id)
        // The callback type here is a non-null ProgrammeModel, whereas the other requests use
        // nullable types.
        call.enqueue(object : RenascencaCallback<ProgrammeModel>() {
            override fun onSuccess(response: ProgrammeModel) {
                removeRequest(call)
                EventBus.getDefault().post(ScheduleDetailEvent(response, senderDAO))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(ScheduleDetailEvent(errorDetails, senderDAO))
            }
        })
        addRequest(call)
    }

}
