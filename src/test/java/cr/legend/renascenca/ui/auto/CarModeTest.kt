package cr.legend.renascenca.ui.auto

import android.app.UiModeManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CarModeTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val uiModeManager = context.getSystemService(UiModeManager::class.java)

    @Test
    fun inCarModeTheSplashOpensTheCarScreenWhichReturnsToMainWhenCarModeEnds() {
        ApiStandIn.use(context)
        uiModeManager.enableCarMode(0)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(CarModeActivity::class.java.name, next.component!!.className)

        val car = Robolectric.buildActivity(CarModeActivity::class.java, next).setup()
        assertFalse(car.get().isFinishing)

        uiModeManager.disableCarMode(0)
        car.pause().resume()
        assertEquals(MainActivity::class.java.name, shadowOf(car.get()).nextStartedActivity.component!!.className)
        assertTrue(car.get().isFinishing)
    }
}
