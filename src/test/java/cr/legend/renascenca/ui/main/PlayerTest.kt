/*
 * Tests the audio player against the API layer set up by ApiStandIn.use and the decoders set up by
 * HostDecoders.install. Tests start through launch, which builds MainActivity and waits until a
 * media controller is attached and a current radio exists. Playback, the radio service and
 * metadata updates finish at unpredictable times, so most waits go through idleUntil. It advances
 * the main looper in 100 ms steps with short real sleeps until a condition holds or 20 s pass. The
 * OnAir subscriber keeps the latest on-air data from the EventBus, and the tests compare the
 * player views, scoped under R.id.player, and the media notification with it. Other tests cover
 * web radios, podcast queues, car browsing and cast support.
 */
package cr.legend.renascenca.ui.main

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.media.CarBrowseResult
import androidx.test.core.app.ApplicationProvider
import cr.legend.renascenca.HostDecoders
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.MediaDAO
import cr.legend.renascenca.dao.PodcastsDAO
import cr.legend.renascenca.dao.awaitEvent
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent
import cr.legend.renascenca.dao.events.RadioMetadataEvent
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.RadioMetadataModel
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.player.RenascencaRadioService
import cr.legend.renascenca.ui.main.webradios.WebRadiosActivity
import cr.legend.renascenca.widgets.VideoControlsCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Set by launch, so any test that reads player views must call launch or launchOnAir first.
     */
    private lateinit var main: MainActivity

    private fun idleUntil(condition: () -> Boolean) {
        // The deadline is wall-clock time, since the awaited work does not run on the looper's
        // simulated clock alone.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Each pass moves the main looper 100 ms forward, running posted callbacks and timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A short real sleep lets work on other threads progress between passes.
            Thread.sleep(10)
        }
        // Checked once more after the loop, so a timeout fails here instead of the caller carrying
        // on.
        assertTrue(condition())
    }

    /** The main screen, once the radio service is connected and its catalog of radios is in. */
    private fun launch() {
        ApiStandIn.use(context)
        HostDecoders.install()
        // setup() takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A media controller is attached to the activity once it has connected to the radio
        // service.
        idleUntil { MediaControllerCompat.getMediaController(main) != null }
        // the default radio is the current one
        idleUntil { MediaDAO.getInstance(main).getCurrentRadioNumber() != null }
    }

    /** A view of the player (the tabs' screens may hold views with the same ids). */
    private fun <T : View> view(id: Int) = main.findViewById<View>(R.id.player).findViewById<T>(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Reads the state of the queue singleton, not the controller's playback state.
     */
    private fun playing() = PlaybackQueueManager.singleton.state == PlaybackStateCompat.STATE_PLAYING

    /** The on-air data last given: while live plays the provider fetches it again every 43 s, and the song may change meanwhile. */
    class OnAir {
        /**
         * Volatile because the subscriber writes this field while the test thread polls it.
         */
        @Volatile var last: RadioMetadataModel? = null

        @Subscribe
        fun onEvent(event: RadioMetadataEvent) {
            // An event without metadata keeps the previous value, so a failed fetch never clears
            // data already received.
            last = event.radioMetadata ?: last
        }
    }

    /** [launch], then the radio's on-air data as it was last given. */
    private fun launchOnAir(): () -> RadioMetadataModel {
        // Registered before launch, so the first metadata event posted during start-up is not
        // missed.
        val onAir = OnAir().also { EventBus.getDefault().register(it) }
        launch()
        idleUntil { onAir.last != null }
        // Returns a lambda rather than the value, so each check reads the latest data and stays
        // correct when the song changes during the test.
        return { onAir.last!! }
    }

    @Test
    fun theLiveRadioPlaysWithItsOnAirShowAndSongAndPausesAndPlaysAgain() {
        val onAir = launchOnAir()
        val play = view<View>(R.id.footer_play_pause)
        play.performClick()
        // Waits until playback has started and the song title shown matches the latest on-air
        // data.
        idleUntil { playing() && text(R.id.music_title) == onAir().live.title }
        assertEquals(onAir().program.title, text(R.id.footer_title))
        assertEquals(onAir().live.subtitle, text(R.id.music_artist))
        assertEquals(View.VISIBLE, view<View>(R.id.on_air).visibility)
        play.performClick()
        // The same button pauses, then plays again, and each change is awaited through the queue
        // state.
        idleUntil { !playing() }
        play.performClick()
        idleUntil { playing() }
    }

    @Test
    fun theMediaNotificationShowsTheLiveShowAndSong() {
        val onAir = launchOnAir()
        view<View>(R.id.footer_play_pause).performClick()
        // The shadow NotificationManager gives access to the notifications the service posted.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The expected line is the resource string formatted with the live title and subtitle,
        // rebuilt on every poll since the song may change.
        val song = { context.getString(R.string.radio_notification_subtitle, onAir().live.title, onAir().live.subtitle) }
        // Polls the notification posted under id 412 until its text matches the current song.
        idleUntil { notifications.getNotification(412)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() == song() }
        val extras = notifications.getNotification(412).extras
        // The title is formatted from the on-air program title.
        assertEquals(context.getString(R.string.radio_notification_title, onAir().program.title), extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun aWebRadioChosenInItsScreenPlays() {
        launch()
        // The web radio button is enabled only once that is possible, so the test waits instead of
        // clicking a disabled view.
        idleUntil { view<View>(R.id.web_radio_container).isEnabled }
        view<View>(R.id.web_radio_container).performClick()
        // The web radios screen is started for a result, and that request is kept to return the
        // picker's answer.
        val request = shadowOf(main).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(WebRadiosActivity::class.java, request.intent).setup().get()
        // Pressing play in the picker sets its result, which is read from the picker's shadow.
        picker.findViewById<View>(R.id.footer_play_pause).performClick()
        // Hands the picker's result code and intent back to the main activity as the result of its
        // request.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val radio = { MediaControllerCompat.getMediaController(main).metadata }
        // Waits until the chosen radio, number 3 in the controller's metadata, is the one playing.
        idleUntil { playing() && radio()?.getString("cr.legend.rr.radio_number") == "3" }
        // the player shows the radio's show on air, or its name until its live data is in
        idleUntil {
            // An empty or missing program title falls back to the radio name, so the check holds
            // before and after the live data arrives.
            text(R.id.footer_title) == (radio().getString("cr.legend.rr.metadata_program_title").takeUnless { it.isNullOrEmpty() }
                ?: radio().getString("cr.legend.rr.radio_name"))
        }
    }

    @Test
    fun aPodcastQueuePlaysSkipsToTheNextAndPreviousEpisodesAndSeeksAndListenLiveReturnsToTheRadio() {
        launch()
        val dao = PodcastsDAO.getInstance(main)
        // The host's audio sink takes WAV's PCM at once (Robolectric's AudioTrack), so such an
        // episode ends as it starts: the queue holds the Ogg episodes, which play in time.
        val episodes = awaitEvent<PodcastEpisodesEvent> { dao.getEpisodes("p1", dao = dao) }.episodes!!.filter { it.url!!.endsWith(".ogg") }
        // Waits until playback runs and the footer shows the given episode's title.
        val plays = { episode: PodcastEpisodeModel -> idleUntil { playing() && text(R.id.footer_title) == episode.title } }
        // playPodcasts queues the episodes under the p1 podcast and starts the first.
        main.playPodcasts(episodes, PodcastItemModel("p1"))
        plays(episodes[0])
        view<View>(R.id.pl_exp_next).performClick()
        plays(episodes[1])
        view<View>(R.id.pl_exp_previous).performClick()
        plays(episodes[0])

        // paused, the seek bar dragged to 2.5 s takes the episode there
        view<View>(R.id.footer_play_pause).performClick()
        idleUntil { !playing() }
        val seekBar = view<SeekBar>(R.id.progress_bar)
        // Calls the seek bar's listener as a user drag to 2500 ms, which is how the player takes a
        // seek.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 2_500, true)
        // Allows up to 100 ms of drift past the target; paused, the progress should stay close to
        // it.
        idleUntil { seekBar.progress in 2_500..2_600 }
        // The seek stays on the same episode.
        assertEquals(episodes[0].title, text(R.id.footer_title))

        // listen live from the second episode: the current radio plays in place of the episodes
        view<View>(R.id.pl_exp_next).performClick()
        plays(episodes[1])
        view<View>(R.id.live_emission).performClick()
        // live_emission replaces the episodes with the current radio, reported by the queue as
        // live content.
        idleUntil { playing() && PlaybackQueueManager.singleton.isPlayingLiveContent() }
    }

    @Test
    fun aCarClientBrowsesTheRadiosAndTheirPodcastCategories() {
        val server = ApiStandIn.use(context)
        // Maintenance is set before the service is created, so the radios cannot be loaded.
        server.setMaintenance(true) // the radios cannot be had
        // The service is created directly, not bound, and its browse methods are called as a
        // client's requests would.
        val service = Robolectric.buildService(RenascencaRadioService::class.java).create().get()
        val children = { parentId: String ->
            CarBrowseResult(parentId).also { service.onLoadChildren(parentId, it); idleUntil { it.items != null } }.items!!.map { it.mediaId }
        }
        // the app's own browse is answered even so
        try {
            // The __ROOT__ browse is still answered with __BY_GENRE__ while the radios cannot be
            // loaded.
            assertEquals(listOf("__BY_GENRE__"), children("__ROOT__"))
        } finally {
            // The finally block turns maintenance off even when the assertion fails, so later
            // calls and tests can load the radios.
            server.setMaintenance(false)
        }
        // A car client package with uid 1000 gets a root id, and browsing below it lists the
        // radios.
        val root = service.onGetRoot("com.example.car", 1000, null)!!.rootId
        assertEquals(listOf("auto_root/radio_1", "auto_root/radio_2"), children(root))
        // Each radio offers its on-air item and its podcasts node, in that order.
        assertEquals(listOf("auto_root/radio_1/on_air", "auto_root/radio_1/podcasts"), children("auto_root/radio_1"))
        // A radio's podcasts node lists its two podcast categories.
        assertEquals(listOf("auto_root/radio_1/podcasts/podcastcategory_1", "auto_root/radio_1/podcasts/podcastcategory_2"),
            children("auto_root/radio_1/podcasts"))
    }

    @Test
    fun castIsNotOfferedWithoutACastSession() {
        launch()
        // Stays null unless the callback is invoked, so the assertion also fails if castSupported
        // never answers.
        var answer: Boolean? = null
        main.castSupported("http://media.example/video.mp4", object : VideoControlsCallback {
            override fun pause() {}
            override fun stop() {}
            // Only castEnabled records anything; pause and stop do nothing in this test.
            override fun castEnabled(enabled: Boolean) {
                answer = enabled
            }
        })
        // Checked right after the call, so the answer must come back synchronously, and false
        // means cast is not offered.
        assertEquals(false, answer)
    }
}
