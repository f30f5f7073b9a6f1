package cr.legend.renascenca.ui.main.search

import android.util.SparseArray
import androidx.test.core.app.ApplicationProvider
import cr.legend.base.framework.BasePresenter
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.models.SearchItemModel
import cr.legend.renascenca.dao.models.SearchModel
import cr.legend.renascenca.dao.models.SearchType
import cr.legend.renascenca.idle
import cr.legend.renascenca.ui.main.search.detail.SearchDetailContract
import cr.legend.renascenca.ui.main.search.detail.SearchDetailPresenter
import cr.legend.renascenca.ui.main.whatsong.WhatSongContract
import cr.legend.renascenca.ui.main.whatsong.WhatSongPresenter
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The presenters of search and what-song against the API stand-in, with views that record what they
 * are told (the screens wait for MainActivity's playback calls and NewsDetailFragment to join).
 */
@RunWith(RobolectricTestRunner::class)
class SearchPresentersTest {
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    private inline fun <reified V> view(): V = Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { _, m, args ->
        calls += m.name to args.orEmpty().toList()
        null
    } as V

    private fun names() = calls.map { it.first }

    @Suppress("UNCHECKED_CAST")
    private fun <T> last(name: String, arg: Int = 0) = calls.last { it.first == name }.second[arg] as T

    @Before
    fun setUp() {
        ApiStandIn.use(context)
    }

    private fun <P : BasePresenter<*>> P.started() = apply { create() }

    @Test
    fun aSearchGroupsThreeOfEachTypeAndATermWithoutResultsIsEmpty() {
        val presenter = SearchPresenter(context, view()).started()
        presenter.search("lisboa")
        idle()
        val groups = last<List<SearchModel>>("showSearchResults")
        assertEquals(listOf(SearchType.BEST_RESULTS, SearchType.FEEDS, SearchType.PODCASTS), groups.map { it.id })
        val feeds = groups.first { it.id == SearchType.FEEDS }
        assertEquals(3, feeds.items!!.size)
        assertEquals(4, feeds.paging!!.totalItems)
        assertTrue(feeds.items!!.all { "lisboa" in it.title.lowercase() })
        assertEquals("showContent", names().last())

        calls.clear()
        presenter.search("nada que exista")
        idle()
        assertEquals(listOf("showLoading", "showEmptyView"), names())
        presenter.destroy()
    }

    @Test
    fun theDetailPagesThroughOneTypeToItsLastPage() {
        val presenter = SearchDetailPresenter(context, view<SearchDetailContract.View>()).started()
        presenter.requestItems("episódio", SearchType.PODCASTS.type)
        idle()
        assertEquals(10, last<List<SearchItemModel>>("onItemsReceived").size)
        presenter.requestItemsNextPage()
        idle()
        val all = last<List<SearchItemModel>>("onItemsReceived")
        assertEquals(20, all.map { it.id }.distinct().size)
        assertTrue(all.all { it.type.id == "2" })
        presenter.requestItemsNextPage()
        assertEquals("onLastPageReached", names().last())
        presenter.destroy()
    }

    @Test
    fun whatSongOffersTheDaysHoursFromTheCurrentOne() {
        WhatSongPresenter(context, view<WhatSongContract.View>()).loadDataRanges(DateTime(2026, 3, 2, 14, 35), " - ")
        val hours = last<SparseArray<String>>("onHoursRangeReceived")
        assertEquals(24, hours.size())
        assertEquals("14:00 - 15:00", hours.get(14))
        assertEquals(14, last<Int>("onHoursRangeReceived", 1))
    }
}
