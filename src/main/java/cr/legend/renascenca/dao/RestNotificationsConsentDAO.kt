/*
 * Loads user contact data, consents, notifications and notification categories from the
 * notifications REST service. It also keeps the time notifications were last read in a
 * shared-preferences store named "notifications". Most methods follow the same path: create a
 * Retrofit call from serviceAdapter, enqueue it, pass it to addRequest, and in the callback call
 * removeRequest and post an EventBus event with the result or the ResponseError.
 * checkUnreadNotifications queries from the time written by setDateTimeRead.
 * getNotificationsSettingsJob posts no event; instead it turns the subscribed channels into a push
 * registration request.
 */
package cr.legend.renascenca.dao

import android.content.Context

import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.utils.sharedpreferences.SharedPreferencesUtils
import cr.legend.renascenca.base.BaseResponsePagination
import cr.legend.renascenca.base.RenascencaBaseDAO
import cr.legend.renascenca.dao.events.NotificationsEvent
import cr.legend.renascenca.dao.events.NotificationsSettingsEvent
import cr.legend.renascenca.dao.events.PermissionsSubscriptionEvent
import cr.legend.renascenca.dao.events.UnreadNotificationsEvent
import cr.legend.renascenca.dao.events.UserAdditionalDataEvent
import cr.legend.renascenca.dao.models.ChangePermissionsResponseModel
import cr.legend.renascenca.dao.models.NotificationCategoryModel
import cr.legend.renascenca.dao.models.NotificationChannelModel
import cr.legend.renascenca.dao.models.NotificationModel
import cr.legend.renascenca.dao.models.NotificationsSettingsResponseModel
import cr.legend.renascenca.dao.models.UnreadNotificationsModel
import cr.legend.renascenca.dao.models.UserAdditionalDataModel
import cr.legend.renascenca.dao.services.NotificationsService
import cr.legend.renascenca.notifications.PushRegistrationIntentService
import cr.legend.renascenca.utils.DateFormatter

import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class RestNotificationsConsentDAO(ctx: Context) : RenascencaBaseDAO<NotificationsService>(ctx),
        NotificationsConsentDAO{

    /**
     * Created on first use; the read-time getter and setter both use this store with the same key.
     */
    private val sharedPrefs by lazy { SharedPreferencesUtils("notifications") }

    /**
     * Each missing field becomes an empty string, and the success event gets a trailing true;
     * email is not copied into the event.
     */
    override fun getAdditionalUserData(uid: String, email: String) {
        val call = serviceAdapter.getUserAdditionalData(uid, email)

        call.enqueue(object : RenascencaCallback<UserAdditionalDataModel>(){
            override fun onSuccess(response: UserAdditionalDataModel?) {
                removeRequest(call)
                EventBus.getDefault()
                        .post(UserAdditionalDataEvent(
                                response?.phone ?: "",
                                response?.country ?: "",
                                response?.address ?: "",
                                response?.city ?: "",
                                response?.postalCode ?: "",
                                true))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(UserAdditionalDataEvent(errorDetails))
            }
        })
        addRequest(call)
    }

    /**
     * Uses the default Retrofit instance and calls create on every access, so each request method
     * gets its own service object instead of a cached one.
     */
    override fun getServiceAdapter(): NotificationsService {
        return RetrofitHolder.getRetrofit().create(NotificationsService::class.java)
    }

    /**
     * The value is treated as milliseconds since the epoch, because checkUnreadNotifications
     * passes it straight to the DateTime constructor.
     */
    override fun getLastDateTimeRead(): Long {
        return sharedPrefs.getLong(context, "last_read_time_in_milli")
    }

    /**
     * Overwrites the single stored value; nothing here checks that the new time is later than the
     * old one.
     */
    override fun setDateTimeRead(dateTime: Long) {
        sharedPrefs.putLong(context, "last_read_time_in_milli", dateTime)
    }

    /**
     * The stored millis become a DateTime in the default zone and are then moved to UTC, which
     * keeps the instant and changes only the zone before DateFormatter.parseDateTimeISO produces
     * the query value. For example, 10:00 local time in a zone at UTC+1 is sent as 09:00 UTC.
     */
    override fun checkUnreadNotifications() {
        val call = serviceAdapter.checkUnreadNotifications(DateFormatter.parseDateTimeISO(
                DateTime(getLastDateTimeRead()).toMutableDateTimeISO().toDateTime(DateTimeZone.UTC)))

        call.enqueue(object : RenascencaCallback<UnreadNotificationsModel>(){
            override fun onSuccess(response: UnreadNotificationsModel?) {
                removeRequest(call)
                EventBus.getDefault().post(UnreadNotificationsEvent(response))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(UnreadNotificationsEvent(errorDetails))
            }
        })
        addRequest(call)
    }

    /**
     * offset and limit are passed through unchanged. The event carries the page data and the
     * paging info, and both are null when the response is null.
     */
    override fun getNotifications(offset: Int, limit: Int) {
        val call = serviceAdapter.getNotifications(offset = offset, limit = limit)

        call.enqueue(object : RenascencaCallback<BaseResponsePagination<List<NotificationModel>>>(){
            override fun onSuccess(response: BaseResponsePagination<List<NotificationModel>>?) {
                removeRequest(call)
                EventBus.getDefault().post(NotificationsEvent(response?.data, response?.paging))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(NotificationsEvent(errorDetails))
            }
        })

        addRequest(call)
    }

    /**
     * A null uid or email is sent as an empty string, whereas the auxiliary DAO requires both.
     */
    override fun getNotificationsSettings(uid: String?, email: String?) {
        val call = serviceAdapter.getNotificationsCategories(uid ?: "", email ?: "")

        call.enqueue(object : RenascencaCallback<NotificationsSettingsResponseModel>(){
            override fun onSuccess(response: NotificationsSettingsResponseModel?) {
                removeRequest(call)
                EventBus.getDefault().post(NotificationsSettingsEvent(response?.groups))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(NotificationsSettingsEvent(errorDetails))
            }
        })

        addRequest(call)
    }

    /**
     * Both outcomes lead to enqueueNotificationJob and no event is posted. On failure,
     * registration still goes ahead, but with no channel list.
     */
    override fun getNotificationsSettingsJob(uid: String?, email: String?) {
        val call = serviceAdapter.getNotificationsCategories(uid ?: "", email ?: "")

        call.enqueue(object : RenascencaCallback<NotificationsSettingsResponseModel>(){
            override fun onSuccess(response: NotificationsSettingsResponseModel?) {
                enqueueNotificationJob(response?.groups)
            }

            override fun onFailure(errorDetails: ResponseError) {
                enqueueNotificationJob()
            }
        })
        addRequest(call)
    }

    // Registers for push with the comma-separated names of all subscribed channels
    private fun enqueueNotificationJob(categoriesList: List<NotificationCategoryModel>? = null) {
        // Stays null when no category list is given, which happens on failure or on a null
        // response. An empty list gives an empty string instead.
        var channels: String? = null
        categoriesList?.let {
            val channelsList = mutableListOf<NotificationChannelModel>()
            for(categoryModel in categoriesList) { channelsList.addAll(categoryModel.channels) }

            // Keeps only the subscribed channels across every category and joins their names. For
            // category A with x subscribed and y not, and category B with z subscribed, the result
            // is "x,z"; a name that appears in two categories is listed twice.
            channels = channelsList.filter{ it.isSubscribed }.joinToString(",") { it.name }
        }
        // channels may be null here; it is handed over together with the application context and
        // the registration action string.
        PushRegistrationIntentService.enqueueWork(context.applicationContext, "rr.action.register", channels)
    }

    /**
     * Behaves like the auxiliary DAO's version: the non-null response is read directly and posted
     * without the trailing flag that changePermissions adds there.
     */
    override fun getConsents(uid: String, email: String){
        val call = serviceAdapter.getConsent(uid, email)

        call.enqueue(object : RenascencaCallback<ChangePermissionsResponseModel>() {
            override fun onSuccess(response: ChangePermissionsResponseModel) {
                removeRequest(call)
                EventBus.getDefault()
                        .post(PermissionsSubscriptionEvent(
                                response.newsletterSubscribed, response.studiesSubscribed,
                                response.receiveInvitations, response.receiveContests, response.receiveMessages))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(PermissionsSubscriptionEvent(errorDetails))
            }
        })
        addRequest(call)
    }

}
