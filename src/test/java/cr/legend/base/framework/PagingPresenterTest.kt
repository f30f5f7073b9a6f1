/*
 * Runs a real RecyclerView with RecyclerOnScrollListener against a minimal paging presenter to
 * trace the load-more loop. Scrolling near the end calls onLoadMore, and the presenter asks for
 * the next offset only while no request is out. A page's arrival clears isRequesting. At the last
 * page the view's onLastPageReached is called instead of a request.
 */
package cr.legend.base.framework

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cr.legend.base.framework.dao.model.Paging
import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.utils.recyclerview.RecyclerOnScrollListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagingPresenterTest {

    /** A 0-based page of a list of [total] pages, as the API's paging block gives it. */
    class Page(private val current: Int, private val total: Int) : Paging() {
        /**
         * With total 3 the pages are 0, 1 and 2, and page 2 has no next.
         */
        override fun hasNext() = current < total - 1
        /**
         * The offset is the next page number as text, so page 0 gives "1".
         */
        override fun getNextPageOffset() = "${current + 1}"
    }

    /** The list screens' presenter: asks for the next page while there is one and none is on its way. */
    class ListPresenter(activity: Activity, view: PagingBaseView) : PagingPresenter<PagingBaseView>(activity, view) {
        val asked = mutableListOf<String>()

        fun requestItemsNextPage() {
            // A load-more while a request is out asks for nothing. The test's page() clears the
            // flag as a response would.
            if (isRequesting) return
            if (paging.hasNext()) {
                isRequesting = true
                asked += paging.nextPageOffset
            } else {
                // Called on every load-more at the last page; the test reaches it once, so the
                // count is 1.
                view.onLastPageReached()
            }
        }
    }

    private class Rows(var count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = count
        /**
         * Each row is 100 px high, so the 300 px list shows rows 0 to 2 at first.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test
    fun asksForTheNextPageNearTheEndAndStopsAtTheLast() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var lastPageReached = 0
        val view = object : PagingBaseView {
            override fun onFirstPageReached() {}
            override fun onLastPageReached() { lastPageReached++ }
            override fun showLoading() {}
            override fun showContent() {}
            override fun showEmptyView() {}
            override fun showGenericErrorView(message: String?) {}
            override fun showConnectionError() {}
            override fun onLogout() {}
            override fun onSessionTokenExpired() {}
            override fun onServerUnderMaintenance(error: ResponseError?) {}
        }
        val presenter = ListPresenter(activity, view)
        val rows = Rows(0)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = rows
            addOnScrollListener(object : RecyclerOnScrollListener(layoutManager as LinearLayoutManager) {
                override fun onLoadMore() = presenter.requestItemsNextPage()
            })
        }
        activity.setContentView(list, ViewGroup.LayoutParams(-1, 300))
        // a page of 10 rows of 100 px arrives; 3 rows show at a time
        fun page(current: Int) { rows.count += 10; rows.notifyDataSetChanged(); presenter.paging = Page(current, 3); presenter.isRequesting = false }
        // Idling the main looper runs the layout and the scroll callbacks that scrollToPosition
        // leaves pending.
        fun scrollTo(position: Int) { list.scrollToPosition(position); shadowOf(Looper.getMainLooper()).idle() }

        // Page 0 of 3: rows 0 to 9 exist and the next offset is "1".
        page(0)
        scrollTo(0)
        // At the top of ten rows, the end is not near enough yet.
        assertEquals(emptyList<String>(), presenter.asked)
        // With row 9 visible, load-more asks for "1" and sets isRequesting.
        scrollTo(9)
        scrollTo(5) // still near the end, but the page is on its way
        assertEquals(listOf("1"), presenter.asked)
        // Page 1 adds rows 10 to 19 and clears the flag, so reaching row 19 asks for "2".
        page(1)
        scrollTo(19)
        // Page 2 is the last one, so reaching row 29 calls onLastPageReached instead of asking.
        page(2)
        scrollTo(29)
        assertEquals(listOf("1", "2"), presenter.asked)
        assertEquals(1, lastPageReached)
    }
}
