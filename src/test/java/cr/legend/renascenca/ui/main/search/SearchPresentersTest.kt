package cr.legend.renascenca.ui.main.search

import android.util.SparseArray
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.SearchItemTypeModel
import androidx.test.core.app.ApplicationProvider
import cr.legend.base.framework.BasePresenter
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.awaitEvent
import cr.legend.renascenca.dao.events.SearchEvent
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

    /** Runs a request and lets the presenter take its answer. */
    private fun answered(request: () -> Unit) {
        awaitEvent<SearchEvent>(request)
        idle()
    }

    @Test
    fun aSearchGroupsThreeOfEachTypeAndATermWithoutResultsIsEmpty() {
        val presenter = SearchPresenter(context, view()).started()
        answered { presenter.search("lisboa") }
        val groups = last<List<SearchModel>>("showSearchResults")
        assertEquals(listOf(SearchType.BEST_RESULTS, SearchType.FEEDS, SearchType.PODCASTS), groups.map { it.id })
        val feeds = groups.first { it.id == SearchType.FEEDS }
        assertEquals(3, feeds.items!!.size)
        assertEquals(4, feeds.paging!!.totalItems)
        assertTrue(feeds.items!!.all { "lisboa" in it.title.lowercase() })
        assertEquals("showContent", names().last())

        calls.clear()
        answered { presenter.search("nada que exista") }
        assertEquals(listOf("showLoading", "showEmptyView"), names())
        presenter.destroy()
    }

    @Test
    fun theDetailPagesThroughOneTypeToItsLastPage() {
        val presenter = SearchDetailPresenter(context, view<SearchDetailContract.View>()).started()
        answered { presenter.requestItems("episódio", SearchType.PODCASTS.type) }
        assertEquals(10, last<List<SearchItemModel>>("onItemsReceived").size)
        answered { presenter.requestItemsNextPage() }
        val all = last<List<SearchItemModel>>("onItemsReceived")
        assertEquals(20, all.map { it.id }.distinct().size)
        assertTrue(all.all { it.type.id == "2" })
        presenter.requestItemsNextPage()
        assertEquals("onLastPageReached", names().last())
        presenter.destroy()
    }

    @Test
    fun aNewPageOfResultsShowsEveryRowInItsPlace() {
        val adapter = SearchResultsAdapter("Notícias", null) {}
        val list = RecyclerView(ContextThemeWrapper(context, R.style.AppTheme)).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val items = (1..20).map { SearchItemModel("n$it", "Notícia $it", "", null, null, null, false, null, SearchItemTypeModel("1", "Notícia")) }
        fun titleAt(position: Int): CharSequence {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 100_000)
            return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.title).text
        }
        fun submit(page: List<SearchItemModel>) {
            adapter.submitList(page)
            repeat(100) { if (adapter.currentList.size != page.size) idle() }
        }
        submit(items.take(10))
        assertEquals("Notícia 10", titleAt(10))
        submit(items)
        assertEquals("Notícia 10", titleAt(10))
        assertEquals("Notícia 20", titleAt(20))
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
