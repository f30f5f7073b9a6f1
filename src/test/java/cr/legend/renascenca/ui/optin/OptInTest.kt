package cr.legend.renascenca.ui.optin

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OptInTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun theFirstRunOptInDialogAppearsOnceAndKeepsTheChoices() {
        ApiStandIn.use(app)
        val main = launchMain().get()
        val dialog = main.supportFragmentManager.findFragmentByTag("OptIn.Dialog") as OptInDialogFragment
        with(dialog.requireView()) {
            findViewById<View>(R.id.checkbox_analytics).performClick()
            findViewById<View>(R.id.checkbox_marktest).performClick()
            findViewById<View>(R.id.ok_button).performClick()
        }
        idle()
        assertEquals(listOf(Option.Analytics(true), Option.Crashes(false), Option.Marktest(false)), OptInHandler.getOptInState(app))

        assertNull(launchMain().get().supportFragmentManager.findFragmentByTag("OptIn.Dialog"))
    }
}
