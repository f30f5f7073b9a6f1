/*
 * Test application whose onCreate resets process-wide singletons by reflection and starts the API
 * server, all before handing over to the app's own start.
 */
package cr.legend.renascenca

import androidx.core.app.JobIntentService
import androidx.work.impl.WorkManagerImpl
import cr.legend.internal.localization.i18n.TPI18n
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.utils.i18n.TPI18nManager
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Modifier

/**
 * The app as the tests' host starts it (robolectric.properties): as in a new process on a device,
 * the process-wide instances of the remote strings, WorkManager and EventBus, the playback queue
 * and JobIntentService's enqueuers (each holding the JobScheduler of the app that made it) start
 * empty (Robolectric keeps a class's static state from test to test), and the API origin setting
 * points at the API stand-in before the app starts, as a device's setting would be there before it.
 */
class HostApplication : RadioApplication() {
    override fun onCreate() {
        // Each pair is a class and one of its private static fields, and set(null, null) clears
        // that field. If a field is renamed, getDeclaredField throws NoSuchFieldException and the
        // application fails to start.
        listOf(TPI18n::class.java to "instance", TPI18nManager::class.java to "mI18n",
            WorkManagerImpl::class.java to "sDefaultInstance", WorkManagerImpl::class.java to "sDelegatedInstance",
            EventBus::class.java to "defaultInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The existing singleton object is kept, and every instance field of a newly constructed
        // PlaybackQueueManager is copied onto it, which returns it to its constructed state.
        // Static fields are skipped, and the private constructor is opened with isAccessible.
        PlaybackQueueManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance().let { fresh ->
            PlaybackQueueManager::class.java.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }
                .forEach { it.isAccessible = true; it.set(PlaybackQueueManager.singleton, it.get(fresh)) }
        }
        // Reading the lazy property is enough to start the server and set the origin system
        // property, so this must run before super.onCreate.
        ApiStandIn.server
        super.onCreate()
    }
}
