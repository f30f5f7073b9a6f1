/*
 * Fetches one author's details over Retrofit and reports the outcome asynchronously, by posting an
 * AuthorEvent on the default EventBus rather than returning it. Each call is registered with the
 * base DAO's addRequest after it is enqueued, and removed with removeRequest in whichever callback
 * runs.
 */
package cr.legend.renascenca.dao

import android.content.Context
import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.RenascencaBaseDAO
import cr.legend.renascenca.dao.events.AuthorEvent
import cr.legend.renascenca.dao.models.AuthorDetailsModel
import cr.legend.renascenca.dao.services.AuthorsService
import org.greenrobot.eventbus.EventBus

class RestAuthorsDAO(ctx: Context) : RenascencaBaseDAO<AuthorsService>(ctx), AuthorsDAO {

    override fun getServiceAdapter(): AuthorsService {
        return RetrofitHolder.getRetrofit().create(AuthorsService::class.java)
    }

    override fun getAuthor(id: String, index: Int) {
        val call = serviceAdapter.getAuthor(id)

        call.enqueue(object : RenascencaCallback<AuthorDetailsModel>() {
            // The caller's index is passed into the success event unchanged, which lets a
            // subscriber match the details to the slot that asked for them. The failure event
            // carries no index, only the error and this DAO.
            override fun onSuccess(response: AuthorDetailsModel) {
                removeRequest(call)
                EventBus.getDefault().post(
                    AuthorEvent(response, index, this@RestAuthorsDAO)
                )
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(
                    AuthorEvent(errorDetails, this@RestAuthorsDAO)
                )
            }

        })

        addRequest(call)
    }

}
