/*
 * Shows a swipeable pager of authors passed in the fragment arguments, and below it the details of
 * the selected author. Each page selection stores its index in currentIndex and asks the presenter
 * for that author's details. The presenter answers through setAuthorDetails, setRelatedContent,
 * setRelatedArticles and the show* callbacks, which switch the flipper between loading, content
 * and error children. A collapsing app bar listener swaps toolbar tint, title and blurred header
 * as the header collapses. As a playback observer, the fragment keeps the related podcast pager's
 * play state in step with the shared queue manager.
 */
package cr.legend.renascenca.ui.main.schedule.authors

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.BaseViewFragment
import cr.legend.base.framework.utils.DeviceUtils
import cr.legend.base.framework.utils.DrawableUtils
import cr.legend.base.framework.utils.decorators.OffsetItemDecoration
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.AuthorDetailsModel
import cr.legend.renascenca.dao.models.AuthorModel
import cr.legend.renascenca.dao.models.FeedItemModel
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.databinding.FragmentAuthorsBinding
import cr.legend.renascenca.databinding.ViewFeedRelatedNewsBinding
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.news.NewsListAdapter
import cr.legend.renascenca.ui.main.news.details.NewsDetailFragment
import cr.legend.renascenca.ui.main.podcasts.detail.PodcastDetailFragment
import cr.legend.renascenca.ui.main.schedule.programme.ProgrammeFragment
import cr.legend.renascenca.ui.main.schedule.programme.RelatedContentModel
import cr.legend.renascenca.ui.main.schedule.programme.RelatedContentPagerAdapter
import cr.legend.renascenca.ui.webview.GigyaWebViewFragment
import cr.legend.renascenca.ui.webview.LinkHandler
import cr.legend.renascenca.utils.ShareUtils
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName
import cr.legend.renascenca.utils.findViewForAdapterPosition
import cr.legend.renascenca.utils.getPageScrollStateChangedFlow
import cr.legend.renascenca.utils.getPageScrolledFlow
import cr.legend.renascenca.utils.getPageSelectedFlow
import cr.legend.renascenca.utils.setColorFilter
import cr.legend.renascenca.utils.transformer.ZoomInTransformer

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Acts as the presenter's view, as the retry click listener, as a playback state observer and as
 * the handler for links tapped in the author's markup bio.
 */
class AuthorsFragment : BaseViewFragment(),
		AuthorsContract.View,
		View.OnClickListener,
		PlaybackQueueManager.StateObserver,
		LinkHandler {

	companion object {

		/**
		 * Flipper child indexes; they must match the order of the flipper's children in the
		 * layout, since displayedChild and getChildAt use them directly.
		 */
		private const val FLIPPER_POSITION_LOADING = 0
		private const val FLIPPER_POSITION_CONTENT = 1
		private const val FLIPPER_POSITION_ERROR = 2
		/**
		 * The pager indicator is shown only when the author count is greater than this, so a
		 * single author shows no indicator.
		 */
		private const val MIN_PAGER_INDICATOR_ITEMS = 1

		/**
		 * One key is shared by newInstance, readBundle and setupPresenter, so all three must use
		 * this constant.
		 */
		private const val BUNDLE_EXTRA_AUTHORS = "bundle_extra_feed_item"

		const val TAG: String = "AuthorsFragment"

		/**
		 * Stores the list as a parcelable array list; readBundle throws if the key is missing.
		 */
		fun newInstance(authors: ArrayList<AuthorModel>): AuthorsFragment {
			return AuthorsFragment().apply {
				arguments = bundleOf(BUNDLE_EXTRA_AUTHORS to authors)
			}
		}
	}


	/**
	 * Set in onCreateView and cleared in onDestroyView; the non-null getter throws if used outside
	 * that window.
	 */
	private var _binding: FragmentAuthorsBinding? = null
	private val binding: FragmentAuthorsBinding get() = _binding!!
	/**
	 * Bound to the same root as the main binding, so the related-news header and list are looked
	 * up inside this fragment's layout.
	 */
	private var _bindingList: ViewFeedRelatedNewsBinding? = null
	private val bindingList: ViewFeedRelatedNewsBinding get() = _bindingList!!


	// MVP
	private val mPresenter: AuthorsPresenter by lazy { AuthorsPresenter(context, this) }

	// UI
	private lateinit var newsAdapter: NewsListAdapter
	private lateinit var authorsAdapter: AuthorsAdapter
	private lateinit var transformer: ZoomInTransformer
	/**
	 * Index of the author whose details are shown; used for retries, episode requests and podcast
	 * lookups, so it must track the pager's selected page.
	 */
	private var currentIndex = 0

	// Podcasts
	private var mAdapter: RelatedContentPagerAdapter? = null

	// Related news
	private var relatedNewsList: RecyclerView? = null
	/**
	 * Lazy so the same instance is added in setRelatedNews and removed in onDestroyView.
	 */
	private val itemDecorator: OffsetItemDecoration by lazy {
		OffsetItemDecoration(context, R.dimen.programme_lateral_margin)
	}

	/**
	 * Lazy so the same listener instance is added in setupUI and removed in onDestroyView.
	 */
	private val onAppbarLayoutOffsetListener: AppBarLayout.OnOffsetChangedListener by lazy {
		AppBarLayout.OnOffsetChangedListener { _, verticalOffset: Int ->
			if (binding.authorsCollapsing.height + verticalOffset < binding.authorsCollapsing.scrimVisibleHeightTrigger) {
				tintToolbarIcons(ContextCompat.getColor(requireContext(), R.color.white))
				binding.authorsToolbarTitle.visibility = View.VISIBLE
				binding.authorsToolbarTitle.isSelected = true
				setHeaderBlurredImageVisible(true)
				binding.authorsPagerIndicator.visibility = View.GONE
			} else {
				// Expanded state: icons take the theme color, the toolbar title and blur hide, and
				// the indicator returns if there is more than one author.
				tintToolbarIcons(themePrimaryColor)
				binding.authorsToolbarTitle.visibility = View.GONE
				binding.authorsToolbarTitle.isSelected = false
				setHeaderBlurredImageVisible(false)
				binding.authorsPagerIndicator.visibility =
						if (binding.authorsPagerIndicator.count > MIN_PAGER_INDICATOR_ITEMS) View.VISIBLE else View.GONE
			}
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// Nothing is sent when the fragment has no activity yet.
		activity?.sendScreenName(getString(R.string.analytics_screen_name_authors))
	}


	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		_binding = FragmentAuthorsBinding.inflate(inflater, container, false)
		_bindingList = ViewFeedRelatedNewsBinding.bind(binding.root)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Registered before content loads and unregistered in onDestroyView, so callbacks only
		// reach a live view.
		PlaybackQueueManager.getSingleton().register(this)
		setupUI()
		getContent()
	}

	/**
	 * Cleanup uses binding, so the bindings are nulled only after every listener and decoration is
	 * released.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		binding.authorsPagerIndicator.releaseViewPager()
		relatedNewsList?.let { list ->
			list.removeItemDecoration(itemDecorator)
			relatedNewsList = null
		}
		PlaybackQueueManager.getSingleton().unregister(this)
		binding.authorsAppbar.removeOnOffsetChangedListener(onAppbarLayoutOffsetListener)
		_binding = null
		_bindingList = null
	}

	private fun getContent() {
		mPresenter.getAuthorDetails(currentIndex)
	}

	private fun setupUI() {
		// Reads the list stored by setupPresenter; with a null list the indicator count is 0.
		preparePager(mPresenter.authors)
		prepareToolbar()
		// Add elevation when content begins to scroll beneath the content view
		binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
			if (scrollY > 0) {
				ViewCompat.setElevation(
						binding.authorsAppbar,
						resources.getDimensionPixelSize(R.dimen.toolbar_elevation).toFloat()
				)
			} else {
				ViewCompat.setElevation(binding.authorsAppbar, 0f)
			}
		})
		binding.authorsAppbar.addOnOffsetChangedListener(onAppbarLayoutOffsetListener)

		// Error layout
		val retryButton: View = binding.authorsFlipper.getChildAt(FLIPPER_POSITION_ERROR)
		retryButton.setOnClickListener(this)

		// Bottom padding of the flipper's first child is nav height plus player header height
		// minus the header offset; for example, 56 + 64 - 16 gives 104 px.
		val articlesBinding = binding.authorsFlipper.getChildAt(0)
		val paddingBottomSize = (
				resources.getDimensionPixelSize(R.dimen.bottom_navigation_view_height)
						+
						resources.getDimensionPixelSize(R.dimen.player_bottom_sheet_header_height)
						-
						resources.getDimensionPixelSize(R.dimen.news_item_container_header_offset)
				)

		articlesBinding.setPadding(
				articlesBinding.paddingLeft,
				articlesBinding.paddingTop,
				articlesBinding.paddingRight,
				paddingBottomSize
		)

		// Setting listener for Markup
		binding.authorDescription.setMarkupLinkHandler(this)
	}

	private fun preparePager(authors: List<AuthorModel>?) {
		authorsAdapter = AuthorsAdapter(this, authors)
		val transformerMargin = resources.getDimension(R.dimen.programme_page_distance)

		transformer = ZoomInTransformer(transformerMargin)
		binding.authorsPagerIndicator.setCount(authors?.size ?: 0)

		binding.authorsPager.apply {
			adapter = authorsAdapter
			setPageTransformer(transformer)
			// conflate keeps only the latest emission when the collector falls behind, so fast
			// swipes request details only for the page the pager settles on. All three collectors
			// stop with the view's lifecycleScope.
			getPageSelectedFlow()
					.conflate()
					.onEach {
						binding.authorsPagerIndicator.onPageSelected(it)
						// Passes a null author when the list is null, which updateAuthorData
						// tolerates.
						updateAuthorData(it, authors?.get(it))
					}
					.launchIn(viewLifecycleOwner.lifecycleScope)
			// Scroll and scroll-state events only drive the indicator animation; they never load
			// data.
			getPageScrolledFlow()
					.conflate()
					.onEach { (position, positionOffset, positionOffsetPx) ->
						binding.authorsPagerIndicator
								.onPageScrolled(position, positionOffset, positionOffsetPx)
					}
					.launchIn(viewLifecycleOwner.lifecycleScope)
			getPageScrollStateChangedFlow()
					.conflate()
					.onEach {
						binding.authorsPagerIndicator.onPageScrollStateChanged(it)
					}
					.launchIn(viewLifecycleOwner.lifecycleScope)
		}
	}

	private fun updateAuthorData(position: Int, author: AuthorModel?) {
		// An empty name is used for the formatted label when the author or name is null, while the
		// raw value is still passed as-is.
		val name = author?.name ?: ""
		sendEvent(
				R.string.analytics_event_authors_swipe_another_author,
				R.string.analytics_category_authors,
				R.string.analytics_action_swipe,
				R.string.analytics_event_authors_label_swipe_another_author,
				author?.name,
				getString(R.string.analytics_event_ga_authors_swipe_another_author, name)
		)
		// Stored before the request so later retries and episode requests use the same author.
		currentIndex = position
		mPresenter.getAuthorDetails(currentIndex)
	}

	private fun prepareToolbar() {
		binding.authorsToolbar.apply {
			setNavigationIcon(R.drawable.ic_back)
			// Requires the host activity to be a MainActivity.
			setNavigationOnClickListener {
				(activity as MainActivity?)!!.apply {
					sendBackEvent()
					onBackPressed()
				}
			}

			inflateMenu(R.menu.feed_item_details)
			// Any menu item click requests share data; the answer arrives in
			// onDataToShareReceived.
			setOnMenuItemClickListener {
				mPresenter.requestDataToShare()
				true
			}
		}
	}

	override fun getPresenter(): IPresenter<*> = mPresenter

	override fun setupPresenter() {
		// Copies the argument list into the presenter, which preparePager and showErrorScreen
		// later read.
		mPresenter.authors = arguments?.getParcelableArrayList(BUNDLE_EXTRA_AUTHORS)
	}

	override fun readBundle() {
		// Throws IllegalStateException when the arguments are null or lack the authors key.
		val extras = checkNotNull(arguments) { "Should receive Authors array as extra." }
		if (!extras.containsKey(BUNDLE_EXTRA_AUTHORS)) {
			throw IllegalStateException("Should receive Authors array as extra")
		}
	}
	
	/*
	 * Implement PresenterView main methods
	 */
	override fun showConnectionError() {
		// All three error callbacks show the same screen; the error message is ignored.
		showErrorScreen()
	}

	override fun showGenericErrorView(errorMessage: String?) {
		showErrorScreen()
	}

	override fun showEmptyView() {
		showErrorScreen()
	}

	private fun showErrorScreen() {
		stopLoadingAnimation()
		binding.authorsFlipper.displayedChild = FLIPPER_POSITION_ERROR
		// Shows the name of the author on the current pager item even in the error state, or
		// nothing if the index is out of range.
		binding.author.text = mPresenter.authors?.getOrNull(binding.authorsPager.currentItem)?.name
		// Scrolling of the coordinator is blocked in both the error and the loading states and
		// released in showContent.
		blockCoordinator(true)
	}

	override fun showLoading() {
		binding.authorsFlipper.displayedChild = FLIPPER_POSITION_LOADING
		(binding.loadingLayout.loading.drawable as? AnimationDrawable)?.start()
		blockCoordinator(true)
	}

	override fun showContent() {
		stopLoadingAnimation()
		binding.authorsFlipper.displayedChild = FLIPPER_POSITION_CONTENT
		blockCoordinator(false)
		val toolbar: Toolbar = binding.authorsToolbar
		// Share is shown here, but setAuthorDetails hides it again when the author has no url.
		toolbar.setMenuItemVisibility(R.id.share, true)
	}

	/**
	 * Shares exactly once per successful or failed image load: with the cover bitmap when it
	 * loads, otherwise without an image.
	 */
	override fun onDataToShareReceived(title: String?, content: String, coverUrl: String?) {
		sendEvent(
				R.string.analytics_event_authors_open_share,
				R.string.analytics_category_authors,
				R.string.analytics_action_click,
				R.string.analytics_event_authors_label_open_share,
				title,
				getString(R.string.analytics_event_ga_authors_open_share, title)
		)
		// Try to load cover art.
		Glide.with(this)
				.asBitmap()
				.load(coverUrl)
				.into(object : CustomTarget<Bitmap>() {
					override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
						ShareUtils.share(requireContext(), title, content, bitmap)
					}

					override fun onLoadFailed(errorDrawable: Drawable?) =
							ShareUtils.share(requireContext(), title, content, null)

					override fun onLoadCleared(placeholder: Drawable?) {
						// Not needed
					}
				})
	}

	/*
	 * AuthorsView abstract methods
	 */
	override fun setAuthorDetails(author: AuthorDetailsModel) {
		// Share is visible only when the author has a non-blank url.
		binding.authorsToolbar.setMenuItemVisibility(
				R.id.share,
				!author.url.isNullOrBlank()
		)
		binding.authorDescription.setText(author.bio)
		binding.authorName.text = author.title
		binding.authorsToolbarTitle.text = author.title
		// Checks the text after setText, so a bio that renders blank hides the whole view.
		binding.authorDescription.visibility =
				if (binding.authorDescription.text.isNullOrBlank()) View.GONE else View.VISIBLE
		val screenWidth = DeviceUtils.getScreenWidth(context)

		// Blur radius 5 and sampling 10; the request is sized to a square of the screen width.
		val transformation = BlurTransformation(5, 10)
		val requestBuilder = Glide.with(this)
				.asBitmap()
				.load(author.cover)
				.fitCenter()
				.dontAnimate()
				.override(screenWidth, screenWidth)
				.transform(transformation)

		// Blurred header image
		requestBuilder.into(object : BitmapImageViewTarget(binding.authorHeaderImageBlur) {
			// On failure the header is cleared and given a white background instead of a stale
			// image.
			override fun onLoadFailed(errorDrawable: Drawable?) {
				super.onLoadFailed(errorDrawable)
				Log.d("AuthorsFragment", "It was not possible to load de author's picture.")
				view.setImageBitmap(null)
				view.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
			}
		})
	}

	override fun setRelatedContent(relatedContents: List<RelatedContentModel>, titleResId: Int) {
		val hasContent = relatedContents.isNotEmpty()

		if (hasContent) {
			binding.authorPodcastsLabel.text = getString(titleResId)
			binding.authorPodcastsLabel.visibility = View.VISIBLE
			binding.authorPodcasts.visibility = View.VISIBLE

			setupRelatedContents(relatedContents)
		} else {
			binding.authorPodcastsLabel.visibility = View.GONE
			binding.authorPodcasts.visibility = View.GONE
		}

		// Called by both setRelatedContent and setRelatedArticles, so the background reflects
		// whichever call ran last.
		setBackgroundVisibility(hasContent)
	}

	/**
	 * Acts only when the visibility actually changes, cancelling any running fade first.
	 */
	private fun setHeaderBlurredImageVisible(visible: Boolean) {
		val visibility = if (visible) View.VISIBLE else View.GONE
		if (visibility != binding.authorHeaderImageBlur.visibility) {
			val animator = binding.authorHeaderImageBlur.animate().also {
				it.cancel()
				it.alpha(if (visible) 1f else 0f)
				it.setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
			}
			// When showing, the view becomes visible at the start so the fade-in can be seen; when
			// hiding, it goes GONE only after the fade-out ends.
			animator.takeIf { visible }
					?.withStartAction { setBlurVisibility(visibility) }
					?: animator.withEndAction { setBlurVisibility(visibility) }
		}
	}

	/**
	 * The mask always follows the blur image's visibility.
	 */
	private fun setBlurVisibility(visibility: Int) {
		binding.authorHeaderImageBlur.visibility = visibility
		binding.authorHeaderImageBlurMask.visibility =
				binding.authorHeaderImageBlur.visibility
	}

	override fun setRelatedArticles(relatedArticles: List<FeedItemModel>) {
		val hasContent = relatedArticles.isNotEmpty()

		if (hasContent) {
			bindingList.header.visibility = View.VISIBLE
			bindingList.header.setText(R.string.author_articles)
			bindingList.header.background = null
			// Horizontal padding is cleared because setRelatedNews gives the header lateral
			// margins instead.
			bindingList.header.setPadding(0, bindingList.header.paddingTop, 0, bindingList.header.paddingBottom)
			setRelatedNews(relatedArticles)
		} else {
			bindingList.header.visibility = View.GONE
		}

		setBackgroundVisibility(hasContent)
	}

	private fun setBackgroundVisibility(visible: Boolean) {
		binding.authorBackground.isVisible = visible
	}

	/*
	 * AuthorsView specific methods
	 */
	private fun setupRelatedContents(relatedContents: List<RelatedContentModel>) {
		// update content according to playback service state
		var episodePlaying: String? = null
		// The playing podcast id is handed to the adapter only while playback is in the playing
		// state; otherwise null.
		if (PlaybackQueueManager.getSingleton().state == PlaybackStateCompat.STATE_PLAYING) {
			episodePlaying = PlaybackQueueManager.getSingleton().currentEpisodePodcastId.toString()
		}

		mAdapter = RelatedContentPagerAdapter(relatedContents, episodePlaying).also {
			it.setOnClickListener(object : RelatedContentPagerAdapter.OnClickListener {
				override fun onClickListener(position: Int) {
					// Scrolls the pager to the tapped page and then opens its details.
					val item: RelatedContentModel = relatedContents[position]

					// Update pager selection
					binding.authorPodcasts.setCurrentItem(position, true)

					// Open item details
					openRelatedContentDetails(item)
				}
			})
			it.setOnPlayClickListener { item: RelatedContentModel, _: Boolean ->
				sendEvent(
						R.string.analytics_event_authors_play_podcast_list,
						R.string.analytics_category_authors,
						R.string.analytics_action_click,
						R.string.analytics_event_authors_label_play_podcast_list,
						item.title,
						getString(R.string.analytics_event_ga_authors_play_podcast_list, item.title)
				)
				// Toggle the current podcast, otherwise request the episodes of the selected one
				if (PlaybackQueueManager.getSingleton().currentEpisodePodcastId.toString() == item.id) {
					// The tapped podcast is already current in the queue, so playback is toggled
					// instead of reloaded.
					togglePlayback(
							PlaybackQueueManager.getSingleton().state == PlaybackStateCompat.STATE_PLAYING,
							it,
							item.id
					)
				} else {
					// Any other podcast has its episodes fetched for the current author; the
					// result arrives in onPodcastsEpisodesReceived or onPodcastEpisodesError.
					mPresenter.requestEpisodes(currentIndex, item.id)
				}
			}
		}

		// Half the page distance spaces the pages, while disabled clipping lets the neighbouring
		// pages show at the edges.
		val pageMargin = resources
			.getDimensionPixelSize(R.dimen.programme_page_distance_half)
		binding.authorPodcasts.apply {
			// Adding margin between pages and showing the neighbouring items
			clipChildren = false
			clipToPadding = false
			setPageTransformer(MarginPageTransformer(pageMargin))
			adapter = mAdapter
		}
	}

	private fun openRelatedContentDetails(item: RelatedContentModel) {
		// Playable items open the podcast detail; if the presenter finds no matching podcast,
		// nothing happens and no event is sent.
		if (item.isPlayable) {
			// Launch podcast detail fragment with selected podcast
			val selected: PodcastItemModel? = mPresenter.findAuthorPodcast(currentIndex, item.id)
			if (selected != null) {
				sendEvent(
						R.string.analytics_event_authors_open_podcast_detail,
						R.string.analytics_category_authors,
						R.string.analytics_action_click,
						R.string.analytics_event_authors_label_open_podcast_detail,
						item.title,
						getString(R.string.analytics_event_ga_authors_open_podcast_detail, item.title)
				)
				(activity as MainActivity).pushFragment(
						PodcastDetailFragment.newInstance(selected, true),
						item.id,
						true
				)
			}
		} else {
			// Items that are not playable open the programme screen with the item id.
			sendEvent(
					R.string.analytics_event_authors_open_agenda_program,
					R.string.analytics_category_authors,
					R.string.analytics_action_click,
					R.string.analytics_event_authors_label_open_agenda_program,
					item.title,
					getString(R.string.analytics_event_ga_authors_open_agenda_program, item.title)
			)
			(activity as MainActivity).pushFragment(
					ProgrammeFragment.newInstance(item.id, true),
					item.id, true
			)
		}
	}

	/**
	 * Tells the activity to toggle with the current playing flag, then calls the adapter's stop
	 * for itemId, resolving item views through findView.
	 */
	private fun togglePlayback(
			isPlaying: Boolean,
			innerAdapter: RelatedContentPagerAdapter,
			itemId: String
	) {
		(activity as MainActivity?)!!.togglePlayback(isPlaying)
		innerAdapter.stop(itemId, ::findView)
	}

	/**
	 * Maps an adapter position to its current view in the podcasts pager, or null when none is
	 * found.
	 */
	fun findView(position: Int): View? =
			binding.authorPodcasts.findViewForAdapterPosition(position)

	override fun onPodcastsEpisodesReceived(
			podcast: PodcastItemModel,
			episodes: List<PodcastEpisodeModel>
	) {
		(activity as MainActivity?)!!.playPodcasts(episodes, podcast)
		// The queue starts first, then the adapter marks the podcast as playing.
		mAdapter?.play(podcast.id, ::findView)
	}

	override fun onPodcastEpisodesError() {
		Toast.makeText(context, R.string.podcasts_episodes_error, Toast.LENGTH_SHORT).show()
	}

	/**
	 * mediaParentId is matched against the podcast ids; every state other than playing calls stop.
	 */
	override fun playbackStateChanged(state: Int, type: Long, mediaId: String?, mediaParentId: String?) {
		if (state == PlaybackStateCompat.STATE_PLAYING) {
			mAdapter?.play(mediaParentId, ::findView)
		} else {
			mAdapter?.stop(mediaParentId, ::findView)
		}
	}

	private fun setRelatedNews(news: List<FeedItemModel>) {
		val newsList = news.toMutableList()
		// Once set up, only the new data is submitted, and the layout setup is skipped.
		relatedNewsList?.let {
			newsAdapter.submitList(newsList)
			return
		}
		val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		val marginLat = resources.getDimensionPixelSize(R.dimen.programme_lateral_margin)

		// The header must sit in a LinearLayout, otherwise this cast throws.
		val lp = bindingList.header.layoutParams as LinearLayout.LayoutParams
		lp.setMargins(marginLat, lp.topMargin, marginLat, lp.bottomMargin)
		bindingList.header.layoutParams = lp

		bindingList.list.apply {
			setBackgroundColor(Color.TRANSPARENT)
			val padLat = resources.getDimensionPixelSize(R.dimen.programme_page_distance)
			setPadding(padLat, paddingTop, padLat, paddingBottom)

			setHasFixedSize(true)
			addItemDecoration(itemDecorator)
			isFocusable = false
			this.layoutManager = layoutManager

			// The adapter is built once; contentLocked is read from the presenter only at that
			// moment.
			if (adapter == null) {
				NewsListAdapter { item ->
					(activity as MainActivity).also {
						sendEvent(
								R.string.analytics_event_authors_open_news_detail,
								R.string.analytics_category_authors,
								R.string.analytics_action_click,
								R.string.analytics_event_authors_label_open_news_detail,
								item.title,
								getString(R.string.analytics_event_ga_authors_open_news_detail, item.title)
						)
					}.pushFragment(
							NewsDetailFragment.newInstance(item, true),
							item.id,
							true
					)
				}.also {
					it.submitList(news)
					adapter = it
				}
				newsAdapter = adapter as NewsListAdapter
				newsAdapter.contentLocked = mPresenter.isContentLocked()
			}
			// Nested scrolling is off so the list scrolls with the outer scroll view instead of on
			// its own.
			ViewCompat.setNestedScrollingEnabled(this, false)
		}
		relatedNewsList = bindingList.list
	}

	/**
	 * Only the retry view uses this listener, so any click reloads the current author.
	 */
	override fun onClick(v: View?) {
		mPresenter.getAuthorDetails(currentIndex)
	}

	/**
	 * Stays 0 when there is no context or the attribute does not resolve.
	 */
	private val themePrimaryColor: Int
		@ColorInt
		get() {
			val typedValue = TypedValue()
			context?.theme?.resolveAttribute(R.attr.themeColorPrimary, typedValue, true)
			return typedValue.data
		}

	private fun tintToolbarIcons(color: Int) {
		binding.authorsToolbar.navigationIcon?.let {
			// The navigation icon is replaced with a tinted copy.
			binding.authorsToolbar.navigationIcon = DrawableUtils.tintDrawable(it, color)
		}
		val shareItem = binding.authorsToolbar.menu.findItem(R.id.share)

		// The share icon is tinted in a posted runnable; mutate keeps the color filter from
		// touching other users of the same drawable.
		binding.authorsToolbar.post {
			shareItem?.icon?.let {
				it.mutate()
				it.setColorFilter(color)
			}
		}
	}

	private fun blockCoordinator(block: Boolean) {
		binding.authorsBlockingCoordinator.apply {
			// Blocking disables both scrolling and the coordinator view itself.
			isAllowForScroll = !block
			isEnabled = !block
		}
	}

	private fun stopLoadingAnimation() {
		(binding.loadingLayout.loading.drawable as? AnimationDrawable)?.stop()
	}

	private fun Toolbar.setMenuItemVisibility(@IdRes menuItemId: Int, visible: Boolean) {
		// A missing item is ignored.
		menu.findItem(menuItemId)?.let { it.isVisible = visible }
	}

	/**
	 * Links open in a web view screen; nothing happens if the activity is not a MainActivity.
	 */
	override fun openLink(url: String) {
		(activity as? MainActivity)?.pushFragment(
				GigyaWebViewFragment.newInstance(url),
				"GigyaWebViewFragment",
				true
		)
	}
}
