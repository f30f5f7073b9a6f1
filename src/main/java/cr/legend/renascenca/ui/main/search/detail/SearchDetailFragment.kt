/*
 * Shows the search results for one term and search type, taken from the fragment arguments,
 * loading the first page when the view is created and further pages when the list scrolls or the
 * footer is used. The first batch builds a ConcatAdapter of a results adapter followed by a footer
 * adapter. Later batches go to that same results adapter, and empty or error states after that
 * appear as footer markers instead of full-screen views. While resumed it observes the playback
 * queue so the results can mark what is playing. readBundle must have filled searchBy and
 * searchType before onViewCreated, prepareToolbar or onErrorClick run, since they dereference both
 * with !!.
 */
package cr.legend.renascenca.ui.main.search.detail

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.ErrorHandlerToolbarFragment
import cr.legend.base.framework.utils.decorators.OffsetItemDecoration
import cr.legend.base.framework.utils.recyclerview.RecyclerOnScrollListener
import cr.legend.renascenca.R
import cr.legend.renascenca.base.RecyclerOnlyUpScrollListener
import cr.legend.renascenca.dao.models.SearchItemModel
import cr.legend.renascenca.dao.models.SearchType
import cr.legend.renascenca.databinding.FragmentSearchDetailBinding
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.player.RenascencaMusicProvider
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.base.FooterWarningsAdapter
import cr.legend.renascenca.ui.main.news.details.NewsDetailFragment
import cr.legend.renascenca.ui.main.search.SearchResultsAdapter
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName
import cr.legend.renascenca.utils.awaitAnimationFrame
import kotlinx.coroutines.launch

class SearchDetailFragment : ErrorHandlerToolbarFragment(), SearchDetailContract.View, PlaybackQueueManager.StateObserver {

    private var _binding: FragmentSearchDetailBinding? = null
    /**
     * Valid only between setContentView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Held so onDestroyView can detach the same decoration and scroll listener that setupUI added.
     */
    private var itemDecorator: RecyclerView.ItemDecoration? = null
    private var onScrollListener: RecyclerOnScrollListener? = null
    /**
     * Created on first use, with a callback that asks for the next page through requestNextPage
     * and its in-flight guard.
     */
    private val footerAdapter: FooterWarningsAdapter by lazy { createFooterWarningsAdapter() }

    private var searchBy: String? = null
    private var searchType: SearchType? = null

    /**
     * Created on first access and then reused by this fragment instance, including when its view
     * is recreated.
     */
    private val searchPresenter: SearchDetailPresenter by lazy {
        SearchDetailPresenter(context, this)
    }

    override fun getContentView(): Int {
        return R.layout.fragment_search_detail
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
        // searchType.type is passed as the search area string; both values must be non-null or
        // this throws.
        searchPresenter.requestItems(searchBy!!, searchType?.type!!)

        // Analytics
        searchType?.let { sendScreenName(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Listeners and decoration are detached before _binding is cleared, because binding throws
        // once it is null.
        removeElevationListener(binding.list)

        onScrollListener?.let {
            binding.list.removeOnScrollListener(it)
            onScrollListener = null
        }
        itemDecorator?.let {
            binding.list.removeItemDecoration(it)
            itemDecorator = null
        }

        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so playbackStateChanged is not delivered while paused.
        PlaybackQueueManager.singleton.register(this)
    }

    override fun onPause() {
        super.onPause()
        PlaybackQueueManager.singleton.unregister(this)
    }

    override fun setupPresenter() {}

    override fun getPresenter(): IPresenter<*> {
        return searchPresenter
    }

    override fun setContentView(layoutResId: Int): android.view.View {
        return super.setContentView(layoutResId).also {
            _binding = FragmentSearchDetailBinding.bind(it)
        }
    }

    override fun getToolbarLayout(): Int {
        return R.layout.fragment_notifications_toolbar
    }

    /**
     * Each missing piece throws IllegalAccessException with its own message; the cast below also
     * throws if the stored type value is null or not a SearchType.
     */
    override fun readBundle() {
        if (arguments == null) {
            throw IllegalAccessException("Bundle must exist. Call SearchDetailFragment with newInstance().")
        } else if (!arguments!!.containsKey(BUNDLE_SEARCH_BY)) {
            throw IllegalAccessException("Bundle must contains a string to search ny related terms.")
        } else if (!arguments!!.containsKey(BUNDLE_SEARCH_TYPE)) {
            throw IllegalAccessException("Bundle must contains a string area.")
        }

        searchBy = arguments!!.getString(BUNDLE_SEARCH_BY)
        searchType = arguments!!.getSerializable(BUNDLE_SEARCH_TYPE) as SearchType
    }

    override fun prepareToolbar(toolbar: Toolbar?) {
        // The title combines the search term with the type's title string, so searchType must
        // already have been read.
        setToolbarTitle(getString(R.string.search_toolbar_title, searchBy, getString(searchType!!.getTitle())))
        toolbar?.let {
            it.findViewById<TextView>(R.id.toolbar_title).isAllCaps = false
            it.setNavigationIcon(R.drawable.ic_back)
            it.setNavigationOnClickListener {
                activity?.sendBackEvent()
                activity?.onBackPressed()
            }
        }
    }

    override fun showContent() {
        super.showContent()
        // Clears any footer marker and re-enables retry once content is shown.
        footerAdapter.footerType = FooterWarningsAdapter.NONE
        enableErrorRetry(true)
    }

    override fun showEmptyView() {
        // A null adapter means no batch has arrived yet, so the full-screen empty view is used
        // with retry off; after that the footer shows the generic error marker instead.
        if (binding.list.adapter == null) {
            super.showEmptyView()
            enableErrorRetry(false)
        } else {
            footerAdapter.footerType = FooterWarningsAdapter.GENERIC_ERROR
        }
    }

    override fun showGenericErrorView(errorMessage: String?) {
        // Same split as showEmptyView, but the full-screen error keeps retry on.
        if (binding.list.adapter == null) {
            super.showGenericErrorView(errorMessage)
            enableErrorRetry(true)
        } else {
            footerAdapter.footerType = FooterWarningsAdapter.GENERIC_ERROR
        }
    }

    override fun showConnectionError() {
        if (binding.list.adapter == null) {
            super.showConnectionError()
            enableErrorRetry(true)
        } else {
            // Later-page connectivity failures get their own footer marker.
            footerAdapter.footerType = FooterWarningsAdapter.CONNECTIVITY_ERROR
        }
    }

    override fun onItemsReceived(items: List<SearchItemModel>, type: SearchType?) {
        // The first call finds no ConcatAdapter and builds the adapters; every later call only
        // passes items to the existing results adapter.
        val adapter = binding.list.adapter as? ConcatAdapter
        if (adapter == null) {

            val searchAdapter = SearchResultsAdapter(
                title = type?.let { getString(it.getTitle()) },
                currentlyPlayingId = PlaybackQueueManager.singleton.currentEpisodeId.toString()
            ) {
                sendEvent(
                    R.string.analytics_event_search_open_result,
                    R.string.analytics_category_search,
                    R.string.analytics_action_click,
                    R.string.analytics_event_label_search_open_result,
                    it.title,
                    getString(R.string.analytics_event_ga_search_open_result, it.title)
                )

                // Type id "1" opens the news detail screen, "2" starts a podcast, and any other id
                // does nothing beyond the analytics event.
                when (it.type.id) {
                    "1" -> {
                        (activity as MainActivity).pushFragment(NewsDetailFragment.newInstance(it.id, true), "NewsDetailFragment", true)
                    }
                    "2" -> {
                        val currentEpisodeId = PlaybackQueueManager.singleton.currentEpisodeId
                        if (currentEpisodeId != null) {
                            val current = PlaybackQueueManager.singleton.current
                            val currentMediaType = current?.getLong("RRProvider.metadata.key.type")
                            val clickedMediaId = it.id // episode id
                            // If the queue's current item is a search-result podcast with the
                            // clicked id, play is toggled instead of queueing again; e.g. with
                            // current episode 42, clicking "42" toggles, while clicking "43" falls
                            // through to playPodcasts.
                            if (currentMediaType == RenascencaMusicProvider.TYPE_SEARCH_RESULT_PODCAST &&
                                clickedMediaId == currentEpisodeId.toString()) {
                                // Podcast Episode already on queue
                                (activity as MainActivity).togglePlayPodcastEpisode(PlaybackQueueManager.singleton.currentEpisodeId)
                                // Leaves only the click lambda, skipping playPodcasts.
                                return@SearchResultsAdapter
                            }
                        }
                        (activity as MainActivity).playPodcasts(it)
                    }
                }
            }

            searchAdapter.submitList(items)
            // The lock flag is read once here; later batches do not refresh it.
            searchAdapter.contentLocked = searchPresenter.isContentLocked()

            // Results first, footer second: the adapters[0] casts elsewhere rely on this order.
            ConcatAdapter(searchAdapter, footerAdapter).also {
                binding.list.adapter = it
            }
        } else {
            (adapter.adapters[0] as SearchResultsAdapter).submitList(items)
        }
    }

    override fun onFirstPageReached() {}

    override fun onLastPageReached() {
        Log.d(TAG, "Last page reached. Removing scroll listener to avoid new requests.")
        // Stops scroll-driven page loads and clears the loading footer; the field stays set, so
        // onDestroyView still runs its own removal.
        onScrollListener?.let { binding.list.removeOnScrollListener(it) }
        showNextPageLoading(false)
    }

    override fun onErrorClick() {
        super.onErrorClick()
        // Retry goes through requestItems again with the same term and area, not
        // requestItemsNextPage.
        searchPresenter.requestItems(searchBy!!, searchType?.type!!)
    }

    private fun setupUI() {
        setBackgroundColor(R.color.default_window_background)

        // Row spacing comes from the divider height dimension; the same layout manager is shared
        // with the scroll listener created below.
        itemDecorator = OffsetItemDecoration(context, R.dimen.what_song_list_divider_height)
        val llm = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        onScrollListener = createOnScrollListener(llm)

        with(binding.list) {
            setHasFixedSize(true)
            layoutManager = llm
            onScrollListener?.let { addOnScrollListener(it) }
            itemDecorator?.let { addItemDecoration(it) }
            addElevationListener(this)
        }

        setCustomEmptyView(R.layout.view_search_no_data_error)
    }

    override fun playbackStateChanged(playbackState: Int, mediaType: Long, mediaId: String?, mediaParentId: String?) {
        // Nothing to update until the first page has built the adapters.
        val concatAdapter = binding.list.adapter as? ConcatAdapter ?: return
        val searchAdapter = concatAdapter.adapters[0] as SearchResultsAdapter

        // STATE_PLAYING marks mediaId as playing; any other state, including paused or buffering,
        // calls stop for it.
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            searchAdapter.play(mediaId)
        } else {
            searchAdapter.stop(mediaId)
        }
    }

    private fun createFooterWarningsAdapter() = FooterWarningsAdapter {
        requestNextPage()
    }

    private fun createOnScrollListener(llm: LinearLayoutManager): RecyclerOnScrollListener {
        return object : RecyclerOnlyUpScrollListener(llm) {
            override fun onLoadMore() {
                requestNextPage()
            }
        }
    }

    private fun requestNextPage() {
        // Drops the call while the presenter is mid-request, so scroll and footer triggers cannot
        // stack requests.
        if (searchPresenter.isRequesting) return

        showNextPageLoading(true)
        searchPresenter.requestItemsNextPage()
    }

    private fun showNextPageLoading(enable: Boolean) {
        lifecycleScope.launch {
            // Defers the footer change to the next animation frame, since this can be reached from
            // a scroll callback, where RecyclerView does not allow adapter changes.
            binding.list.awaitAnimationFrame()
            footerAdapter.footerType = if (enable) FooterWarningsAdapter.LOADING else FooterWarningsAdapter.NONE
        }
    }

    private fun sendScreenName(type: SearchType) {
        // Only news and podcast searches report a screen name; other types send none.
        when (type) {
            SearchType.FEEDS -> activity?.sendScreenName(getString(R.string.analytics_screen_name_search_news))
            SearchType.PODCASTS -> activity?.sendScreenName(getString(R.string.analytics_screen_name_search_podcasts))
            else -> {}
        }
    }

    companion object {
        const val TAG = "SearchDetailFragment"

        private const val BUNDLE_SEARCH_BY = "bundle_search_by"
        private const val BUNDLE_SEARCH_TYPE = "bundle_search_type"

        /**
         * Puts in both keys readBundle insists on; the SearchType goes in as a Serializable and
         * comes back through getSerializable.
         */
        fun newInstance(searchBy: String, type: SearchType): SearchDetailFragment {

            return SearchDetailFragment().apply {
                arguments = bundleOf(
                    BUNDLE_SEARCH_BY to searchBy,
                    BUNDLE_SEARCH_TYPE to type
                )
            }
        }
    }
}
