/*
 * Shows a day picker for today or yesterday above a tab strip of hour ranges, with one paged list
 * behind each tab. When the view is created, and on each change of day, it asks the presenter for
 * ranges using the chosen day's date. The presenter answers through onHoursRangeReceived, which
 * builds a new pager adapter, binds the tabs to the range labels and jumps to the default index.
 * The chosen day is stored only in the activated state of the two option views, so every date and
 * label lookup reads it back from them. Each page change to a new position sends one analytics
 * event.
 */
package cr.legend.renascenca.ui.main.whatsong

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IntDef
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnAttach
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.BaseViewFragment
import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.FragmentWhatSongBinding
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.utils.AdsHelper
import cr.legend.renascenca.utils.analytics.EventGenericType
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName
import cr.legend.renascenca.utils.doOnApplyWindowInsets

import org.joda.time.DateTime

class WhatSongFragment : BaseViewFragment(), WhatSongContract.View, View.OnClickListener {

    /**
     * Created on first access, with this fragment passed as the view that receives
     * onHoursRangeReceived.
     */
    private val whatSongPresenter: WhatSongPresenter by lazy { WhatSongPresenter(context, this) }

    private var _binding: FragmentWhatSongBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the !! operator.
     */
    private val binding get() = _binding!!

    /**
     * Limits day parameters to the two companion constants at lint level; the annotation is not
     * kept at runtime.
     */
    @IntDef(OPTION_TODAY, OPTION_YESTERDAY)
    @Retention(AnnotationRetention.SOURCE)
    private annotation class SongsDay

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.sendScreenName(getString(R.string.analytics_screen_name_air_history))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWhatSongBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes the toolbar down by the top system-bar inset and keeps its other margins, so it
        // is not drawn under the system bars.
        binding.toolbarFrame.toolbar.doOnApplyWindowInsets { v, insets, _ ->
            val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            mlp.setMargins(mlp.leftMargin, systemInsets.top, mlp.rightMargin, mlp.bottomMargin)
            v.layoutParams = mlp
        }
        // The callback pauses the radio when the player's state equals 3; the cast assumes the
        // host is MainActivity.
        AdsHelper.loadInterstitial(requireActivity()) {
            if (PlaybackQueueManager.singleton.state == 3) {
                (activity as MainActivity).pauseRadio()
            }
        }
        // The day must be selected before requestData runs, because the requested date is read
        // back from the activated option view.
        setupUI()
        requestData()
    }

    override fun onDestroyView() {
        // Must run before _binding is set to null below, because any access to binding after that
        // would throw.
        binding.whatSongPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        super.onDestroyView()
        _binding = null
    }

    override fun getPresenter(): IPresenter<*> {
        return whatSongPresenter
    }

    override fun setupPresenter() {

    }

    override fun showLoading() {

    }

    override fun showContent() {

    }

    override fun showEmptyView() {

    }

    override fun showConnectionError() {

    }

    override fun showGenericErrorView(errorMessage: String?) {

    }

    override fun onClick(v: View?) {
        // Clicking the option that is already selected does nothing, so no duplicate event or
        // reload happens.
        if (v?.isActivated != null && v.isActivated) {
            return
        }
        when (v?.id) {
            R.id.day_option_today -> switchSongsDay(OPTION_TODAY)
            R.id.day_option_yesterday -> switchSongsDay(OPTION_YESTERDAY)
        }
        // Read after switchSongsDay, so the label matches the day that was just chosen.
        val selectedOption = getString(getOptionSongsDayResId())
        sendEvent(R.string.analytics_event_air_history_pick_day,
                R.string.analytics_category_air_history,
                R.string.analytics_action_click,
                R.string.analytics_event_label_air_history_pick_day,
                selectedOption,
                getString(R.string.analytics_event_ga_air_history_pick_day, selectedOption),
                EventGenericType.VIEW
        )
        // Reloads ranges for the new day; the result arrives in onHoursRangeReceived, which
        // replaces the adapter.
        requestData()
    }

    override fun onHoursRangeReceived(ranges: SparseArray<String>, defaultIndex: Int) {
        binding.whatSongPager.run {
            // A new adapter is built on each call, and it captures the date of the day chosen at
            // this moment.
            adapter = WhatSongHoursAdapter(this@WhatSongFragment, ranges, getOptionDateTime())
            // Each tab takes the range string at the same index that the adapter reads through
            // keyAt, so labels and pages line up.
            TabLayoutMediator(binding.tabLayout, this) { tab, position ->
                tab.text = ranges.valueAt(position)
            }.attach()
            // setCurrentItem is held back until the pager is attached; passing false jumps
            // straight to the default range without animation.
            if (isAttachedToWindow) {
                setCurrentItem(defaultIndex, false)
            } else {
                doOnAttach {
                    setCurrentItem(defaultIndex, false)
                }
            }
            registerOnPageChangeCallback(onPageChangeCallback)
        }
    }

    private fun setupUI() {
        // The view always opens on today; an earlier choice is not restored from
        // savedInstanceState.
        switchSongsDay(OPTION_TODAY)
        binding.dayOptionToday.setOnClickListener(this)
        binding.dayOptionYesterday.setOnClickListener(this)
        binding.toolbarFrame.toolbarTitle.text = getString(R.string.what_song_toolbar_title)
        binding.toolbarFrame.toolbar.apply {
            setNavigationIcon(R.drawable.ic_back)
            // Back closes all fragments through the host activity, and does nothing if the host is
            // not a MainActivity.
            setNavigationOnClickListener {
                (activity as? MainActivity)?.run {
                    sendBackEvent()
                    removeAllFragments()
                }
            }
        }
    }

    /**
     * Exactly one option ends up activated, and that state is the only record of the chosen day.
     */
    private fun switchSongsDay(@SongsDay option: Int) {
        binding.dayOptionToday.isActivated = option == OPTION_TODAY
        binding.dayOptionYesterday.isActivated = option == OPTION_YESTERDAY
    }

    @SongsDay
    private fun getOptionsSongsDay(): Int {
        // Any state other than an activated yesterday option counts as today.
        return if (binding.dayOptionYesterday.isActivated) OPTION_YESTERDAY else OPTION_TODAY
    }

    private fun getOptionSongsDayResId(): Int {
        return when (getOptionsSongsDay()) {
            OPTION_YESTERDAY -> R.string.what_song_option_yesterday
            else -> R.string.what_song_option_today
        }
    }

    /**
     * Yesterday is now minus one day with the current time of day kept; the adapter later
     * truncates it to midnight.
     */
    private fun getOptionDateTime(): DateTime {
        return if (getOptionsSongsDay() == OPTION_YESTERDAY) {
            DateTime.now().minusDays(1)
        } else {
            DateTime.now()
        }
    }

    private fun requestData() {
        whatSongPresenter.loadDataRanges(getOptionDateTime(), getString(R.string.what_song_time_ranges_divider))
    }

    /**
     * The last position that sent an event; -1 means none has been sent yet, so the first
     * selection always reports.
     */
    private var currentPageEvent: Int = -1

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Repeated callbacks for the same position are ignored, so each new page sends one
            // event.
            if (currentPageEvent == position) {
                return
            }
            currentPageEvent = position
            // The label comes from the tab layout's selected tab, not from position; the !!
            // operator throws if no tab is selected.
            val selectedTimeInterval = binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)!!.text
            sendEvent(R.string.analytics_event_air_history_pick_time_interval,
                    R.string.analytics_category_air_history,
                    R.string.analytics_action_swipe,
                    R.string.analytics_event_label_air_history_pick_time_interval,
                    selectedTimeInterval.toString(),
                    getString(R.string.analytics_event_ga_air_history_pick_time_interval, selectedTimeInterval.toString())
            )
        }
    }

    override fun readBundle() = Unit

    companion object {
        const val TAG = "WhatSongFragment"
        private const val OPTION_TODAY = 0
        private const val OPTION_YESTERDAY = 1

        fun newInstance() = WhatSongFragment()
    }
}
