/*
 * Supplies the Cast framework's options by reading the receiver application id from string
 * resources, and registers no extra session providers.
 */
package cr.legend.renascenca.cast

import android.content.Context

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

import cr.legend.renascenca.R

class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        val receiverAppId: String = context.getString(R.string.cast_receiver_app_id)

        return CastOptions.Builder().setReceiverApplicationId(receiverAppId).build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        // Null adds no custom session providers, so only the framework's default Cast sessions are
        // available.
        return null
    }
}
