/*
 * Shows a swipeable pager of the web radios passed in through start(), fills a player panel with
 * the selected radio's live metadata and cover, and either stops the default radio or returns the
 * chosen radio's number to the caller. The list, the default radio number and its playing flag
 * travel as extras and are read back in readBundle(); setupUI() then uses them, so they must be
 * read before it runs. Selecting a page calls refreshDataForPosition(), which asks the presenter
 * for metadata, and the answer arrives in onMetaDataReceived(). The play button ends in one of two
 * ways: it calls presenter.requestMediaPlayerStop(), or it sets RESULT_OK and finishes.
 */
package cr.legend.renascenca.ui.main.webradios

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.palette.graphics.Palette
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.ImageViewTarget
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.BuildUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.base.composition.ServerUnderMaintenanceComposition
import cr.legend.renascenca.dao.models.RadioMetadataModel
import cr.legend.renascenca.dao.models.RadioModel
import cr.legend.renascenca.databinding.ActivityWebRadiosBinding
import cr.legend.renascenca.utils.DateFormatter
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName
import cr.legend.renascenca.utils.doOnApplyWindowInsets

class WebRadiosActivity : BaseViewActivity(), WebRadiosContract.View {

    /**
     * Static
     */
    companion object {
        /**
         * Extra keys shared by start() and readBundle(); the two must stay in sync.
         */
        private const val BUNDLE_WEB_RADIOS = "bundle_web_radios"
        private const val BUNDLE_DEFAULT_WEB_RADIO = "bundle_default_web_radio"
        private const val BUNDLE_IS_DEFAULT_WEB_RADIO_PLAYING = "bundle_is_default_web_radio_playing"
        /**
         * ViewPager keeps this many pages alive on each side of the current one.
         */
        private const val DEFAULT_PAGER_OFFSCREEN_PAGE_LIMIT = 2

        /**
         * Key of the result Intent extra holding the chosen radio's number, which may be null.
         */
        const val RESULT_RADIO_NUMBER = "result_radio_number"

        @JvmStatic
        fun start(
            activity: Activity,
            webRadios: List<RadioModel>,
            defaultWebRadioNumber: String?,
            isDefaultWebRadioPlaying: Boolean = false,
            requestCode: Int
        ) {
            // A null default number is stored as "" so that readBundle()'s getString(...)!! never
            // throws. The list is copied into an ArrayList because the bundle holds it as a
            // parcelable array list.
            PackageUtils.openIntentForResultWithPopUpAnimation(
                activity,
                WebRadiosActivity::class.java,
                bundleOf(BUNDLE_IS_DEFAULT_WEB_RADIO_PLAYING to isDefaultWebRadioPlaying,
                    BUNDLE_DEFAULT_WEB_RADIO to (defaultWebRadioNumber ?: ""),
                    BUNDLE_WEB_RADIOS to ArrayList(webRadios)),
                requestCode
            )
        }
    }

    /**
     * Variables
     */
    // RIBs
    private val serverUnderMaintenanceComposition by lazy { ServerUnderMaintenanceComposition(this) }

    //Bundle
    private var defaultWebRadioNumber = ""
    /**
     * Within this screen it only ever changes from true to false, in onPlayPauseClickListener().
     */
    private var isDefaultWebRadioPlaying = false

    //Service
    private lateinit var presenter: WebRadiosPresenter

    // Other
    private lateinit var binding: ActivityWebRadiosBinding

    /**
     * Set in readBundle() and used by setupUI() and getRadioPositionWithNumber().
     */
    private lateinit var webRadios : ArrayList<RadioModel>

    /**
     * Built lazily once, so the same instance is added in setupUI() and removed in onDestroy().
     */
    private val adapterPageChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Logs only when a user drag starts; programmatic setCurrentItem calls don't log
                // here. The title read is still the page being left, because it only changes in
                // onPageSelected.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    val message = binding.playerInfo.showTitle.text.toString()

                    sendEvent(
                        R.string.analytics_event_radio_picker_check_radio,
                        R.string.analytics_category_radio_picker,
                        R.string.analytics_action_swipe,
                        R.string.analytics_event_label_radio_picker_check_radio,
                        message,
                        getString(R.string.analytics_event_ga_radio_picker_check_radio, message))
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Nothing
            }

            /**
             * Runs for both swipes and setCurrentItem calls that change the page.
             */
            override fun onPageSelected(position: Int) {
                refreshDataForPosition(position)
            }
        }
    }

    /**
     * Lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebRadiosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Below API 26 (O) the screen is locked to portrait.
        if (!BuildUtils.hasAndroidVersion(Build.VERSION_CODES.O)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setupUI()

        sendScreenName(getString(R.string.analytics_screen_name_radio_picker))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webRadiosPager.removeOnPageChangeListener(adapterPageChangeListener)
        removeCompositionModel(serverUnderMaintenanceComposition)
    }


    /**
     * Lifecycle helpers
     */

    override fun setupCompositionModels() {
        super.setupCompositionModels()
        addCompositionModel(serverUnderMaintenanceComposition)
    }

    override fun getPresenter(): IPresenter<*> {
        return presenter
    }

    override fun setupPresenter() {
        presenter = WebRadiosPresenter(this, this)
    }

    override fun readBundle() {
        intent.extras?.let { bundle ->
            if (!bundle.containsKey(BUNDLE_WEB_RADIOS)) throw IllegalAccessException("Bundle must contains an array list of web radios.")

            // Throws a NullPointerException if the key exists but holds no list.
            webRadios = bundle.getParcelableArrayList(BUNDLE_WEB_RADIOS)!!
            // Safe only because start() always stores a non-null string, "" when no default was
            // given.
            defaultWebRadioNumber = bundle.getString(BUNDLE_DEFAULT_WEB_RADIO)!!
            isDefaultWebRadioPlaying = bundle.getBoolean(BUNDLE_IS_DEFAULT_WEB_RADIO_PLAYING)
        } ?: throw IllegalAccessException("Bundle must exist. Call Activity with start().")
    }


    /**
     * Callback's
     */

    override fun showLoading() {
        // Not needed
    }
    override fun showContent() {
        // Not needed
    }
    override fun showEmptyView() {
        // Not needed
    }
    override fun showConnectionError() {
        // Not needed
    }
    override fun showGenericErrorView(errorMessage: String?) {
        // Not needed
    }

    /**
     * A null metadata object leaves the panel showing the previous radio's values. The show
     * subtitle is hidden, and the time, title, artist and cover come from the live entry.
     */
    override fun onMetaDataReceived(metadata: RadioMetadataModel?) {
        metadata?.let {
            binding.playerInfo.showSubtitle.visibility = View.GONE
            binding.playerInfo.musicTime.text = DateFormatter.getTime(it.live.date)
            binding.playerInfo.musicTitle.text = it.live.title
            binding.playerInfo.musicArtist.text = it.live.subtitle

            loadCover(it.live.cover)
        }
    }


    /**
     * UI
     */
    private fun setupUI() {
        binding.playerInfo.musicTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.playerInfo.musicArtist.setTextColor(ContextCompat.getColor(this, R.color.white_60))

        binding.footerPlayPause.setOnClickListener { onPlayPauseClickListener() }

        // Page clicks and swipes both end up in refreshDataForPosition(): a click moves the pager,
        // which fires onPageSelected.
        val webRadiosPagerAdapter = WebRadiosPagerAdapter(this, webRadios)
        webRadiosPagerAdapter.setOnRadioClickListener(object : WebRadiosPagerAdapter.OnRadioClickListener {
            override fun onRadioClickListener(position: Int) {
                // Tapping the already-selected page does nothing and logs no event.
                if (binding.webRadiosPager.currentItem == position) return

                val message = binding.playerInfo.showTitle.text.toString()

                sendEvent(
                    R.string.analytics_event_radio_picker_check_radio,
                    R.string.analytics_category_radio_picker,
                    R.string.analytics_action_click,
                    R.string.analytics_event_label_radio_picker_check_radio,
                    message,
                    getString(R.string.analytics_event_ga_radio_picker_check_radio, message))

                binding.webRadiosPager.setCurrentItem(position, true)
            }
        })

        binding.webRadiosPager.addOnPageChangeListener(adapterPageChangeListener)
        binding.webRadiosPager.offscreenPageLimit = DEFAULT_PAGER_OFFSCREEN_PAGE_LIMIT
        binding.webRadiosPager.adapter = webRadiosPagerAdapter
        binding.webRadiosPager.setPageTransformer(false, RadioPageTransformer())

        // Returns -1 when no radio has the default number, for example when "" was passed.
        val position = getRadioPositionWithNumber(defaultWebRadioNumber)
        binding.webRadiosPager.setCurrentItem(position, true)
        // Covers both index 0 and the -1 not-found case. Here the pager stays on page 0, so the
        // first radio's data is loaded directly rather than waiting on onPageSelected.
        if (position <= 0) {
            refreshDataForPosition(0) // Load the first radio's data directly
        }

        // Keeps the root below the status bar: the top margin becomes the system-bar top inset
        // plus padding.top as given by doOnApplyWindowInsets, for example 24 + 0 = 24 px.
        binding.root.doOnApplyWindowInsets { v, insets, padding ->
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                setMargins(leftMargin, systemBarInsets.top + padding.top, rightMargin, bottomMargin)
            }
        }
    }

    /**
     * A linear scan that returns the first matching index, or -1 when none match.
     */
    private fun getRadioPositionWithNumber(radioNumber: String?) : Int {
        for ((index, radio) in webRadios.withIndex()) {
            if (radio.number == radioNumber) return index
        }

        return -1
    }

    /**
     * Helper methods
     */
    fun refreshDataForPosition(position: Int) {
        // The item is null if the adapter is not a WebRadiosPagerAdapter or getItem gives null.
        // The title is then cleared and a null number is sent to the presenter.
        val item = (binding.webRadiosPager.adapter as? WebRadiosPagerAdapter)?.getItem(position)
        binding.playerInfo.showTitle.text = item?.name

        // Shows the stop icon only when this page is the default radio and that radio was marked
        // playing.
        switchPlayButton(item?.number == defaultWebRadioNumber && isDefaultWebRadioPlaying)

        // request metadata for selected position
        presenter.requestRadioMetaData(item?.number)
    }

    private fun switchPlayButton(status: Boolean) {
        binding.footerPlayPause.setImageResource(if (status) R.drawable.ic_media_stop else R.drawable.ic_media_play)
    }

    /**
     * Both loading and failure show the placeholder artwork. The result is cached on disk in both
     * original and transformed forms.
     */
    private fun loadCover(url: String?) {
        Glide.with(this).asBitmap().load(url).apply {
            placeholder(R.drawable.placeholder_artwork)
            error(R.drawable.placeholder_artwork)
            centerCrop()
            diskCacheStrategy(DiskCacheStrategy.ALL)
        }.into(object : ImageViewTarget<Bitmap>(binding.playerInfo.playerMusicCover) {
            override fun setResource(resource: Bitmap?) {
                resource?.let {
                    view.setImageBitmap(resource)
                    // Palette works asynchronously and later paints the cover's background with
                    // the bitmap's dominant colour, with black as the fallback.
                    Palette.from(resource).generate { palette ->
                        view.setBackgroundColor(palette?.getDominantColor(ContextCompat.getColor(this@WebRadiosActivity, R.color.black)) ?: R.color.black)
                    }
                }
            }
        })
    }

    /**
     * Listener's
     */
    private fun onPlayPauseClickListener() {
        // Acts on whichever page is centred in the pager, not on the last page clicked.
        val item = (binding.webRadiosPager.adapter as? WebRadiosPagerAdapter)?.getItem(binding.webRadiosPager.currentItem)

        // Stop branch: the screen stays open, the flag is cleared so later refreshes show the play
        // icon, and the presenter is asked to stop playback.
        if (item?.number == defaultWebRadioNumber && isDefaultWebRadioPlaying) {
            isDefaultWebRadioPlaying = false
            switchPlayButton(isDefaultWebRadioPlaying)// sets as stopped

            presenter.requestMediaPlayerStop()
        } else {
            // Every other case, including the default radio while it is not playing, logs a play
            // event and returns the radio's number to the caller.
            val message = binding.playerInfo.showTitle.text.toString()

            sendEvent(
                R.string.analytics_event_radio_picker_play,
                R.string.analytics_category_radio_picker,
                R.string.analytics_action_click,
                R.string.analytics_event_label_radio_picker_play,
                message,
                getString(R.string.analytics_event_ga_radio_picker_play, message))

            // Set's result
            val intent = Intent()
            intent.putExtra(RESULT_RADIO_NUMBER, item?.number)
            setResult(Activity.RESULT_OK, intent)

            // Finishing hands the RESULT_OK intent back to the activity that called start() with
            // its request code.
            finish()
        }
    }
}
