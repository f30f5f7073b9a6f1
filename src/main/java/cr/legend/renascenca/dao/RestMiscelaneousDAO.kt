/*
 * Asks the server for its maintenance status and posts the result, or the error, as a
 * MaintenanceStatusEvent on the default EventBus. It also keeps a user notifications flag in the
 * "settings" preferences file. The getter for that flag combines the stored value with the system
 * notification setting. checkStatus registers its call with addRequest and removes it in either
 * callback.
 */
package cr.legend.renascenca.dao

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.utils.BuildUtils
import cr.legend.base.framework.utils.sharedpreferences.SharedPreferencesUtils
import cr.legend.renascenca.base.RenascencaBaseDAO
import cr.legend.renascenca.dao.events.MaintenanceStatusEvent
import cr.legend.renascenca.dao.models.MaintenanceModel
import cr.legend.renascenca.dao.services.MiscelaneousService

import org.greenrobot.eventbus.EventBus

class RestMiscelaneousDAO(ctx: Context) : RenascencaBaseDAO<MiscelaneousService>(ctx), MiscelaneousDAO {

    companion object {
        private val SP_FILENAME = "settings"

        private val SP_KEY_NOTIFICATIONS = "notifications"

        private val DEFAULT_NOTIFICATIONS_STATE = true
    }

    private val mSPUtils: SharedPreferencesUtils by lazy {
        SharedPreferencesUtils(SP_FILENAME)
    }

    override fun getServiceAdapter(): MiscelaneousService {
        return RetrofitHolder.getRetrofit().create(MiscelaneousService::class.java)
    }

    /**
     * Recomputed through getDefaultRequestParams on every read.
     */
    override val defaultRequestParameters: Map<String, String>
        get() = getDefaultRequestParams()

    override fun checkStatus() {
        // Calls getServiceAdapter directly, so each check builds a new service from the shared
        // Retrofit instance instead of reusing one.
        val call = getServiceAdapter().checkMaintenanceStatus()
        call.enqueue(object : RenascencaCallback<MaintenanceModel>() {
            override fun onSuccess(response: MaintenanceModel?) {
                // An empty body posts no status event; the request is still removed.
                response?.let { EventBus.getDefault().post(MaintenanceStatusEvent(it.status)) }
                removeRequest(call)
            }

            override fun onFailure(errorDetails: ResponseError) {
                // On failure the event carries the error details in place of a status.
                EventBus.getDefault().post(MaintenanceStatusEvent(errorDetails))
                removeRequest(call)
            }

        })
        addRequest(call)
    }

    /**
     * The stored flag defaults to true. On KitKat and later it also needs the system notification
     * setting on. Reads false when there is no context.
     */
    override var notificationsState: Boolean
        get() {
            return if(context != null) {
                val stored = mSPUtils.getBoolean(context!!, SP_KEY_NOTIFICATIONS, DEFAULT_NOTIFICATIONS_STATE)
                if (BuildUtils.hasKitkat()) {
                    // Both must be true: a stored true with system notifications turned off reads
                    // false, and a stored false reads false whatever the system setting is.
                    stored && NotificationManagerCompat.from(context!!).areNotificationsEnabled()
                } else {
                    stored
                }
            } else {
                false
            }
        }
        set(enabled) {
            // With no context the setter does nothing and the stored flag keeps its previous
            // value.
            context?.let { context->
                mSPUtils.putBoolean(context, SP_KEY_NOTIFICATIONS, enabled)
            }
        }
}
