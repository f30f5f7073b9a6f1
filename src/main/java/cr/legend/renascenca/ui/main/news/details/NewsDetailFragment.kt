/*
 * Shows one news item in full. The presenter drives the screen: it supplies a header (cover image,
 * an audio view, or a play button), a title/tag/date card, and a body that it builds block by
 * block through the View callbacks. A view flipper switches between the loading, content and error
 * states. Every audio and video view the fragment creates is kept in audioViews or videoViews.
 * This lets PlaybackQueueManager events, radio playback in MainActivity, ads and inline videos
 * pause each other. A lock state, tracked in contentIsLocked and checked against the presenter in
 * onResume, shows a login panel and makes the fragment reload the body once the state changes.
 */
package cr.legend.renascenca.ui.main.news.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.appbar.AppBarLayout

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.BaseViewFragment
import cr.legend.base.framework.utils.DeviceUtils
import cr.legend.base.framework.utils.DrawableUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.base.framework.utils.decorators.OffsetItemDecoration
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.AuthorModel
import cr.legend.renascenca.dao.models.FeedAudioModel
import cr.legend.renascenca.dao.models.FeedItemModel
import cr.legend.renascenca.dao.models.FeedMediaContainerModel
import cr.legend.renascenca.dao.models.FeedMediaItemModel
import cr.legend.renascenca.databinding.FragmentNewsDetailBinding
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.news.NewsListAdapter
import cr.legend.renascenca.ui.main.news.details.gallery.GalleryActivity
import cr.legend.renascenca.ui.main.news.details.video.VideoActivity
import cr.legend.renascenca.ui.main.profile.user.login.LoginActivity
import cr.legend.renascenca.ui.main.schedule.authors.AuthorsFragment
import cr.legend.renascenca.ui.webview.LinkHandler
import cr.legend.renascenca.utils.AdsHelper
import cr.legend.renascenca.utils.ChromeCustomTabsUtils
import cr.legend.renascenca.utils.DateFormatter
import cr.legend.renascenca.utils.ShareUtils
import cr.legend.renascenca.utils.getPageSelectedFlow
import cr.legend.renascenca.utils.setColorFilter
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName
import cr.legend.renascenca.widgets.FeedAudioView
import cr.legend.renascenca.widgets.FeedExternalMediaButtonView
import cr.legend.renascenca.widgets.FeedMarkupView
import cr.legend.renascenca.widgets.FeedVideoView
import cr.legend.renascenca.widgets.VideoControlsCallback

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NewsDetailFragment : BaseViewFragment(),
    NewsDetailContract.View,
    FeedAudioView.PlaybackCallback,
    FeedVideoView.PlaybackCallback,
    View.OnClickListener,
    PlaybackQueueManager.StateObserver,
    LinkHandler {

    /**
     * Read from a boolean resource on first access only; it is false when no context is attached
     * at that moment. Together with contentIsLocked it decides the blocked analytics screen name,
     * whether header elevation is updated, and whether the header video may start.
     */
    private val isNonioFeatureEnabled: Boolean by lazy {
        context?.resources?.getBoolean(R.bool.nonio_enabled) ?: false
    }

    /**
     * Resolved on first use by getCaster and null unless Play services report SUCCESS, so the cast
     * listener is only added and removed through safe calls.
     */
    private val castContext: CastContext? by lazy { getCaster() }

    /**
     * Created on first access with the current context, this fragment as its view and the feature
     * flag; loading, sharing and the lock state are all queried through it.
     */
    private val mPresenter: NewsDetailPresenter by lazy {
        NewsDetailPresenter(context, this, isNonioFeatureEnabled)
    }

    /**
     * Kept so onDestroyView can remove the same decoration instance from the related news list it
     * was added to.
     */
    private var itemDecorator: OffsetItemDecoration? = null

    /**
     * Set by setRelatedNews and cleared in onDestroyView together with the decorator.
     */
    private var relatedNewsList: RecyclerView? = null

    /**
     * Only set from deep linking arguments, meaning an id without a parcelable item; when
     * non-null, setupPresenter hands the id to the presenter instead of an item.
     */
    private var itemId: String? = null

    /**
     * Callback of the last inline video that asked to play; playVideo pauses the previous one
     * before replacing it, and onPause and fullscreen playback pause it as well.
     */
    private var mVideoControlsCallback: VideoControlsCallback? = null

    /**
     * Lazy so the exact instance added in setupUI is the one removed in onDestroyView; it reads
     * binding, so it must not fire after the view is destroyed.
     */
    private val onAppbarLayoutOffsetListener by lazy {
        AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
            //handle the toolbar visibility
            if (verticalOffset + binding.feedItemCollapsing.height < binding.feedItemCollapsing.scrimVisibleHeightTrigger) {
                // verticalOffset is 0 when the header is fully expanded and grows negative while
                // collapsing, so offset plus height is the visible header height. For example,
                // with height 600, trigger 300 and offset -350, the visible height is 250, which
                // is below 300, so the icons take the theme colour and the title shows.
                tintToolbarIcons(themePrimaryColor)
                binding.feedItemToolbarTitle.isVisible = true
                binding.feedItemToolbarTitle.isSelected = true
            } else {
                tintToolbarIcons(ContextCompat.getColor(requireContext(), R.color.white))
                binding.feedItemToolbarTitle.isVisible = false
                binding.feedItemToolbarTitle.isSelected = false
            }
            //calculate the header elevation
            if (!contentIsLocked || !isNonioFeatureEnabled) {
                // Elevation scales with the remaining scroll. With totalScrollRange 400 and offset
                // -100, totalScroll is 300 and the card gets 300/400 of its max elevation. When
                // fully collapsed it gets 0. This step is skipped only while content is locked and
                // the feature is on.
                val totalScroll: Int = appBarLayout.totalScrollRange + verticalOffset
                val elevation = if (totalScroll > 0) {
                    binding.cardResume.maxCardElevation * totalScroll /
                        appBarLayout.totalScrollRange
                } else {
                    0f
                }
                ViewCompat.setElevation(binding.cardResume, elevation)
            }
        }
    }

    /**
     * Only logs, after DELAY_MILLIS on the main looper, for any state other than
     * NO_DEVICES_AVAILABLE; it is added in onResume and removed in onPause.
     */
    private val mCastStateListener: CastStateListener = CastStateListener { newState: Int ->
        if (newState != CastState.NO_DEVICES_AVAILABLE) {
            Handler(Looper.getMainLooper()).postDelayed(
                { Log.d(TAG, "Cast devices available, show icon") },
                DELAY_MILLIS.toLong()
            )
        }
    }

    /**
     * Starts as true, so the first onResume treats the screen as locked when comparing with the
     * presenter; showLockedLayout, hideLockedLayout and onResume update it.
     */
    private var contentIsLocked: Boolean = true

    /**
     * Track all added audio views, storing their instances
     * for later state changed commands.
     */
    private val audioViews: MutableList<FeedAudioView> = ArrayList()

    /**
     * Track all added video views, storing their instances
     * for later state changed commands.
     */
    private val videoViews: MutableList<FeedVideoView> = ArrayList()

    /**
     * Non-null only between onCreateView and onDestroyView; binding dereferences it with !!, so
     * any call that reaches binding outside that window throws.
     */
    private var _binding: FragmentNewsDetailBinding? = null
    private val binding get() = _binding!!

    /**
     * When true, attach and detach leave the bottom navigation alone; related news opened from
     * this screen are always created nested.
     */
    private var isNested = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNewsDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The blocked variant is used only when the presenter reports locked content and the feature
     * is enabled; both string formats take the item id and title.
     */
    private fun sendScreenName(item: FeedItemModel) {
        if (mPresenter.isContentLocked && isNonioFeatureEnabled) {
            activity?.sendScreenName(
                getString(
                    R.string.analytics_screen_name_news_detail_blocked,
                    item.id,
                    item.title
                )
            )
        } else {
            activity?.sendScreenName(
                getString(
                    R.string.analytics_screen_name_news_detail,
                    item.id,
                    item.title
                )
            )
        }
    }

    /**
     * setupUI runs before getContent so a bundled item is rendered and the listeners are in place
     * before the presenter starts loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unregister in onDestroyView, so playbackStateChanged only arrives while
        // the views it updates exist.
        PlaybackQueueManager.singleton.register(this)

        setupUI()
        getContent()
        // The lambda handed to the ads helper pauses every sound source on this screen; when it is
        // invoked is decided by AdsHelper.
        AdsHelper.loadInterstitial(requireActivity()) {
            pauseAnySoundSource()
        }
    }

    /**
     * Undoes what setupUI and setRelatedNews added. The tracking lists are emptied because their
     * views belong to the destroyed hierarchy, and _binding is nulled last because the steps
     * before it still use binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        relatedNewsList?.let { list ->
            list.removeItemDecoration(itemDecorator ?: return)
            itemDecorator = null
            relatedNewsList = null
        }

        binding.feedItemAppbar.removeOnOffsetChangedListener(onAppbarLayoutOffsetListener)
        PlaybackQueueManager.singleton.unregister(this)
        videoViews.clear()
        audioViews.clear()
        _binding = null
    }

    /**
     * Shows the lock panel and header overlay and wires the login button; after returning from
     * login, onResume sees whether the presenter's lock state changed and reloads.
     */
    override fun showLockedLayout() {
        binding.newsDetailLocked.root.visibility = View.VISIBLE
        binding.newsHeaderLockOverlay.visibility = View.VISIBLE
        contentIsLocked = true
        binding.newsDetailLocked.detailLockedButton.setOnClickListener {
            activity?.let { activity ->
                LoginActivity.start(activity)
            }
        }
    }

    /**
     * Returns the shared cast context only when Google Play services are available; otherwise
     * casting is skipped entirely.
     */
    private fun getCaster(): CastContext? {
        return if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(requireContext()) ==
            ConnectionResult.SUCCESS
        ) {
            context?.let { CastContext.getSharedInstance(it) }
        } else {
            null
        }
    }

    /**
     * Pauses every sound source on the screen, except the video whose tag equals currentVideoId
     * when one is given. The audio views run through the filter and map objects, and the radio is
     * paused when that sequence yields at least one element. It is also paused whenever the queue
     * reports STATE_PLAYING.
     */
    private fun pauseAnySoundSource(currentVideoId: String? = null) {
        if (audioViews.asSequence()
                .filter(PauseAnySoundPlayingFilter)
                .map(PauseAnySoundStopAction)
                .any()
        ) {
            (activity as MainActivity).pauseRadio()
        }
        if (PlaybackQueueManager.singleton.getState() == PlaybackStateCompat.STATE_PLAYING) {
            (activity as MainActivity).pauseRadio()
        }
        // Tags are set to the media id in setVideo, so the video that just started is skipped by
        // comparing its tag with currentVideoId; untagged videos are never paused here.
        videoViews.filter {
            it.isPlayingVideo() && it.tag != null && it.tag.toString() != currentVideoId
        }
            .map {
                it.pause()
            }
    }

    /**
     * Also reached through onClick, which is how the error views retry.
     */
    private fun getContent() {
        mPresenter.getDetails()
    }

    private fun setupUI() {
        // The title in the summary card may wrap to any number of lines.
        binding.newsMediaResume.newsTitle.maxLines = Int.MAX_VALUE

        // in case we already have the feed item object, simply set it
        mPresenter.feedItem?.let {
            // An item passed in the arguments is shown at once, before the presenter loads
            // anything; no screen name is sent for this early render.
            setFeedDetails(it, handleAnalytics = false)
        }

        // prepare the toolbar
        prepareToolbar()

        // The app bar gets the toolbar elevation as soon as the body is scrolled by any amount and
        // goes flat again at the top.
        binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 0) {
                ViewCompat.setElevation(
                    binding.feedItemAppbar,
                    resources.getDimensionPixelSize(R.dimen.toolbar_elevation).toFloat()
                )
            } else {
                ViewCompat.setElevation(binding.feedItemAppbar, 0f)
            }
        })

        binding.feedItemAppbar.addOnOffsetChangedListener(onAppbarLayoutOffsetListener)

        // Children are looked up by fixed index, so the FLIPPER_POSITION constants must match the
        // child order of the flipper in the layout.
        val errorNoNetworkView = binding.flipper.getChildAt(FLIPPER_POSITION_NO_NETWORK)
        val errorGenericErrorView = binding.flipper.getChildAt(FLIPPER_POSITION_GENERIC_ERROR)
        val errorEmptyView = binding.flipper.getChildAt(FLIPPER_POSITION_EMPTY_VIEW)
        val loadingView = binding.flipper.getChildAt(FLIPPER_POSITION_LOADING)
        // onClick ignores the view and re-requests details, so tapping any of the three error
        // views acts as a retry.
        errorNoNetworkView.setOnClickListener(this)
        errorGenericErrorView.setOnClickListener(this)
        errorEmptyView.setOnClickListener(this)
        // The bottom padding lifts the centred content of the state views above the bottom
        // navigation and the player header, less the header offset. For example, dimensions of 56,
        // 64 and 16 px give 104 px.
        val compensatedBottomHeight = resources.getDimensionPixelSize(
            R.dimen.bottom_navigation_view_height
        ) + resources.getDimensionPixelSize(
            R.dimen.player_bottom_sheet_header_height
        ) - resources.getDimensionPixelSize(
            R.dimen.news_item_container_header_offset
        )
        errorNoNetworkView.setPadding(
            errorNoNetworkView.paddingLeft,
            errorNoNetworkView.paddingTop,
            errorNoNetworkView.paddingRight,
            compensatedBottomHeight
        )
        errorGenericErrorView.setPadding(
            errorGenericErrorView.paddingLeft,
            errorGenericErrorView.paddingTop,
            errorGenericErrorView.paddingRight,
            compensatedBottomHeight
        )
        errorEmptyView.setPadding(
            errorEmptyView.paddingLeft,
            errorEmptyView.paddingTop,
            errorEmptyView.paddingRight,
            compensatedBottomHeight
        )
        loadingView.setPadding(
            loadingView.paddingLeft,
            loadingView.paddingTop,
            loadingView.paddingRight,
            compensatedBottomHeight
        )
        loadingView.setPadding(
            loadingView.paddingLeft,
            loadingView.paddingTop,
            loadingView.paddingRight,
            compensatedBottomHeight
        )

        // Adds the header height to the panel's own bottom padding and subtracts the action bar
        // height, the header offset and a player margin. For example, 20 + 250 - 56 - 16 - 24
        // gives 174 px.
        val compensatedBottomHeightLockedView =
            binding.newsDetailLocked.root.paddingBottom + resources.getDimensionPixelOffset(
                R.dimen.news_item_header_height
            ) - DeviceUtils.getActionBarHeight(context) - resources.getDimensionPixelSize(
                R.dimen.news_item_container_header_offset
            ) - resources.getDimensionPixelSize(R.dimen.player_expanded_what_song_margin_bottom)

        binding.newsDetailLocked.root.setPadding(
            binding.newsDetailLocked.root.paddingLeft,
            binding.newsDetailLocked.root.paddingTop,
            binding.newsDetailLocked.root.paddingRight,
            compensatedBottomHeightLockedView
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here: readBundle runs later, from onCreate.
        isNested = arguments?.getBoolean(BUNDLE_EXTRA_IS_NESTED_NEWS) ?: false
        if (!isNested) {
            // Hides the bottom navigation only when it is visible; the second argument is passed
            // as true here and in onDetach.
            with(activity as MainActivity) {
                if (isNavigationVisible()) setNavigationVisible(visible = false, true)
            }
        }
    }

    /**
     * Restores the bottom navigation before super.onDetach, while activity is still available;
     * nested instances skip this, just as they skip hiding it.
     */
    override fun onDetach() {
        if (!isNested) {
            with(activity as MainActivity) {
                if (!isNavigationVisible()) setNavigationVisible(visible = true, true)
            }
        }
        super.onDetach()
    }

    override fun getPresenter(): IPresenter<*> {
        return mPresenter
    }

    /**
     * The id takes precedence; otherwise the parcelable item from the arguments is handed over,
     * which is null when the key is absent.
     */
    override fun setupPresenter() {
        if (itemId != null) {
            mPresenter.feedItemId = requireNotNull(itemId)
        } else {
            val feedItem = arguments?.getParcelable<FeedItemModel>(BUNDLE_EXTRA_FEED_ITEM)
            mPresenter.feedItem = feedItem
        }
    }

    /**
     * Arguments must be non-null. An id without an item goes down the deep linking path. With
     * neither, error() throws IllegalStateException. A bundle holding both takes the item path,
     * because hasDeepLinkingInformation requires the item to be absent.
     */
    override fun readBundle() {
        arguments.also { bundle ->
            checkNotNull(bundle) { "Should receive FeedItemModel or a feed item Id as extra." }

            if (bundle.hasDeepLinkingInformation()) {
                bundle.handleDeepLinking()
            } else if (!bundle.hasFeedItemObject()) {
                error("Should receive FeedItemModel as extra")
            }

            if (bundle.hasIsNestedInformation()) {
                isNested = bundle.getBoolean(BUNDLE_EXTRA_IS_NESTED_NEWS)
            }
        }
    }

    private fun Bundle.hasFeedItemObject(): Boolean = containsKey(BUNDLE_EXTRA_FEED_ITEM)

    /**
     * A bundle with both keys is therefore treated as an item bundle, and itemId stays null.
     */
    private fun Bundle.hasDeepLinkingInformation(): Boolean =
        containsKey(BUNDLE_EXTRA_FEED_ITEM_ID) && !hasFeedItemObject()

    private fun Bundle.handleDeepLinking() {
        itemId = getString(BUNDLE_EXTRA_FEED_ITEM_ID)
    }

    private fun Bundle.hasIsNestedInformation(): Boolean = containsKey(BUNDLE_EXTRA_IS_NESTED_NEWS)

    /**
     * For example, the screen is locked, the user logs in through LoginActivity and comes back,
     * and the presenter now reports unlocked: the flag flips, the body is cleared and the content
     * reloads. Because the flag starts as true, an unlocked presenter also triggers this on the
     * first resume, unless hideLockedLayout already ran.
     */
    override fun onResume() {
        super.onResume()
        // reload the content when the lock state has changed
        val isContentLocked = mPresenter.isContentLocked
        if (isContentLocked != contentIsLocked) {
            contentIsLocked = isContentLocked
            clearBody()
            mPresenter.loadContent()
        }
        castContext?.addCastStateListener(mCastStateListener)
    }

    /**
     * Also pauses the inline video that last asked to play, so it does not keep running behind
     * other screens.
     */
    override fun onPause() {
        super.onPause()
        castContext?.removeCastStateListener(mCastStateListener)
        mVideoControlsCallback?.pause()
    }

    /**
     * Each non-content state stops the loading animation and blocks the coordinator, so the
     * collapsing header cannot be scrolled over an error.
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
     * The animation only runs when the loading drawable is an AnimationDrawable; the other flipper
     * states stop it through stopLoadingAnimation.
     */
    override fun showLoading() {
        binding.flipper.displayedChild = FLIPPER_POSITION_LOADING
        val drawable = binding.loadingLayout.loading.drawable
        if (drawable is AnimationDrawable) {
            drawable.start()
        }
        blockCoordinator(true)
    }

    /**
     * The only state that unblocks coordinator scrolling.
     */
    override fun showContent() {
        stopLoadingAnimation()
        binding.flipper.displayedChild = FLIPPER_POSITION_CONTENT
        blockCoordinator(false)
    }

    /**
     * This listener is only set on the three error views in setupUI, so every click here means
     * retry.
     */
    override fun onClick(v: View?) {
        mPresenter.getDetails()
    }

    /**
     * Skipped when no context is attached. The view is themed through a ContextThemeWrapper, and
     * this fragment, the LinkHandler, is passed in as the last argument. Body blocks are appended,
     * so their order is the order of the presenter's calls.
     */
    override fun setMarkup(markup: FeedMediaContainerModel) {
        context?.let {
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val markupTextView = FeedMarkupView(
                ContextThemeWrapper(it, R.style.MarkupTextView),
                null,
                0,
                this@NewsDetailFragment
            )
            markupTextView.setText(markup.text)
            binding.newsMediaList.addView(markupTextView, params)
        }
    }

    /**
     * The click logs the media type name and opens only the URL of the first media item; when
     * there are no items or no URL, the click only logs.
     */
    override fun setExternalMedia(externalMedia: FeedMediaContainerModel) {
        context?.let { context ->
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val externalMediaButton = FeedExternalMediaButtonView(externalMedia, context)
            externalMediaButton.setOnMediaButtonClickListener { externalMediaType ->
                sendEvent(
                    R.string.analytics_event_news_detail_open_external_link,
                    R.string.analytics_category_news_detail,
                    R.string.analytics_action_click,
                    R.string.analytics_event_news_label_detail_open_external_link,
                    externalMediaType.name,
                    getString(
                        R.string.analytics_event_ga_news_detail_open_external_link,
                        externalMediaType.name
                    )
                )
                // openUrl prefers Custom Tabs, then any app that handles ACTION_VIEW, and
                // otherwise shows a toast.
                externalMedia.mediaItems?.firstOrNull()?.url?.let { url -> openUrl(url) }
            }
            binding.newsMediaList.addView(externalMediaButton, params)
        }
    }

    /**
     * Only the first media item is used, and nothing is added when there is none. The tag carries
     * the media id, so pauseAnySoundSource can spare this video when it is the one that started.
     */
    override fun setVideo(video: FeedMediaContainerModel) {
        video.mediaItems?.firstOrNull()?.let { videoMedia ->
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val videoView = FeedVideoView(requireContext())
            videoView.setupData(videoMedia, this)
            videoView.tag = videoMedia.id
            videoViews.add(videoView)
            binding.newsMediaList.addView(videoView, params)
        }
    }

    /**
     * Picks the play or stop resources from isPlaying and logs them. Only a start pauses the other
     * sources, passing this video's id so the video itself keeps playing.
     */
    override fun videoStateChanged(isPlaying: Boolean, id: String, title: String) {
        val label: String
        val eventResource: Int
        val labelResource: Int
        if (isPlaying.not()) {
            label = getString(R.string.analytics_event_ga_news_detail_stop_video, title)
            eventResource = R.string.analytics_event_news_detail_stop_video
            labelResource = R.string.analytics_event_news_label_detail_stop_video
        } else {
            label = getString(R.string.analytics_event_ga_news_detail_play_video, title)
            eventResource = R.string.analytics_event_news_detail_play_video
            labelResource = R.string.analytics_event_news_label_detail_play_video
        }
        sendEvent(
            eventResource,
            R.string.analytics_category_news_detail,
            R.string.analytics_action_click,
            labelResource,
            title,
            label
        )
        if (isPlaying) pauseAnySoundSource(id)
    }

    /**
     * Only the first media item becomes a view; generateFeedAudioView also adds it to audioViews
     * and sets its initial state from the queue.
     */
    override fun setAudio(audio: FeedMediaContainerModel) {
        audio.mediaItems?.firstOrNull()?.let { audioMedia ->
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val audioView = generateFeedAudioView(audioMedia)
            binding.newsMediaList.addView(audioView, params)
        }
    }

    /**
     * Marks every audio view currently shown as playing as stopped, then hands the item to
     * MainActivity. The queue's later state change updates the right view through
     * playbackStateChanged.
     */
    override fun playAudio(item: FeedMediaItemModel) {
        val audioMediaName = item.title
        sendEvent(
            R.string.analytics_event_news_detail_play_audio,
            R.string.analytics_category_news_detail,
            R.string.analytics_action_click,
            R.string.analytics_event_news_label_detail_play_audio,
            audioMediaName,
            getString(
                R.string.analytics_event_ga_news_detail_play_audio,
                item.title
            )
        )

        audioViews.filter { it.isPlayingAudio }.map { it.updateState(false) }
        // necessary to set a title just in case the API does not return one
        if (item.title.isNullOrBlank()) {
            item.title = binding.newsMediaResume.newsTitle.text.toString()
        }
        (activity as MainActivity).playExternalAudio(item)
    }

    override fun pauseAudio(item: FeedMediaItemModel) {
        sendEvent(
            R.string.analytics_event_news_detail_stop_audio,
            R.string.analytics_category_news_detail,
            R.string.analytics_action_click,
            R.string.analytics_event_news_label_detail_stop_audio,
            item.title,
            getString(R.string.analytics_event_ga_news_detail_stop_audio, item.title)
        )
        (activity as MainActivity).pauseExternalAudio(item)
    }

    /**
     * Starts nothing itself; it pauses the previously recorded inline video and remembers the new
     * callback, so that onPause and fullscreen playback can pause it.
     */
    override fun playVideo(
        id: String,
        mediaUrl: String,
        videoControlsCallback: VideoControlsCallback
    ) {
        mVideoControlsCallback?.pause()
        mVideoControlsCallback = videoControlsCallback
    }

    override fun castVideo(
        id: String,
        mediaUrl: String,
        duration: Long,
        position: Long,
        title: String,
        description: String,
        thumbnail: String?
    ) {
        (activity as MainActivity).castVideo(mediaUrl, duration, position, title, description, thumbnail)
    }

    /**
     * Body videos open fullscreen without ads and at the reported progress; the header video
     * passes true for ads and starts at 0.
     */
    override fun playVideoFullscreen(
        id: String,
        mediaTitle: String?,
        mediaUrl: String,
        progress: Long
    ) {
        startFullVideoScreenActivity(mediaUrl, mediaTitle, progress, id, false)
    }

    /**
     * MainActivity decides whether the URL can be cast and answers through the given callback.
     */
    override fun isVideoCastable(url: String, castableCallbackVideo: VideoControlsCallback) {
        (activity as MainActivity).castSupported(url, castableCallbackVideo)
    }

    /**
     * Can run twice, first for the bundled item from setupUI and then for the loaded one, which is
     * why the body is cleared first. The share item shows only when the item has a URL.
     */
    override fun setFeedDetails(feedItem: FeedItemModel, handleAnalytics: Boolean) {
        // The body that follows is loaded anew.
        clearBody()
        if (handleAnalytics) {
            sendScreenName(feedItem)
        }
        val toolbar = binding.feedItemToolbar
        toolbar.setMenuItemVisibility(R.id.share, !feedItem.url.isNullOrBlank())
        // Type id "3" puts an audio view in the header instead of loading the cover; in that case
        // the header image keeps whatever it showed before.
        if (feedItem.type?.id == "3") {
            handleAudioOnHeader(feedItem)
        } else {
            Glide.with(this)
                .load(feedItem.cover)
                .placeholder(R.drawable.placeholder_feed_item)
                .error(R.drawable.placeholder_feed_item)
                .centerCrop()
                .into(binding.newsHeaderImage)
        }
        with(binding.newsHeaderMediaPlayButton) {
            // The button shows only for type id "2"; the click listener is set for every type but
            // can only be reached while the button is visible.
            isVisible = feedItem.type?.id == "2"
            setOnClickListener { handleVideoOnHeader(feedItem) }
        }
        binding.feedItemToolbarTitle.text = feedItem.title
        binding.newsMediaResume.newsTitle.text = feedItem.title
        binding.newsMediaResume.newsTag.text = feedItem.tag
        binding.newsMediaResume.newsDate.text = feedItem.date?.takeIf { it.isNotEmpty() }?.let { date ->
            getString(R.string.news_date_time_divider).let { divider ->
                DateFormatter.getDateAndTime(date, divider)
            }
        }

        binding.newsMediaResume.newsTag.isGone = binding.newsMediaResume.newsTag.text.isNullOrEmpty()
        binding.newsMediaResume.newsDate.isGone = binding.newsMediaResume.newsDate.text.isNullOrEmpty()
    }

    /**
     * Only updates the flag and hides the overlays; any reload after a lock change is done by
     * onResume.
     */
    override fun hideLockedLayout() {
        contentIsLocked = false
        binding.newsDetailLocked.root.visibility = View.GONE
        binding.newsHeaderLockOverlay.visibility = View.GONE
    }

    /**
     * The click that opens the authors list is wired only when hasDetails is true. The layout
     * becomes visible in both cases, and the authors are copied into an ArrayList for the new
     * fragment.
     */
    override fun setAuthors(authors: List<AuthorModel>, hasDetails: Boolean) {
        binding.authorsLayout.apply {
            setAuthors(authors, hasDetails)
            if (hasDetails) {
                setOnClickListener {
                    val itemTitle = mPresenter.feedItem?.title
                    sendEvent(
                        R.string.analytics_event_news_detail_open_authors,
                        R.string.analytics_category_news_detail,
                        R.string.analytics_action_click,
                        R.string.analytics_event_news_label_detail_open_authors,
                        itemTitle,
                        getString(
                            R.string.analytics_event_ga_news_detail_open_authors,
                            itemTitle
                        )
                    )
                    (activity as MainActivity).pushFragment(
                        AuthorsFragment.newInstance(ArrayList(authors)),
                        "AuthorsFragment",
                        addToBackStack = true
                    )
                }
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * Inflated without attaching so it can be type-checked; if the layout root is not a TextView,
     * the intro is not added.
     */
    override fun setIntro(intro: String) {
        val textElement =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.view_feed_item_intro,
                binding.newsMediaList,
                false
            )
        if (textElement is TextView) {
            textElement.text = intro
            binding.newsMediaList.addView(textElement)
        }
    }

    /**
     * The caption is hidden when the title gives empty text, and a null URL falls back to the
     * placeholder. A tap opens GalleryActivity with this single image.
     */
    override fun setImage(image: FeedMediaItemModel) {
        val singlePictureView =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.view_feed_single_image,
                binding.newsMediaList,
                false
            )
        val picture = singlePictureView.findViewById<ImageView>(R.id.single_picture)
        val description = singlePictureView.findViewById<TextView>(R.id.single_description)

        description.text = image.title
        description.isGone = description.text.isEmpty()
        Glide.with(this)
            .load(image.url)
            .placeholder(R.drawable.placeholder_feed_item)
            .fallback(R.drawable.placeholder_feed_item)
            .centerCrop()
            .into(picture)

        picture.setOnClickListener {
            sendEvent(
                R.string.analytics_event_news_detail_open_gallery,
                R.string.analytics_category_news_detail,
                R.string.analytics_action_click,
                R.string.analytics_event_label_news_detail_open_gallery,
                image.title,
                getString(
                    R.string.analytics_event_ga_news_detail_open_gallery,
                    image.title
                )
            )
            GalleryActivity.start(activity as Activity, image)
        }

        binding.newsMediaList.addView(singlePictureView)
    }

    /**
     * Every page selection refreshes the counter and caption. conflate keeps only the latest
     * position when a refresh falls behind, and refreshGalleryDescription reads pager.adapter,
     * which is set further down in this method.
     */
    override fun setGallery(id: String, title: String?, gallery: List<FeedMediaItemModel>) {
        val galleryView =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.view_feed_gallery,
                binding.newsMediaList,
                false
            )

        val counter = galleryView.findViewById<TextView>(R.id.gallery_counter)
        val descriptionTxt = galleryView.findViewById<TextView>(R.id.gallery_description)
        val pager = galleryView.findViewById<ViewPager2>(R.id.gallery_pager)

        pager.getPageSelectedFlow()
            .conflate()
            .onEach {
                refreshGalleryDescription(pager, counter, descriptionTxt, it)
            }.launchIn(lifecycleScope)

        pager.setPageTransformer(
            MarginPageTransformer(
                pager.resources.getDimensionPixelOffset(R.dimen.news_item_gallery_page_margin)
            )
        )
        // The click listener gets the whole list, the gallery id and title, and the pager.
        pager.adapter = NewsGalleryPagerAdapter(gallery, GalleryItemClickListener(gallery, this, id, title, pager))
        binding.newsMediaList.addView(galleryView)
    }

    /**
     * Inflating with attach set to true adds the layout to the body directly, so the list is then
     * found by id inside newsMediaList.
     */
    override fun setRelatedNews(news: List<FeedItemModel>) {
        LayoutInflater.from(requireContext()).inflate(
            R.layout.view_feed_related_news,
            binding.newsMediaList,
            true
        )

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // A new decorator is created for each call and stored, so onDestroyView can remove it from
        // this list.
        itemDecorator = OffsetItemDecoration(context, R.dimen.thick_divider_height)
        val relatedNewsList = binding.newsMediaList.findViewById<RecyclerView>(R.id.list)
        with(relatedNewsList) {
            setHasFixedSize(true)
            itemDecorator?.let {
                addItemDecoration(it)
            }
            this.layoutManager = layoutManager
            this.adapter =
                NewsListAdapter {
                    sendEvent(
                        R.string.analytics_event_news_detail_open_related_news,
                        R.string.analytics_category_news_detail,
                        R.string.analytics_action_click,
                        R.string.analytics_event_news_label_detail_open_related_news,
                        it.title,
                        getString(
                            R.string.analytics_event_ga_news_detail_open_related_news,
                            it.title
                        )
                    )
                    (activity as MainActivity).pushFragment(newInstance(it, true), it.id, true)
                }.apply {
                    submitList(news)
                }
            // With nested scrolling off, the list scrolls together with the outer NestedScrollView
            // instead of on its own.
            ViewCompat.setNestedScrollingEnabled(this, false)
        }

        this.relatedNewsList = relatedNewsList
    }

    /**
     * Method called everytime the playback state changes: when one media item is starting to
     * play, when one media item is paused, etc.
     */
    override fun playbackStateChanged(
        state: Int,
        type: Long,
        mediaId: String?,
        mediaParentId: String?
    ) {
        val isPlaying = state == PlaybackStateCompat.STATE_PLAYING
        // toList() is the terminal operation that forces the lazy map to run; without it no audio
        // view would be updated. The view of the item that changed state takes the new state, and
        // a view still shown as playing another item stops.
        audioViews
            .asSequence()
            .filter(PlaybackMediaMatchFilter(mediaId.orEmpty()))
            .map(PlaybackStateUpdater(isPlaying))
            .toList()
        // Anything the queue starts playing pauses every inline video that is playing.
        if (isPlaying) {
            videoViews.filter { it.isPlayingVideo() }.map { it.pause() }
        }
    }

    /**
     * Logs the share, then loads the cover as a bitmap. If the load succeeds, the share includes
     * the image; if it fails, the same title and body are shared without one.
     */
    override fun onDataToShareReceived(title: String, body: String, coverUrl: String?) {
        sendEvent(
            R.string.analytics_event_news_detail_share,
            R.string.analytics_category_news_detail,
            R.string.analytics_action_click,
            R.string.analytics_event_label_news_detail_share,
            title,
            getString(R.string.analytics_event_ga_news_detail_share, title)
        )
        Glide.with(this@NewsDetailFragment)
            .asBitmap()
            .load(coverUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    ShareUtils.share(requireContext(), title, body, resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // not needed
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ShareUtils.share(requireContext(), title, body)
                }
            })
    }

    /**
     * When the feed item has an audio in it, we need to add it in the FeedItemCollapsing
     * layout.
     */
    private fun handleAudioOnHeader(item: FeedItemModel) {
        item.audio?.let { audio ->
            val source = audio.source
            if (!source.isNullOrEmpty()) {
                // The header shows one audio view: the one of an earlier call (the bundled item, then
                // the loaded one) is replaced.
                audioViews.filter { it.parent == binding.feedItemCollapsing }.forEach {
                    binding.feedItemCollapsing.removeView(it)
                    audioViews.remove(it)
                }
                // Header audio gets no margins. It is inserted one index before the toolbar's
                // index: if the toolbar is child 3, the audio view goes in at index 2, ahead of
                // the child that precedes the toolbar.
                val audioView = generateFeedAudioView(audioMedia = audio.toMediaItemModel(), addMargins = false)
                audioView.fitsSystemWindows = true
                binding.feedItemCollapsing.addView(
                    audioView,
                    binding.feedItemCollapsing.indexOfChild(binding.feedItemToolbar) - 1
                )
            } else {
                // An audio entry without a source shows the error toast instead of a header view.
                Toast.makeText(
                    requireContext(),
                    R.string.news_external_media_button_error,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The tag holds the media id. The view starts as playing only when the queue's current item
     * carries the same id under its metadata id key and the queue state is STATE_PLAYING. Every
     * view created here is tracked in audioViews; the caller adds it to a layout.
     */
    private fun generateFeedAudioView(
        audioMedia: FeedMediaItemModel,
        addMargins: Boolean = true
    ): FeedAudioView {
        val mediaId = audioMedia.id
        return FeedAudioView(requireContext()).apply {
            setData(audioMedia, addMargins, this@NewsDetailFragment)
            tag = mediaId

            // check if this audio media is currently playing
            val item = PlaybackQueueManager.singleton.getCurrent()
            val isPlaying = item?.getString("RRProvider.metadata.key.id") == mediaId &&
                PlaybackQueueManager.singleton.getState() == PlaybackStateCompat.STATE_PLAYING

            this.updateState(isPlaying)
            audioViews.add(this)
        }
    }

    /**
     * An empty or missing video URL shows the error toast instead of starting playback.
     */
    private fun handleVideoOnHeader(item: FeedItemModel) {
        val url = item.video
        if (!url.isNullOrEmpty()) {
            playHeaderVideo(url, item.title, item.id)
        } else {
            Toast.makeText(
                requireContext(),
                R.string.news_external_media_button_error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Does nothing while content is locked with the feature enabled. Otherwise it runs the audio
     * views through the stop objects, pauses the radio and opens fullscreen with ads; the caller
     * has already checked the URL is non-empty.
     */
    private fun playHeaderVideo(videoUrl: String?, videoTitle: String?, videoId: String) {
        if (isNonioFeatureEnabled && contentIsLocked) {
            return
        }

        audioViews.asSequence()
            .filter(HeaderVideoPlayingFilter)
            .map(HeaderVideoStopAction)
            .toList()
        (activity as MainActivity).pauseRadio()
        startFullVideoScreenActivity(videoUrl!!, videoTitle, 0, videoId, true)
    }

    /**
     * Pauses the recorded inline video before the fullscreen activity starts, so only one copy of
     * the video plays.
     */
    private fun startFullVideoScreenActivity(
        mediaUrl: String,
        mediaTitle: String?,
        progress: Long,
        id: String,
        showAds: Boolean,
        allowMinimize: Boolean = true
    ) {
        sendEvent(
            R.string.analytics_event_news_detail_open_video_fullscreen,
            R.string.analytics_category_news_detail,
            R.string.analytics_action_click,
            R.string.analytics_event_news_label_detail_open_video_fullscreen,
            mediaTitle,
            getString(
                R.string.analytics_event_ga_news_detail_open_video_fullscreen,
                mediaTitle
            )
        )
        mVideoControlsCallback?.pause()
        VideoActivity.start(activity as Activity, mediaUrl, mediaTitle, id, progress, showAds, allowMinimize)
    }

    /**
     * The counter is 1-based and padded to two digits: position 0 of 12 items gives "01" and "12",
     * and a count of 123 stays "123". The caption is the title of the item at that position.
     */
    private fun refreshGalleryDescription(
        pager: ViewPager2,
        counterTxt: TextView,
        descriptionTxt: TextView,
        currentPosition: Int
    ) {
        val galleryAdapter = pager.adapter as NewsGalleryPagerAdapter

        val decimalFormat = DecimalFormat("00")
        counterTxt.text =
            getString(
                R.string.news_item_gallery_counter_format,
                decimalFormat.format(currentPosition + 1),
                decimalFormat.format(galleryAdapter.itemCount)
            )

        descriptionTxt.text = galleryAdapter.getItem(currentPosition).title
    }

    /**
     * Back removes every fragment through MainActivity. Share stays hidden until setFeedDetails
     * finds a URL, and any menu item click asks the presenter for share data.
     */
    private fun prepareToolbar() {
        val toolbar = binding.feedItemToolbar
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener {
            (activity as MainActivity).run {
                sendBackEvent()
                removeAllFragments()
            }
        }
        toolbar.inflateMenu(R.menu.feed_item_details)
        toolbar.setMenuItemVisibility(R.id.share, false)
        toolbar.setOnMenuItemClickListener {
            mPresenter.requestDataToShare()
            // handled
            true
        }
    }

    /**
     * Resolved on every access; when there is no context or the attribute does not resolve, the
     * value stays at TypedValue's default of 0.
     */
    private val themePrimaryColor: Int
        get() {
            val typedValue = TypedValue()
            context?.theme?.resolveAttribute(R.attr.themeColorPrimary, typedValue, true)
            return typedValue.data
        }

    /**
     * Called on every app bar offset change. The navigation icon is replaced by a tinted copy. The
     * share icon is mutated before tinting so the filter stays on this drawable, and that step is
     * posted to the toolbar's queue.
     */
    private fun tintToolbarIcons(iconColor: Int) {
        binding.feedItemToolbar.navigationIcon?.let { navigationIcon ->
            binding.feedItemToolbar.navigationIcon =
                DrawableUtils.tintDrawable(navigationIcon, iconColor)
        }
        val shareMenuItem = binding.feedItemToolbar.menu.findItem(R.id.share)
        binding.feedItemToolbar.post {
            shareMenuItem?.let { menuItem ->
                menuItem.icon?.let {
                    it.mutate()
                    it.setColorFilter(iconColor)
                }
            }
        }
    }

    /**
     * Enables or disables scrolling of the coordinator layout.
     */
    private fun blockCoordinator(block: Boolean) {
        // Both the scroll flag and the enabled state are switched together.
        binding.blockingCoordinator.setAllowForScroll(!block)
        binding.blockingCoordinator.isEnabled = !block
    }

    /**
     * Removes the body's blocks, so that loading the content again does not add them twice.
     */
    private fun clearBody() {
        // Only the audio views inside the body are dropped from tracking; the header audio view
        // stays in audioViews. Videos are only ever added to the body, so that list is emptied.
        audioViews.removeAll { it.parent == binding.newsMediaList }
        videoViews.clear()
        binding.newsMediaList.removeAllViews()
    }

    private fun stopLoadingAnimation() {
        val drawable = binding.loadingLayout.loading.drawable
        if (drawable is AnimationDrawable) {
            drawable.stop()
        }
    }

    /**
     * The item is built from the audio id and source, a null third value, and the presenter's
     * cover, if any, as its image.
     */
    private fun FeedAudioModel.toMediaItemModel() =
        FeedMediaItemModel(
            id!!,
            source!!,
            null,
            mPresenter.feedItem?.cover
        )

    private fun Toolbar.setMenuItemVisibility(menuItemId: Int, visible: Boolean) {
        // A missing menu item is ignored.
        menu.findItem(menuItemId)?.isVisible = visible
    }

    /**
     * Does nothing while no activity is attached or the activity is finishing.
     */
    private fun openUrl(contentURL: String) {
        activity?.let { activity ->
            if (!activity.isFinishing) {
                val urlToOpen = Uri.parse(contentURL)
                val openIntent = Intent(Intent.ACTION_VIEW, urlToOpen)
                val customTabsIntent: CustomTabsIntent =
                    ChromeCustomTabsUtils.generateCustomTabsIntent(activity)
                if (ChromeCustomTabsUtils.hasCustomTabsPackages(activity)) {
                    customTabsIntent.launchUrl(activity, urlToOpen)
                } else if (PackageUtils.isIntentSupported(activity, openIntent)) {
                    ContextCompat.startActivity(activity, openIntent, null)
                } else {
                    Toast.makeText(
                        requireContext(),
                        R.string.news_external_media_button_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * URLs reach openUrl only while hosted by MainActivity.
     */
    override fun openLink(url: String) {
        if (activity is MainActivity) {
            openUrl(url)
        }
    }

    companion object {
        const val TAG = "NewsDetailFragment"
        /**
         * Child indices of the flipper; they must match the child order in the layout.
         */
        private const val FLIPPER_POSITION_LOADING = 0
        private const val FLIPPER_POSITION_CONTENT = 1
        private const val FLIPPER_POSITION_NO_NETWORK = 2
        private const val FLIPPER_POSITION_GENERIC_ERROR = 3
        private const val FLIPPER_POSITION_EMPTY_VIEW = 4

        // Delay to check for cast devices
        private const val DELAY_MILLIS = 1000

        private const val BUNDLE_EXTRA_FEED_ITEM = "bundle_extra_feed_item"
        private const val BUNDLE_EXTRA_FEED_ITEM_ID = "bundle_extra_feed_item_id"
        private const val BUNDLE_EXTRA_IS_NESTED_NEWS = "bundle_extra_feed_item_is_nested"
        /**
         * Bundles the full item, so readBundle takes the item path and setupUI can render it
         * before loading.
         */
        fun newInstance(feedItem: FeedItemModel, isNested: Boolean = false): NewsDetailFragment {
            return NewsDetailFragment().apply {
                arguments = bundleOf(
                    BUNDLE_EXTRA_FEED_ITEM to feedItem,
                    BUNDLE_EXTRA_IS_NESTED_NEWS to isNested
                )
            }
        }

        /**
         * Bundles only the id, which readBundle treats as deep linking and setupPresenter passes
         * to the presenter.
         */
        fun newInstance(feedItemId: String, isNested: Boolean = false): NewsDetailFragment {
            return NewsDetailFragment().apply {
                arguments = bundleOf(
                    BUNDLE_EXTRA_FEED_ITEM_ID to feedItemId,
                    BUNDLE_EXTRA_IS_NESTED_NEWS to isNested
                )
            }
        }
    }
}
