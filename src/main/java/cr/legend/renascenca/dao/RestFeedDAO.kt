/*
 * Loads news-feed data through FeedService: the category list, one page of a category's items, and
 * a single item's detail. Each result or ResponseError is delivered as an event on the default
 * EventBus. The paged and detail requests take a BaseDAO that is copied into their events, so
 * subscribers can tell which requester a reply belongs to. Each call is added to the base DAO's
 * tracked requests after it is enqueued, and removed in whichever callback fires.
 */
package cr.legend.renascenca.dao

import android.content.Context
import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.BaseResponsePagination
import cr.legend.renascenca.base.RenascencaBaseDAO
import cr.legend.renascenca.dao.events.FeedCategoriesEvent
import cr.legend.renascenca.dao.events.FeedCategoryEvent
import cr.legend.renascenca.dao.events.FeedDetailEvent
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.FeedItemModel
import cr.legend.renascenca.dao.services.FeedService
import org.greenrobot.eventbus.EventBus

class RestFeedDAO(ctx: Context) : RenascencaBaseDAO<FeedService>(ctx), FeedDAO {

    override fun getServiceAdapter(): FeedService {
        return RetrofitHolder.getRetrofit().create(FeedService::class.java)
    }

    override fun getCategories() {
        val call = serviceAdapter.getCategories()

        call.enqueue(object : RenascencaCallback<List<CategoryModel>>() {
            override fun onSuccess(response: List<CategoryModel>?) {
                removeRequest(call)
                EventBus.getDefault().post(
                    FeedCategoriesEvent(response)
                )
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(
                    FeedCategoriesEvent(errorDetails)
                )
            }

        })

        addRequest(call)
    }

    override fun getCategory(id: String, offset: Int, limit: Int, dao: BaseDAO) {
        // Offset and limit are passed through unchanged. This method applies no defaults or
        // bounds, so the caller supplies the paging window.
        val call = serviceAdapter.getCategory(categoryId = id, offset = offset, limit = limit)
        call.enqueue(object : RenascencaCallback<BaseResponsePagination<List<FeedItemModel>>>() {
            override fun onSuccess(response: BaseResponsePagination<List<FeedItemModel>>?) {
                removeRequest(call)
                // The paged wrapper is split into its data and paging fields. A null response
                // produces an event with both fields null rather than a failure event.
                EventBus.getDefault().post(
                    FeedCategoryEvent(response?.data, response?.paging, dao)
                )
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(
                    FeedCategoryEvent(errorDetails, dao)
                )
            }

        })

        addRequest(call)
    }

    override fun getCategoryItem(id: String, senderDAO: BaseDAO) {
        // Uses the category-detail endpoint with the item id. Unlike in getCategory, the success
        // handler here takes a non-null FeedItemModel.
        val call = serviceAdapter.getCategoryDetail(id)

        call.enqueue(object : RenascencaCallback<FeedItemModel>() {
            override fun onSuccess(response: FeedItemModel) {
                removeRequest(call)
                EventBus.getDefault().post(
                    FeedDetailEvent(response, senderDAO)
                )
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(
                    FeedDetailEvent(errorDetails, senderDAO)
                )
            }

        })

        addRequest(call)
    }

}
