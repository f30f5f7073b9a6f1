/*
 * Tests the news tab and the article screen under Robolectric against the ApiServer returned by
 * ApiStandIn.use. The server is kept so tests can switch maintenance on, and tearDown switches it
 * off again and logs out any user that signIn created. Extension properties reach from
 * MainActivity to the news fragment, the current category page, its list and its row count, and
 * tests use them to load pages, open articles and read their views. Signed-out runs see articles
 * locked, signed-in runs see their blocks. The playback test polls idle() for up to 20 s until the
 * player reports the expected state.
 */
package cr.legend.renascenca.ui

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.view.allViews
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.test.core.app.ApplicationProvider
import apistub.ApiServer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import cr.legend.base.framework.fragment.ErrorHandlerFragment
import cr.legend.renascenca.HostDecoders
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.awaitEvent
import cr.legend.renascenca.dao.events.LoginEvent
import cr.legend.renascenca.dao.events.RegisterEvent
import cr.legend.renascenca.dao.models.AuthorModel
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import cr.legend.renascenca.openLink
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.news.NewsCategoriesAdapter
import cr.legend.renascenca.ui.main.news.NewsFragment
import cr.legend.renascenca.ui.main.news.NewsListFragment
import cr.legend.renascenca.ui.main.news.details.NewsDetailFragment
import cr.legend.renascenca.ui.main.news.details.gallery.GalleryActivity
import cr.legend.renascenca.ui.main.news.details.video.VideoActivity
import cr.legend.renascenca.ui.main.profile.user.login.LoginActivity
import cr.legend.renascenca.ui.main.schedule.authors.AuthorsFragment
import cr.legend.renascenca.utils.gigya.GigyaSDKWrapper
import cr.legend.renascenca.widgets.AuthorsView
import cr.legend.renascenca.widgets.FeedAudioView
import cr.legend.renascenca.widgets.FeedVideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news tab and the article screen, from the launcher against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class NewsScreensTest {
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        // Kept in a field so tests can toggle maintenance and tearDown can undo it.
        server = ApiStandIn.use(ApplicationProvider.getApplicationContext())
    }

    /**
     * Stays null unless signIn ran, so tearDown only logs out a user that a test actually signed
     * in.
     */
    private var users: UserDAO? = null

    @After
    fun tearDown() {
        // Maintenance is reset after every test, so a test that turned it on and failed does not
        // leave later tests with a failing server.
        server.setMaintenance(false)
        users?.logout()
    }

    /** Signs a new user in, so that articles show their content. */
    private fun signIn() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Initializes the SDK wrapper with a test key and domain before the DAO registers the
        // user.
        GigyaSDKWrapper.initializeSDK(context, "test-api-key", "test.example")
        // nanoTime keeps the address different across calls, so each registration creates a new
        // account.
        val email = "news.${System.nanoTime()}@example.com"
        // The local name shadows the field, and also assigns the instance to the field so tearDown
        // can log it out.
        val users = UserDAO.getInstance(context).also { users = it }
        // The register and login events are awaited but not checked; tests check the effect
        // instead, through unlocked article content.
        awaitEvent<RegisterEvent> { users.register(UserBasicInfoModel("Ana", "Silva", email, 3, 4, 1990, "secret1", Gender.FEMALE)) }
        awaitEvent<LoginEvent> { users.login(email, "secret1") }
    }

    /** Takes the view out of the window and puts it back in its place, as a scrolled list does. */
    private fun View.reattach() = (parent as ViewGroup).run {
        // The index is kept so the view goes back to the same place in its parent and the layout
        // order is unchanged.
        val at = indexOfChild(this@reattach)
        // Removing and re-adding runs the view's detach and attach callbacks, which the tests use
        // to check that state survives them.
        removeView(this@reattach)
        addView(this@reattach, at)
    }

    private val MainActivity.news
        get() = supportFragmentManager.findFragmentByTag("tab:" + R.id.navigation_news) as NewsFragment

    private val MainActivity.page
        get() = (findViewById<ViewPager2>(R.id.pager).adapter as NewsCategoriesAdapter).currentFragment!!

    private val NewsListFragment.items get() = view!!.findViewById<RecyclerView>(R.id.list)

    /** The rows of the list, less the footer. */
    private val NewsListFragment.count get() = (items.adapter as ConcatAdapter).adapters[0].itemCount

    /**
     * The child the page or tab's ViewFlipper is showing, compared to its error and empty views.
     */
    private fun ErrorHandlerFragment.shown() = view!!.findViewById<ViewFlipper>(R.id.flipper).currentView

    private fun MainActivity.selectCategory(position: Int) {
        // Selecting a tab changes the pager's category, and idle() lets that page load before it
        // is read.
        findViewById<TabLayout>(R.id.tabs).getTabAt(position)!!.select()
        idle()
    }

    private fun MainActivity.openFirstItem(): NewsDetailFragment {
        // Position 0 must have a laid-out view holder, so the page has to be loaded first. The
        // click opens that item's article.
        page.items.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // Exactly one article detail fragment must be attached after the click.
        return supportFragmentManager.fragments.filterIsInstance<NewsDetailFragment>().single()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theNewsTabShowsTheCategoriesAndPagesThroughOne() {
        val activity = launchMain().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // The three category titles in tab order, as given by the server.
        assertEquals(listOf("Últimas", "Desporto", "Cultura"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val list = activity.page.items
        assertEquals("Governo aprova novo plano para a habitação jovem",
            list.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.news_title))
        // The first load brings 10 items.
        assertEquals(10, activity.page.count)
        // Scrolling far past the end makes the list request its next page, bringing the count to
        // 20.
        list.scrollBy(0, 100_000)
        idle()
        assertEquals(20, activity.page.count)
    }

    @Test
    fun aServerErrorShowsTheErrorStateWhoseRetryReloadsAndAnEmptyCategoryItsEmptyState() {
        // Maintenance is on before launch, so the tab's first load fails.
        server.setMaintenance(true)
        val activity = launchMain().get()
        assertEquals(activity.news.genericErrorView, activity.news.shown())
        server.setMaintenance(false)
        // The generic error view itself acts as the retry. With maintenance off again, it loads
        // the first page of 10.
        activity.news.genericErrorView.performClick()
        idle()
        assertEquals(10, activity.page.count)

        activity.selectCategory(2)
        // The category at index 2 has no items, so its page shows its empty-state view.
        assertEquals(activity.page.emptyErrorView, activity.page.shown())
    }

    @Test
    fun anItemOpensItsArticleWithItsBlocksAndBackReturnsToTheList() {
        // Signed in, so the article's content is shown and not its locked layout.
        signIn()
        val activity = launchMain().get()
        val detail = activity.openFirstItem().view!!
        assertEquals("Governo aprova novo plano para a habitação jovem", detail.text(R.id.news_title))
        assertFalse(detail.findViewById<View>(R.id.news_detail_locked).isShown)
        val blocks = detail.findViewById<android.view.ViewGroup>(R.id.news_media_list)
        // Only TextView blocks are kept: index 0 is the summary and index 1 the body.
        val texts = (0 until blocks.childCount).map { blocks.getChildAt(it) }.filterIsInstance<TextView>().map { it.text }
        assertEquals("Resumo: governo aprova novo plano para a habitação jovem.", texts[0].toString())
        // The body starts with the headline followed by more text.
        assertTrue(texts[1].startsWith("Governo aprova novo plano para a habitação jovem. Mais"))
        // the markup's link stays a link
        assertEquals(listOf("https://radio.example/habitacao"), (texts[1] as Spanned).getSpans(0, texts[1].length, URLSpan::class.java).map { it.url })
        // one circle for its one author, also when the authors are set again after the view left the window
        val authors = detail.findViewById<AuthorsView>(R.id.authors_layout)
        // ImageViews other than the arrow are author circles.
        val circles = { authors.allViews.count { it is ImageView && it.id != R.id.arrow } }
        assertEquals(1, circles())
        authors.reattach()
        // Setting the same single author again after the view was detached and reattached must not
        // add a second circle.
        authors.setAuthors(listOf(AuthorModel("a1", "Ana", null, false)), false)
        assertEquals(1, circles())
        // The bottom navigation is hidden while an article is open.
        assertFalse(activity.isNavigationVisible())

        activity.onBackPressed()
        idle()
        // Back removes the article fragment and brings the navigation back.
        assertTrue(activity.supportFragmentManager.fragments.none { it is NewsDetailFragment })
        assertTrue(activity.isNavigationVisible())
    }

    @Test
    fun aLockedArticleShowsItsLockedLayoutLeadingToLogin() {
        val activity = launchMain().get()
        val detail = activity.openFirstItem().view!!
        // Without a signed-in user the article shows its locked layout and adds no content blocks.
        assertTrue(detail.findViewById<View>(R.id.news_detail_locked).isShown)
        assertEquals(0, detail.findViewById<android.view.ViewGroup>(R.id.news_media_list).childCount)
        // The locked layout's button starts the login screen.
        detail.findViewById<View>(R.id.detail_locked_button).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun newsDeepLinksOpenTheCategoryAndTheArticle() {
        val controller = launchMain()
        // openLink delivers a deep link to the running activity. The items link selects the
        // category page at position 1.
        val activity = controller.openLink("rr://news/items/2")
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.pager).currentItem)
        // The item link opens that item's article on top of the same activity.
        controller.openLink("rr://news/item/n27")
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<NewsDetailFragment>().single()
        assertEquals("Seleção convocada para a Liga das Nações", detail.view!!.text(R.id.news_title))
    }

    @Test
    fun pullToRefreshReloadsTheFirstPage() {
        val activity = launchMain().get()
        // Loads the second page first, so the refresh can be seen to drop back to one page.
        activity.page.items.scrollBy(0, 100_000)
        idle()
        assertEquals(20, activity.page.count)
        val refresh = activity.page.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // SwipeRefreshLayout has no public getter for its listener, so the private field is read
        // by reflection.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() // what a pull ends in
        idle()
        // A refresh replaces the list with the first page's 10 items and turns the refresh
        // indicator off.
        assertEquals(10, activity.page.count)
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun relatedNewsOpenTheirArticleAndAnAuthorTheAuthorsScreen() {
        signIn()
        val activity = launchMain().get()
        val detail = activity.openFirstItem().view!!
        // Related news are a RecyclerView inside the article's block list.
        val related = detail.findViewById<ViewGroup>(R.id.news_media_list).findViewById<RecyclerView>(R.id.list)
        // Position 1 of the related list must already be laid out. The click opens a second
        // article on top of the first.
        related.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // The most recently added detail fragment is the nested article.
        val nested = activity.supportFragmentManager.fragments.filterIsInstance<NewsDetailFragment>().last().view!!
        assertEquals("Metro de Lisboa prolonga horário nas noites de sexta", nested.text(R.id.news_title))
        activity.onBackPressed()
        idle()
        // Leaving the nested article returns to the first one, which still hides the navigation.
        assertFalse(activity.isNavigationVisible()) // the nested article leaves it to the first

        // The authors row of the first article opens the authors screen.
        detail.findViewById<View>(R.id.authors_layout).performClick()
        idle()
        // Exactly one authors fragment must be attached.
        val authors = activity.supportFragmentManager.fragments.filterIsInstance<AuthorsFragment>().single().view!!
        assertEquals("Rui Santos", authors.text(R.id.author_name))
    }

    @Test
    fun theGalleryOpensOnTheTappedImageAndPages() {
        signIn()
        val activity = launchMain().get()
        val pager = activity.openFirstItem().view!!.findViewById<ViewPager2>(R.id.gallery_pager)
        // Moves the article's gallery to page 1 without animation, so the page is laid out right
        // away.
        pager.setCurrentItem(1, false)
        idle()
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        val root = gallery.window.decorView
        // The counter is padded to two digits, and position 1 shows as 02 of 03 with its caption.
        assertEquals("02/03" to "Porto", root.text(R.id.counter) to root.text(R.id.description))
        // Paging inside the gallery updates the counter and caption to the third image.
        gallery.findViewById<ViewPager2>(R.id.galleryPager).currentItem = 2
        idle()
        assertEquals("03/03" to "Faro", root.text(R.id.counter) to root.text(R.id.description))
    }

    @Test
    fun anArticlesAudioPlaysThroughThePlayerAndItsVideoOpensFullScreen() {
        // HostDecoders.install runs before any playback starts.
        HostDecoders.install()
        signIn()
        val activity = launchMain().get()
        val blocks = activity.openFirstItem().view!!.findViewById<ViewGroup>(R.id.news_media_list)
        // The article's single audio block and its play button.
        val audio = blocks.allViews.filterIsInstance<FeedAudioView>().single().findViewById<View>(R.id.feed_media_button)
        audio.performClick()
        idle()
        val queue = PlaybackQueueManager.singleton
        // The tap puts the block's audio into the PlaybackQueueManager singleton, whose current
        // item carries the block's title.
        assertEquals("Reportagem", queue.getCurrent()!!.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        val deadline = System.currentTimeMillis() + 20_000
        // Playback starts asynchronously, so the loop idles until the queue reports playing or 20
        // s of wall time pass.
        while (queue.state != PlaybackStateCompat.STATE_PLAYING && System.currentTimeMillis() < deadline) idle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, queue.state)
        // The button is activated while its audio plays.
        assertTrue(audio.isActivated) // shown playing

        // the video plays in place, also after it left the window and came back
        val videoView = blocks.allViews.filterIsInstance<FeedVideoView>().single()
        // Detaching and reattaching first checks that the video still plays after leaving the
        // window.
        videoView.reattach()
        videoView.findViewById<View>(R.id.video_play_button).performClick()
        // A lambda, because the PlayerView's player is read again on every poll.
        val player = { videoView.findViewById<PlayerView>(R.id.video_player_view).player }
        val videoDeadline = System.currentTimeMillis() + 20_000
        // Polls until the player is ready or 20 s pass, and the assertion after it fails if that
        // never happens.
        while (player()?.playbackState != Player.STATE_READY && System.currentTimeMillis() < videoDeadline) idle()
        assertEquals(Player.STATE_READY, player()?.playbackState)
        videoView.findViewById<View>(R.id.player_fullscreen).performClick()
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        // Building the full-screen activity from the recorded intent checks that it sets up from
        // what the feed passed it.
        Robolectric.buildActivity(VideoActivity::class.java, video).setup()
    }
}
