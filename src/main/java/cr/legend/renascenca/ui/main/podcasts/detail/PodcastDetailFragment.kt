/*
 * Shows one podcast's header and a paged list of its episodes, acting as the view for
 * PodcastDetailPresenter and as an observer of PlaybackQueueManager. readBundle sets `podcast`,
 * either from a parcelable or as an id-only model, and that value must exist before setupUI and
 * the lazy presenter touch it. onViewCreated builds the UI and asks the presenter for the first
 * page. The presenter then drives the ViewFlipper states and onEpisodesReceived, which on first
 * delivery installs a ConcatAdapter of episodes plus a footer. From then on, paging, loading and
 * error states go to the footer instead of the flipper, while playback callbacks keep the play
 * button and episode highlight in step.
 */
package cr.legend.renascenca.ui.main.podcasts.detail

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.BaseViewFragment
import cr.legend.base.framework.utils.recyclerview.RecyclerOnScrollListener
import cr.legend.renascenca.R
import cr.legend.renascenca.base.RecyclerOnlyUpScrollListener
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.databinding.FragmentPodcastDetailBinding
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.player.RenascencaMusicProvider
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.base.FooterWarningsAdapter
import cr.legend.renascenca.utils.analytics.EventGenericType
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName
import cr.legend.renascenca.utils.awaitAnimationFrame
import cr.legend.renascenca.utils.decorator.PodcastEpisodesListDecorator
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max

/**
 * View.OnClickListener is used only by the retry, error and empty layouts in the flipper, and all
 * of them reload the first page.
 */
class PodcastDetailFragment : BaseViewFragment(), PodcastDetailContract.View, View.OnClickListener, PlaybackQueueManager.StateObserver {

    /**
     * Read when `mPresenter` is first built, so the presenter gets the value held at that moment.
     * Later reassignment in setDetails does not reach an already created presenter.
     */
    private lateinit var podcast: PodcastItemModel
    /**
     * Non-null only when the fragment was opened with an id instead of a full model. Its non-null
     * state is passed to getEpisodes as a flag.
     */
    private var podcastId: String? = null
    /**
     * When false, this fragment hides the main navigation on attach and restores it on detach.
     * MainActivity is then required as host, or the cast throws ClassCastException.
     */
    private var isNested : Boolean = false
    /**
     * Mirrors the play/pause icon. sendPodcastPlayPauseEvent reads it before setPlayButtonState
     * overwrites it, so it reflects the state before the click.
     */
    private var isPlaying : Boolean = false

    /**
     * Stays null until the first page of episodes arrives. playbackStateChanged and postProgress
     * skip their update while it is null.
     */
    private var episodesAdapter: PodcastEpisodeAdapter? = null
    private lateinit var itemDecorator: PodcastEpisodesListDecorator
    private lateinit var onScrollListener: RecyclerOnScrollListener

    private var _binding: FragmentPodcastDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * NullPointerException through the `!!`.
     */
    private val binding: FragmentPodcastDetailBinding get() = _binding!!

    private val mPresenter: PodcastDetailPresenter by lazy {
        PodcastDetailPresenter(context, this, podcast)
    }

    /**
     * The footer's retry action reuses requestNextPage. Its footerType selects between none,
     * loading and the error variants at the end of the list.
     */
    private val footerAdapter by lazy { FooterWarningsAdapter { requestNextPage() } }

    /**
     * Drives two effects from the app bar offset. It toggles the toolbar title at the scrim
     * trigger, and it fades the resume card as the bar collapses.
     */
    private val onAppbarLayoutOffsetListener by lazy {
        AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // show the toolbar title once the collapsing layout goes below its scrim trigger
            if (binding.podcastDetailCollapsing.height + verticalOffset < binding.podcastDetailCollapsing.scrimVisibleHeightTrigger) {
                binding.podcastDetailToolbarTitle.visibility = View.VISIBLE
                binding.podcastDetailToolbarTitle.isSelected = true

            } else {
                binding.podcastDetailToolbarTitle.visibility = View.GONE
                binding.podcastDetailToolbarTitle.isSelected = false
            }

            val offset = appBarLayout.y
            val height = appBarLayout.totalScrollRange - binding.podcastDetailToolbar.y

            // Example: appBar y = -150, totalScrollRange = 400 and toolbar y = 100 give height
            // 300, so alpha = 1 - 0.5 = 0.5. At y = -300 alpha is 0, and any further offset is
            // clamped to 0 by max.
            val floatingButtonAlpha = max(0f, 1 - abs(offset / height))

            binding.podcastDetailResume.root.alpha = floatingButtonAlpha
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPodcastDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupUI must run first, because it creates the decorator and the scroll listener that
        // onDestroyView later removes unconditionally.
        setupUI()
        prepareToolbar()

        // The flag tells the presenter whether only an id is known for this podcast.
        mPresenter.getEpisodes(podcastId != null)

        activity?.let {
            val screenName = getString(R.string.analytics_screen_name_podcasts_detail, podcast.id, podcast.title)
            it.sendScreenName(screenName)
        }
    }

    /**
     * The navigation is hidden with animation only if it is currently shown, so re-attaching does
     * not toggle it twice.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        isNested = arguments?.getBoolean(BUNDLE_EXTRA_IS_NESTED) ?: false // readBundle runs later, from onCreate
        if (!isNested) {
            val mainActivity = activity as MainActivity
            if (mainActivity.isNavigationVisible)
                mainActivity.setNavigationVisible(false, true)
        }
    }

    /**
     * Mirror of onAttach: the navigation is shown again only when this fragment hid it, meaning it
     * is not nested, and only if it is currently hidden.
     */
    override fun onDetach() {
        if (!isNested) {
            val mainActivity = activity as MainActivity
            if (!mainActivity.isNavigationVisible)
                mainActivity.setNavigationVisible(true, true)
        }
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Playback callbacks arrive only while resumed. onPause comes before onDestroyView, so
        // callbacks stop before `_binding` is cleared.
        PlaybackQueueManager.singleton.register(this)
    }

    override fun onPause() {
        super.onPause()
        PlaybackQueueManager.singleton.unregister(this)
    }

    /**
     * The decorator, the load-more listener and the app bar listener are detached before the
     * binding is dropped, since they are fields that outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding.episodesList.root.apply {
            removeItemDecoration(itemDecorator)
            removeOnScrollListener(onScrollListener)
        }

        binding.podcastDetailAppbar.removeOnOffsetChangedListener(onAppbarLayoutOffsetListener)

        _binding = null
    }

    private fun setupUI() {
        binding.episodesList.root.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // for showing the toolbar shadow, we do it depending if the scroll position is at the top
                if (!recyclerView.canScrollVertically(SCROLL_DIRECTION_UP))
                    ViewCompat.setElevation(binding.podcastDetailAppbar, 0f)
                else
                    ViewCompat.setElevation(
                        binding.podcastDetailAppbar,
                        resources.getDimension(R.dimen.toolbar_elevation)
                    )
            }
        })

        binding.podcastDetailAppbar.addOnOffsetChangedListener(onAppbarLayoutOffsetListener)


        // One layout manager is shared by the list and the load-more listener, which reads
        // positions from it.
        val llm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        onScrollListener = createOnScrollListener(llm)
        itemDecorator = PodcastEpisodesListDecorator(context, R.dimen.media_list_divider_height)

        binding.episodesList.root.apply {
            addItemDecoration(itemDecorator)
            setHasFixedSize(true)
            layoutManager = llm
            addOnScrollListener(onScrollListener)
        }

        (binding.episodesList.root.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // Renders what the bundle provided. For an id-only start this is the bare model built in
        // readBundle.
        setDetails(podcast)

        // These indices depend on the flipper's children being declared in the same order as the
        // FLIPPER_POSITION constants.
        val errorLayout = binding.podcastDetailFlipper.getChildAt(FLIPPER_POSITION_NO_NETWORK)
        val genericErrorLayout = binding.podcastDetailFlipper.getChildAt(FLIPPER_POSITION_GENERIC_ERROR)
        val emptyLayout = binding.podcastDetailFlipper.getChildAt(FLIPPER_POSITION_EMPTY_VIEW)
        val loadingLayout = binding.podcastDetailFlipper.getChildAt(FLIPPER_POSITION_LOADING)

        (emptyLayout.findViewById<ImageView>(R.id.logo)).setImageResource(R.drawable.placeholder_podcasts_no_data)
        errorLayout.setOnClickListener(this)
        genericErrorLayout.setOnClickListener(this)
        emptyLayout.setOnClickListener(this)

        // Bottom padding equal to the navigation bar plus the player sheet header keeps each
        // full-screen state's content clear of those overlays.
        val playerHeightAdjust = resources.getDimensionPixelSize(R.dimen.bottom_navigation_view_height)+
                resources.getDimensionPixelSize(R.dimen.player_bottom_sheet_header_height)

        loadingLayout.setPadding(loadingLayout.paddingLeft, loadingLayout.paddingTop, loadingLayout.paddingRight, playerHeightAdjust)
        errorLayout.setPadding(errorLayout.paddingLeft, errorLayout.paddingTop, errorLayout.paddingRight, playerHeightAdjust)
        genericErrorLayout.setPadding(genericErrorLayout.paddingLeft, genericErrorLayout.paddingTop, genericErrorLayout.paddingRight, playerHeightAdjust)
        emptyLayout.setPadding(emptyLayout.paddingLeft, emptyLayout.paddingTop, emptyLayout.paddingRight, playerHeightAdjust)
    }

    private fun setPlayButtonState(state: Boolean) {
        isPlaying = state
        binding.podcastDetailResume.podcastPlayPause.apply {
            setImageResource(if (isPlaying) R.drawable.ic_media_pause_mini else R.drawable.ic_media_play_mini)
        }
    }

    /**
     * The back arrow sends the analytics back event and then calls removeAllFragments on
     * MainActivity. Nothing happens if the host is another activity.
     */
    private fun prepareToolbar() {


        binding.podcastDetailToolbar.apply {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener {
                (activity as? MainActivity)?.apply {
                    sendBackEvent()
                    removeAllFragments()
                }
            }
        }
    }

    override fun getPresenter(): IPresenter<*> = mPresenter

    /**
     * Left empty because `mPresenter` is created by lazy on first access.
     */
    override fun setupPresenter() {
        // Presenter is created lazily on first use
    }

    /**
     * Cases: no arguments throws IllegalAccessException. An item id without a podcast takes the
     * deep-link path and sets podcastId. A podcast without an id passes through. Neither key
     * throws IllegalStateException. When both keys are present, the parcelable wins, because
     * hasDeepLinkingInformation requires the podcast key to be absent.
     */
    override fun readBundle() {
        val args = arguments ?: throw IllegalAccessException("Bundle must exist. Call PodcastDetailFragment with newInstance().")

        when {
            args.hasDeepLinkingInformation() -> args.handleDeepLinking()
            !args.containsKey(BUNDLE_EXTRA_PODCAST) -> throw IllegalStateException("Should receive FeedItemModel as extra")
        }

        // The id-only branch builds a model from the id alone. The parcelable branch asserts
        // non-null, which the `when` above has already ensured via containsKey.
        podcast = if (podcastId == null) {
            args.getParcelable(BUNDLE_EXTRA_PODCAST)!!
        } else
            PodcastItemModel(podcastId!!)

        // Re-read here as well as in onAttach, so the field matches the bundle once readBundle
        // runs.
        if(args.containsKey(BUNDLE_EXTRA_IS_NESTED))
            isNested = args.getBoolean(BUNDLE_EXTRA_IS_NESTED)

    }

    private fun Bundle.hasDeepLinkingInformation(): Boolean =
        containsKey(BUNDLE_EXTRA_PODCAST_ITEM_ID)
                && !containsKey(BUNDLE_EXTRA_PODCAST)

    private fun Bundle.handleDeepLinking() {
        podcastId = getString(BUNDLE_EXTRA_PODCAST_ITEM_ID)
    }

    /**
     * Each call replaces the play button's click listener and re-derives the button state from the
     * queue manager, so it can safely run again with new details.
     */
    override fun setDetails(details: PodcastItemModel) {
        podcast = details
        binding.podcastDetailToolbarTitle.text = details.title

        // Empty list shows a toast and stops. If the current media is a podcast from this same
        // series, its current episode is toggled. Otherwise the whole episode list of this podcast
        // is started. The event is sent before setPlayButtonState so it sees the pre-click state.
        binding.podcastDetailResume.podcastPlayPause.setOnClickListener {
            if (mPresenter.allEpisodes.isEmpty()) {
                Toast.makeText(context, R.string.podcasts_episodes_error, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Shadows the `podcastId` field and holds the queue's current series id, not this
            // fragment's deep-link id.
            val podcastId = PlaybackQueueManager.singleton.currentEpisodePodcastId

            PlaybackQueueManager.singleton.getCurrent()?.let {
                if (it.getLong("RRProvider.metadata.key.type") == RenascencaMusicProvider.TYPE_PODCAST) {
                    if (podcastId == podcast.id) {
                        (activity as MainActivity).apply {
                            togglePlayPodcastEpisode(PlaybackQueueManager.singleton.currentEpisodeId)
                        }
                        sendPodcastPlayPauseEvent(podcast.title)
                        // After a toggle, the icon takes the manager's state as read right after
                        // the toggle call, rather than assuming a flip.
                        setPlayButtonState(PlaybackQueueManager.singleton.state == PlaybackStateCompat.STATE_PLAYING)
                        return@setOnClickListener
                    }
                }
            }

            (activity as MainActivity).apply {
                playPodcasts(mPresenter.allEpisodes, podcast)
            }

            sendPodcastPlayPauseEvent(podcast.title)
            // A fresh start is assumed to be playing without asking the manager.
            setPlayButtonState(true)

        }

        Glide.with(this)
            .load(details.cover)
            .placeholder(R.drawable.placeholder_feed_item)
            .error(R.drawable.placeholder_feed_item)
            .centerCrop()
            .into(binding.episodesImage)

        binding.podcastDetailResume.apply {
            podcastTitle.text = details.title
            podcastDescription.text = details.subtitle
        }

        // The template turns the current series id into text, so a null id becomes "null" and is
        // compared as a string against details.id.
        setPlayButtonState("${PlaybackQueueManager.singleton.currentEpisodePodcastId}" == details.id && PlaybackQueueManager.singleton.state == PlaybackStateCompat.STATE_PLAYING)

        // The description shows only when it has text and the model allows labels. The title
        // depends on applyLabels alone.
        binding.podcastDetailResume.podcastDescription.isVisible =
            !binding.podcastDetailResume.podcastDescription.text.isNullOrBlank() && details.applyLabels

        binding.podcastDetailResume.podcastTitle.isVisible = details.applyLabels
    }

    /**
     * The adapter gets the raw media id to mark the playing row. The header button shows pause
     * only when the parent id matches this podcast and the state is STATE_PLAYING.
     */
    override fun playbackStateChanged(state: Int, type: Long, mediaId: String?, mediaParentId: String?) {
        episodesAdapter?.setPlaying(mediaId)

        setPlayButtonState("$mediaParentId" == podcast.id && state == PlaybackStateCompat.STATE_PLAYING)
    }

    /**
     * Marshalled onto the UI thread because the adapter touches views. If the fragment is
     * detached, `activity` is null and the update is dropped.
     */
    override fun postProgress(progress: Long, duration: Long) {
        activity?.runOnUiThread {
            episodesAdapter?.setProgress(progress, duration)
        }
    }

    override fun showLoading() {
        binding.podcastDetailFlipper.displayedChild = FLIPPER_POSITION_LOADING
        (binding.loadingLayout.loading.drawable as? AnimationDrawable)?.start()
        blockCoordinator(true)
    }

    /**
     * The flipper switch and the coordinator unblock happen only on a real change to content. The
     * footer is cleared every time.
     */
    override fun showContent() {
        stopLoadingAnimation()
        binding.podcastDetailFlipper.takeIf { it.displayedChild != FLIPPER_POSITION_CONTENT }?.let {
            it.displayedChild = FLIPPER_POSITION_CONTENT
            blockCoordinator(false)
        }
        footerAdapter.footerType = FooterWarningsAdapter.NONE
    }

    /**
     * A ConcatAdapter exists only after the first page arrived. Before that, the state fills the
     * screen through the flipper. After it, the list stays and an empty later page shows the
     * generic error footer.
     */
    override fun showEmptyView() {
        stopLoadingAnimation()
        if (binding.episodesList.root.adapter !is ConcatAdapter) {
            binding.podcastDetailFlipper.displayedChild = FLIPPER_POSITION_EMPTY_VIEW
            blockCoordinator(true)
        } else {
            footerAdapter.footerType = FooterWarningsAdapter.GENERIC_ERROR
        }
    }

    override fun showGenericErrorView(errorMessage: String?) {
        stopLoadingAnimation()
        if (binding.episodesList.root.adapter !is ConcatAdapter) {
            binding.podcastDetailFlipper.displayedChild = FLIPPER_POSITION_GENERIC_ERROR
            blockCoordinator(true)
        } else {
            footerAdapter.footerType = FooterWarningsAdapter.GENERIC_ERROR
        }
    }

    override fun showConnectionError() {
        stopLoadingAnimation()
        if (binding.episodesList.root.adapter !is ConcatAdapter) {
            binding.podcastDetailFlipper.displayedChild = FLIPPER_POSITION_NO_NETWORK
            blockCoordinator(true)
        } else {
            footerAdapter.footerType = FooterWarningsAdapter.CONNECTIVITY_ERROR
        }
    }

    /**
     * Removing both the load-more listener and the footer stops further page requests and leaves
     * no spinner or retry row at the end.
     */
    override fun onLastPageReached() {
        Log.d(TAG, "Last page reached. Removing scroll listener to avoid new requests.")
        binding.episodesList.root.removeOnScrollListener(onScrollListener)
        (binding.episodesList.root.adapter as? ConcatAdapter)?.removeAdapter(footerAdapter)
    }

    override fun onClick(v: View?) {
        mPresenter.getEpisodes(podcastId != null)
    }

    /**
     * The isRequesting guard stops the scroll listener and the footer retry from firing
     * overlapping page requests.
     */
    internal fun requestNextPage() {
        if (mPresenter.isRequesting) return
        showNextPageLoading(true)
        mPresenter.getEpisodesNextPage()
        sendEvent(
            R.string.analytics_event_podcast_scroll_new_page,
            R.string.analytics_category_podcast,
            R.string.analytics_action_scroll,
            R.string.analytics_event_label_podcast_scroll_new_page,
            gA = getString(R.string.analytics_event_ga_podcast_scroll_new_page)
        )
    }

    /**
     * Waiting for the next animation frame moves the footer change out of the scroll callback that
     * can trigger it.
     */
    private fun showNextPageLoading(enable: Boolean) {
        lifecycleScope.launch {
            binding.episodesList.root.awaitAnimationFrame()
            footerAdapter.footerType = if (enable) FooterWarningsAdapter.LOADING else FooterWarningsAdapter.NONE
        }
    }

    /**
     * onLoadMore forwards to requestNextPage, the same path the footer retry uses.
     */
    private fun createOnScrollListener(llm: LinearLayoutManager): RecyclerOnScrollListener {
        return object : RecyclerOnlyUpScrollListener(llm) {
            override fun onLoadMore() {
                requestNextPage()
            }
        }
    }

    /**
     * On the first delivery it builds the adapter and wraps it with the footer. The adapter is
     * seeded with the playing episode id only if current media is a podcast whose parent id is
     * this podcast. Later deliveries only submit the new list.
     */
    override fun onEpisodesReceived(episodes: List<PodcastEpisodeModel>) {
        if (binding.episodesList.root.adapter !is ConcatAdapter) {
            val currentlyPlayingSeriesEpisodeId = PlaybackQueueManager.singleton.getCurrent()?.let {
                if (it.getLong("RRProvider.metadata.key.type") == RenascencaMusicProvider.TYPE_PODCAST) {
                    if (it.getString("RRProvider.metadata.key.parent_id") == podcast.id) {
                        it.getString("RRProvider.metadata.key.id")
                    } else null
                } else null
            }
            // Row click: the event counts as stop only if the manager is playing and its current
            // episode is the clicked one. If current media is a podcast from this series, the
            // clicked episode is toggled. Otherwise the whole list is played starting at the
            // clicked episode.
            episodesAdapter = PodcastEpisodeAdapter(currentlyPlayingSeriesEpisodeId, podcast) {
                val currentEpisodePodcastId = PlaybackQueueManager.singleton.currentEpisodePodcastId
                sendEpisodePlayPauseEvent(
                    PlaybackQueueManager.singleton.state == PlaybackStateCompat.STATE_PLAYING && PlaybackQueueManager.singleton.currentEpisodeId == it.id,
                    it.title
                )
                PlaybackQueueManager.singleton.getCurrent()?.let { media ->
                    if (media.getLong("RRProvider.metadata.key.type") == RenascencaMusicProvider.TYPE_PODCAST) {
                        if (currentEpisodePodcastId == podcast.id) {
                            (activity as MainActivity).apply {
                                togglePlayPodcastEpisode(it.id)
                            }
                            return@PodcastEpisodeAdapter
                        }
                    }
                }

                (activity as MainActivity).apply {
                    playPodcasts(mPresenter.allEpisodes, podcast, it)
                }
            }
            episodesAdapter!!.submitList(episodes)
            binding.episodesList.root.adapter = ConcatAdapter(episodesAdapter!!, footerAdapter)
        } else {
            episodesAdapter?.submitList(episodes)
        }
    }

    /**
     * Locks both scrolling and input of the blocking coordinator while a full-screen state is
     * shown, and unlocks them for content.
     */
    private fun blockCoordinator(block: Boolean) {
        binding.podcastDetailBlockingCoordinator.setAllowForScroll(!block)
        binding.podcastDetailBlockingCoordinator.isEnabled = !block
    }

    /**
     * Only an AnimationDrawable is stopped. Any other drawable is left as is.
     */
    private fun stopLoadingAnimation() {
        binding.loadingLayout.loading.drawable.apply {
            if(this is AnimationDrawable)
                stop()
        }
    }

    /**
     * `isPlaying` here is the state at click time. Playing the same episode logs a stop event with
     * stop labels, and any other case logs a play event.
     */
    private fun sendEpisodePlayPauseEvent(isPlaying: Boolean, value: String?) {
        var ga: String?
        val eventName: Int
        val label: Int
        if (!isPlaying) {
            ga = getString(R.string.analytics_event_ga_podcast_play_podcast_episode, value)
            eventName = R.string.analytics_event_podcast_play_podcast_episode
            label = R.string.analytics_event_label_podcast_play_podcast_episode
        } else {
            ga = getString(R.string.analytics_event_ga_podcast_stop_podcast_episode, value)
            eventName = R.string.analytics_event_podcast_stop_podcast_episode
            label = R.string.analytics_event_label_podcast_stop_podcast_episode
        }

        sendEvent(
            eventName,
            R.string.analytics_category_podcast,
            R.string.analytics_action_click,
            label,
            value,
            ga,
            EventGenericType.VIEW
        )
    }

    /**
     * Logs only when the header button was not playing before the click, so pauses produce no
     * event.
     */
    private fun sendPodcastPlayPauseEvent(value: String?) {
        if (!isPlaying) {

            val eventName = R.string.analytics_event_podcast_play_podcast_list
            val label = R.string.analytics_event_label_podcast_play_podcast_list

            val ga = getString(R.string.analytics_event_ga_podcast_play_podcast_list, value)

            sendEvent(
                eventName,
                R.string.analytics_category_podcast,
                R.string.analytics_action_click,
                label,
                value,
                ga
            )
        }
    }

    /**
     * Episodes reach this view through onEpisodesReceived instead.
     */
    override fun setEpisodes(episodes: List<PodcastEpisodeModel>) {
        // no-op
    }

    companion object {
        const val TAG = "PodcastDetailFragment"

        /**
         * Child indices of podcastDetailFlipper, in layout order.
         */
        private const val FLIPPER_POSITION_LOADING = 0
        private const val FLIPPER_POSITION_CONTENT = 1
        private const val FLIPPER_POSITION_NO_NETWORK = 2
        private const val FLIPPER_POSITION_GENERIC_ERROR = 3
        private const val FLIPPER_POSITION_EMPTY_VIEW = 4

        private const val BUNDLE_EXTRA_PODCAST = "bundle_extra_podcast"
        private const val BUNDLE_EXTRA_PODCAST_ITEM_ID = "bundle_extra_podcast_item_id"

        private const val BUNDLE_EXTRA_IS_NESTED = "bundle_extra_podcast_nested"

        /**
         * Negative direction for canScrollVertically, meaning upward. When false, the list is at
         * its top and the app bar loses its shadow.
         */
        private const val SCROLL_DIRECTION_UP = -1

        /**
         * Full-model entry: readBundle uses the parcelable and podcastId stays null.
         */
        fun newInstance(
                podcast: PodcastItemModel,
                isNested: Boolean = false
        ): PodcastDetailFragment
                = PodcastDetailFragment().apply {
            arguments = bundleOf(
                BUNDLE_EXTRA_PODCAST to podcast,
                BUNDLE_EXTRA_IS_NESTED to isNested
            )
        }

        /**
         * Id-only entry: readBundle takes the deep-link path, sets podcastId and builds a bare
         * PodcastItemModel from the id.
         */
        fun newInstance(
                feedItemId: String,
                isNested: Boolean = false
        ): PodcastDetailFragment
                = PodcastDetailFragment().apply {
            arguments = bundleOf(
                BUNDLE_EXTRA_PODCAST_ITEM_ID to feedItemId,
                BUNDLE_EXTRA_IS_NESTED to isNested
            )
        }
    }
}
