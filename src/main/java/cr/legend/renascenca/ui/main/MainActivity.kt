/*
 * Runs the main screen, a bottom navigation in which each tab keeps one root fragment. A root is
 * added on its first visit under "tab:" plus its menu id, and after that it is only shown or
 * hidden; detail screens are pushed over it in the same container. Intents and deep links pick a
 * tab and may push an item's screen over it. The player view turns its buttons into
 * MediaPlayerHandler transport controls and reads playback from the shared PlaybackQueueManager
 * queue, whose state this activity copies from the session. MainPresenter sends radios, live
 * metadata and podcast episodes back through MainContract.View.
 */
package cr.legend.renascenca.ui.main

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import com.google.android.material.bottomsheet.BottomSheetBehavior
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.internal.player.MediaPlayerHandler
import cr.legend.renascenca.R
import cr.legend.renascenca.base.composition.ServerUnderMaintenanceComposition
import cr.legend.renascenca.dao.MediaDAO
import cr.legend.renascenca.dao.models.FeedMediaItemModel
import cr.legend.renascenca.dao.models.LiveModel
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.RadioModel
import cr.legend.renascenca.dao.models.SearchItemModel
import cr.legend.renascenca.databinding.ActivityMainBinding
import cr.legend.renascenca.notifications.DeepLinkingUtils
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.player.RenascencaRadioService
import cr.legend.renascenca.player.toMetadata
import cr.legend.renascenca.ui.main.base.BaseCollapsibleListFragment
import cr.legend.renascenca.ui.main.news.NewsFragment
import cr.legend.renascenca.ui.main.news.details.NewsDetailFragment
import cr.legend.renascenca.ui.main.notifications.NotificationsHolderFragment
import cr.legend.renascenca.ui.main.podcasts.PodcastsFragment
import cr.legend.renascenca.ui.main.podcasts.detail.PodcastDetailFragment
import cr.legend.renascenca.ui.main.profile.ProfileFragment
import cr.legend.renascenca.ui.main.schedule.ScheduleFragment
import cr.legend.renascenca.ui.main.schedule.programme.ProgrammeFragment
import cr.legend.renascenca.ui.main.webradios.WebRadiosActivity
import cr.legend.renascenca.ui.main.whatsong.WhatSongFragment
import cr.legend.renascenca.ui.optin.OptInDialogFragment
import cr.legend.renascenca.ui.optin.OptInHandler
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.widgets.PlayerView
import cr.legend.renascenca.widgets.VideoControlsCallback
import cr.legend.renascenca.widgets.WebRadiosView

/**
 * The main screen: a bottom navigation over the sections' root fragments, the screens pushed over
 * them, the player and the web-radios footer.
 */
class MainActivity : BaseViewActivity(), MainContract.View, MediaPlayerHandler.Callback {

    companion object {
        /**
         * Only the presence of this extra is checked; its value is never read.
         */
        private const val EXTRA_SOCIAL_LOGIN = "isSocialLogin"
        /**
         * A tab root's tag is this prefix followed by its menu item id, which is how showTab tells
         * tab roots apart from pushed screens.
         */
        private const val TAB_TAG = "tab:"
        /**
         * Request code for WebRadiosActivity; onActivityResult acts only on this code together
         * with RESULT_OK.
         */
        private const val REQUEST_WEB_RADIO = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                // A context that is not an activity, such as a service or a receiver, needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * The root fragment of each tab, by menu item id. A section registers its root here as it comes
     * into the build; a tab without one shows the empty container.
     */
    private val tabRoots = mapOf<Int, () -> Fragment>(
        R.id.navigation_news to { NewsFragment.newInstance() },
        R.id.navigation_profile to { ProfileFragment.newInstance() },
        R.id.navigation_alerts to { NotificationsHolderFragment.newInstance() },
        R.id.navigation_podcasts to { PodcastsFragment.newInstance() },
        R.id.navigation_schedule to { ScheduleFragment.newInstance() }
    )

    /**
     * The tab that each deep-link host opens; a link to one item ("item/<id>") opens its screen
     * over the tab when the host has one here, else the tab alone.
     */
    private val deepLinkTabs = mapOf(
        DeepLinkingUtils.HOST_NEWS to R.id.navigation_news,
        DeepLinkingUtils.HOST_PODCASTS to R.id.navigation_podcasts,
        DeepLinkingUtils.HOST_PROGRAMS to R.id.navigation_schedule,
        DeepLinkingUtils.HOST_NOTIFICATIONS to R.id.navigation_alerts
    )

    /**
     * Builds one item's screen from the id in the link. The notifications host has no entry here,
     * so its item links stop at the tab.
     */
    private val deepLinkItems = mapOf<String, (String) -> Fragment>(
        DeepLinkingUtils.HOST_NEWS to { NewsDetailFragment.newInstance(it) },
        DeepLinkingUtils.HOST_PODCASTS to { PodcastDetailFragment.newInstance(it) },
        DeepLinkingUtils.HOST_PROGRAMS to { ProgrammeFragment.newInstance(it) }
    )

    /**
     * Created on first use, with the activity serving as both its context and its view.
     */
    private val presenter: MainPresenter by lazy { MainPresenter(this, this) }

    /**
     * A single instance: setupCompositionModels adds it and onDestroy removes it again.
     */
    private val serverUnderMaintenanceComposition by lazy { ServerUnderMaintenanceComposition(this) }

    /**
     * Assigned in onCreate; nothing that reads a view may run before that.
     */
    private lateinit var binding: ActivityMainBinding

    /** The client of the radio service: the session's transport controls and its state. */
    private val mediaPlayerHandler by lazy {
        // Addressed to RenascencaRadioService by ComponentName. onStart starts it and onStop stops
        // it, and this activity is its callback.
        MediaPlayerHandler(this, ComponentName(this, RenascencaRadioService::class.java))
    }

    /**
     * Read from the singleton on every access; MainPresenter writes live radio metadata into the
     * same queue.
     */
    private val queue get() = PlaybackQueueManager.singleton

    /**
     * Lazy because the binding exists only after onCreate; the player view is the bottom sheet.
     */
    private val playerSheet by lazy { BottomSheetBehavior.from<View>(binding.player) }

    /**
     * Empty until showRadios delivers the catalog, and handed to WebRadiosActivity when that
     * screen opens.
     */
    private var webRadios = listOf<RadioModel>()

    /** The podcast whose episodes the queue holds, to switch among them. */
    private var queuedPodcast: Pair<List<PodcastEpisodeModel>, PodcastItemModel>? = null

    override fun getPresenter(): IPresenter<*> = presenter

    override fun setupPresenter() {}

    override fun readBundle() {}

    override fun setupCompositionModels() {
        super.setupCompositionModels()
        // Added after the base class's own models; onDestroy removes it again.
        addCompositionModel(serverUnderMaintenanceComposition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated and set as content before any listener is attached, because
        // every later step reads its views.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Returning true keeps the tapped item selected. Setting selectedItemId in code also runs
        // this listener, so handleIntent and handleDeepLink switch tabs through showTab.
        // Re-selecting the current tab runs showTab again, which closes that tab's pushed screens.
        binding.navigation.setOnItemSelectedListener { showTab(it.itemId); true }
        mediaPlayerHandler.setCallback(this)
        setupPlayer()
        // Runs only on a fresh start. After recreation the fragment manager restores the tab
        // roots, the pushed screens and the opt-in dialog, and the launching intent has already
        // been handled.
        if (savedInstanceState == null) {
            showTab(binding.navigation.selectedItemId)
            // Runs after the first tab is queued, so a deep link's tab switch and any pushed
            // screen land on top of it.
            handleIntent(intent)
            // The dialog carries MainPresenter's tags so the presenter can tell its button events
            // from those of other dialogs.
            if (OptInHandler.hasToPrompt(this)) {
                OptInDialogFragment.newInstance(MainPresenter.OPT_IN_DIALOG_TAG, MainPresenter.TAG)
                    .show(supportFragmentManager, MainPresenter.OPT_IN_DIALOG_TAG)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the link being handled now.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // The player view listens to the queue only while the screen is visible; onStop undoes
        // these two steps in reverse order.
        queue.register(binding.player)
        mediaPlayerHandler.start()
    }

    override fun onStop() {
        mediaPlayerHandler.stop()
        queue.unregister(binding.player)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeCompositionModel(serverUnderMaintenanceComposition)
    }

    /**
     * A deep link opens its screen; the end of a registration (RegisterActivity) returns to the
     * profile.
     */
    private fun handleIntent(intent: Intent) {
        // An intent without data opens no link. When a link and the profile extra come together,
        // the profile tab wins because it is selected last.
        intent.data?.let { handleDeepLink(it) }
        if (intent.hasExtra(EXTRA_SOCIAL_LOGIN)) {
            binding.navigation.selectedItemId = R.id.navigation_profile
        }
    }

    /**
     * Shows the tab's root over the others, which stay added and hidden, and closes the screens
     * pushed over the previous tab.
     */
    private fun showTab(itemId: Int) {
        // Pushed screens close first, so switching tabs never leaves another tab's detail screen
        // on top.
        removeAllFragments()
        // Opening the alerts shows which are unread, so the badge goes.
        if (itemId == R.id.navigation_alerts) setUnreadNotifications(false)
        val transaction = supportFragmentManager.beginTransaction()
        // Only fragments tagged with the tab prefix are touched: the chosen root is shown and
        // every other root is hidden, which keeps their views and state. For example, going from
        // news to podcasts hides the news root and shows the podcasts root.
        supportFragmentManager.fragments.filter { it.tag?.startsWith(TAB_TAG) == true }.forEach {
            if (it.tag == TAB_TAG + itemId) transaction.show(it) else transaction.hide(it)
        }
        // The root is built only on the first visit; later visits just show the fragment found by
        // its tag. An id with no entry in tabRoots adds nothing, leaving every root hidden.
        if (supportFragmentManager.findFragmentByTag(TAB_TAG + itemId) == null) {
            tabRoots[itemId]?.let { transaction.add(R.id.fragment_container, it(), TAB_TAG + itemId) }
        }
        // commitAllowingStateLoss lets a switch requested after the state was saved still commit
        // instead of throwing, though the change can be lost when the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    fun pushFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        // Pushed screens share the tab roots' container, so they sit over the visible root.
        showFragment(R.id.fragment_container, fragment, tag, true, addToBackStack)
    }

    /**
     * Closes every pushed screen, back to the current tab's root.
     */
    fun removeAllFragments() {
        popEveryFragment()
    }

    // Callers read it both as a property and as a method.
    @get:JvmName("navigationVisible")
    val isNavigationVisible: Boolean
        get() = binding.navigation.isVisible

    /**
     * Without the JvmName on the getter, the property and this function would both compile to
     * isNavigationVisible() and clash. Java callers reach the property as navigationVisible().
     */
    fun isNavigationVisible() = isNavigationVisible

    fun setNavigationVisible(visible: Boolean, animate: Boolean) {
        if (animate) {
            // The transition must begin before the visibility change so that the change is
            // captured and slides from the bottom. Without animate, the bar simply appears or
            // disappears.
            TransitionManager.beginDelayedTransition(binding.container, Slide(Gravity.BOTTOM))
        }
        binding.navigation.isVisible = visible
    }

    /**
     * Opens the screen of a link with the app's scheme; any other link opens outside when
     * openIfCannotBind is set.
     */
    fun handleDeepLink(uri: Uri, openIfCannotBind: Boolean = false) {
        // The scheme must equal the dp_string resource exactly, so a link with any other scheme
        // never opens a screen here.
        val ownScheme = uri.scheme == getString(R.string.dp_string)
        // A known host under a foreign scheme still yields no tab.
        val tab = deepLinkTabs[uri.host].takeIf { ownScheme }
        when {
            // Player and what-song links are checked before the tab map. For example, a link with
            // the app's scheme and the player host only expands the player sheet.
            ownScheme && uri.host == DeepLinkingUtils.HOST_PLAYER -> playerSheet.state = BottomSheetBehavior.STATE_EXPANDED
            ownScheme && uri.host == DeepLinkingUtils.HOST_WHAT_SONG -> openWhatSong()
            tab != null -> {
                // Switching the tab first runs showTab through the listener, which queues the tab
                // root before the path is read.
                binding.navigation.selectedItemId = tab
                openDeepLinkPath(tab, uri)
            }
            // Reached by any link that matches nothing above, whether it has a foreign scheme or
            // the app's scheme with an unknown host. Without openIfCannotBind such a link is
            // dropped.
            openIfCannotBind -> PackageUtils.openBrowser(this, uri.toString())
        }
    }

    /**
     * The songs played on air, over the current tab.
     */
    private fun openWhatSong() {
        // Pushed with addToBackStack set, under WhatSongFragment.TAG.
        pushFragment(WhatSongFragment.newInstance(), WhatSongFragment.TAG, true)
    }

    /**
     * "items/<category>" shows that category in the tab, "item/<id>" pushes the item's screen.
     */
    private fun openDeepLinkPath(tab: Int, uri: Uri) {
        // The id is the second path segment, and a path with fewer than two segments does nothing.
        // For example, "item/42" gives segments "item" and "42", so id is "42", while "item" alone
        // returns here.
        val id = uri.pathSegments.getOrNull(1) ?: return
        when (uri.pathSegments[0]) {
            DeepLinkingUtils.PATH_DETAILS -> {
                // The tab's root may only have been queued by the tab switch just before. Running
                // pending transactions lets findFragmentByTag see it on a first visit, and the
                // cast skips roots that are not collapsible lists.
                supportFragmentManager.executePendingTransactions()
                (supportFragmentManager.findFragmentByTag(TAB_TAG + tab) as? BaseCollapsibleListFragment)?.showCategory(id)
            }
            // The id doubles as the pushed fragment's tag; a host with no entry in deepLinkItems
            // pushes nothing.
            DeepLinkingUtils.PATH_DETAIL -> deepLinkItems[uri.host]?.let { pushFragment(it(id), id, true) }
        }
    }

    override fun setUnreadNotifications(hasUnread: Boolean) {
        if (hasUnread) {
            // A badge with no number set shows only as a dot, marking that unread alerts exist.
            binding.navigation.getOrCreateBadge(R.id.navigation_alerts)
        } else {
            binding.navigation.removeBadge(R.id.navigation_alerts)
        }
    }

    /**
     * This screen has no loading, empty or error views of its own, so these view states do nothing
     * here.
     */
    override fun showLoading() {}

    override fun showContent() {}

    override fun showEmptyView() {}

    override fun showGenericErrorView(message: String?) {}

    override fun showConnectionError() {}

    /**
     * The player's controls drive the service through the session; its sheet expands and
     * collapses over the tabs.
     */
    private fun setupPlayer() {
        playerSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the collapsed bar
                // fades out as the sheet opens; halfway open gives a fade of 0.5.
                binding.player.setCollapsedPlayerFade(1 - slideOffset)
            }
        })
        with(binding.player) {
            setCollapsedPlayerClickListener(object : PlayerView.OnCollapsedPlayerClickListener {
                override fun onCollapsedPlayerClick() {
                    playerSheet.state = BottomSheetBehavior.STATE_EXPANDED
                }
            })
            setCloseExpandedPlayerClickListener(object : PlayerView.OnCloseExpandedPlayerClickListener {
                override fun onCloseExpandedPlayerClick() {
                    playerSheet.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            })
            setWebRadioClickListener(object : PlayerView.OnWebRadioClickListener {
                override fun onWebRadioClick() {
                    // Passes the current radio number and whether the queue is playing; the chosen
                    // radio comes back through onActivityResult under REQUEST_WEB_RADIO.
                    WebRadiosActivity.start(this@MainActivity, webRadios, MediaDAO.getInstance(this@MainActivity).getCurrentRadioNumber(),
                        queue.state == PlaybackStateCompat.STATE_PLAYING, REQUEST_WEB_RADIO)
                }
            })
            setCastClickListener(object : PlayerView.OnCastClickListener {
                override fun cast(audioUrl: String, audioTitle: String, audioSubtitle: String, thumbnail: String) {
                    // Player audio is cast with both duration and start position set to 0.
                    castVideo(audioUrl, 0, 0, audioTitle, audioSubtitle, thumbnail)
                }
            })
            setOnSeekListener(object : PlayerView.OnSeekListener {
                override fun seekTo(position: Long, playerTitle: String) {
                    mediaPlayerHandler.seekToTransportControls(position)
                }
            })
            // The play button reads queue.state, which onInnerPlaybackStateChanged keeps copied
            // from the session.
            setOnPlayClickListener { togglePlayback(queue.state == PlaybackStateCompat.STATE_PLAYING) }
            setOnNextClickListener { mediaPlayerHandler.nextTransportControls() }
            setOnPreviousClickListener { mediaPlayerHandler.previousTransportControls() }
            setOnRewindClickListener { mediaPlayerHandler.rewindTransportControls() }
            setOnForwardClickListener { mediaPlayerHandler.forwardTransportControls() }
            setPlaylistItemClickListener { togglePlayPodcastEpisode(it.id) }
            // A retry asks the presenter for live metadata again; offline mode lasts until an
            // answer carries data.
            setOnPlayerConnectionRetryClickListener { updatePlayerMetadata() }
            // Listening live plays the saved radio again, and playRadio empties the queue.
            setListenLiveClickListener { playRadio(MediaDAO.getInstance(this@MainActivity).getCurrentRadioNumber()) }
            setOnWhatSongClickListener {
                // The sheet collapses first so that the pushed screen is in view.
                playerSheet.state = BottomSheetBehavior.STATE_COLLAPSED
                openWhatSong()
            }
        }
        binding.footerWebRadios.setOnRadioClickListener(object : WebRadiosView.OnRadioClickListener {
            override fun onRadioClickListener(radio: RadioModel) {
                playRadio(radio.number)
            }
        })
        // The cast button is set up only when Google Play services report SUCCESS; castSession
        // makes the same check before touching CastContext.
        if (castAvailable()) {
            CastButtonFactory.setUpMediaRouteButton(this, findViewById(R.id.player_cast_button))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_WEB_RADIO && resultCode == RESULT_OK) {
            // Missing data or a missing radio number plays nothing; a returned number goes through
            // playRadio, just as a footer tap does.
            data?.getStringExtra(WebRadiosActivity.RESULT_RADIO_NUMBER)?.let { playRadio(it) }
        }
    }

    /**
     * Live radio: the queue is emptied so the service plays the selected radio.
     */
    private fun playRadio(number: String?) {
        // A null number keeps the saved radio; in either case the queue is emptied before play is
        // sent.
        number?.let { MediaDAO.getInstance(this).setCurrentRadioNumber(it) }
        queue.clear()
        mediaPlayerHandler.stopTransportControls()
        mediaPlayerHandler.playTransportControls()
    }

    private fun play(items: List<MediaMetadataCompat>, index: Int = 0) {
        // The items are copied into a new mutable list for the queue; index picks the item to
        // start at and defaults to 0.
        queue.newQueue(items.toMutableList(), index)
        mediaPlayerHandler.playTransportControls()
    }

    fun pauseRadio() {
        mediaPlayerHandler.pauseTransportControls()
    }

    fun playPodcasts(episodes: List<PodcastEpisodeModel>, podcast: PodcastItemModel, episode: PodcastEpisodeModel? = null) {
        // An explicit episode wins, and otherwise the list's first episode is used. An empty list
        // with no episode returns before the queue or the player is touched.
        val first = episode ?: episodes.firstOrNull() ?: return
        // Remembered so togglePlayPodcastEpisode can switch among these episodes, and so the
        // presenter knows which podcast's list the player already has.
        queuedPodcast = episodes to podcast
        binding.player.addEpisodes(episodes, first.id, true)
        // The start index is the chosen episode's position in the list, e.g. 2 when the third
        // episode was picked.
        play(episodes.map { it.toMetadata(podcast, getString(R.string.radio_notification_title), getString(R.string.radio_name)) },
            episodes.indexOf(first))
    }

    fun playPodcasts(item: SearchItemModel) {
        // A search result plays alone as a one-item queue, and queuedPodcast is left unchanged.
        play(listOf(item.toMetadata(getString(R.string.radio_name))))
    }

    /**
     * The playing episode pauses or resumes; another episode of the queue plays from its start.
     */
    fun togglePlayPodcastEpisode(episodeId: String?) {
        // With no queued podcast, or an id missing from its episodes, nothing happens.
        if (episodeId == queue.getCurrentEpisodeId()) {
            togglePlayback(queue.state == PlaybackStateCompat.STATE_PLAYING)
        } else {
            queuedPodcast?.let { (episodes, podcast) ->
                episodes.firstOrNull { it.id == episodeId }?.let { playPodcasts(episodes, podcast, it) }
            }
        }
    }

    fun togglePlayback(isPlaying: Boolean) {
        // isPlaying is the state before the tap: true pauses and false plays.
        if (isPlaying) mediaPlayerHandler.pauseTransportControls() else mediaPlayerHandler.playTransportControls()
    }

    fun playWhatSong(liveModel: LiveModel) {
        // Items are matched on the "RRProvider.metadata.key.id" metadata entry. The same live item
        // toggles playback; a different one replaces the queue with itself alone.
        if (queue.getCurrent()?.getString("RRProvider.metadata.key.id") == liveModel.id) {
            togglePlayback(queue.state == PlaybackStateCompat.STATE_PLAYING)
        } else {
            play(listOf(liveModel.toMetadata()))
        }
    }

    fun playExternalAudio(item: FeedMediaItemModel) {
        play(listOf(item.toMetadata()))
    }

    fun pauseExternalAudio(item: FeedMediaItemModel) {
        mediaPlayerHandler.pauseTransportControls()
    }

    /**
     * Re-requests the current radio's live data; the answer refreshes the player or keeps it
     * offline.
     */
    fun updatePlayerMetadata() {
        presenter.requestRadioMetadata()
    }

    // Some screens call it with themselves as the argument.
    fun sendBackEvent(activity: Activity) = activity.sendBackEvent()

    /**
     * True only when Google Play services report SUCCESS.
     */
    private fun castAvailable() =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

    /**
     * Null when the services are unavailable or no cast session is connected.
     */
    private fun castSession(): CastSession? =
        if (castAvailable()) CastContext.getSharedInstance(this).sessionManager.currentCastSession else null

    fun castSupported(url: String, castableCallbackVideo: VideoControlsCallback) {
        // Cast is reported as enabled only if a session is connected at the time of this call.
        castableCallbackVideo.castEnabled(castSession() != null)
    }

    fun castVideo(mediaUrl: String, duration: Long, position: Long, title: String, description: String, thumbnail: String?) {
        // Without a session's remote media client, nothing is loaded.
        val client = castSession()?.remoteMediaClient ?: return
        // Typed as a movie even for the player's audio; the description goes in as the subtitle.
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, title)
            putString(MediaMetadata.KEY_SUBTITLE, description)
            // A null thumbnail leaves the metadata without an image.
            thumbnail?.let { addImage(WebImage(Uri.parse(it))) }
        }
        // Always a buffered stream; the duration comes from the caller and is 0 for player audio.
        val media = MediaInfo.Builder(mediaUrl).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setStreamDuration(duration).setMetadata(metadata).build()
        // The receiver starts playback at position, given in milliseconds.
        client.load(MediaLoadRequestData.Builder().setMediaInfo(media).setCurrentTime(position).build())
    }

    override fun showRadios(current: RadioModel?, webRadios: List<RadioModel>) {
        // Kept for WebRadiosActivity; the player's web-radio control shows only when this list is
        // non-empty.
        this.webRadios = webRadios
        binding.player.setHasWebRadios(webRadios.isNotEmpty())
        binding.footerWebRadios.setWebRadios(webRadios)
        // A null current radio leaves the logo as it was.
        current?.let { binding.player.updateRadioLogo(it) }
    }

    override fun showPlayerOffline(offline: Boolean) {
        if (offline) binding.player.enableOfflineMode() else binding.player.disableOfflineMode()
    }

    override fun refreshPlayer() {
        // An empty queue leaves the player as it is.
        queue.getCurrent()?.let { binding.player.setMediaMetadata(it) }
    }

    override fun showEpisodes(episodes: List<PodcastEpisodeModel>) {
        // The queue's current episode id is passed so the list can mark the episode that is
        // playing.
        binding.player.addEpisodes(episodes, queue.getCurrentEpisodeId())
    }

    override fun stopPlayback() {
        mediaPlayerHandler.stopTransportControls()
    }

    override fun onPlaybackControlsConnected() {
        // Passing null makes onInnerPlaybackStateChanged read the state from the handler, so the
        // player is correct as soon as the controls connect.
        onInnerPlaybackStateChanged(null)
    }

    override fun buildTransportControls() {}

    override fun disconnectTransportControls() {}

    /**
     * The screens read the state from the queue, so the session's state is copied there.
     */
    override fun onInnerPlaybackStateChanged(state: PlaybackStateCompat?) {
        // A null state falls back to the handler's own playback state.
        queue.state = state?.state ?: mediaPlayerHandler.getPlaybackState()
        binding.player.setPlaybackState(
            if (queue.state == PlaybackStateCompat.STATE_PLAYING) PlayerView.STATE_PLAYING else PlayerView.STATE_STOPPED)
        // The on-air mark follows whether the queue is playing live content.
        binding.player.setOnAirState(queue.isPlayingLiveContent())
    }

    override fun onInnerMetadataChanged(metadata: MediaMetadataCompat?) {
        // Null metadata is ignored. The queued podcast's id lets the presenter skip fetching
        // episodes the player already lists.
        metadata?.let {
            binding.player.setMediaMetadata(it)
            presenter.onMetadataChanged(it, queuedPodcast?.second?.id)
        }
    }

    override fun mediaReady(parentId: String?, children: List<MediaBrowserCompat.MediaItem>) {}
}
