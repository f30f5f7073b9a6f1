package cr.legend.renascenca.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cr.legend.base.framework.utils.recyclerview.RecyclerOnScrollListener

/**
 * Helper class to dispatch onLoadMore events only when scrolling down.
 *
 * @param llm The LayoutManager used inside the RecyclerView.
 */
abstract class RecyclerOnlyUpScrollListener(private val llm: LinearLayoutManager): RecyclerOnScrollListener(llm) {

    /**
     * Only downward scrolls can trigger loading. Upward or zero scrolls and empty lists return
     * before the threshold check.
     */
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        // Bail early if it's scrolling up
        if (dy <= 0) {
            return
        }

        val totalItemCount = llm.itemCount
        if (totalItemCount == 0) {
            return
        }
        // With 20 items and position 16 last visible, 20 - 16 = 4 meets the threshold and
        // onLoadMore fires. It may fire again on every further scroll while near the bottom.
        if (totalItemCount - llm.findLastVisibleItemPosition() <= BOTTOM_THRESHOLD) {
            onLoadMore()
        }
    }
}
