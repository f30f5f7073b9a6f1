/*
 * Sends a user's contact details, channel subscriptions and consent flags to the notifications
 * REST service, and reads consents and notification categories back. Every public method follows
 * the same path: get the NotificationsService, create a Retrofit call, enqueue it with a
 * RenascencaCallback, then pass it to addRequest. In the callback, both branches call
 * removeRequest and then post an EventBus event that carries either the result or the
 * ResponseError. The three write methods also attach ApiSettings.APP_ID and a token produced by
 * EncryptionUtils, while the two read methods send only the uid and email. Callers learn the
 * outcome only by subscribing to the posted events.
 */
package cr.legend.renascenca.dao

import android.content.Context

import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.ApiSettings
import cr.legend.renascenca.base.RenascencaBaseDAO
import cr.legend.renascenca.dao.events.ChannelsSubscribeEvent
import cr.legend.renascenca.dao.events.NotificationsSettingsEvent
import cr.legend.renascenca.dao.events.PermissionsSubscriptionEvent
import cr.legend.renascenca.dao.events.UserAdditionalDataEvent
import cr.legend.renascenca.dao.models.ChangePermissionsResponseModel
import cr.legend.renascenca.dao.models.EmptyModel
import cr.legend.renascenca.dao.models.NotificationsSettingsResponseModel
import cr.legend.renascenca.dao.services.NotificationsService
import cr.legend.renascenca.utils.EncryptionUtils

import org.greenrobot.eventbus.EventBus

class RestNotificationConsentAuxiliaryDAO(ctx: Context) : RenascencaBaseDAO<NotificationsService>(ctx),
        NotificationConsentAuxiliaryDAO{

    /**
     * Stays null until the first getServiceAdapter call builds it, and is then returned on every
     * later call.
     */
    private var mService: NotificationsService? = null

    /**
     * Every argument may be null; each null is sent as an empty string, so the service always
     * receives all seven fields.
     */
    override fun setAdditionalUserData(userId: String?, phone: String?, country: String?, address: String?, city: String?, postalCode: String?, email: String?) {
        // Signed client token sent along with the request
        val key = EncryptionUtils.getKey(ApiSettings.CONTEXT_ID, ApiSettings.CLIENT_KEY)
        // The key is derived from the context id and client key, and the token is computed again
        // on every call rather than stored.
        val encrypted = EncryptionUtils.encryptMessage(key, ApiSettings.ENCRYPTION_SECRET)

        val call = serviceAdapter.setUserAdditionalData(userId
                ?: "",
                phone ?: "",
                country ?: "",
                address ?: "",
                city ?: "",
                postalCode ?: "", email ?: "",
                ApiSettings.APP_ID,
                encrypted)

        // Each branch calls removeRequest before posting, so the call is released before any
        // subscriber reacts to the event; only the failure event carries the error.
        call.enqueue(object : RenascencaCallback<EmptyModel>() {
            override fun onSuccess(response: EmptyModel?) {
                removeRequest(call)
                EventBus.getDefault().post(UserAdditionalDataEvent())
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(UserAdditionalDataEvent(errorDetails))
            }
        })
        // Registered after enqueue; this is the same call object that the callbacks later pass to
        // removeRequest.
        addRequest(call)
    }

    /**
     * Built with getConfigurationBuilder against ApiSettings.url, unlike a plain default Retrofit
     * instance. The !! holds because the branch above assigns mService whenever it is null.
     */
    override fun getServiceAdapter(): NotificationsService {
        if(mService == null) {
            mService = RetrofitHolder.getRetrofit( getConfigurationBuilder(ApiSettings.url("https://api.example/ocaClientServiceBus.svc/rest/")) ).create(NotificationsService::class.java)
        }
        return mService!!
    }

    /**
     * channelsIds is sent exactly as given. The response body is ignored, and only an empty
     * ChannelsSubscribeEvent, or one holding the error, is posted.
     */
    override fun setNotificationsSubscription(channelsIds: String, uid: String, email: String) {
        val key = EncryptionUtils.getKey(ApiSettings.CONTEXT_ID, ApiSettings.CLIENT_KEY)
        val encrypted = EncryptionUtils.encryptMessage(key, ApiSettings.ENCRYPTION_SECRET)

        val call = serviceAdapter.setNotificationsSubscription(channelsIds, uid, email, ApiSettings.APP_ID, encrypted)
        call.enqueue(object : RenascencaCallback<NotificationsSettingsResponseModel>(){
            override fun onSuccess(response: NotificationsSettingsResponseModel?) {
                removeRequest(call)
                EventBus.getDefault().post(ChannelsSubscribeEvent())
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(ChannelsSubscribeEvent(errorDetails))
            }
        })
        addRequest(call)
    }

    /**
     * Sends all five consent flags at once, together with APP_ID and the token. The success event
     * reflects what the service returned, not these arguments.
     */
    override fun changePermissions(newsletterSubscribed: Boolean, studiesSubscribed: Boolean,
                                   receiveInvitations: Boolean, receiveContents: Boolean,
                                   receiveMessages: Boolean, uid: String, email: String){

        val key = EncryptionUtils.getKey(ApiSettings.CONTEXT_ID, ApiSettings.CLIENT_KEY)
        val encrypted = EncryptionUtils.encryptMessage(key, ApiSettings.ENCRYPTION_SECRET)

        val call = serviceAdapter.setConsent(newsletterSubscribed, studiesSubscribed,
                receiveInvitations, receiveContents, receiveMessages, uid, email,
                ApiSettings.APP_ID, encrypted)

        call.enqueue(object : RenascencaCallback<ChangePermissionsResponseModel>() {
            // A null response or any missing flag becomes false. The trailing true is passed in
            // both branches here, whereas getConsents leaves that argument out.
            override fun onSuccess(response: ChangePermissionsResponseModel?) {
                removeRequest(call)
                EventBus.getDefault()
                        .post(PermissionsSubscriptionEvent(
                                response?.newsletterSubscribed ?: false, response?.studiesSubscribed
                                ?: false,
                                response?.receiveInvitations ?: false, response?.receiveContests
                                ?: false, response?.receiveMessages ?: false, true))
            }

            override fun onFailure(errorDetails: ResponseError) {
                removeRequest(call)
                EventBus.getDefault().post(PermissionsSubscriptionEvent(errorDetails, true))
            }
        })
        addRequest(call)
    }

    /**
     * A read-only request that sends only uid and email, with no APP_ID or token.
     */
    override fun getConsents(uid: String, email: String){

        val call = serviceAdapter.getConsent(uid, email)

        call.enqueue(object : RenascencaCallback<ChangePermissionsResponseModel>() {
            // The response is declared non-null here, so the flags are read directly, with none of
            // the false defaults used in changePermissions.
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

    /**
     * A null response still posts a NotificationsSettingsEvent, with null groups.
     */
    override fun getNotificationsSettings(uid: String, email: String) {
        val call = serviceAdapter.getNotificationsCategories(uid, email)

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
}
