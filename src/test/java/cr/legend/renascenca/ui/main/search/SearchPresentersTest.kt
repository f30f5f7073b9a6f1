package cr.legend.renascenca.ui.main.search

import android.util.SparseArray
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.SearchItemTypeModel
import androidx.test.core.app.ApplicationProvider
import cr.legend.renascenca.dao.models.SearchItemModel
import cr.legend.renascenca.idle
import cr.legend.renascenca.ui.main.whatsong.WhatSongContract
import cr.legend.renascenca.ui.main.whatsong.WhatSongPresenter
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The rows of a new page of search results, and what-song's hours, with a view that records what it
 * is told (the screens themselves: ui/SearchAndWhatSongTest).
 */
@RunWith(RobolectricTestRunner::class)
class SearchPresentersTest {
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    private inline fun <reified V> view(): V = Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { _, m, args ->
        calls += m.name to args.orEmpty().toList()
        null
    } as V

    @Suppress("UNCHECKED_CAST")
    private fun <T> last(name: String, arg: Int = 0) = calls.last { it.first == name }.second[arg] as T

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
