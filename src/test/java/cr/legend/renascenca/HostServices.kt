package cr.legend.renascenca

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import cr.legend.renascenca.player.RenascencaRadioService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's side of binding the app's radio service: Robolectric binds no service by itself, so
 * the service is created and its binder handed to the media browser that binds it, as the system
 * does on a device.
 */
object HostServices {
    fun install(app: Application) {
        val component = ComponentName(app, RenascencaRadioService::class.java)
        val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
        val service = Robolectric.buildService(RenascencaRadioService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
    }
}
