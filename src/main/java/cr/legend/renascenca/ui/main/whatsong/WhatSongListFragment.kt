/*
 * Lists the songs aired between two instants, which are passed as epoch milliseconds in the
 * fragment arguments. When the view is created, it sets up the list and asks the presenter for
 * songs. The presenter answers through onItemsReceived, which builds a new adapter marked with the
 * current what-song item, if one is playing. While resumed, the fragment is registered with
 * PlaybackQueueManager, so state and progress callbacks are forwarded to the adapter. Tapping a
 * row sends an analytics event and asks MainActivity to play that song.
 */
package cr.legend.renascenca.ui.main.whatsong

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.ErrorHandlerFragment
import cr.legend.base.framework.utils.decorators.VerticalSpaceItemDecoration
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.LiveModel
import cr.legend.renascenca.databinding.FragmentWhatSongListBinding
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.player.RenascencaMusicProvider
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.utils.analytics.EventGenericType
import cr.legend.renascenca.utils.analytics.sendEvent

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class WhatSongListFragment : ErrorHandlerFragment(), WhatSongListContract.View, PlaybackQueueManager.StateObserver {

    /**
     * Built on first use, with the context the fragment has at that moment.
     */
    private val whatSongPresenter: WhatSongListPresenter by lazy {
        WhatSongListPresenter(context, this)
    }
    private var startDateTimeInMilli: Long = 0
    private var endDateTimeInMilli: Long = 0

    private var adapter: WhatSongListAdapter? = null
    private var _binding: FragmentWhatSongListBinding? = null
    /**
     * Valid only between setContentView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Kept so the same decoration instance can be removed in onDestroyView.
     */
    private var itemDecorator: VerticalSpaceItemDecoration? = null

    override fun getContentView(): Int = R.layout.fragment_what_song_list

    override fun setContentView(layoutResId: Int): android.view.View {
        val view = super.setContentView(layoutResId)
        _binding = FragmentWhatSongListBinding.bind(view)
        return view
    }

    /**
     * The presenter is created lazily instead, through whatSongPresenter.
     */
    override fun setupPresenter() {
        // Not used.
    }

    override fun getPresenter(): IPresenter<*> = whatSongPresenter

    /**
     * Throws IllegalAccessException when there are no arguments or either key is missing;
     * newInstance always sets both keys.
     */
    override fun readBundle() {
        arguments?.let {
            if (!it.containsKey(BUNDLE_START_DATE_IN_MILLI)) throw IllegalAccessException("Bundle must contains a start date time in milli.")
            if (!it.containsKey(BUNDLE_END_DATE_IN_MILLI)) throw IllegalAccessException("Bundle must contains a end date time in milli.")
            startDateTimeInMilli = it.getLong(BUNDLE_START_DATE_IN_MILLI)
            endDateTimeInMilli = it.getLong(BUNDLE_END_DATE_IN_MILLI)
            // Returns early so the final throw is reached only when arguments is null.
            return
        }
        throw IllegalAccessException("Bundle must exist. Call Fragment with getInstance().")
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        // The list and the empty view are configured before the request, so whichever state the
        // presenter then shows is ready.
        requestSongs()
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so playback callbacks stop reaching the adapter once the
        // fragment is paused.
        PlaybackQueueManager.singleton.register(this)
    }

    override fun onPause() {
        super.onPause()
        PlaybackQueueManager.singleton.unregister(this)
    }

    /**
     * The binding is still read after super, so it is nulled only after the decoration is removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        itemDecorator?.let {
            binding.list.removeItemDecoration(it )
        }
        itemDecorator = null
        _binding = null
    }

    /**
     * Retrying from the error view repeats the same time range request.
     */
    override fun onErrorClick() {
        requestSongs()
    }

    override fun onItemsReceived(items: List<LiveModel>) {
        // A row is highlighted only when the current media's type is TYPE_WHICH_SONG; for any
        // other type the adapter starts with no playing id.
        val current = PlaybackQueueManager.singleton.current
        val isPlaying = current?.getLong("RRProvider.metadata.key.type") == RenascencaMusicProvider.TYPE_WHICH_SONG
        // Each response replaces the adapter, so the previous playing index and progress are
        // discarded.
        adapter = WhatSongListAdapter(items, if (isPlaying) current?.getString("RRProvider.metadata.key.id") else null) { liveModel ->
            val eventLabel: String
            val i : Int
            val j : Int
            // The event is chosen from the state at tap time: a tap while something is playing is
            // logged as pause, otherwise as play. The title is used both as an argument and inside
            // the formatted label.
            if (PlaybackQueueManager.singleton.state == PlaybackStateCompat.STATE_PLAYING) {
                i = R.string.analytics_event_air_history_pause
                j = R.string.analytics_event_label_air_history_pause
                eventLabel = getString(R.string.analytics_event_ga_air_history_pause, liveModel.title)
            } else {
                i = R.string.analytics_event_air_history_play
                j = R.string.analytics_event_label_air_history_play
                eventLabel = getString(R.string.analytics_event_ga_air_history_play, liveModel.title)
            }
            sendEvent(
                i,
                R.string.analytics_category_air_history,
                R.string.analytics_action_click,
                j,
                liveModel.title,
                eventLabel,
                EventGenericType.VIEW
            )
            (activity as MainActivity).playWhatSong(liveModel)
        }
        // Turning off change animations lets the frequent notifyItemChanged calls from progress
        // updates rebind the row without a change animation.
        binding.list.adapter = adapter
        (binding.list.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /**
     * Only the media id is used; an id missing from the list clears the highlight.
     */
    override fun playbackStateChanged(state: Int, type: Long, mediaId: String?, mediaParentId: String?) {
        adapter?.setPlaying(mediaId)
    }

    /**
     * Hops to the UI thread before touching the adapter; when the fragment has no activity the
     * update is dropped.
     */
    override fun postProgress(progress: Long, duration: Long) {
        activity?.runOnUiThread {
            adapter?.setProgress(progress, duration)
        }
    }

    /**
     * Configures recycler view. Adds dividers and sets empty view
     */
    private fun setupUI() {
        // Vertical list with fixed size, and a spacing decoration whose height comes from a
        // dimension resource.
        binding.list.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            val decoration = VerticalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.what_song_list_divider_height))
            addItemDecoration(decoration)
            itemDecorator = decoration
        }

        // Customises the inherited empty/error view; INVISIBLE hides the description but keeps its
        // space in the layout.
        emptyErrorView.run {
            findViewById<ImageView>(R.id.logo).setImageResource(R.drawable.placeholder_what_song)
            findViewById<TextView>(R.id.title).text = getString(R.string.what_song_no_data_error_title)
            findViewById<android.view.View>(R.id.description).visibility = android.view.View.INVISIBLE
        }
    }

    /**
     * Requests songs list for current chosen Date/Time range
     */
    private fun requestSongs() {
        // Keeps the same instant and only changes the zone to UTC; for example, 1000 ms becomes
        // 1970-01-01T00:00:01.000Z.
        val startDateTime = DateTime(startDateTimeInMilli).toMutableDateTimeISO().toDateTime(DateTimeZone.UTC)
        val endDateTime = DateTime(endDateTimeInMilli).toMutableDateTimeISO().toDateTime(DateTimeZone.UTC)
        Log.i(TAG, "Showing songs starting at $startDateTime and ending at $endDateTime")
        whatSongPresenter.requestSongs(startDateTime, endDateTime)
    }

    companion object {

        /**
         * The only shown way to supply the two arguments that readBundle requires.
         */
        fun newInstance(startDateTimeInMilli: Long, endDateTimeInMilli: Long): Fragment = WhatSongListFragment().apply {
            arguments = bundleOf(
                BUNDLE_START_DATE_IN_MILLI to startDateTimeInMilli,
                BUNDLE_END_DATE_IN_MILLI to endDateTimeInMilli
            )
        }

        private const val BUNDLE_START_DATE_IN_MILLI = "bundle_start_date_in_milli"
        private const val BUNDLE_END_DATE_IN_MILLI = "bundle_end_date_in_milli"

        const val TAG = "WhatSongListFragment"
    }
}
