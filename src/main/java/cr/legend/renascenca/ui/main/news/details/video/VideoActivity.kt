/*
 * Plays one video full screen with ExoPlayer, optionally with IMA ads. The launch extras written
 * by start are read back into fields by readBundle, and setupUI builds the player from those
 * fields. Without ads, setupUI prepares the stream at once. With ads, it waits for AdsHelper to
 * deliver a tag and prepares the stream in handleVideoAdTag. getAdsLoader lazily creates one IMA
 * loader that every source built by the factory shares. onResume and onPause toggle playback, and
 * onDestroy releases the loader and the player, nulling the player so later callbacks do nothing.
 */
package cr.legend.renascenca.ui.main.news.details.video

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.view.doOnAttach

import com.google.android.exoplayer2.MediaItem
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

import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.ActivityVideoBinding
import cr.legend.renascenca.utils.AdsHelper
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName

class VideoActivity : BaseViewActivity(), VideoContract.View {


    /**
     * Created on first use; the activity passes itself as both the context and the view.
     */
    private val videoPresenter: VideoPresenter by lazy {
        VideoPresenter(this, this)
    }

    override fun getPresenter() = videoPresenter

    private lateinit var binding: ActivityVideoBinding

    /**
     * Filled by readBundle; while it is null, setupUI builds no player at all.
     */
    private var videoURL: String? = null
    private var videoId: String? = null
    internal var videoTitle: String? = null
    /**
     * Start position in milliseconds, passed to seekTo after every prepare.
     */
    private var progress: Long = 0L
    private var showAds: Boolean = true
    internal var allowMinimize: Boolean = true

    /**
     * Created lazily by getAdsLoader and kept for the activity's life, so repeated source builds
     * reuse one loader.
     */
    private var imaAdsLoader: AdsLoader? = null
    internal var mediaPlayer: SimpleExoPlayer? = null

    companion object {
        private const val EXTRA_VIDEO_URL = "extra_video_url"
        private const val EXTRA_VIDEO_TITLE = "extra_video_title"
        private const val EXTRA_VIDEO_ID = "extra_video_id"
        private const val EXTRA_VIDEO_PROGRESS = "extra_video_progress"
        private const val EXTRA_SHOW_ADS = "extra_show_ads"
        private const val EXTRA_ALLOW_MINIMIZE = "extra_allow_minimize"
        /**
         * Launches the screen. The defaults (progress 0, showAds true, allowMinimize true) match
         * those readBundle uses when an extra is absent.
         */
        fun start(
            activity: Activity,
            videoUrl: String,
            videoTitle: String?,
            id: String,
            progress: Long = 0L,
            showAds: Boolean = true,
            allowMinimize: Boolean = true
        ) {
            val bundle = Bundle().apply {
                putString(
                    EXTRA_VIDEO_URL, videoUrl
                )
                putString(EXTRA_VIDEO_TITLE, videoTitle)
                putString(EXTRA_VIDEO_ID, id)
                putLong(EXTRA_VIDEO_PROGRESS, progress)
                putBoolean(EXTRA_SHOW_ADS, showAds)
                putBoolean(EXTRA_ALLOW_MINIMIZE, allowMinimize)
            }
            PackageUtils.openIntent(activity, VideoActivity::class.java, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
    }

    override fun onResume() {
        super.onResume()
        // videoId may be null if its extra was missing; it is still formatted into the screen
        // name.
        val analyticsScreenName = getString(R.string.analytics_screen_name_news_video_fullscreen, videoId)
        sendScreenName(analyticsScreenName)
        // Resumes playback on return and does nothing if no player was built.
        mediaPlayer?.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.playWhenReady = false
    }

    private fun setupUI() {

        // The fullscreen control sits inside the player view's layout, so it is looked up only
        // once that view is attached.
        binding.feedDetailVideo.doOnAttach {
            val btnFullscreen = it.findViewById<View>(R.id.player_fullscreen)
            if (allowMinimize) {
                btnFullscreen.visibility = View.VISIBLE
                btnFullscreen.setOnClickListener {
                    sendEvent(
                            R.string.analytics_event_news_detail_close_video_fullscreen,
                            R.string.analytics_category_news_detail,
                            R.string.analytics_action_click,
                            R.string.analytics_event_news_label_detail_close_video_fullscreen,
                            videoTitle,
                            getString(R.string.analytics_event_ga_news_detail_close_video_fullscreen, videoTitle)
                    )
                    // Stopping before finish halts playback at once instead of waiting for
                    // onDestroy to release the player.
                    mediaPlayer?.stop()
                    this@VideoActivity.finish()
                }
            } else {
                btnFullscreen.visibility = View.GONE
            }
        }

        videoURL?.let { videoURL ->
            val bwMeter = DefaultBandwidthMeter.Builder(this).build()
            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(this, trackSelectionFactory)

            // Adaptive track selection lets the player change quality as the bandwidth meter's
            // estimate changes.
            mediaPlayer = SimpleExoPlayer
                    .Builder(this)
                    .setBandwidthMeter(bwMeter)
                    .setTrackSelector(trackSelector)
                    .build()

            binding.feedDetailVideo.player = mediaPlayer

            // With ads, preparation waits until AdsHelper hands a tag to handleVideoAdTag; until
            // then the player has no source.
            if (showAds) {
                AdsHelper.getImaTag(this, this::handleVideoAdTag)
            } else {
                mediaPlayer?.apply {
                    setMediaSource(getDefaultMediaSource(videoURL))
                    prepare()
                    // The seek comes after prepare so a resumed video starts at progress; for
                    // example, 30000 starts 30 seconds in.
                    seekTo(progress)
                }
            }

        }
    }

    /**
     * The ads loader provider and ad view are wired in every time. A null tag leaves the media
     * item without an ad configuration, so no loader is needed for it.
     */
    private fun getDefaultMediaSource(videoURL: String, tag: Uri? = null): MediaSource {

        val dataSourceFactory = DefaultDataSourceFactory(
                this, Util.getUserAgent(this, getString(R.string.app_name))
        )

        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider(this::getAdsLoader)
                .setAdViewProvider(binding.feedDetailVideo)

        val videoItem = MediaItem.Builder().setUri(videoURL).setAdTagUri(tag).build()
        return mediaSourceFactory.createMediaSource(videoItem)

    }

    /**
     * Passed to AdsHelper as a callback. If it runs after onDestroy has nulled mediaPlayer, the
     * apply block is skipped and nothing is prepared.
     */
    internal fun handleVideoAdTag(tag: Uri) {
        videoURL?.let { videoURL ->
            mediaPlayer?.apply {
                setMediaSource(getDefaultMediaSource(videoURL, tag))
                prepare()
                seekTo(progress)
            }
        }
    }


    /**
     * The current player is bound on every call, so the single loader stays attached to whichever
     * player is live.
     */
    private fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader? {
        if (imaAdsLoader == null) {
            imaAdsLoader = ImaAdsLoader.Builder(this).build()
        }
        imaAdsLoader?.setPlayer(mediaPlayer)
        return imaAdsLoader
    }


    override fun onDestroy() {
        super.onDestroy()
        // The loader is detached from the player before either one is released.
        imaAdsLoader?.setPlayer(null)
        imaAdsLoader?.release()
        binding.feedDetailVideo.player = null

        mediaPlayer?.release()
        // Nulling the player turns onResume, onPause and handleVideoAdTag into no-ops from here
        // on.
        mediaPlayer = null
        // Clears views left in the overlay frame, such as ad UI added through the ad view
        // provider.
        binding.feedDetailVideo.overlayFrameLayout?.removeAllViews()
    }

    override fun readBundle() {
        // Throws only when extras exist but lack the URL. With no extras at all, every field keeps
        // its default and no player is built.
        intent.extras?.let {
            if (!it.containsKey(EXTRA_VIDEO_URL)) {
                throw IllegalStateException("Should receive campaign as extra")
            }
        }
        intent.extras?.let { extra ->
            videoURL = extra.getString(EXTRA_VIDEO_URL)
            videoId = extra.getString(EXTRA_VIDEO_ID)
            videoTitle = extra.getString(EXTRA_VIDEO_TITLE)
            progress = extra.getLong(EXTRA_VIDEO_PROGRESS, 0L)
            showAds = extra.getBoolean(EXTRA_SHOW_ADS, true)
            allowMinimize = extra.getBoolean(EXTRA_ALLOW_MINIMIZE, true)
        }
    }

    /**
     * These view callbacks are left empty because this screen shows only the player.
     */
    override fun setupPresenter() {
    }

    override fun showContent() {
    }

    override fun showEmptyView() {
    }

    override fun showGenericErrorView(errorMessage: String?) {
    }

    override fun showLoading() {
    }

    override fun showConnectionError() {
    }
}
