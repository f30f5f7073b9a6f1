package cr.legend.renascenca.dao

import android.app.Application
import android.content.Context
import android.os.Looper
import apistub.ApiServer
import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.renascenca.HostServices
import cr.legend.renascenca.base.ApiSettings
import cr.legend.renascenca.base.RenascencaBaseDAO
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The API stand-in for the tests and the start: one server for the whole run, since the first DAO
 * fixes the base URL of the shared Retrofit. Call [use] before any DAO is made.
 */
object ApiStandIn {
    val server: ApiServer by lazy {
        ApiServer.start().also { System.setProperty(ApiSettings.ORIGIN_PROPERTY, it.baseUrl()) }
    }

    /**
     * The stand-in, with the shared Retrofit set up on it as the app's DAOs set it up (another test
     * may have replaced it), and the app's radio service bound as the host binds it.
     */
    fun use(context: Context): ApiServer {
        if (RetrofitHolder.getRetrofit()?.baseUrl()?.toString()?.startsWith(server.baseUrl()) != true) {
            SharedRetrofit(context).install(server.baseUrl() + "clientservice.svc/rest/")
        }
        freshEventBus()
        HostServices.install(context.applicationContext as Application)
        return server
    }

    /**
     * A new default EventBus: the old one may still wait for a delivery to the main thread that a
     * previous test's looper dropped at its end, and would then deliver nothing to the main thread.
     */
    private fun freshEventBus() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    private class SharedRetrofit(context: Context) : RenascencaBaseDAO<Unit>(context) {
        override fun getServiceAdapter() = Unit

        fun install(baseUrl: String) {
            getConfigurationBuilder(baseUrl, false)
        }
    }
}

class EventCollector {
    val events = LinkedBlockingQueue<Any>()

    @Subscribe
    fun onEvent(event: Any) {
        events.add(event)
    }
}

/** Runs [call] and returns the first event of type E posted after it, idling the main looper. */
inline fun <reified E> awaitEvent(call: () -> Unit): E {
    val collector = EventCollector()
    EventBus.getDefault().register(collector)
    try {
        call()
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val event = collector.events.poll(20, TimeUnit.MILLISECONDS)
            if (event is E) return event
        }
        fail("no ${E::class.java.simpleName} posted")
        throw AssertionError()
    } finally {
        EventBus.getDefault().unregister(collector)
    }
}
