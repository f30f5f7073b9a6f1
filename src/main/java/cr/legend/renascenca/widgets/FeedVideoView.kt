/*
 * Shows one video item in a feed: setupData stores the media item and host callback, shows the
 * title and cover, and wires the control clicks. Tapping play hides the cover and calls
 * AdsHelper.getImaTag with handleVideoAdTag as its callback. handleVideoAdTag notifies the host,
 * builds a SimpleExoPlayer whose media item carries that ad tag, and requests playback. A single
 * ImaAdsLoader is created on demand by the media source factory and pointed at whichever player is
 * current. Detaching releases the loader and player and drops the bindings. setupData must run
 * before any click or player event, because mediaData and callback are lateinit.
 */
package cr.legend.renascenca.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.cast.framework.CastButtonFactory
import cr.legend.base.framework.utils.DeviceUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.FeedMediaItemModel
import cr.legend.renascenca.databinding.ExoPlayerControlViewBinding
import cr.legend.renascenca.databinding.ViewFeedItemVideoBinding
import cr.legend.renascenca.utils.AdsHelper

class FeedVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VideoControlsCallback {
    private var _binding: ViewFeedItemVideoBinding? = null
    private var _exoPlayerBinding: ExoPlayerControlViewBinding? = null
    /**
     * Bound again on the first use after onDetachedFromWindow has cleared them, so a cell that is
     * reattached or rebound keeps working.
     */
    private val binding
        get() = _binding ?: ViewFeedItemVideoBinding.bind(getChildAt(0)).also { _binding = it }
    /**
     * This works only because the inflated layout holds both the item views and the player
     * controls, so both bindings come from the same first child.
     */
    private val exoPlayerBinding
        get() = _exoPlayerBinding ?: ExoPlayerControlViewBinding.bind(getChildAt(0)).also { _exoPlayerBinding = it }
    /**
     * mediaData and callback are lateinit, so reading either before setupData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaData: FeedMediaItemModel
    private lateinit var callback: PlaybackCallback
    /**
     * Null until a play tap leads to handleVideoAdTag, and set back to null by stop and on detach.
     */
    private var mediaPlayer: SimpleExoPlayer? = null

    private var isPlayingVideo = false
    private var imaAdsLoader: ImaAdsLoader? = null

    private val mediaUrl: String?
        get() = mediaData.url

    private val listener = object : Player.Listener {
        // Passes every state change to the host, with an empty title when the model has none.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            callback.videoStateChanged(playWhenReady, mediaData.id, mediaData.title ?: "")
        }

        // Logs only the URL; the error itself is handed on to the default listener method.
        override fun onPlayerError(error: ExoPlaybackException) {
            Log.d("FeedVideoView", "Player error: $mediaUrl")
            super.onPlayerError(error)
        }
    }

    init {
        // Inflated with attachToRoot false and added by hand, so that getChildAt(0) is this root,
        // which the binding getters rely on.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_feed_item_video, this, false)
        _binding = ViewFeedItemVideoBinding.bind(rootView)
        _exoPlayerBinding = ExoPlayerControlViewBinding.bind(rootView)
        addView(rootView)
        binding.videoPlayButton.setImageDrawable(ContextCompat.getDrawable(context, getPlayStateIconBig(false)))
    }

    /**
     * Reports the requested state rather than actual playback, so it is true while buffering and
     * false when no player exists.
     */
    fun isPlayingVideo(): Boolean = mediaPlayer?.playWhenReady == true

    fun setupData(media: FeedMediaItemModel, playbackCallback: PlaybackCallback) {
        mediaData = media
        callback = playbackCallback
        binding.videoDescription.apply {
            text = mediaData.title
            // Visibility follows the text just set, so a null or empty title takes no space.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        loadCover(mediaData.cover)
        setupControls()
    }

    private fun loadCover(url: String?) {
        // The cover spans the screen minus both side margins, e.g. a 1080px screen with 48px
        // margins each side gives 984px.
        val imageWidth =
                DeviceUtils.getScreenWidth(context) - resources.getDimensionPixelOffset(
                    R.dimen.news_item_body_margin_left
                ) - resources.getDimensionPixelOffset(
                    R.dimen.news_item_body_margin_right
                )
        val imageHeight = resources.getDimensionPixelOffset(R.dimen.news_item_image_height)

        // A null url shows the fallback drawable, and the placeholder is shown while loading.
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.placeholder_show_cover)
            .fallback(R.drawable.placeholder_show_cover)
            .fitCenter()
            .override(imageWidth, imageHeight)
            .into(binding.videoThumbnail)
    }

    /**
     * Adaptive selection lets the player switch video quality from the measured bandwidth.
     */
    private fun setupVideoPlayer(url: String?, tag: Uri?) {
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)

        mediaPlayer = SimpleExoPlayer.Builder(context).setBandwidthMeter(bandwidthMeter).setTrackSelector(trackSelector)
            .build()
            .also { player ->
                // Assigned before the media source is made, because making it hands mediaPlayer to
                // the ads loader.
                mediaPlayer = player
                binding.videoPlayerView.player = player
                player.addListener(listener)
                player.setMediaSource(generateMediaSource(url, tag))
                // prepare starts loading the source and any ads; playback waits for playWhenReady,
                // which handleVideoAdTag sets.
                player.prepare()
            }
    }

    private fun handleVideoAdTag(tag: Uri) {
        mediaUrl?.let {
            callback.playVideo(mediaData.id, it, this)
            callback.isVideoCastable(it, this)
            setupVideoPlayer(it, tag)
        }
        mediaPlayer?.playWhenReady = true
    }

    private fun generateMediaSource(url: String?, tag: Uri?): MediaSource {
        // The user agent is built from the app name string.
        val dataSourceFactory =
                DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)))
        // Because the item has an ad tag, DefaultMediaSourceFactory wraps it for ads, asking
        // getAdsLoader for the loader and using the player view to lay out ads.
        val adTagMediaItem = MediaItem.Builder().setUri(url).setAdTagUri(tag).build()
        return DefaultMediaSourceFactory(dataSourceFactory).setAdsLoaderProvider(this::getAdsLoader)
            .setAdViewProvider(binding.videoPlayerView).createMediaSource(adTagMediaItem)
    }

    /**
     * The configuration argument is not used. An existing loader is reused and re-pointed at the
     * current mediaPlayer; otherwise one is built on first call.
     */
    private fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration?): AdsLoader? {
        return imaAdsLoader?.apply {
            setPlayer(mediaPlayer)
        } ?: run {
            imaAdsLoader = ImaAdsLoader.Builder(context).build()
            imaAdsLoader?.setPlayer(mediaPlayer)
            imaAdsLoader
        }
    }

    private fun setupControls() {
        exoPlayerBinding.playerFullscreen.setOnClickListener {
            mediaUrl?.let {
                // Passes the current content position in milliseconds, or 0 when no player exists
                // yet, so the full-screen player can resume there.
                callback.playVideoFullscreen(
                    mediaData.id, mediaData.title, it, mediaPlayer?.contentPosition ?: 0
                )
            }
        }
        binding.videoPlayButton.setOnClickListener {
            // The views switch straight away, before the ad tag arrives and before any player
            // exists.
            AdsHelper.getImaTag(context, ::handleVideoAdTag)
            binding.videoPlayerView.visibility = View.VISIBLE
            binding.videoThumbnail.visibility = View.INVISIBLE
            binding.videoPlayButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs the same way for either value of enabled: it sets the cast click handler and sets up
     * the media route button.
     */
    override fun castEnabled(enabled: Boolean) {
        exoPlayerBinding.playerCast.setOnClickListener {
            // ExoPlayer reports C.TIME_UNSET here while the duration is not yet known.
            val videoDuration = mediaPlayer?.duration ?: 0L

            mediaUrl?.let {
                callback.castVideo(
                    id = mediaData.id,
                    mediaUrl = it,
                    duration = videoDuration,
                    position = mediaPlayer?.contentPosition ?: 0L,
                    title = mediaData.title ?: "",
                    description = "",
                    thumbnail = mediaData.cover
                )
            }
        }
        CastButtonFactory.setUpMediaRouteButton(context, exoPlayerBinding.playerCast)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The loader is detached from the player before either is released, and the view drops its
        // player before that player is released.
        imaAdsLoader?.setPlayer(null)
        imaAdsLoader?.release()
        binding.videoPlayerView.player = null
        mediaPlayer?.removeListener(listener)
        mediaPlayer?.release()
        // Clears views left in the ad overlay.
        binding.videoPlayerView.overlayFrameLayout?.removeAllViews()
        mediaPlayer = null
        // Clearing the bindings makes the next access rebind from the child view.
        _binding = null
        _exoPlayerBinding = null
    }

    override fun pause() {
        mediaPlayer?.playWhenReady = false
    }

    /**
     * Pauses, then releases; a later play tap builds a new player through handleVideoAdTag.
     */
    override fun stop() {
        pause()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * true gives the pause icon and false the play icon; init calls it only with false.
     */
    private fun getPlayStateIconBig(wantContinue: Boolean): Int {
        return if (wantContinue) {
            R.drawable.ic_media_pause
        } else {
            R.drawable.ic_media_play
        }
    }

    /**
     * Implemented by the host. playVideo and isVideoCastable receive this view as a
     * VideoControlsCallback, so the host can call pause, stop or castEnabled on it.
     */
    interface PlaybackCallback {
        fun playVideo(
            id: String,
            mediaUrl: String,
            videoControlsCallback: VideoControlsCallback
        )

        fun playVideoFullscreen(
            id: String,
            mediaTitle: String?,
            mediaUrl: String,
            progress: Long
        )

        fun isVideoCastable(
            url: String,
            castableCallbackVideo: VideoControlsCallback
        )

        fun castVideo(
            id: String,
            mediaUrl: String,
            duration: Long,
            position: Long,
            title: String,
            description: String,
            thumbnail: String?
        )

        fun videoStateChanged(isPlaying: Boolean, id: String, title: String)
    }
}
