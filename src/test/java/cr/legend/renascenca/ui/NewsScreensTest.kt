package cr.legend.renascenca.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.test.core.app.ApplicationProvider
import apistub.ApiServer
import com.google.android.material.tabs.TabLayout
import cr.legend.base.framework.fragment.ErrorHandlerFragment
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.awaitEvent
import cr.legend.renascenca.dao.events.LoginEvent
import cr.legend.renascenca.dao.events.RegisterEvent
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.news.NewsCategoriesAdapter
import cr.legend.renascenca.ui.main.news.NewsFragment
import cr.legend.renascenca.ui.main.news.NewsListFragment
import cr.legend.renascenca.ui.main.news.details.NewsDetailFragment
import cr.legend.renascenca.ui.main.profile.user.login.LoginActivity
import cr.legend.renascenca.utils.gigya.GigyaSDKWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news tab and the article screen, from the launcher against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class NewsScreensTest {
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = ApiStandIn.use(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = server.setMaintenance(false)

    private val MainActivity.news
        get() = supportFragmentManager.findFragmentByTag("tab:" + R.id.navigation_news) as NewsFragment

    private val MainActivity.page
        get() = (findViewById<ViewPager2>(R.id.pager).adapter as NewsCategoriesAdapter).currentFragment!!

    private val NewsListFragment.items get() = view!!.findViewById<RecyclerView>(R.id.list)

    /** The rows of the list, less the footer. */
    private val NewsListFragment.count get() = (items.adapter as ConcatAdapter).adapters[0].itemCount

    private fun ErrorHandlerFragment.shown() = view!!.findViewById<ViewFlipper>(R.id.flipper).currentView

    private fun MainActivity.selectCategory(position: Int) {
        findViewById<TabLayout>(R.id.tabs).getTabAt(position)!!.select()
        idle()
    }

    private fun MainActivity.openFirstItem(): NewsDetailFragment {
        page.items.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        return supportFragmentManager.fragments.filterIsInstance<NewsDetailFragment>().single()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theNewsTabShowsTheCategoriesAndPagesThroughOne() {
        val activity = launchMain().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Últimas", "Desporto", "Cultura"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val list = activity.page.items
        assertEquals("Governo aprova novo plano para a habitação jovem",
            list.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.news_title))
        assertEquals(10, activity.page.count)
        list.scrollBy(0, 100_000)
        idle()
        assertEquals(20, activity.page.count)
    }

    @Test
    fun aServerErrorShowsTheErrorStateWhoseRetryReloadsAndAnEmptyCategoryItsEmptyState() {
        server.setMaintenance(true)
        val activity = launchMain().get()
        assertEquals(activity.news.genericErrorView, activity.news.shown())
        server.setMaintenance(false)
        activity.news.genericErrorView.performClick()
        idle()
        assertEquals(10, activity.page.count)

        activity.selectCategory(2)
        assertEquals(activity.page.emptyErrorView, activity.page.shown())
    }

    @Test
    fun anItemOpensItsArticleWithItsBlocksAndBackReturnsToTheList() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        GigyaSDKWrapper.initializeSDK(context, "test-api-key", "test.example")
        val email = "news.${System.nanoTime()}@example.com"
        val users = UserDAO.getInstance(context)
        awaitEvent<RegisterEvent> { users.register(UserBasicInfoModel("Ana", "Silva", email, 3, 4, 1990, "secret1", Gender.FEMALE)) }
        awaitEvent<LoginEvent> { users.login(email, "secret1") }

        val activity = launchMain().get()
        val detail = activity.openFirstItem().view!!
        assertEquals("Governo aprova novo plano para a habitação jovem", detail.text(R.id.news_title))
        assertFalse(detail.findViewById<View>(R.id.news_detail_locked).isShown)
        val blocks = detail.findViewById<android.view.ViewGroup>(R.id.news_media_list)
        val texts = (0 until blocks.childCount).map { blocks.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals("Resumo: governo aprova novo plano para a habitação jovem.", texts[0])
        assertTrue(texts[1].startsWith("Governo aprova novo plano para a habitação jovem. Mais"))
        assertFalse(activity.isNavigationVisible())

        activity.onBackPressed()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is NewsDetailFragment })
        assertTrue(activity.isNavigationVisible())
        users.logout()
    }

    @Test
    fun aLockedArticleShowsItsLockedLayoutLeadingToLogin() {
        val activity = launchMain().get()
        val detail = activity.openFirstItem().view!!
        assertTrue(detail.findViewById<View>(R.id.news_detail_locked).isShown)
        assertEquals(0, detail.findViewById<android.view.ViewGroup>(R.id.news_media_list).childCount)
        detail.findViewById<View>(R.id.detail_locked_button).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun newsDeepLinksOpenTheCategoryAndTheArticle() {
        val controller = launchMain()
        val activity = controller.get()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("rr://news/items/2")))
        idle()
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.pager).currentItem)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("rr://news/item/n27")))
        idle()
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<NewsDetailFragment>().single()
        assertEquals("Seleção convocada para a Liga das Nações", detail.view!!.text(R.id.news_title))
    }
}
