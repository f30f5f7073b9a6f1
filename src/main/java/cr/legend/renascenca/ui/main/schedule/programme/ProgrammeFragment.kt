/*
 * Shows the detail screen of a radio programme: a header with image and labels, its authors, a
 * description with links, and a pager of related podcasts under a collapsing app bar. The
 * arguments carry either a full ProgrammeModel or only its id. readBundle records which one came
 * in, setupPresenter hands it to ProgrammePresenter, and getDetails then moves the ViewFlipper
 * between the loading, content, empty and error states through the contract's view callbacks.
 * Between onViewCreated and onDestroyView the fragment is registered with the PlaybackQueueManager
 * singleton, so the podcast cards follow the player's state. Unless it is nested, it hides the
 * activity's navigation on attach and shows it again on detach.
 */
package cr.legend.renascenca.ui.main.schedule.programme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.MarginPageTransformer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.BaseViewFragment
import cr.legend.base.framework.utils.DrawableUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.ProgrammeModel
import cr.legend.renascenca.databinding.FragmentProgrammeBinding
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.podcasts.detail.PodcastDetailFragment
import cr.legend.renascenca.ui.main.schedule.authors.AuthorsFragment
import cr.legend.renascenca.ui.webview.GigyaWebViewFragment
import cr.legend.renascenca.ui.webview.LinkHandler
import cr.legend.renascenca.utils.ShareUtils
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName
import cr.legend.renascenca.utils.findViewForAdapterPosition
import cr.legend.renascenca.utils.setColorFilter

/**
 * Acts as the presenter's view, as the click listener for the authors row and the retryable state
 * views, as a playback observer for the podcast cards, and as the link handler for the description
 * text.
 */
class ProgrammeFragment : BaseViewFragment(), ProgrammeContract.View, View.OnClickListener,
    PlaybackQueueManager.StateObserver, LinkHandler {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws a
     * NullPointerException if it is read outside that window.
     */
    private var _binding: FragmentProgrammeBinding? = null
    private val binding get() = _binding!!
    /**
     * Created on first use, taking the fragment's context as it is at that moment.
     */
    private val mPresenter: ProgrammePresenter by lazy {
        ProgrammePresenter(context, this@ProgrammeFragment)
    }
    private lateinit var mAdapter: RelatedContentPagerAdapter
    /**
     * Set only by handleDeepLinking. When it is non-null, setupPresenter gives the presenter this
     * id instead of the parcelled model.
     */
    private var itemId: String? = null
    /**
     * When true, onAttach and onDetach leave the activity's navigation alone.
     */
    private var isNested = false

    /**
     * As the bar collapses, verticalOffset goes negative. If the visible height drops below the
     * scrim trigger, the toolbar counts as collapsed. For example, height 600 with offset -450
     * leaves 150; with a trigger of 200, the icons take the primary colour and the title shows.
     * The listener is lazy so that the same instance is added in setupUI and removed in
     * onDestroyView.
     */
    private val onAppbarLayoutOffsetListener by lazy {
        AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (binding.programmeCollapsing.height + verticalOffset < binding.programmeCollapsing.scrimVisibleHeightTrigger) {
                val color = getThemePrimaryColor()
                tintToolbarIcons(color)
                binding.programmeToolbarTitle.visibility = View.VISIBLE
                // Selecting the title lets a TextView marquee run when the title is set up to
                // scroll.
                binding.programmeToolbarTitle.isSelected = true
            } else {
                val color = ContextCompat.getColor(requireContext(), R.color.white)
                tintToolbarIcons(color)
                binding.programmeToolbarTitle.visibility = View.GONE
                binding.programmeToolbarTitle.isSelected = false
            }
        }
    }

    override fun getPresenter(): IPresenter<*> = mPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProgrammeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView; playbackStateChanged guards against
        // arriving before the adapter exists.
        PlaybackQueueManager.singleton.register(this)
        // setupUI runs before getContent so the header and the state-view listeners are in place
        // before the presenter switches the flipper.
        setupUI()
        getContent()

        //Send Analytics Screen Name
        mPresenter.programme?.let { model ->
            activity?.sendScreenName(
                getString(
                    R.string.analytics_screen_name_schedule_detail,
                    model.id,
                    model.title
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed while the binding is still set; _binding is cleared last because
        // reading binding afterwards would throw.
        PlaybackQueueManager.singleton.unregister(this)
        binding.programmeAppbar.removeOnOffsetChangedListener(onAppbarLayoutOffsetListener)
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isNested = arguments?.getBoolean(BUNDLE_EXTRA_IS_NESTED) ?: false // readBundle runs later, from onCreate
        // Casting to MainActivity throws if the fragment is hosted elsewhere. The call is made
        // only when the navigation is currently visible.
        if (!isNested) {
            (activity as MainActivity).also {
                if (it.isNavigationVisible()) {
                    it.setNavigationVisible(false, true)
                }
            }
        }
    }

    override fun onDetach() {
        // Mirrors onAttach and runs before super.onDetach, while the activity reference is still
        // available.
        if (!isNested) {
            (activity as MainActivity).also {
                if (!it.isNavigationVisible()) {
                    it.setNavigationVisible(true, true)
                }
            }
        }
        super.onDetach()
    }

    private fun getContent() {
        mPresenter.getDetails()
    }

    private fun setupUI() {
        // When the model came in the arguments, the header fills straight away, before any network
        // result.
        mPresenter.programme?.apply {
            setProgrammeHeader(this)
        }
        prepareToolbar()

        // The app bar gets its elevation only once the content has scrolled away from the top.
        binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 0) {
                ViewCompat.setElevation(
                    binding.programmeAppbar,
                    resources.getDimensionPixelSize(R.dimen.toolbar_elevation).toFloat()
                )
            } else {
                ViewCompat.setElevation(binding.programmeAppbar, 0f)
            }
        })

        binding.programmeAppbar.addOnOffsetChangedListener(onAppbarLayoutOffsetListener)

        // The flipper's child order must match the FLIPPER_POSITION constants.
        val errorView = binding.flipper.getChildAt(FLIPPER_POSITION_NO_NETWORK)
        val genericErrorView = binding.flipper.getChildAt(FLIPPER_POSITION_GENERIC_ERROR)
        val emptyView = binding.flipper.getChildAt(FLIPPER_POSITION_EMPTY_VIEW)
        val loadingView = binding.flipper.getChildAt(FLIPPER_POSITION_LOADING)
        // Taps on the error and empty views reach the else branch of onClick, which calls
        // getDetails again. The loading view gets no listener.
        errorView.setOnClickListener(this)
        genericErrorView.setOnClickListener(this)
        emptyView.setOnClickListener(this)

        resources.apply {
            // The padding is the navigation height plus the player header height minus the header
            // offset. For example, 56 + 64 - 16 gives 104 px. This keeps every state view clear of
            // the bottom bars.
            val paddingBottom =
                getDimensionPixelSize(R.dimen.bottom_navigation_view_height) +
                        getDimensionPixelSize(R.dimen.player_bottom_sheet_header_height) -
                        getDimensionPixelSize(R.dimen.news_item_container_header_offset)
            errorView.setPadding(
                errorView.paddingLeft,
                errorView.paddingTop,
                errorView.paddingRight,
                paddingBottom
            )
            genericErrorView.setPadding(
                genericErrorView.paddingLeft,
                genericErrorView.paddingTop,
                genericErrorView.paddingRight,
                paddingBottom
            )
            emptyView.setPadding(
                emptyView.paddingLeft,
                emptyView.paddingTop,
                emptyView.paddingRight,
                paddingBottom
            )
            loadingView.setPadding(
                loadingView.paddingLeft,
                loadingView.paddingTop,
                loadingView.paddingRight,
                paddingBottom
            )
        }

        // Links tapped in the description come back through openLink.
        binding.programmeDescription.setMarkupLinkHandler(this)
    }

    /**
     * The id path wins. This only works if readBundle has already run; otherwise itemId is still
     * null and the parcelled model, which may be absent, is used instead.
     */
    override fun setupPresenter() {
        itemId?.let {
            mPresenter.scheduleItemId = it
        } ?: run {
            mPresenter.programme = this.arguments?.getParcelable(BUNDLE_EXTRA_PROGRAMME_ITEM)
        }
    }

    /**
     * Throws if there are no arguments, or if there is neither an id-only deep link nor a model.
     * When both the id and the model are present, the model is used and the id is ignored.
     */
    override fun readBundle() {
        val extras = this.arguments
            ?: throw IllegalStateException("Should receive ProgrammeModel or a feed item Id as extra.")
        if (hasDeepLinkingInformation(extras)) {
            handleDeepLinking(extras)
        } else if (!extras.containsKey(BUNDLE_EXTRA_PROGRAMME_ITEM)) {
            throw IllegalStateException("Should receive ProgrammeModel as extra")
        }

        // Reads isNested again, because onAttach may have read it from different arguments.
        if (extras.containsKey(BUNDLE_EXTRA_IS_NESTED)) {
            isNested = extras.getBoolean(BUNDLE_EXTRA_IS_NESTED)
        }
    }

    /**
     * True only when the id is present and the model is absent.
     */
    private fun hasDeepLinkingInformation(extras: Bundle): Boolean =
        extras.containsKey(BUNDLE_EXTRA_PROGRAMME_ITEM_ID) &&
                !extras.containsKey(BUNDLE_EXTRA_PROGRAMME_ITEM)

    private fun handleDeepLinking(bundle: Bundle) {
        itemId = bundle.getString(BUNDLE_EXTRA_PROGRAMME_ITEM_ID)
    }

    /**
     * Each non-content state stops the loading animation, shows its flipper child and blocks the
     * coordinator so the empty header cannot be scrolled.
     */
    override fun showConnectionError() {
        stopLoadingAnimation()
        binding.flipper.displayedChild = FLIPPER_POSITION_NO_NETWORK
        blockCoordinator(true)
    }

    override fun showGenericErrorView(errorMessage: String?) {
        stopLoadingAnimation()
        binding.flipper.displayedChild = FLIPPER_POSITION_GENERIC_ERROR
        blockCoordinator(true)
    }

    override fun showEmptyView() {
        stopLoadingAnimation()
        binding.flipper.displayedChild = FLIPPER_POSITION_EMPTY_VIEW
        blockCoordinator(true)
    }

    /**
     * Starts the loader only if the image's drawable is an AnimationDrawable; the other states
     * stop it.
     */
    override fun showLoading() {
        binding.flipper.displayedChild = FLIPPER_POSITION_LOADING
        (binding.loadingLayout.loading.drawable as? AnimationDrawable)?.start()
        blockCoordinator(true)
    }

    /**
     * Only the content state unblocks the coordinator.
     */
    override fun showContent() {
        stopLoadingAnimation()
        binding.flipper.displayedChild = FLIPPER_POSITION_CONTENT
        blockCoordinator(false)
    }

    /**
     * The authors row logs an event and pushes AuthorsFragment with a copy of the author list,
     * tagged with the programme id or an empty string. Any other registered view retries the load.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.programme_authors -> {
                mPresenter.programme?.run {
                    sendEvent(
                        R.string.analytics_event_programme_detail_open_authors,
                        R.string.analytics_category_programme_detail, R.string.analytics_action_click,
                        R.string.analytics_event_programme_detail_label_open_authors, title,
                        getString(R.string.analytics_event_ga_programme_detail_open_authors, title)
                    )
                    (activity as MainActivity).pushFragment(
                        AuthorsFragment.newInstance(authors = ArrayList(authors)),
                        id ?: "",
                        true
                    )
                }
            }
            else -> mPresenter.getDetails()
        }
    }

    /**
     * Fills the screen once the presenter has the full model. The authors view is told whether any
     * author has details, and the description is hidden when its text ends up blank.
     */
    override fun setScheduleItemDetails(programme: ProgrammeModel) {
        setProgrammeHeader(programme)
        binding.programmeAuthors.setAuthors(programme.authors,
            programme.authors.any { it.hasDetails }
        )
        binding.programmeAuthors.setOnClickListener(this)
        setAuthorsVisibility(programme.authors.isNotEmpty())
        binding.programmeDescription.setText(programme.description)
        binding.programmeDescription.visibility =
            if (!binding.programmeDescription.text.isNullOrBlank()) View.VISIBLE else View.GONE
        setupPodcasts(programme.podcasts.map { it.toRelatedContent() })
        // Share is offered only when the programme has a non-blank URL; prepareToolbar hides it
        // until then.
        setMenuItemVisibility(
            binding.programmeToolbar, R.id.share,
            !programme.url.isNullOrBlank()
        )
    }

    private fun setAuthorsVisibility(visible: Boolean) {
        binding.programmeAuthors.visibility = if (visible) View.VISIBLE else View.GONE
        binding.programmeAuthorsDescriptionSeparator.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun setProgrammeHeader(programme: ProgrammeModel) {
        binding.programmeHeader.programmeTitle.text = programme.title
        binding.programmeHeader.programmeSubtitle.text = programme.subtitle
        // The title shows only when applyLabels is set, while the toolbar title is always filled
        // in.
        binding.programmeHeader.programmeTitle.visibility =
            if (programme.applyLabels) View.VISIBLE else View.GONE
        // `or` is Kotlin's non-short-circuit boolean or. The subtitle is hidden if labels are off
        // or its text is blank.
        binding.programmeHeader.programmeSubtitle.visibility =
            if (
                (!programme.applyLabels) or
                (binding.programmeHeader.programmeSubtitle.text.isNullOrBlank())
            ) View.GONE else View.VISIBLE
        binding.programmeToolbarTitle.text = programme.title

        // The same placeholder is shown while loading and on error.
        Glide.with(this)
            .load(programme.imageUrl)
            .placeholder(R.drawable.placeholder_feed_item)
            .error(R.drawable.placeholder_feed_item)
            .centerCrop()
            .into(binding.programmeHeader.programmeImage)
    }

    /**
     * Replaces mAdapter on every call. The section is hidden when the list is empty.
     */
    private fun setupPodcasts(podcasts: List<RelatedContentModel>) {
        val hasPodcasts = podcasts.isNotEmpty()
        binding.programmePodcastsTitle.visibility = if (hasPodcasts) View.VISIBLE else View.GONE
        binding.programmePodcasts.visibility = if (hasPodcasts) View.VISIBLE else View.GONE

        // Passes a current podcast id only while the player is playing, so that the adapter can
        // mark that card as playing.
        val currentPodcastId =
            if (PlaybackQueueManager.singleton.state == PlaybackStateCompat.STATE_PLAYING)
                PlaybackQueueManager.singleton.currentEpisodePodcastId.toString()
            else null

        mAdapter = RelatedContentPagerAdapter(podcasts, currentPodcastId).apply {
            setOnClickListener(object : RelatedContentPagerAdapter.OnClickListener {
                override fun onClickListener(position: Int) {
                    with(binding.programmePodcasts) {
                        // The position indexes the list passed to this call. Nothing happens
                        // unless the presenter finds a matching podcast model.
                        podcasts[position].let { content ->
                            mPresenter.findProgrammePodcast(content.id)?.let {
                                this@ProgrammeFragment.sendEvent(
                                    R.string.analytics_event_programme_detail_open_podcast_detail,
                                    R.string.analytics_category_programme_detail, R.string.analytics_action_click,
                                    R.string.analytics_event_programme_detail_label_open_podcast_detail,
                                    content.title,
                                    getString(R.string.analytics_event_ga_programme_detail_open_podcast_detail, content.title)
                                )
                                // Scrolls the pager to the tapped card before the detail fragment
                                // is pushed.
                                setCurrentItem(position, true)
                                (activity as MainActivity).pushFragment(
                                    PodcastDetailFragment.newInstance(it, isNested = true),
                                    content.id,
                                    true
                                )
                            }
                        }
                    }
                }
            })
            // Logs the play tap before acting on it.
            setOnPlayClickListener { item, _ ->
                sendEvent(
                    R.string.analytics_event_programme_detail_play_podcast_list,
                    R.string.analytics_category_programme_detail,
                    R.string.analytics_action_click,
                    R.string.analytics_event_programme_detail_label_play_podcast_list,
                    item.title,
                    getString(R.string.analytics_event_ga_programme_detail_play_podcast_list, item.title),
                )
                // If the tapped podcast is the one in the player, playback is toggled with the
                // current state. Otherwise episodes are requested, and the result arrives in
                // onPodcastsEpisodesReceived or onPodcastEpisodesError.
                if (PlaybackQueueManager.singleton.currentEpisodePodcastId.toString() == item.id) {
                    val isPlaying =
                        PlaybackQueueManager.singleton.state == PlaybackStateCompat.STATE_PLAYING
                    togglePlayback(isPlaying, mAdapter, item.id)
                } else {
                    mPresenter.requestEpisodes(item.id)
                }
            }
        }

        // Turning off child and padding clipping lets the neighbouring pages show beside the
        // current one; MarginPageTransformer puts the half-distance gap between them.
        resources.getDimensionPixelSize(R.dimen.programme_page_distance_half).let {
            binding.programmePodcasts.apply {
                clipChildren = false
                clipToPadding = false
                setPageTransformer(MarginPageTransformer(it))
                adapter = mAdapter
            }
        }
    }

    /**
     * Given to the adapter so it can reach a card's view by position; returns null when that
     * position is not bound.
     */
    fun findView(position: Int): View? =
        binding.programmePodcasts.findViewForAdapterPosition(position)

    /**
     * Forwards the current playing state to the activity, then has the adapter show itemId as
     * stopped.
     */
    private fun togglePlayback(
        isPlaying: Boolean,
        innerAdapter: RelatedContentPagerAdapter,
        itemId: String
    ) {
        (activity as MainActivity).togglePlayback(isPlaying)
        innerAdapter.stop(itemId, this@ProgrammeFragment::findView)
    }

    /**
     * Hands the episodes and the podcast to the activity's player, then marks that podcast's card
     * as playing.
     */
    override fun onPodcastsEpisodesReceived(
        podcast: PodcastItemModel,
        episodes: List<PodcastEpisodeModel>
    ) {
        (activity as MainActivity).playPodcasts(episodes, podcast)
        mAdapter.play(podcast.id, this@ProgrammeFragment::findView)
    }

    override fun onPodcastEpisodesError() {
        Toast.makeText(context, R.string.podcasts_episodes_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * mediaParentId serves as the podcast id the adapter matches against. Only STATE_PLAYING marks
     * a card as playing; every other state stops it.
     */
    override fun playbackStateChanged(
        state: Int,
        type: Long,
        mediaId: String?,
        mediaParentId: String?
    ) {
        // mAdapter is set in setupPodcasts: before the details load there is nothing to update.
        if (!::mAdapter.isInitialized) return
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            mAdapter.play(mediaParentId, this@ProgrammeFragment::findView)
        } else {
            mAdapter.stop(mediaParentId, this@ProgrammeFragment::findView)
        }
    }

    /**
     * Back sends the back event and then clears all fragments through the activity. Share starts
     * hidden, and every menu item tap asks the presenter for share data.
     */
    private fun prepareToolbar() {
        with(binding.programmeToolbar) {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener {
                (this@ProgrammeFragment.activity as MainActivity).apply {
                    sendBackEvent()
                    removeAllFragments()
                }
            }
            inflateMenu(R.menu.feed_item_details)
            setMenuItemVisibility(this, R.id.share, false)

            setOnMenuItemClickListener {
                mPresenter.requestDataToShare()
                true
            }
        }
    }

    /**
     * Logs the share, then loads the cover as a bitmap. If the load fails, the share goes out with
     * text only; if it succeeds, the bitmap is attached.
     */
    override fun onDataToShareReceived(title: String?, content: String, coverUrl: String?) {
        sendEvent(
            R.string.analytics_event_programme_detail_open_share,
            R.string.analytics_category_programme_detail, R.string.analytics_action_click,
            R.string.analytics_event_programme_detail_label_open_share, title,
            getString(R.string.analytics_event_ga_programme_detail_open_share, title)
        )

        Glide.with(this@ProgrammeFragment)
            .asBitmap()
            .load(coverUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ShareUtils.share(requireContext(), title, content)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    ShareUtils.share(requireContext(), title, content, resource)
                }

                // Left empty because the bitmap is used once inside onResourceReady and is not
                // kept.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * If the attribute does not resolve, value.data keeps its default of 0.
     */
    @ColorInt
    private fun getThemePrimaryColor(): Int {
        val value = TypedValue()
        context?.theme?.resolveAttribute(R.attr.themeColorPrimary, value, true)
        return value.data
    }

    /**
     * The navigation icon is swapped for a tinted copy. The share icon is mutated before tinting
     * so the colour filter stays on this item's drawable.
     */
    private fun tintToolbarIcons(@ColorInt color: Int) {
        binding.programmeToolbar.navigationIcon?.let {
            binding.programmeToolbar.navigationIcon =
                DrawableUtils.tintDrawable(it, color)
        }
        val shareItem = binding.programmeToolbar.menu.findItem(R.id.share)
        //Post the icon tinting code to the UI queue.
        binding.programmeToolbar.post {
            // The item is looked up now and tinted on the posted pass; a missing share item is
            // skipped.
            shareItem?.let { item ->
                item.icon?.apply {
                    mutate()
                    setColorFilter(color)
                }
            }
        }
    }

    /**
     * Blocking turns off scrolling and disables the coordinator; unblocking restores both.
     */
    private fun blockCoordinator(block: Boolean) {
        with(binding.blockingCoordinator) {
            setAllowForScroll(!block)
            isEnabled = !block
        }
    }

    private fun stopLoadingAnimation() {
        (binding.loadingLayout.loading.drawable as? AnimationDrawable)?.stop()
    }

    /**
     * Does nothing when the menu has no item with that id.
     */
    private fun setMenuItemVisibility(toolbar: Toolbar, menuItemId: Int, visible: Boolean) {
        toolbar.menu.findItem(menuItemId)?.isVisible = visible
    }

    /**
     * Opens the URL in a web-view fragment pushed with a fixed tag. Nothing happens if the host is
     * not MainActivity.
     */
    override fun openLink(url: String) {
        (activity as? MainActivity)?.apply {
            pushFragment(GigyaWebViewFragment.newInstance(url), "GigyaWebViewFragment", true)
        }
    }

    /**
     * The bundle keys are shared by newInstance, onAttach and readBundle. The flipper positions
     * index the layout's flipper children.
     */
    companion object {
        const val TAG = "ProgrammeFragment"

        private const val BUNDLE_EXTRA_PROGRAMME_ITEM = "bundle_extra_programme_item"
        private const val BUNDLE_EXTRA_PROGRAMME_ITEM_ID = "bundle_extra_programme_item_id"
        private const val BUNDLE_EXTRA_IS_NESTED = "bundle_extra_programme_nested"

        private const val FLIPPER_POSITION_LOADING = 0
        private const val FLIPPER_POSITION_CONTENT = 1
        private const val FLIPPER_POSITION_NO_NETWORK = 2
        private const val FLIPPER_POSITION_GENERIC_ERROR = 3
        private const val FLIPPER_POSITION_EMPTY_VIEW = 4

        /**
         * The model path: no id and no nested flag, so isNested stays false.
         */
        fun newInstance(programme: ProgrammeModel) = ProgrammeFragment().apply {
            arguments = bundleOf(
                BUNDLE_EXTRA_PROGRAMME_ITEM to programme
            )
        }

        /**
         * The id path used for deep links; the fragment is not nested unless the caller says
         * otherwise.
         */
        fun newInstance(programmeItemId: String, isNested: Boolean = false) =
            ProgrammeFragment().apply {
                arguments = bundleOf(
                    BUNDLE_EXTRA_PROGRAMME_ITEM_ID to programmeItemId,
                    BUNDLE_EXTRA_IS_NESTED to isNested
                )
            }
    }
}
