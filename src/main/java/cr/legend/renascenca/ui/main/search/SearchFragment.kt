/*
 * Runs a search screen: a query typed in the toolbar input goes to the presenter, and the
 * presenter's showSearchResults callback fills three RecyclerViews (best results, feeds,
 * podcasts), each backed by a SearchResultsAdapter. The fragment is itself the click function
 * handed to every adapter, so a tapped row either opens a news detail or starts or toggles podcast
 * playback through MainActivity. While resumed it observes PlaybackQueueManager and marks the
 * playing episode in the podcast and best-results lists. Both view bindings exist only from the
 * layout overrides until onDestroyView, and every binding access must fall inside that window.
 */
package cr.legend.renascenca.ui.main.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.ErrorHandlerToolbarFragment
import cr.legend.base.framework.utils.KeyboardUtils
import cr.legend.base.framework.utils.decorators.OffsetItemDecoration
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.SearchItemModel
import cr.legend.renascenca.dao.models.SearchModel
import cr.legend.renascenca.dao.models.SearchType
import cr.legend.renascenca.databinding.FragmentSearchBinding
import cr.legend.renascenca.databinding.SearchToolbarBinding
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.player.RenascencaMusicProvider
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.news.details.NewsDetailFragment
import cr.legend.renascenca.ui.main.search.detail.SearchDetailFragment
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName

/**
 * Implementing (SearchItemModel) -> Unit lets `this` be passed straight into setupSection as each
 * adapter's click listener.
 */
class SearchFragment :
    ErrorHandlerToolbarFragment(),
    SearchContract.View,
    (SearchItemModel) -> Unit,
    PlaybackQueueManager.StateObserver {
    /**
     * Built on first access, with whatever context the fragment has at that moment.
     */
    private val searchPresenter: SearchPresenter by lazy {
        SearchPresenter(context, this)
    }
    private var _binding: FragmentSearchBinding? = null
    private var _bindingToolbar: SearchToolbarBinding? = null
    /**
     * Each decorator is stored so that onDestroyView can remove the exact instance it added to its
     * list.
     */
    private var bestDecorator: OffsetItemDecoration? = null
    private var feedDecorator: OffsetItemDecoration? = null
    private var podcastsDecorator: OffsetItemDecoration? = null

    /**
     * These getters throw if called before the layout overrides have bound the views or after
     * onDestroyView has cleared them.
     */
    private val binding get() = _binding!!
    private val bindingToolbar get() = _bindingToolbar!!

    override fun getPresenter(): IPresenter<*> {
        return searchPresenter
    }

    override fun readBundle() {
    }

    override fun setupPresenter() {
    }

    /**
     * Binds the toolbar view that the base class inflates, so bindingToolbar is ready before
     * onViewCreated runs setupUI.
     */
    override fun injectToolbarLayout(@LayoutRes layoutResId: Int): View {
        return super.injectToolbarLayout(layoutResId).also {
            _bindingToolbar = SearchToolbarBinding.bind(it)
        }
    }

    override fun setContentView(@LayoutRes layoutResId: Int): View {
        return super.setContentView(layoutResId).also {
            _binding = FragmentSearchBinding.bind(it)
        }
    }

    /**
     * Needs both bindings and is called once from onViewCreated; it wires the listeners, then
     * configures each result list.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected fun setupUI() {
        setBackgroundColor(R.color.default_window_background)
        setCustomEmptyView(R.layout.view_search_no_data_error)
        addElevationListener(binding.searchResultsContainer)
        // Only IME_ACTION_SEARCH is consumed (true); any other action returns false and is left to
        // the default handling.
        bindingToolbar.searchInput.setOnEditorActionListener { view, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val search = view.text.toString()
                    sendEvent(
                        R.string.analytics_event_search,
                        R.string.analytics_category_search,
                        R.string.analytics_action_search,
                        R.string.analytics_event_label_search,
                        search,
                        getString(R.string.analytics_event_ga_search, search)
                    )
                    // The search starts before the keyboard is closed, and the query is the raw
                    // input text without trimming.
                    searchPresenter.search(search)
                    clearFocusWithCloseKeyboard(view)
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }

        // The detail screen gets the input's text at click time, which can differ from the query
        // that produced the shown results if the user edited it.
        binding.searchFeedMore.searchSeeMore.setOnClickListener {
            sendEventSeeAll()

            (activity as MainActivity)
                .pushFragment(
                    SearchDetailFragment.newInstance(
                        bindingToolbar.searchInput.text.toString(),
                        SearchType.FEEDS
                    ), "SearchDetailFragment", true
                )
        }

        binding.searchPodcastsMore.searchSeeMore.setOnClickListener {
            sendEventSeeAll()
            (activity as MainActivity)
                .pushFragment(
                    SearchDetailFragment.newInstance(
                        bindingToolbar.searchInput.text.toString(),
                        SearchType.PODCASTS
                    ), "SearchDetailFragment", true
                )
        }

        // There are three separate instances with the same spacing, one per list, so each can be
        // removed from its own RecyclerView.
        bestDecorator = OffsetItemDecoration(
            context,
            R.dimen.what_song_list_divider_height
        )
        feedDecorator = OffsetItemDecoration(
            context,
            R.dimen.what_song_list_divider_height
        )
        podcastsDecorator = OffsetItemDecoration(
            context,
            R.dimen.what_song_list_divider_height
        )

        // Read once here, so a change in lock state is not pushed to the adapters while this view
        // exists.
        val isContentLocked = searchPresenter.isContentLocked()

        // Each list gets a fresh LinearLayoutManager, because RecyclerView rejects a layout
        // manager that is already attached to another list.
        setupSection(
            binding.searchBestResults,
            LinearLayoutManager(context, RecyclerView.VERTICAL, false),
            bestDecorator!!, R.string.search_type_best_results, isContentLocked, this
        )
        setupSection(
            binding.searchFeed,
            LinearLayoutManager(context, RecyclerView.VERTICAL, false),
            feedDecorator!!, R.string.search_type_feed, isContentLocked, this
        )
        setupSection(
            binding.searchPodcasts,
            LinearLayoutManager(context, RecyclerView.VERTICAL, false),
            podcastsDecorator!!, R.string.search_type_podcasts, isContentLocked, this
        )
    }

    /**
     * Content is shown straight away, and the keyboard is raised on the search input so the user
     * can type at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        showContent()
        KeyboardUtils.showKeyboard(bindingToolbar.searchInput)
    }

    /**
     * Retrying after an error reruns the search with whatever the input holds now.
     */
    override fun onErrorClick() {
        super.onErrorClick()
        searchPresenter.search(bindingToolbar.searchInput.text.toString())
    }

    private fun sendEventSeeAll() {
        val search = bindingToolbar.searchInput.text.toString()
        sendEvent(
            R.string.analytics_event_search_all,
            R.string.analytics_category_search,
            R.string.analytics_action_click,
            R.string.analytics_event_label_search_all,
            search,
            getString(
                R.string.analytics_event_ga_search_view_all,
                search
            )
        )
    }

    /**
     * All three lists go through the same setup, and only the title, decorator and layout manager
     * differ between them.
     */
    private fun setupSection(
        section: RecyclerView,
        linearLayoutManager: RecyclerView.LayoutManager,
        decorator: RecyclerView.ItemDecoration,
        @StringRes sectionNameId: Int,
        contentLocked: Boolean,
        clickListener: (SearchItemModel) -> Unit
    ) {
        section.setHasFixedSize(true)
        section.layoutManager = linearLayoutManager
        section.addItemDecoration(decorator)
        // Disables nested scrolling so the list does not scroll on its own inside its parent.
        section.isNestedScrollingEnabled = false
        // The current episode id is turned into a string, so with nothing queued the adapter
        // receives the text "null".
        section.adapter =
            SearchResultsAdapter(
                getString(sectionNameId),
                PlaybackQueueManager.singleton.getCurrentEpisodeId().toString(),
                clickListener,
            )
        val adapter = section.adapter as SearchResultsAdapter
        adapter.contentLocked = contentLocked
    }

    /**
     * Registering only while resumed means playbackStateChanged runs while the bindings are still
     * set.
     */
    override fun onResume() {
        super.onResume()
        PlaybackQueueManager.singleton.register(this)
    }

    override fun onPause() {
        super.onPause()
        PlaybackQueueManager.singleton.unregister(this)
    }

    /**
     * Closes the keyboard and removes the decorators while the bindings are still set; the
     * bindings are cleared last, since every earlier step reads them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFocusWithCloseKeyboard(bindingToolbar.searchInput)
        bestDecorator?.let {
            binding.searchBestResults.removeItemDecoration(it)
            bestDecorator = null
        }
        feedDecorator?.let {
            binding.searchFeed.removeItemDecoration(it)
            feedDecorator = null
        }
        podcastsDecorator?.let {
            binding.searchPodcasts.removeItemDecoration(it)
            podcastsDecorator = null
        }
        removeElevationListener(binding.searchResultsContainer)
        _binding = null
        _bindingToolbar = null
    }

    override fun getContentView(): Int {
        return R.layout.fragment_search
    }

    override fun getToolbarLayout(): Int {
        return R.layout.search_toolbar
    }

    override fun prepareToolbar(toolbar: Toolbar?) {
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener {
                activity?.sendBackEvent()
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Each section is routed by id, and unknown ids are ignored. A list whose section is absent
     * from results keeps its previous items and visibility.
     */
    override fun showSearchResults(results: List<SearchModel>) {
        activity?.sendScreenName(getString(R.string.analytics_screen_name_search))
        results.forEach { section ->
            when (section.id) {
                SearchType.BEST_RESULTS -> populateSection(
                    section.items,
                    binding.searchBestResults
                )
                SearchType.FEEDS -> populateSection(
                    section.items,
                    binding.searchFeed,
                    binding.searchFeedMore.root,
                    section.paging?.totalItems ?: 0
                )
                SearchType.PODCASTS -> populateSection(
                    section.items,
                    binding.searchPodcasts,
                    binding.searchPodcastsMore.root,
                    section.paging?.totalItems ?: 0
                )
                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Hides the list, and its "see more" row if it has one, when items are null or empty.
     * Otherwise it submits the items and shows "see more" only above three totals: totalItems 5
     * shows it, 3 hides it. Best results pass no container, so only that list is toggled.
     */
    private fun populateSection(
        items: List<SearchItemModel>?,
        list: RecyclerView,
        seeMoreContainer: View? = null,
        totalItems: Int = 0
    ) {
        if (items.isNullOrEmpty()) {
            list.visibility = View.GONE
            seeMoreContainer?.visibility = View.GONE
        } else {
            list.visibility = View.VISIBLE
            val adapter = list.adapter as SearchResultsAdapter
            adapter.submitList(items)
            seeMoreContainer?.visibility = if (totalItems > 3) View.VISIBLE else View.GONE
        }
    }

    /**
     * Called by every SearchResultsAdapter when a row is tapped.
     */
    override fun invoke(item: SearchItemModel) {
        openItem(item)
    }

    private fun openItem(searchItemModel: SearchItemModel) {
        sendEvent(
            R.string.analytics_event_search_open_result,
            R.string.analytics_category_search,
            R.string.analytics_action_click,
            R.string.analytics_event_label_search_open_result,
            searchItemModel.title,
            getString(
                R.string.analytics_event_ga_search_open_result,
                searchItemModel.title
            )
        )

        // Type id "1" opens the news detail and "2" handles podcasts; any other id sends only the
        // analytics event.
        when (searchItemModel.type.id) {
            // news item
            "1" -> {
                (activity as MainActivity)
                    .pushFragment(
                        NewsDetailFragment.newInstance(
                            searchItemModel.id,
                            true
                        ), "NewsDetailFragment", true
                    )
            }

            // podcast item
            "2" -> {
                // Playback is only toggled when an episode is current, the queue item was started
                // from a search podcast result, and its id matches the tapped one. For example,
                // with current episode 42 of that type, tapping "42" toggles it and tapping "43"
                // falls through to playPodcasts.
                val currentEpisodeId = PlaybackQueueManager.singleton.getCurrentEpisodeId()
                if (currentEpisodeId != null) {
                    val current = PlaybackQueueManager.singleton.getCurrent()
                    current?.let {
                        if (it.getLong("RRProvider.metadata.key.type") == RenascencaMusicProvider.TYPE_SEARCH_RESULT_PODCAST) {
                            if (currentEpisodeId.toString() == searchItemModel.id) {
                                // episode is the same as the current playing
                                // only toggle play/pause
                                (activity as MainActivity).togglePlayPodcastEpisode(
                                    PlaybackQueueManager.singleton.getCurrentEpisodeId()
                                )
                                // Returning here skips the playPodcasts call below, so the same
                                // episode is not restarted.
                                return
                            }
                        }
                    }
                }
                (activity as MainActivity).playPodcasts(searchItemModel)
            }
        }
    }

    /**
     * Only the podcast and best-results lists are updated, and the feed list is left alone.
     * STATE_PLAYING marks mediaId as playing, while every other state, such as paused or stopped,
     * calls stop.
     */
    override fun playbackStateChanged(
        state: Int,
        type: Long,
        mediaId: String?,
        mediaParentId: String?
    ) {
        val adapterPodcasts = binding.searchPodcasts.adapter as SearchResultsAdapter
        val adapterBestResults = binding.searchBestResults.adapter as SearchResultsAdapter
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            // A null mediaId reaches the adapters as the string "null".
            adapterPodcasts.play(mediaId.toString())
            adapterBestResults.play(mediaId.toString())
        } else {
            adapterPodcasts.stop(mediaId.toString())
            adapterBestResults.stop(mediaId.toString())
        }
    }

    companion object {
        const val TAG = "SearchFragment"
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }

    /**
     * A null episode list is passed on as an empty list.
     */
    override fun onPodcastsEpisodesReceived(
        podcast: PodcastItemModel,
        episodes: List<PodcastEpisodeModel>?
    ) {
        (activity as MainActivity).playPodcasts(
            episodes.orEmpty(),
            podcast
        )
    }

    /**
     * Shows a short toast when podcast episodes could not be loaded, and leaves the screen's
     * content as it is.
     */
    override fun onPodcastEpisodesError() {
        Toast.makeText(context, R.string.podcasts_episode_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing when no view holds focus; otherwise it clears focus from the whole view
     * hierarchy.
     */
    private fun clearFocus() {
        val currentFocus = currentFocus ?: return
        currentFocus.rootView.clearFocus()
    }

    /**
     * Requests focus first so the keyboard is hidden for this input, then clears focus so no field
     * stays selected.
     */
    private fun clearFocusWithCloseKeyboard(view: TextView) {
        view.requestFocus()
        KeyboardUtils.hideKeyboard(view)
        clearFocus()
    }
}
