/*
 * Builds a one-category list screen on a RecyclerView with pull to refresh and endless scrolling;
 * subclasses supply the data and the adapters. The first onItemsReceived installs a ConcatAdapter
 * of the subclass adapter plus FooterWarningsAdapter; later calls go to addNextPageToAdapter.
 * hasItems, meaning that adapter exists, decides whether each state method shows a full-screen
 * view or only changes the footer. The scroll listener asks for pages until onLastPageReached
 * removes it and the footer, and pull to refresh puts both back.
 */
package cr.legend.renascenca.ui.main.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cr.legend.base.framework.fragment.ErrorHandlerFragment
import cr.legend.base.framework.utils.decorators.OffsetItemDecoration
import cr.legend.renascenca.R
import cr.legend.renascenca.base.RecyclerOnlyUpScrollListener
import cr.legend.renascenca.databinding.FragmentNotificationsBinding
import cr.legend.renascenca.utils.awaitAnimationFrame
import kotlinx.coroutines.launch

/**
 * A paged list of one category with pull to refresh: the first page fills the whole screen's
 * loading, empty and error states; later pages show their loading and errors in a footer row.
 * The list adapter is a ConcatAdapter of getListAdapter's adapter and the footer.
 */
abstract class BaseListFragment<T> : ErrorHandlerFragment(), BaseListContract.View<T> {

    /**
     * Bound in setContentView and cleared in onDestroyView; the safe-call reads elsewhere let late
     * calls pass after that.
     */
    private var binding: FragmentNotificationsBinding? = null

    /**
     * Valid from the view's creation until the end of onDestroyView.
     */
    protected val list: RecyclerView
        get() = binding!!.list

    /**
     * Belongs to the fragment, not to the view, so its footerType survives view recreation; a tap
     * on its error row retries the next page.
     */
    private val footerAdapter = FooterWarningsAdapter { requestNextPage() }

    /**
     * Holds the most recent decoration given to addItemDecoration, which onDestroyView removes.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Kept so that onLastPageReached can detach it and onPullToRefresh can reattach it.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * The adapter of the first page; later pages go to addNextPageToAdapter.
     */
    abstract fun getListAdapter(items: List<T>): RecyclerView.Adapter<out RecyclerView.ViewHolder>

    /**
     * Receives the whole list so far.
     */
    abstract fun addNextPageToAdapter(items: List<T>)

    abstract fun requestCategoryData(wipeData: Boolean)

    abstract fun requestCategoryNextPage()

    /**
     * Guards requestNextPage, so scrolling and footer taps do not stack page requests.
     */
    abstract fun isRequesting(): Boolean

    @DrawableRes
    abstract fun getEmptyViewImageResource(): Int

    @StringRes
    abstract fun getEmptyViewTitleResource(): Int

    final override fun getContentView() = R.layout.fragment_notifications

    override fun setContentView(layoutResId: Int): View =
        super.setContentView(layoutResId).also { binding = FragmentNotificationsBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        list.layoutManager = layoutManager
        list.setHasFixedSize(true)
        addItemDecoration(OffsetItemDecoration(context, R.dimen.thick_divider_height))
        // RecyclerOnlyUpScrollListener decides when onLoadMore fires; every call then passes
        // requestNextPage's guard.
        scrollListener = object : RecyclerOnlyUpScrollListener(layoutManager) {
            override fun onLoadMore() = requestNextPage()
        }.also { list.addOnScrollListener(it) }
        binding!!.swipeRefresh.setOnRefreshListener { onPullToRefresh() }
        // Both resources are applied without checking for zero, before the first request is made.
        emptyErrorView.findViewById<ImageView>(R.id.logo).setImageResource(getEmptyViewImageResource())
        emptyErrorView.findViewById<TextView>(R.id.title).setText(getEmptyViewTitleResource())
        // The first load passes false; pull to refresh and the error retry pass true to drop the
        // pages already loaded.
        requestCategoryData(false)
    }

    override fun onDestroyView() {
        // Detaching the adapter releases footerAdapter, which outlives this view, before another
        // view uses it.
        list.adapter = null
        scrollListener?.let { list.removeOnScrollListener(it) }
        itemDecoration?.let { list.removeItemDecoration(it) }
        itemDecoration = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Adds the decoration given; the base passes its default spacing when the view is created.
     */
    open fun addItemDecoration(decorator: RecyclerView.ItemDecoration?) {
        decorator?.let {
            list.addItemDecoration(it)
            itemDecoration = it
        }
    }

    fun enablePullDownToRefresh(enable: Boolean) {
        // Safe calls make this a no-op once the view is destroyed.
        binding?.swipeRefresh?.isEnabled = enable
    }

    /**
     * Example: a first page of 10 items builds ConcatAdapter(list adapter, footer). A second page
     * then arrives as all 20 items and goes to addNextPageToAdapter, which gets the whole list and
     * not just the new 10.
     */
    override fun onItemsReceived(items: List<T>) {
        if (list.adapter == null) {
            list.adapter = ConcatAdapter(getListAdapter(items), footerAdapter)
        } else {
            addNextPageToAdapter(items)
        }
        // Stops the refresh spinner whichever branch ran.
        binding!!.swipeRefresh.isRefreshing = false
    }

    open fun requestNextPage() {
        // Returns early while a request is running, so the footer is not switched to loading for a
        // duplicate request.
        if (isRequesting()) return
        setFooter(FooterWarningsAdapter.LOADING)
        requestCategoryNextPage()
    }

    open fun onPullToRefresh() {
        // Removing the listener before adding it again avoids a double registration. Re-adding
        // undoes onLastPageReached, since a refresh may bring more pages.
        scrollListener?.let {
            list.removeOnScrollListener(it)
            list.addOnScrollListener(it)
        }
        (list.adapter as? ConcatAdapter)?.takeIf { footerAdapter !in it.adapters }?.addAdapter(footerAdapter)
        requestCategoryData(true)
    }

    /**
     * No more pages: stops paging and drops the footer.
     */
    override fun onLastPageReached() {
        scrollListener?.let { list.removeOnScrollListener(it) }
        (list.adapter as? ConcatAdapter)?.removeAdapter(footerAdapter)
    }

    override fun onErrorClick() {
        super.onErrorClick()
        requestCategoryData(true)
    }

    /**
     * False before the first page builds the adapter and false while there is no view.
     */
    private val hasItems get() = binding?.list?.adapter != null

    /**
     * The footer changes on the next frame, never inside a scroll callback or a layout pass.
     */
    private fun setFooter(type: Int) {
        // Any footer change ends a pull to refresh: the spinner stops at once, while the footer
        // waits for the next frame.
        binding?.swipeRefresh?.isRefreshing = false
        // Scoped to the view lifecycle, so a pending footer change is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            list.awaitAnimationFrame()
            footerAdapter.footerType = type
        }
    }

    /**
     * With items shown, the pull to refresh spinner is the loading state.
     */
    override fun showLoading() {
        if (!hasItems) super.showLoading()
    }

    override fun showContent() {
        // With items shown, a later page arriving clears the footer's loading row.
        if (hasItems) setFooter(FooterWarningsAdapter.NONE)
        super.showContent()
    }

    override fun showEmptyView() {
        // With items shown, an empty next page only clears the footer instead of hiding the list.
        if (hasItems) setFooter(FooterWarningsAdapter.NONE) else super.showEmptyView()
    }

    override fun showGenericErrorView(message: String?) {
        // With items shown, an error becomes a footer row, and a tap on that row retries the next
        // page.
        if (hasItems) setFooter(FooterWarningsAdapter.GENERIC_ERROR) else super.showGenericErrorView(message)
    }

    override fun showConnectionError() {
        if (hasItems) setFooter(FooterWarningsAdapter.CONNECTIVITY_ERROR) else super.showConnectionError()
    }
}
