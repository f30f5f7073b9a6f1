package cr.legend.renascenca.utils.i18n

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.test.core.app.ApplicationProvider
import cr.legend.internal.localization.i18n.TPI18n
import cr.legend.internal.localization.i18n.models.TPI18nDictionary
import cr.legend.internal.localization.i18n.utils.TPI18nUtils
import cr.legend.renascenca.dao.ApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RemoteStringsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = ApiStandIn.server
    private fun requests() = server.requestCount("contents/settings")

    private fun awaitString(i18n: TPI18n, key: String, value: String) {
        repeat(150) {
            ShadowLooper.idleMainLooper()
            if (i18n.getString(key) == value) return
            Thread.sleep(100)
        }
        assertEquals(value, i18n.getString(key))
    }

    /** What the app does on each start: TPI18n.enqueue, which fetches once the process is started. */
    private fun nextStart(i18n: TPI18n, cached: String, ageHours: Long) {
        val then = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(ageHours)
        TPI18nUtils.saveDictionary(app, TPI18nDictionary(then, mapOf("string.welcome_title" to cached)))
        i18n.enqueue()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun dictionaryIsFetchedCachedAndReadFromTheCacheUntilItExpires() {
        // the manifest's provider, which Robolectric does not create as a device does
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // the instance the app's start made and set fetching
        val i18n = TPI18nManager.getI18nInstance(app)!!
        Robolectric.buildActivity(Activity::class.java).setup()

        awaitString(i18n, "welcome_title", "Bem-vindo")
        assertEquals("https://radio.example", i18n.getSettingString("share_url"))
        assertEquals("Bem-vindo", TPI18nUtils.loadDictionary(app)!!.map["string.welcome_title"])
        val before = requests()

        // cached less than the hour ago: the cached value, no request
        nextStart(i18n, "Em cache", ageHours = 0)
        awaitString(i18n, "welcome_title", "Em cache")
        assertEquals(before, requests())

        // cached two hours ago: fetched again
        nextStart(i18n, "Antigo", ageHours = 2)
        awaitString(i18n, "welcome_title", "Bem-vindo")
        assertEquals(before + 1, requests())
    }
}
