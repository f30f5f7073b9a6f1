package cr.legend.renascenca.ui.main

import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.test.core.app.ApplicationProvider
import cr.legend.renascenca.HostDecoders
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.MediaDAO
import cr.legend.renascenca.player.PlaybackQueueManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    @Test
    fun thePlayButtonPlaysTheLiveRadioThroughTheServiceAndStopsIt() {
        ApiStandIn.use(ApplicationProvider.getApplicationContext())
        HostDecoders.install()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { MediaControllerCompat.getMediaController(main) != null }
        // the service's catalog of radios is in: the default radio is the current one
        idleUntil { MediaDAO.getInstance(main).getCurrentRadioNumber() != null }

        val play = main.findViewById<View>(R.id.footer_play_pause)
        play.performClick()
        idleUntil { PlaybackQueueManager.singleton.state == PlaybackStateCompat.STATE_PLAYING }
        play.performClick()
        idleUntil { PlaybackQueueManager.singleton.state != PlaybackStateCompat.STATE_PLAYING }
    }
}
