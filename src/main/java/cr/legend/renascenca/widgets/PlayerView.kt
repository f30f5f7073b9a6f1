/*
 * Renders the app's audio player as one custom view with two faces, a collapsed footer and an
 * expanded screen, both bound over a single inflated layout. The host feeds it MediaMetadataCompat
 * through setMediaMetadata, which branches on a custom type key (podcast, which-song, news audio,
 * otherwise live radio) to fill texts, load covers with Glide and switch which controls show. The
 * fields currentMetadataType, currentMediaId and currentProgram remember what was last displayed,
 * so per-type setup and seek-bar rebuilding run only when those change. As a
 * PlaybackQueueManager.StateObserver it receives progress, which is posted as a Message to a
 * main-looper handler that moves the seek bar and the episode list. Button taps all go through
 * onClick and out to listener lambdas the host registers, while an app-bar offset listener and the
 * offline/loading/error flipper children drive the remaining visual state.
 */
package cr.legend.renascenca.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.WindowInsets
import android.view.animation.AlphaAnimation
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.google.android.material.appbar.AppBarLayout
import cr.legend.base.framework.utils.sharedpreferences.SharedPreferencesUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.RadioModel
import cr.legend.renascenca.databinding.ViewPlayerBinding
import cr.legend.renascenca.databinding.ViewPlayerCollapsedBinding
import cr.legend.renascenca.databinding.ViewPlayerExpandedBinding
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.player.RenascencaMusicProvider
import cr.legend.renascenca.ui.main.podcasts.detail.PodcastEpisodeAdapter
import cr.legend.renascenca.utils.CenteredImageSpan
import cr.legend.renascenca.utils.DateFormatter
import cr.legend.renascenca.utils.decorator.PodcastEpisodesListDecorator
import cr.legend.base.framework.utils.DeviceUtils
import kotlin.math.abs

/**
 * Acts as the one View.OnClickListener for every button, switching on the view id in onClick, and
 * as the StateObserver through which the playback layer pushes state, duration and progress.
 */
class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener,
    PlaybackQueueManager.StateObserver {

    companion object {
        private const val TAG = "PlayerView"

        /**
         * Child indexes of playerFlipper; they must match the order of its children in the layout,
         * because showContent, showConnectionError and showLoading select children only by these
         * numbers.
         */
        private const val FLIPPER_CONTROLS_CHILD = 0
        private const val FLIPPER_ERROR_CHILD = 1
        private const val FLIPPER_LOADING_CHILD = 2

        /**
         * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; KEY_SUPER carries
         * the parent class's own saved state nested inside the same Bundle.
         */
        private const val KEY_SUPER = "renascenca.player.key_super"
        private const val KEY_STATE = "renascenca.player.key_state"
        private const val KEY_TITLE = "renascenca.player.key_title"
        private const val KEY_MUSIC_NAME = "renascenca.player.key_music_name"
        private const val KEY_MUSIC_ARTIST = "renascenca.player.key_music_artist"
        private const val KEY_SUBTITLE = "renascenca.player.key_subtitle"
        private const val KEY_COVER_URL = "renascenca.player.key_cover_url"
        private const val KEY_SHOW_ADV_CONTROLS = "renascenca.player.key_show_advanced_controls"

        private const val EMPTY_STRING = ""

        /**
         * Duration in milliseconds of the fade-out run by hideTooltip.
         */
        private const val TOOLTIP_FADE_SPEED = 400L;

        @JvmField
        val STATE_STOPPED = 0
        @JvmField
        val STATE_PLAYING = 1

        /**
         * Shared-preferences flag; once hideTooltip stores true, tooltipAcknowledged returns true
         * and the tooltip is not shown again.
         */
        @JvmField
        val EXPANDED_TOOLTIP_DISMISSED = "renascenca.player.sp.tooltip_dismissed"
    }

    /**
     * Both bindings are bound to the same root in init, so they are two typed views onto one
     * hierarchy rather than two separate layouts.
     */
    private lateinit var bindingExpanded: ViewPlayerExpandedBinding
    private val bindingCollapsed: ViewPlayerCollapsedBinding

    /**
     * Saved into and restored from the instance-state Bundle; showTitle and showSubtitle are also
     * copied into the expanded header for non-live media and passed to the cast callback.
     */
    private var playbackState: Int = STATE_STOPPED
    private var showTitle: String = EMPTY_STRING
    private var showSubtitle: String = EMPTY_STRING
    private var musicName: String = EMPTY_STRING
    private var musicArtist: String = EMPTY_STRING
    private var musicCoverUrl: String = EMPTY_STRING

    /**
     * Read from the PlayerView styleable attribute in init, default false, and carried across
     * instance-state save and restore.
     */
    private var showAdvancedControls = false

    /**
     * Live-program window in the units of DateFormatter.getTimeLong; setRadioMetadata sets
     * duration to endLong minus startLong and uses it to place the seek bar as a percentage.
     */
    private var duration = 0
    private var startLong = 0
    private var endLong = 0

    private var onCollapsedPlayerClickListener: OnCollapsedPlayerClickListener? = null
    private var onCloseExpandedPlayerClickListener: OnCloseExpandedPlayerClickListener? = null
    private var onWebRadioClickListener: OnWebRadioClickListener? = null
    private var onCastClickListener: OnCastClickListener? = null
    private var onSeekListener: OnSeekListener? = null
    private var onPlayerConnectionRetryClickListener: (() -> Unit)? = null
    private var onStartLiveListener: (() -> Unit)? = null

    /**
     * Created in init by configureHandler, so it is ready before postProgress can send to it.
     */
    private lateinit var myHandler: ProgressUpdateHandler

    /**
     * Nullable because metadata getString may return null; onClick turns null into an empty string
     * before calling the cast listener.
     */
    private var radioUrl: String? = EMPTY_STRING

    /**
     * Cache of what setMediaMetadata last showed; -1 for currentProgram and currentMetadataType
     * means nothing has been shown yet, and postProgress drops updates while the type is still -1.
     */
    private var currentMediaId: String = EMPTY_STRING
    private var currentProgram: Long = -1
    private var currentMetadataType: Long = -1

    /**
     * Lazy so one instance exists; removeItemDecoration only removes the exact instance that was
     * added, which loadEpisodes and hideEpisodes rely on.
     */
    private val episodeItemDecoration by lazy { PodcastEpisodesListDecorator(context) }

    /**
     * Held in a lazy property so onDetachedFromWindow can remove the very instance init added.
     */
    private val onAppbarLayoutOffsetListener: AppBarLayout.OnOffsetChangedListener by lazy {
        AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            var isScrolled = false
            // verticalOffset runs from 0 down to minus totalScrollRange, so this is true only when
            // the app bar is fully collapsed; the web-radio container is then hidden with GONE.
            if (abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                bindingExpanded.webRadioContainer.root.alpha = 0f
                bindingExpanded.webRadioContainer.root.visibility = GONE

                isScrolled = true
            } else {
                // Fraction of the scroll range already travelled; for example y of -150 with a
                // range of 300 gives 0.5, so the container's alpha becomes 0.5.
                val value = abs(appBarLayout.y / bindingExpanded.appbar.totalScrollRange)

                bindingExpanded.webRadioContainer.root.alpha = minOf(1F, 1 - value)

                bindingExpanded.webRadioContainer.root.visibility = VISIBLE
            }

            // While the tooltip is showing it fades in step with the web-radio container it points
            // at.
            if(tooltipVisible) {
                bindingExpanded.expandedTooltip.alpha = bindingExpanded.webRadioContainer.root.alpha
            }

            // Runs the live-button transition only when the fully-scrolled state differs from the
            // one last applied, rather than on every offset tick.
            if(bindingExpanded.liveEmission.root.visibility == VISIBLE && isHearEmissionCollapsed != isScrolled) {
                animateLiveEmissionButton(isScrolled)
            }

            // Collapses the title past half the range; with a range of 301 the integer half is
            // 150, so an offset of -151 collapses and -150 does not.
            val shouldCollapse = (abs(verticalOffset) > bindingExpanded.appbar.totalScrollRange / 2)

            if(isTitleCollapsed != shouldCollapse) animateTitleShrink(shouldCollapse)
        }
    }

    /**
     * Host callbacks; the nullable ones are skipped when unset, while the two lateinit ones must
     * be set before their button or list item is tapped, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private var onPlayClickListener: (() -> Unit)? = null
    private var onNextClickListener: ((String) -> Unit)? = null
    private var onPreviousClickListener: ((String) -> Unit)? = null
    private var onRewindClickListener: ((String) -> Unit)? = null
    private var onForwardClickListener: ((String) -> Unit)? = null
    private lateinit var onWhatSongClickListener: () -> Unit
    private lateinit var onPlaylistItemClickListener: (PodcastEpisodeModel) -> Unit

    /**
     * Set the first time loadEpisodes builds an adapter, and used to forward progress and
     * play/stop state to the episode rows.
     */
    private var playlistAdapter: PodcastEpisodeAdapter? = null

    /**
     * hasMultipleRadiosAvailable is set only by setHasWebRadios; tooltipVisible tracks whether the
     * tooltip currently accepts clicks and follows the app-bar fade.
     */
    private var hasMultipleRadiosAvailable: Boolean = false
    private var tooltipVisible = false

    /**
     * Views inflated from ViewStubs on first use; null until showConnectionError or showLoading
     * first runs.
     */
    private var connectionErrorContainer: View? = null
    private var loadingContainer: View? = null

    /**
     * isOffline makes disableOfflineMode a no-op when not offline and freezes the what-song
     * button; isOnAirWasVisible records whether the on-air badge was showing when offline mode
     * began.
     */
    private var isOffline = false
    private var isOnAirWasVisible = false

    /**
     * The state each animation last applied, so the app-bar listener only animates on a change.
     */
    private var isTitleCollapsed = false
    private var isHearEmissionCollapsed = false

    /**
     * Defaults to false, so the tooltip counts as unacknowledged until hideTooltip stores the
     * flag.
     */
    private fun tooltipAcknowledged(): Boolean {
        return SharedPreferencesUtils().getBoolean(context, EXPANDED_TOOLTIP_DISMISSED, false)
    }

    /**
     * The view's visibility is left unchanged; fillAfter keeps it at alpha 0 once the animation
     * ends, and clickable/focusable are cleared so the now invisible tooltip stops catching taps.
     */
    private fun hideTooltip() {
        val fadeOut = AlphaAnimation(1.0f, 0.0f)

        tooltipVisible = false
        fadeOut.duration = TOOLTIP_FADE_SPEED
        fadeOut.fillAfter = true

        bindingExpanded.expandedTooltip.isClickable = false
        bindingExpanded.expandedTooltip.isFocusable = false

        bindingExpanded.expandedTooltip.startAnimation(fadeOut)

        SharedPreferencesUtils().putBoolean(context, EXPANDED_TOOLTIP_DISMISSED, true)
    }

    init {
        // Reads styled attributes, including defStyleAttr; the TypedArray is recycled right after
        // the single read, as Android requires.
        var typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PlayerView, defStyleAttr, 0)

        showAdvancedControls = typedArray.getBoolean(R.styleable.PlayerView_showAdvancedControls, false)

        typedArray.recycle()

        // The handler is created before anything can call postProgress.
        configureHandler()

        val inflater = LayoutInflater.from(context)

        // Inflating with this as parent attaches the layout to this view, after which both
        // bindings are bound over the same root.
        val playerBinding = ViewPlayerBinding.inflate(inflater, this)
        bindingExpanded = ViewPlayerExpandedBinding.bind(playerBinding.root)
        bindingCollapsed = ViewPlayerCollapsedBinding.bind(playerBinding.root)

        bindingExpanded.appbar.addOnOffsetChangedListener(onAppbarLayoutOffsetListener)

        bindingCollapsed.collapsedPlayer.setOnClickListener(this)

        bindingExpanded.plExpPlayPause.setOnClickListener(this)
        bindingCollapsed.footerPlayPause.setOnClickListener(this)
        bindingExpanded.liveEmission.root.setOnClickListener(this)
        bindingExpanded.plExpNext.setOnClickListener(this)
        bindingExpanded.plExpPrevious.setOnClickListener(this)
        bindingExpanded.plExpTimeBackward.setOnClickListener(this)
        bindingExpanded.plExpTimeForward.setOnClickListener(this)

        // Only user drags are forwarded; the handler's programmatic progress changes arrive with
        // fromUser false, so they do not loop back as seeks.
        bindingExpanded.seekBar.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // The seek carries the current music title text with the position.
                    onSeekListener?.seekTo(
                        progress.toLong(),
                        bindingExpanded.musicTitle.text.toString()
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })

        // The flipper animates between controls, error and loading children with these in and out
        // animations.
        bindingExpanded.playerFlipper.setInAnimation(context, R.anim.ascend)
        bindingExpanded.playerFlipper.setOutAnimation(context, R.anim.radio_fadeout)

        // Rebuilds the what-song text once with an icon span before any metadata arrives.
        setDrawableToWhatSongButton()
        prepareToolbar()
        // Starts with the collapsed footer fully shown and the toolbar at alpha 0, which
        // setCollapsedPlayerFade turns into GONE.
        setCollapsedPlayerFade(1F)

        // hasMultipleRadiosAvailable still holds its false default at this point, so the tooltip
        // is shown from setHasWebRadios.
        if(!tooltipAcknowledged() && hasMultipleRadiosAvailable) showTooltip()
        // Installs an app-bar behavior that allows dragging, the normal online state.
        lockContentScroll(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the app bar from calling the offset listener once this view has left the window.
        bindingExpanded.appbar.removeOnOffsetChangedListener(onAppbarLayoutOffsetListener)
    }

    /**
     * Sends the same insets object to every child and ignores what each child returns, so each
     * child sees the full insets even if an earlier one consumes them; the insets are returned
     * unconsumed.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        for (i in 0 until this.childCount) {
            getChildAt(i).dispatchApplyWindowInsets(insets)
        }

        return insets
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Returns a Bundle in place of the parent's Parcelable and nests the parent's state under
        // KEY_SUPER.
        return bundleOf(
            KEY_STATE to playbackState,
            KEY_TITLE to showTitle,
            KEY_SUBTITLE to showSubtitle,
            KEY_MUSIC_NAME to musicName,
            KEY_MUSIC_ARTIST to musicArtist,
            KEY_COVER_URL to musicCoverUrl,
            KEY_SHOW_ADV_CONTROLS to showAdvancedControls,
            KEY_SUPER to super.onSaveInstanceState()
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle made by onSaveInstanceState is unpacked; any other Parcelable goes
        // straight to the parent. The fields are restored here, but no view text is rewritten by
        // this method.
        val parcelableState = if (state is Bundle) {
            playbackState = state.getInt(KEY_STATE)
            showTitle = state.getString(KEY_TITLE, EMPTY_STRING)
            showSubtitle = state.getString(KEY_SUBTITLE, EMPTY_STRING)
            musicName = state.getString(KEY_MUSIC_NAME, EMPTY_STRING)
            musicArtist = state.getString(KEY_MUSIC_ARTIST, EMPTY_STRING)
            musicCoverUrl = state.getString(KEY_COVER_URL, EMPTY_STRING)
            showAdvancedControls = state.getBoolean(KEY_SHOW_ADV_CONTROLS)

            state.getParcelable<Parcelable>(KEY_SUPER)
        } else {
            state
        }

        super.onRestoreInstanceState(parcelableState)
    }

    override fun onClick(v: View?) {
        // Unmatched or null ids fall through and do nothing.
        when (v?.id) {
            R.id.collapsed_player -> onCollapsedPlayerClickListener?.onCollapsedPlayerClick()
            R.id.pl_exp_play_pause, R.id.footer_play_pause -> togglePlayback()
            R.id.pl_exp_next -> nextTrack()
            R.id.pl_exp_previous -> previousTrack()
            R.id.pl_exp_time_backward -> rewindTrack()
            R.id.pl_exp_time_forward -> fastForwardTrack()
            // This id only receives clicks after setHasWebRadios(true) sets this view as the
            // container's listener; tapping it also dismisses a visible tooltip.
            R.id.web_radio_container -> {
                if (tooltipVisible) hideTooltip()
                onWebRadioClickListener?.onWebRadioClick()
            }
            R.id.live_emission -> playLive()
            R.id.player_retry -> requestData()
            // The cast callback receives the current stream url, the show title and subtitle
            // fields and the cover url field.
            R.id.player_cast_button -> onCastClickListener?.cast(
                radioUrl ?: EMPTY_STRING,
                showTitle,
                showSubtitle,
                musicCoverUrl
            )
            // Only reachable after setOnWhatSongClickListener, which is also what sets this
            // lateinit lambda.
            R.id.what_song -> onWhatSongClickListener.invoke()
        }
    }

    private fun requestData() {
        // The loading child is shown before the host's retry callback runs.
        showLoading()
        onPlayerConnectionRetryClickListener?.invoke()
    }

    private fun playLive() {
        // When the live button is in its collapsed form, the first tap expands the app bar and
        // scrolls content to the top instead of starting live; only the expanded-form tap starts
        // live radio.
        if(isHearEmissionCollapsed) {
            bindingExpanded.appbar.setExpanded(true, true)
            bindingExpanded.scroll.fullScroll(View.FOCUS_UP)
            bindingExpanded.scroll.smoothScrollTo(0,0)
        } else onStartLiveListener?.invoke()
    }

    private fun togglePlayback() {
        onPlayClickListener?.invoke()
    }

    private fun nextTrack() {
        // Next, previous, rewind and forward each pass the expanded music title text to their
        // callback.
        onNextClickListener?.invoke(bindingExpanded.musicTitle.text.toString())
    }

    private fun previousTrack() {
        onPreviousClickListener?.invoke(bindingExpanded.musicTitle.text.toString())
    }

    private fun rewindTrack() {
        onRewindClickListener?.invoke(bindingExpanded.musicTitle.text.toString())
    }

    private fun fastForwardTrack() {
        onForwardClickListener?.invoke(bindingExpanded.musicTitle.text.toString())
    }

    fun setOnWhatSongClickListener(whatSong: () -> Unit) {
        this.onWhatSongClickListener = whatSong
        // The what-song button gets its click listener only here, not in init.
        bindingExpanded.whatSong.setOnClickListener(this)
    }

    private fun setWhatSongVisible(visible: Boolean) {
        // Ignored while offline, so adding or hiding episodes cannot bring the button back during
        // offline mode.
        if (isOffline) return
        bindingExpanded.whatSong.visibility = if (visible) VISIBLE else INVISIBLE
    }

    fun setCollapsedPlayerClickListener(listener: OnCollapsedPlayerClickListener) {
        this.onCollapsedPlayerClickListener = listener
    }

    fun setCloseExpandedPlayerClickListener(listener: OnCloseExpandedPlayerClickListener) {
        this.onCloseExpandedPlayerClickListener = listener
    }

    fun setWebRadioClickListener(listener: OnWebRadioClickListener) {
        onWebRadioClickListener = listener
    }

    fun setCastClickListener(listener: OnCastClickListener) {
        onCastClickListener = listener
    }

    fun setOnSeekListener(listener: OnSeekListener) {
        onSeekListener = listener
    }

    private fun configureHandler() {
        myHandler = ProgressUpdateHandler(Looper.getMainLooper())
    }

    fun setCollapsedPlayerFade(alpha: Float) {
        // Cross-fades footer and toolbar: 0.3 gives footer 0.3 and toolbar 0.7; 1.5 clamps to
        // footer 1 and toolbar 0; a negative value or NaN falls to the last branch, footer 0 and
        // toolbar 1.
        if (alpha in 0.0..1.0) {
            bindingCollapsed.collapsedPlayer.alpha = alpha
            bindingExpanded.toolbar.alpha = 1 - alpha
        } else if (alpha > 1.0f) {
            bindingCollapsed.collapsedPlayer.alpha = 1f
            bindingExpanded.toolbar.alpha = 0f
        } else {
            bindingCollapsed.collapsedPlayer.alpha = 0f
            bindingExpanded.toolbar.alpha = 1f
        }

        // A view at alpha 0 is made GONE so it neither takes space nor receives taps.
        bindingCollapsed.collapsedPlayer.visibility = if (bindingCollapsed.collapsedPlayer.alpha == 0f) GONE else VISIBLE

        bindingExpanded.toolbar.visibility = if (bindingExpanded.toolbar.alpha == 0f) GONE else VISIBLE
    }

    fun setMediaMetadata(metadata: MediaMetadataCompat) {
        // Any new metadata first leaves offline mode, which also restores the controls flipper
        // child.
        disableOfflineMode()
        // The type comes from a custom key; MediaMetadataCompat.getLong reads an absent key as 0.
        val type: Long = metadata.getLong("RRProvider.metadata.key.type")
        // Cover scaling is turned on only for TYPE_PODCAST, and off for every other type,
        // search-result podcasts included.
        setShowCoverScaleEnabled(type == RenascencaMusicProvider.TYPE_PODCAST)
        if (type == RenascencaMusicProvider.TYPE_PODCAST || type == RenascencaMusicProvider.TYPE_SEARCH_RESULT_PODCAST) {

            loadShowCover(metadata.getString("RRProvider.metadata.key.show_image"))
            // Podcast art uses the feed placeholder and the wider non-square size from
            // setMusicCoverParams.
            loadMusicCover(metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI),
                R.drawable.placeholder_feed_item,
                false
            )
            radioUrl = metadata.getString("cr.legend.rr.radio_source")

            bindingCollapsed.footerTime.text = DateFormatter.getPodcastDate(metadata.getString("RRProvider.metadata.key.date"))
            bindingCollapsed.footerTitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            bindingCollapsed.footerDescription.text = metadata.getString("RRProvider.metadata.key.show_title")

            // Podcasts show their show name in musicArtist, so the header title and subtitle are
            // blanked.
            bindingExpanded.showTitle.text = EMPTY_STRING
            bindingExpanded.showSubtitle.text = EMPTY_STRING
            bindingExpanded.musicTime.text  = DateFormatter.getPodcastDate(metadata.getString("RRProvider.metadata.key.date"))
            bindingExpanded.musicTitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            bindingExpanded.musicArtist.text = metadata.getString("RRProvider.metadata.key.show_title")

            // One-time setup when the last shown type differs: enables the seek bar and all four
            // transport buttons and shows the live-emission button through setOnAirState(false).
            if (currentMetadataType != RenascencaMusicProvider.TYPE_PODCAST) {
                currentMetadataType = type
                currentProgram = -1
                // mutate gives this seek bar's thumb its own drawable state, so setting alpha to
                // 255 (opaque) does not alter other views sharing the drawable.
                bindingExpanded.seekBar.progressBar.thumb.mutate().alpha = 255
                bindingExpanded.seekBar.progressBar.progress = 0

                bindingExpanded.seekBar.root.visibility = VISIBLE
                // Returning false lets the seek bar handle touches so the user can drag; the live
                // branch installs a listener returning true to block dragging.
                bindingExpanded.seekBar.progressBar.setOnTouchListener { _, _ -> false }

                bindingExpanded.plExpPrevious.visibility = VISIBLE
                bindingExpanded.plExpNext.visibility = VISIBLE
                bindingExpanded.plExpTimeBackward.visibility = VISIBLE
                bindingExpanded.plExpTimeForward.visibility = VISIBLE
                bindingCollapsed.footerOnAir.visibility = GONE
                setOnAirState(false)
            }

            val mid = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            // Only a new media id resets the start label and sets the end label; a duration of 0
            // leaves the old end label until mediaDurationCalculated supplies one.
            if (currentMediaId != mid) {
                bindingExpanded.seekBar.progressStartTime.text =
                    context.getString(R.string.player_beginning_time)
                // This local duration shadows the live-window field of the same name.
                val duration = metadata.getLong("RRProvider.metadata.key.duration")

                if (duration != 0L) {
                    bindingExpanded.seekBar.progressEndTime.text = DateFormatter.millisToHour(duration)
                }

                currentMediaId = mid
            }

        } else if (type == RenascencaMusicProvider.TYPE_WHICH_SONG) {
            val metaTitle: String? = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            val metaSubtitle: String? = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
            val metaKey = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            val metaArtUrl: String? = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
            val metaDuration: Long = metadata.getLong("RRProvider.metadata.key.duration")
            // The aired hour is formatted from the custom date key by DateFormatter.getTime.
            val metaAiredHour: String? = getMusicAiredHour(metadata.getString("RRProvider.metadata.key.date"))
            radioUrl = metadata.getString("cr.legend.rr.radio_source")

            bindingCollapsed.footerTitle.text = metaTitle
            bindingCollapsed.footerDescription.text = metaSubtitle
            bindingCollapsed.footerTime.text = metaAiredHour

            bindingExpanded.musicTime.text = metaAiredHour
            bindingExpanded.showTitle.text = showTitle
            bindingExpanded.showSubtitle.text = showSubtitle
            bindingExpanded.musicTitle.text = metaTitle
            bindingExpanded.musicArtist.text = metaSubtitle

            // Song art uses the square size and default artwork placeholder; a null show cover
            // leaves the show image on its placeholder.
            loadMusicCover(metaArtUrl)
            loadShowCover(null)

            if (currentMetadataType != RenascencaMusicProvider.TYPE_WHICH_SONG) {
                currentMetadataType = RenascencaMusicProvider.TYPE_WHICH_SONG
                currentProgram = -1

                bindingExpanded.seekBar.progressBar.thumb.mutate().alpha = 255
                bindingExpanded.seekBar.progressBar.progress = 0

                bindingExpanded.seekBar.root.visibility = VISIBLE
                bindingExpanded.seekBar.progressBar.setOnTouchListener { _, _ -> false }

                // INVISIBLE hides previous and next while keeping their layout space; rewind and
                // forward stay usable.
                bindingExpanded.plExpPrevious.visibility = INVISIBLE
                bindingExpanded.plExpNext.visibility = INVISIBLE
                bindingExpanded.plExpTimeBackward.visibility = VISIBLE
                bindingExpanded.plExpTimeForward.visibility = VISIBLE
                bindingCollapsed.footerOnAir.visibility = GONE
                setOnAirState(false)
            }
            if (currentMediaId != metaKey) {

                bindingExpanded.seekBar.progressStartTime.text = context.getString(R.string.player_beginning_time)
                if (metaDuration != 0L) {
                    bindingExpanded.seekBar.progressEndTime.text = DateFormatter.millisToHour(metaDuration)
                }

                currentMediaId = metaKey
            }
            // Leaves the episode list and shows the what-song button, provided the list was ever
            // inflated.
            hideEpisodes()
        } else if (type == RenascencaMusicProvider.TYPE_NEWS_AUDIO) {
            val highlightTitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            val highlightSubtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
            val highlightMediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            val highlightCover = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
            val metaDuration: Long = metadata.getLong("RRProvider.metadata.key.duration")
            radioUrl = metadata.getString("cr.legend.rr.radio_source")

            bindingCollapsed.footerTitle.text = highlightTitle
            bindingCollapsed.footerDescription.text = highlightSubtitle
            // News audio has no aired hour, so both time labels are cleared.
            bindingCollapsed.footerTime.text = EMPTY_STRING

            bindingExpanded.musicTime.text = EMPTY_STRING
            bindingExpanded.showTitle.text = showTitle
            bindingExpanded.showSubtitle.text = showSubtitle
            bindingExpanded.musicTitle.text = highlightTitle
            bindingExpanded.musicArtist.text = highlightSubtitle

            loadMusicCover(highlightCover)
            loadShowCover(null)

            // Records TYPE_WHICH_SONG rather than TYPE_NEWS_AUDIO, so moving between this branch
            // and the which-song branch skips the one-time setup.
            if (currentMetadataType != RenascencaMusicProvider.TYPE_WHICH_SONG) {
                currentMetadataType = RenascencaMusicProvider.TYPE_WHICH_SONG
                currentProgram = -1

                bindingExpanded.seekBar.progressBar.thumb.mutate().alpha = 255
                bindingExpanded.seekBar.progressBar.progress = 0

                bindingExpanded.seekBar.root.visibility = VISIBLE
                bindingExpanded.seekBar.progressBar.setOnTouchListener { _, _ -> false }

                bindingExpanded.plExpPrevious.visibility = INVISIBLE
                bindingExpanded.plExpNext.visibility = INVISIBLE
                bindingExpanded.plExpTimeBackward.visibility = VISIBLE
                bindingExpanded.plExpTimeForward.visibility = VISIBLE
                // Unlike the which-song branch, the footer on-air marker stays visible here.
                bindingCollapsed.footerOnAir.visibility = VISIBLE
                setOnAirState(false)
            }
            if (currentMediaId != highlightMediaId) {

                bindingExpanded.seekBar.progressStartTime.text = context.getString(R.string.player_beginning_time)
                if (metaDuration != 0L) {
                    bindingExpanded.seekBar.progressEndTime.text = DateFormatter.millisToHour(metaDuration)
                }

                currentMediaId = highlightMediaId

            }

            hideEpisodes()

        } else { // We're playing a Live Radio Station
            // Falls back to the radio name when the program title is null or empty.
            val programTitle: String? = metadata.getString("cr.legend.rr.metadata_program_title")
                .takeUnless { it.isNullOrEmpty() } ?: metadata.getString("cr.legend.rr.radio_name")
            val radioSubtitle: String? = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            val onAirHour: String? = getMusicAiredHour(metadata.getString("cr.legend.rr.metadata_live_date"))
            val musicTitle: String? = metadata.getString("cr.legend.rr.metadata_live_title")
            val musicSubtitle: String? = metadata.getString("cr.legend.rr.metadata_live_subtitle")
            val radioUrl: String? = metadata.getString("cr.legend.rr.radio_source")
            val programId: String? = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            val showId: Long = metadata.getLong("cr.legend.rr.metadata_program_id")
            val showCoverUrl: String? = metadata.getString("cr.legend.rr.metadata_program_cover")
            val musicCoverUrl: String? = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
            val startTime: String? = metadata.getString("cr.legend.rr.metadata_program_start")
            val endTime: String? = metadata.getString("cr.legend.rr.metadata_program_end")

            // Without both raw times the schedule text is empty; getShowSchedule itself returns
            // null when either is empty.
            val showTime = if(startTime != null && endTime != null) getShowSchedule(startTime, endTime) else EMPTY_STRING

            // Arguments are positional: programTitle fills both the footer title and the expanded
            // show title, and showTime fills both the footer time and the show subtitle.
            setRadioMetadata(
                programTitle,
                radioSubtitle,
                showTime,
                onAirHour,
                programTitle,
                showTime,
                musicTitle,
                musicSubtitle,
                radioUrl,
                programId,
                showId,
                showCoverUrl,
                musicCoverUrl,
                startTime,
                endTime
            )

            hideEpisodes()
        }
    }

    @Suppress("CyclomaticComplexMethod")
    private fun setRadioMetadata(
        footerTitle: String?,
        footerDescription: String?,
        footerTime: String?,
        musicAirTime: String?,
        showTitle: String?,
        showSubtitle: String?,
        musicTitle: String?,
        artistName: String?,
        mediaUrl: String?,
        mediaId: String?,
        programId: Long,
        showCoverUrl: String?,
        musicCoverUrl: String?,
        startTimeStr: String?,
        endTimeStr: String?
    ) {
        // Texts are written on every call; the cover, seek bar labels and window are rebuilt below
        // only when the program or media id changes.
        bindingCollapsed.footerTitle.text = footerTitle
        bindingCollapsed.footerDescription.text = footerDescription
        bindingCollapsed.footerTime.text = footerTime

        bindingExpanded.musicTime.text = musicAirTime
        bindingExpanded.showTitle.text = showTitle
        bindingExpanded.showSubtitle.text = showSubtitle
        bindingExpanded.musicTitle.text = musicTitle
        bindingExpanded.musicArtist.text = artistName

        radioUrl = mediaUrl

        bindingCollapsed.footerOnAir.visibility = VISIBLE

        // Entering live mode from another type hides all transport buttons, shows the on-air badge
        // and resets program and media id so the change block below runs for this first live
        // metadata.
        if (currentMetadataType != RenascencaMusicProvider.TYPE_LIVE) {
            currentMetadataType = RenascencaMusicProvider.TYPE_LIVE
            currentProgram = -1
            currentMediaId = EMPTY_STRING

            bindingExpanded.plExpPrevious.visibility = INVISIBLE
            bindingExpanded.plExpTimeBackward.visibility = INVISIBLE
            bindingExpanded.plExpTimeForward.visibility = INVISIBLE
            bindingExpanded.plExpNext.visibility = INVISIBLE

            setOnAirState(true)
        }

        // A new program or media id reloads the show cover and rebuilds the seek bar; the same
        // program only refreshes texts, progress and the music cover.
        if (programId != currentProgram || mediaId != currentMediaId) {
            currentProgram = programId

            // A null id leaves the stored id in place, so later calls with a null id keep this
            // comparison unequal and repeat the block.
            if (mediaId != null) {
                currentMediaId = mediaId
            }

            loadShowCover(showCoverUrl)

            // Consuming every touch stops the live seek bar from being dragged.
            bindingExpanded.seekBar.progressBar.setOnTouchListener { _, _ -> true }

            if (startTimeStr != null && startTimeStr.isNotBlank() && endTimeStr != null && endTimeStr.isNotBlank()) {
                bindingExpanded.seekBar.progressStartTime.text = DateFormatter.getShowTime(startTimeStr)
                bindingExpanded.seekBar.progressEndTime.text = DateFormatter.getShowTime(endTimeStr)
                bindingCollapsed.footerTime.text = getShowSchedule(startTimeStr, endTimeStr)
                // The show subtitle mirrors the schedule just written to the footer.
                bindingExpanded.showSubtitle.text = bindingCollapsed.footerTime.text
                startLong = DateFormatter.getTimeLong(startTimeStr)
                endLong = DateFormatter.getTimeLong(endTimeStr)
                // A parse result of -1 from either time leaves duration and the seek bar maximum
                // unchanged.
                if (endLong != -1 && startLong != -1) {
                    bindingExpanded.seekBar.root.visibility = VISIBLE
                    // For example start 36000 and end 43200 give a duration of 7200, and the
                    // maximum of 100 turns progress into a percentage.
                    duration = endLong - startLong
                    bindingExpanded.seekBar.progressBar.max = 100
                }
            } else {
                // Without a schedule the seek bar shows the no-time labels, an empty bar and a
                // hidden thumb.
                bindingExpanded.seekBar.root.visibility = VISIBLE
                bindingExpanded.seekBar.progressEndTime.text =
                    context.getString(R.string.player_no_time)
                bindingExpanded.seekBar.progressBar.thumb.mutate().alpha = 0
                bindingExpanded.seekBar.progressBar.progress = 0
                bindingExpanded.seekBar.progressStartTime.text =
                    context.getString(R.string.player_no_time)
            }
        }

        // Recomputed on each live metadata call, since postProgress ignores live media; with start
        // 36000, now 39600 and duration 7200 the bar shows 3600 / 7200 * 100 = 50.
        if (bindingExpanded.seekBar.root.visibility == VISIBLE && duration > 0) {

            val currentTime = DateFormatter.getTimeLong() - startLong
            val percent = (currentTime / duration.toFloat() * 100)
            bindingExpanded.seekBar.progressBar.progress = percent.toInt()
            bindingExpanded.seekBar.progressBar.thumb.mutate().alpha = 0
        }

        loadMusicCover(musicCoverUrl)
    }

    /**
     * Shows the given episodes in the expanded player's list, inflating the list on first use.
     */
    fun addEpisodes(
        episodes: List<PodcastEpisodeModel>,
        currentlyPlayingId: String?,
        forceClearEpisodes: Boolean = false
    ) {
        // On the first call the stub still exists; inflating replaces it with the list and the
        // inflate listener fills it. Later calls find no stub and use the list directly, and the
        // !! throws if neither view exists.
        val stubCollection = findViewById<ViewStub>(R.id.list_podcasts_stub)
        if (stubCollection != null) {
            stubCollection.setOnInflateListener { _, view ->
                loadEpisodes(
                    view as RecyclerView,
                    episodes,
                    currentlyPlayingId,
                    forceClearEpisodes
                )
            }
            stubCollection.inflate()
        } else {
            val list: RecyclerView? = findViewById(R.id.list_podcasts)
            loadEpisodes(list!!, episodes, currentlyPlayingId, forceClearEpisodes)
        }
        // The what-song button is hidden while episodes are listed.
        setWhatSongVisible(false)
    }

    private fun loadEpisodes(
        list: RecyclerView,
        episodes: List<PodcastEpisodeModel>,
        currentlyPlayingId: String?,
        forceClearEpisodes: Boolean
    ) {
        // Forcing a clear drops the adapter and decoration so a new adapter is built with the new
        // currentlyPlayingId, which is only read when an adapter is created.
        if (forceClearEpisodes && list.adapter != null) {
            list.adapter = null
            list.removeItemDecoration(episodeItemDecoration)
        }
        list.visibility = VISIBLE
        if (list.adapter == null) {
            // Nested scrolling is off so the list scrolls with its enclosing scroll container, and
            // the layout manager and decoration are added only once per adapter.
            ViewCompat.setNestedScrollingEnabled(list, false)
            list.setHasFixedSize(true)
            list.layoutManager = LinearLayoutManager(list.context, RecyclerView.VERTICAL, false)
            list.addItemDecoration(episodeItemDecoration)
            // The item click calls the lateinit listener at tap time, so
            // setPlaylistItemClickListener must have run by then.
            val episodeAdapter = PodcastEpisodeAdapter(currentlyPlayingId) { episode ->
                onPlaylistItemClickListener.invoke(episode)
            }
            episodeAdapter.submitList(episodes)
            list.adapter = episodeAdapter

            playlistAdapter = list.adapter as PodcastEpisodeAdapter
            // Change animations are switched off so item updates redraw in place without the
            // default cross-fade.
            val animator = list.itemAnimator as? SimpleItemAnimator
            animator?.supportsChangeAnimations = false

        } else {
            (list.adapter as PodcastEpisodeAdapter).submitList(episodes)
        }
    }

    private fun hideEpisodes() {
        val viewStubList = findViewById<ViewStub>(R.id.list_podcasts_stub)
        // While the stub is uninflated there is no list to hide, and the what-song button is left
        // as it is.
        if (viewStubList != null) return

        findViewById<RecyclerView>(R.id.list_podcasts)?.let {
            it.adapter = null
            it.removeItemDecoration(episodeItemDecoration)
            it.visibility = GONE
        }

        setWhatSongVisible(true)
    }

    private fun getMusicAiredHour(rawDate: String?): String? {
        return DateFormatter.getTime(rawDate)
    }

    /**
     * Both times are formatted with the pattern given to DateFormatter.getTime and joined as
     * "start - end"; a null or empty input returns null.
     */
    private fun getShowSchedule(rawStartTime: String?, rawEndTime: String?): String? {
        return if (!rawStartTime.isNullOrEmpty() && !rawEndTime.isNullOrEmpty()) {
            val startTime = DateFormatter.getTime(rawStartTime, "HH:mm:ss.000Z")
            val endTime = DateFormatter.getTime(rawEndTime, "HH:mm:ss.000Z")
            "$startTime - $endTime"
        } else {
            null
        }
    }

    fun setHasWebRadios(hasWebRadios: Boolean) {
        this.hasMultipleRadiosAvailable = hasWebRadios
        // The arrow, click listener and enabled flag follow hasWebRadios together, so the
        // container only reacts to taps when there is something to choose.
        bindingExpanded.webRadioContainer.run {
            this.webRadioArrow.visibility = if (hasWebRadios) VISIBLE else GONE
            this.root.setOnClickListener(if (hasWebRadios) this@PlayerView else null)
            this.root.isEnabled = hasWebRadios
        }

        // The tooltip appears the first time web radios are reported, unless the preference says
        // it was dismissed.
        if(hasMultipleRadiosAvailable && !tooltipAcknowledged()) showTooltip()
    }

    private fun showTooltip() {
        // Makes the tooltip visible and tappable; one tap runs hideTooltip, which fades it and
        // stores the preference.
        tooltipVisible = true
        bindingExpanded.expandedTooltip.run {
            this.visibility = VISIBLE
            this.isClickable = true
            this.isFocusable = true

            setOnClickListener { hideTooltip() }
        }
    }

    fun updateRadioLogo(radio: RadioModel) {
        // Using the application context ties the request to the application lifecycle; both
        // placeholder and error show the web-radio placeholder.
        Glide
            .with(context.applicationContext)
            .load(radio.logo)
            .placeholder(R.drawable.placeholder_webradio)
            .error(R.drawable.placeholder_webradio)
            .fitCenter()
            .dontAnimate()
            .into(bindingExpanded.webRadioContainer.webRadioLogo)
    }

    fun setOnAirState(isPlayingLiveContent: Boolean) {
        // The on-air badge and the live-emission button are mutually exclusive; pausePlayback and
        // isOnAirState read the badge's visibility to decide whether live content is playing.
        bindingExpanded.onAir.visibility = if (isPlayingLiveContent) VISIBLE else GONE
        bindingExpanded.liveEmission.root.isClickable = !isPlayingLiveContent
        bindingExpanded.liveEmission.root.visibility = if (isPlayingLiveContent) GONE else VISIBLE
    }

    private fun showConnectionError() {
        // The error view is inflated once, and its click is routed through onClick by id.
        if (connectionErrorContainer == null) {
            connectionErrorContainer =
                findViewById<ViewStub>(R.id.player_connection_error_container).inflate()
            connectionErrorContainer?.setOnClickListener(this)
        }

        bindingExpanded.playerFlipper.displayedChild = FLIPPER_ERROR_CHILD
    }

    private fun showLoading() {
        // Inflated once on first use; later calls only switch the flipper child.
        if (loadingContainer == null) {
            loadingContainer = findViewById<ViewStub>(R.id.player_loading_container).inflate()
        }

        bindingExpanded.playerFlipper.displayedChild = FLIPPER_LOADING_CHILD
    }

    private fun showContent() {
        bindingExpanded.playerFlipper.displayedChild = FLIPPER_CONTROLS_CHILD
    }

    private fun enableCollapsedPlayer(enable: Boolean) {
        bindingCollapsed.collapsedPlayer.run {
            if (enable) {
                this.setOnClickListener(this@PlayerView)
                this.isEnabled = true
            } else {
                this.setOnClickListener(null)
                this.isEnabled = false
            }
        }
    }

    fun enableOfflineMode() {
        // Title size switches to the offline dimension, footer texts become the offline and retry
        // strings, and play/pause is disabled and dimmed to an imageAlpha of 102 out of 255.
        setTextSize(bindingCollapsed.footerTitle, R.dimen.player_collapsed_title_offline_text_size)
        bindingCollapsed.footerTitle.setText(R.string.player_collapsed_offline)
        bindingCollapsed.footerDescription.setText(R.string.player_collapsed_retry)
        bindingCollapsed.footerPlayPause.isEnabled = false
        bindingCollapsed.footerPlayPause.imageAlpha = 102
        loadMusicCover(null)
        loadShowCover(null)
        // Locks the app bar and content scrolling while offline.
        lockContentScroll(true)

        // The on-air state is recorded only on the first entry, because repeated calls would
        // otherwise read the badge this method already hid and lose the earlier state.
        if(!isOffline) {
            isOnAirWasVisible = isOnAirState()
        }

        bindingExpanded.liveEmission.root.visibility = GONE

        bindingCollapsed.footerOnAir.visibility = GONE
        bindingCollapsed.footerTime.visibility = GONE
        bindingCollapsed.footerCover.visibility = GONE
        bindingExpanded.onAir.visibility = GONE

        enableCollapsedPlayer(false)
        showConnectionError()

        isOffline = true
    }

    fun disableOfflineMode() {
        // Runs only after enableOfflineMode, which is what makes every call from setMediaMetadata
        // cheap when already online.
        if (!isOffline) {
            return
        }

        isOffline = false

        setTextSize(bindingCollapsed.footerTitle, R.dimen.player_collapsed_title_text_size)
        // Footer texts are cleared here, and setMediaMetadata rewrites them right after calling
        // this method.
        bindingCollapsed.footerTitle.text = null
        bindingCollapsed.footerDescription.text = null
        bindingCollapsed.footerPlayPause.isEnabled = true
        bindingCollapsed.footerPlayPause.imageAlpha = 255
        lockContentScroll(false)

        // Restores either the on-air badge or the live-emission button, whichever was showing
        // before offline mode.
        if(isOnAirWasVisible) {
            bindingExpanded.onAir.visibility = View.VISIBLE
        } else {
            bindingExpanded.liveEmission.root.visibility = View.VISIBLE
        }

        bindingCollapsed.footerOnAir.visibility = VISIBLE
        bindingCollapsed.footerTime.visibility = VISIBLE
        bindingCollapsed.footerCover.visibility = VISIBLE

        enableCollapsedPlayer(true)
        showContent()
    }

    private fun isOnAirState(): Boolean {
        return bindingExpanded.onAir.visibility == VISIBLE
    }

    /**
     * A null url ends on the show placeholder as well, since placeholder and error use the same
     * drawable.
     */
    private fun loadShowCover(resourceUrl: String?) {
        val playerShowImage = bindingExpanded.playerShowImage
        Glide
            .with(context.applicationContext)
            .asBitmap()
            .load(resourceUrl)
            .placeholder(R.drawable.placeholder_show_cover)
            .error(R.drawable.placeholder_show_cover)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : BitmapImageViewTarget(playerShowImage) {
                // Puts the loaded bitmap straight into the image view.
                override fun setResource(resource: Bitmap?) {
                    playerShowImage.setImageBitmap(resource)
                }
            })
    }

    /**
     * Swaps between two layout files' constraints on the live-emission button.
     */
    private fun animateLiveEmissionButton(collapse: Boolean) {
        val view = bindingExpanded.liveEmission.root

        // Both constraint sets are cloned from layout files on every call and applied to the
        // button's root.
        val constraintSet = ConstraintSet().apply {
            clone(context, R.layout.view_hear_emission)
        }

        val collapsedConstraintSet = ConstraintSet().apply {
            clone(context, R.layout.view_hear_emission_alt)
        }

        // The transition must begin before applyTo so the constraint change is animated.
        TransitionManager.beginDelayedTransition(view)

        if(collapse){
            collapsedConstraintSet.applyTo(view)
        } else {
            constraintSet.applyTo(view)
        }

        isHearEmissionCollapsed = collapse
    }

    private fun animateTitleShrink(collapse: Boolean) {
        // Maximum title width leaves room for the live button plus two margins; a screen of 1080
        // px, a button of 300 px and a margin of 16 px give 1080 - 300 - 32 = 748.
        val phoneWidth = DeviceUtils.getScreenWidth(context)
        val titleMaxWidth = phoneWidth - bindingExpanded.liveEmission.root.width - 2 * resources.getDimensionPixelOffset(R.dimen.hear_emission_margin_end)

        val expanded = ConstraintSet()
        expanded.clone(bindingExpanded.resumeAnchorView)
        expanded.centerHorizontally(R.id.show_title, ConstraintSet.PARENT_ID)

        // Collapsed caps the title at the computed width; expanded lets it wrap its content,
        // centred either way.
        if(collapse) expanded.constrainWidth(R.id.show_title, titleMaxWidth) else expanded.constrainWidth(R.id.show_title, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // The change is animated only when the title is wider than the cap, otherwise it is
        // applied at once.
        if(bindingExpanded.showTitle.width > titleMaxWidth) TransitionManager.beginDelayedTransition(bindingExpanded.resumeAnchorView)
        expanded.applyTo(bindingExpanded.resumeAnchorView)

        isTitleCollapsed = collapse
    }

    private fun loadMusicCover(
        resourceUrl: String?,
        @DrawableRes placeholder: Int = R.drawable.placeholder_artwork,
        isSquare: Boolean = true
    ) {
        // Resizes both cover views first, so each Glide request below decodes at the size the view
        // now has.
        val (collapsedParams, expandedParams) = setMusicCoverParams(isSquare)

        // Two separate requests load the same url, one for the expanded cover and one for the
        // footer cover.
        Glide
            .with(context.applicationContext)
            .load(resourceUrl)
            .placeholder(placeholder)
            .error(placeholder)
            .centerCrop()
            .override(expandedParams.width, expandedParams.height)
            .into(bindingExpanded.playerMusicCover)

        Glide
            .with(context.applicationContext)
            .load(resourceUrl)
            .placeholder(placeholder)
            .error(placeholder)
            .centerCrop()
            .override(collapsedParams.width, collapsedParams.height)
            .into(bindingCollapsed.footerCover)

    }

    private fun setMusicCoverParams(isSquare: Boolean): Pair<ConstraintLayout.LayoutParams, ConstraintLayout.LayoutParams> {
        // Height stays fixed; only width changes, square width for song art and the wider maximum
        // for podcasts.
        val widthCollapsed: Int = if(isSquare) {
            resources.getDimensionPixelSize(R.dimen.player_collapsed_cover_width)
        } else resources.getDimensionPixelSize(R.dimen.player_collapsed_cover_max_width)

        val layoutParamsCollapsed = (bindingCollapsed.footerCover.layoutParams as ConstraintLayout.LayoutParams)
            .also { params ->
                params.height = resources.getDimensionPixelSize(R.dimen.player_collapsed_cover_height)
                params.width = widthCollapsed
            }
        // The mutated params are assigned back so the view requests a new layout.
        bindingCollapsed.footerCover.layoutParams = layoutParamsCollapsed

        val widthExpanded: Int = if(isSquare) {
            resources.getDimensionPixelSize(R.dimen.player_expanded_music_image_size)
        } else resources.getDimensionPixelSize(R.dimen.player_expanded_music_max_image_size)

        val layoutParamsExpanded = (bindingExpanded.playerMusicCover.layoutParams as ConstraintLayout.LayoutParams)
            .also { params ->
                params.height = resources.getDimensionPixelSize(R.dimen.player_expanded_music_image_size)
                params.width = widthExpanded
            }
        bindingExpanded.playerMusicCover.layoutParams = layoutParamsExpanded

        return layoutParamsCollapsed to layoutParamsExpanded
    }

    private fun prepareToolbar() {
        bindingExpanded.toolbar.run {
            this.setNavigationIcon(R.drawable.ic_arrow_down)
            // The toolbar's navigation arrow closes the expanded player through the host listener.
            this.setNavigationOnClickListener {
                Log.d(TAG, "Clicked player button to close expanded mode.")
                onCloseExpandedPlayerClickListener?.onCloseExpandedPlayerClick()
            }
        }
    }

    private fun lockContentScroll(lock: Boolean) {
        // Locking turns off nested scrolling, so content scrolling no longer moves the app bar.
        ViewCompat.setNestedScrollingEnabled(bindingExpanded.scroll, !lock)
        val appbarLayoutParams = bindingExpanded.appbar.layoutParams as CoordinatorLayout.LayoutParams

        // A new behavior replaces the previous one on each call, and its drag callback stops
        // direct dragging of the app bar while locked.
        val behavior = AppBarLayout.Behavior().apply {
            setDragCallback(lockContentScrollCallback(lock))
        }

        appbarLayoutParams.behavior = behavior
    }

    private fun lockContentScrollCallback(lock: Boolean): AppBarLayout.Behavior.DragCallback {
        return object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return !lock
            }
        }
    }

    private fun setShowCoverScaleEnabled(enabled: Boolean) {
        val params: CoordinatorLayout.LayoutParams = bindingExpanded.resumeAnchorView.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior

        // Only an ExpandedPlayerImageBehavior is toggled; any other behavior is left unchanged.
        if(behavior is ExpandedPlayerImageBehavior){
            behavior.setEnable(enabled)
        }
    }

    fun setPlaybackState(newState: Int) {
        // The icon shows the available action: while playing, pause or stop; otherwise play.
        if (newState == STATE_PLAYING) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    private fun pausePlayback() {
        // Live content is detected from the on-air badge, and live content shows a stop icon
        // instead of pause.
        val isLive = bindingExpanded.onAir.visibility == VISIBLE

        val footerPlayPauseIcon = ContextCompat.getDrawable(
            context,
            if (isLive) {
                R.drawable.ic_media_stop_mini
            } else {
                R.drawable.ic_media_pause_mini
            }
        )

        bindingCollapsed.footerPlayPause.setImageDrawable(footerPlayPauseIcon)

        val expPlayPauseIcon = ContextCompat.getDrawable(
            context,
            if (isLive) {
                R.drawable.ic_media_stop
            } else {
                R.drawable.ic_media_pause
            }
        )

        bindingExpanded.plExpPlayPause.setImageDrawable(expPlayPauseIcon)
    }

    private fun resumePlayback() {
        val footerPlayPauseIcon = ContextCompat.getDrawable(context, R.drawable.ic_media_play_mini)
        bindingCollapsed.footerPlayPause.setImageDrawable(footerPlayPauseIcon)

        val expPlayPauseIcon = ContextCompat.getDrawable(context, R.drawable.ic_media_play)
        bindingExpanded.plExpPlayPause.setImageDrawable(expPlayPauseIcon)
    }

    /**
     * Bound to the main looper, so view updates run on the UI thread whichever thread posts
     * progress.
     */
    inner class ProgressUpdateHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) { // the progress handler receives progress as ms
            super.handleMessage(msg)

            // arg2 holds duration and arg1 progress, both in milliseconds, so the seek bar's
            // maximum is the duration in ms; obj is the formatted elapsed-time label.
            bindingExpanded.seekBar.progressBar.max = msg.arg2
            bindingExpanded.seekBar.progressBar.progress = msg.arg1
            bindingExpanded.seekBar.progressStartTime.text = msg.obj as String

            playlistAdapter?.setProgress(msg.arg1.toLong(), msg.arg2.toLong())
        }
    }

    fun setOnPlayClickListener(function: () -> Unit) {
        onPlayClickListener = function
        // Re-registers this view on both play/pause buttons, the same listener init already set.
        bindingExpanded.plExpPlayPause.setOnClickListener(this)
        bindingCollapsed.footerPlayPause.setOnClickListener(this)
    }

    fun setOnNextClickListener(function: (String) -> Unit) {
        onNextClickListener = function
    }

    fun setOnPreviousClickListener(function: (String) -> Unit) {
        onPreviousClickListener = function
    }

    fun setOnRewindClickListener(function: (String) -> Unit) {
        onRewindClickListener = function
    }

    fun setOnForwardClickListener(function: (String) -> Unit) {
        onForwardClickListener = function
    }

    fun setPlaylistItemClickListener(function: (PodcastEpisodeModel) -> Unit) {
        onPlaylistItemClickListener = function
    }

    fun setOnPlayerConnectionRetryClickListener(function: () -> Unit) {
        onPlayerConnectionRetryClickListener = function
    }

    fun setListenLiveClickListener(function: () -> Unit) {
        onStartLiveListener = function
        // Re-registers the live-emission click that init already set, routed to playLive.
        bindingExpanded.liveEmission.root.setOnClickListener(this)
    }

    private fun setTextSize(textView: TextView, @DimenRes textSizeRes: Int) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getDimension, which returns pixels.
        textView.setTextSize(0, textView.resources.getDimension(textSizeRes))
    }

    private fun setDrawableToWhatSongButton() {
        // The first of the three spaces is replaced by the centred icon span and the other two
        // leave a gap before the existing label.
        val textToSpan = SpannableStringBuilder("   ")
        textToSpan.append(bindingExpanded.whatSong.text)
        textToSpan.setSpan(CenteredImageSpan(context, R.drawable.ic_what_song), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        bindingExpanded.whatSong.text = textToSpan
    }

    override fun playbackStateChanged(
        state: Int,
        type: Long,
        mediaId: String?,
        mediaParentId: String?
    ) {
        // Only stopped, paused and playing states reach the adapter; type and mediaParentId are
        // not read here.
        when (state) {
            PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_PAUSED -> playlistAdapter?.stopCurrent()
            PlaybackStateCompat.STATE_PLAYING -> playlistAdapter?.setPlaying(mediaId)
        }
    }

    override fun mediaDurationCalculated(duration: Long) {
        // Overrides the end label set from metadata with the duration the player measured.
        this.bindingExpanded.seekBar.progressEndTime.text = DateFormatter.millisToHour(duration)
        Log.d(TAG, "Current media length:${bindingExpanded.seekBar.progressEndTime.text}")
    }

    override fun postProgress(progress: Long, duration: Long) {
        // No progress updates without media metadata or while playing live radio.
        @Suppress("ComplexCondition")
        if (currentMetadataType == -1L || currentMetadataType == RenascencaMusicProvider.TYPE_LIVE) {
            return
        }

        (Message()).apply {
            this.arg1 = progress.toInt()
            this.arg2 = duration.toInt()
            this.obj = DateFormatter.millisToHour(progress).toString()
            myHandler.sendMessage(this)
        }
    }

    /**
     * Host-facing callbacks; each is stored by its setter and called from onClick, the seek bar or
     * the toolbar.
     */
    interface OnWebRadioClickListener {
        fun onWebRadioClick()
    }

    interface OnSeekListener {
        /**
         * Receives the dragged position as a Long along with the expanded music title.
         */
        fun seekTo(position: Long, playerTitle: String)
    }

    interface OnCollapsedPlayerClickListener {
        fun onCollapsedPlayerClick()
    }

    interface OnCloseExpandedPlayerClickListener {
        fun onCloseExpandedPlayerClick()
    }

    interface OnCastClickListener {
        fun cast(
            audioUrl: String,
            audioTitle: String,
            audioSubtitle: String,
            thumbnail: String
        )
    }
}
