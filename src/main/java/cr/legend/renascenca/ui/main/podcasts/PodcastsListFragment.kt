package cr.legend.renascenca.ui.main.podcasts

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.SimpleItemAnimator
import cr.legend.base.framework.IPresenter
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.base.BaseListFragment
import cr.legend.renascenca.ui.main.podcasts.detail.PodcastDetailFragment
import cr.legend.renascenca.utils.analytics.sendEvent

/**
 * Podcasts List Screen - Screen that lists the podcasts of a category and allows the user to play their episodes.
 */
class PodcastsListFragment : BaseListFragment<PodcastItemModel>(), PodcastsListContract.View, PlaybackQueueManager.StateObserver {

    private lateinit var category: CategoryModel
    private val categoryId: String
        get() = category.id

    private val listPresenter: PodcastsListPresenter by lazy {
        PodcastsListPresenter(context, this)
    }

    override fun getPresenter(): IPresenter<*> = listPresenter

    /**
     * Throws when the arguments are missing or lack the category, so the fragment must be created
     * through newInstance; the category is read before any request uses categoryId.
     */
    override fun readBundle() {
        arguments?.let {
            if (!it.containsKey(BUNDLE_CATEGORY)) {
                throw IllegalAccessException("Bundle must contains a category.")
            }
            category = it.getParcelable(BUNDLE_CATEGORY)!!
        } ?: throw java.lang.IllegalAccessException("Bundle must exist. Call Fragment with getInstance().")
    }

    override fun setupPresenter() {
        // Nothing to do, the presenter is created lazily.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here and unregistered in onDestroyView, so playback callbacks only arrive
        // while the list view exists.
        PlaybackQueueManager.getSingleton().register(this)

        // Disabling item change animations
        (list.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PlaybackQueueManager.getSingleton().unregister(this)
    }

    override fun playbackStateChanged(state: Int, type: Long, mediaId: String?, mediaParentId: String?) {
        // Assumes the list adapter is a ConcatAdapter whose first child is the podcasts adapter; a
        // different order throws a ClassCastException here.
        val adapter = (list.adapter as ConcatAdapter).adapters[0] as PodcastsListAdapter

        // Any state other than playing, including paused and buffering, clears the playing mark
        // for that podcast.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            adapter.play(mediaParentId)
        } else {
            adapter.stop(mediaParentId)
        }
    }

    override fun addNextPageToAdapter(items: List<PodcastItemModel>) {
        podcastListAdapter.submitList(items)
    }

    override fun requestCategoryData(wipeData: Boolean) {
        listPresenter.requestItems(categoryId, wipeData)
    }

    private lateinit var podcastListAdapter: PodcastsListAdapter
    override fun getListAdapter(items: List<PodcastItemModel>): PodcastsListAdapter {
        // The playing mark is seeded from the current player state, so a newly built adapter shows
        // the podcast already playing.
        val playingPodcastId = if (PlaybackQueueManager.getSingleton().state == PlaybackStateCompat.STATE_PLAYING) {
            PlaybackQueueManager.getSingleton().currentEpisodePodcastId.toString()
        } else {
            null
        }
        val adapter = PodcastsListAdapter(playingPodcastId) { podcast, position ->
            sendEvent(
                R.string.analytics_event_podcasts_open_podcast_detail,
                R.string.analytics_category_podcasts,
                R.string.analytics_action_click,
                R.string.analytics_event_label_podcasts_open_podcast_detail,
                podcast.title,
                getString(R.string.analytics_event_ga_podcasts_open_podcast_detail, podcast.title)
            )

            (activity as MainActivity).pushFragment(PodcastDetailFragment.newInstance(podcast), podcast.id, true)
        }

        adapter.setOnPlayClickListener { podcast, position ->
            sendEvent(
                R.string.analytics_event_podcasts_play_podcast_list,
                R.string.analytics_category_podcasts,
                R.string.analytics_action_click,
                R.string.analytics_event_label_podcasts_play_podcast_list,
                podcast.title,
                getString(R.string.analytics_event_ga_podcasts_play_podcast_list, podcast.title)
            )

            // Tapping play on the podcast that is already loaded only toggles playback instead of
            // fetching its episodes again.
            if (PlaybackQueueManager.getSingleton().currentEpisodePodcastId.toString() == podcast.id) {
                (activity as MainActivity).togglePlayback(PlaybackQueueManager.getSingleton().state == PlaybackStateCompat.STATE_PLAYING)
                adapter.stop(podcast.id)
            } else {
                // Episodes arrive later through onPodcastsEpisodesReceived or
                // onPodcastEpisodesError.
                listPresenter.requestEpisodes(podcast)
            }
        }

        adapter.submitList(items)
        // Kept so later pages can be submitted to the same adapter in addNextPageToAdapter.
        podcastListAdapter = adapter
        return adapter
    }

    override fun onPodcastsEpisodesReceived(podcast: PodcastItemModel, episodes: List<PodcastEpisodeModel>) {
        ((list.adapter as ConcatAdapter).adapters[0] as? PodcastsListAdapter)?.let {
            (activity as MainActivity).playPodcasts(episodes, podcast)
            // Marks the podcast as playing right away, before the player reports its new state.
            it.play(podcast.id)
        }
    }

    override fun onPodcastEpisodesError() {
        Toast.makeText(context, R.string.podcasts_episodes_error, Toast.LENGTH_SHORT).show()
    }

    override fun isRequesting(): Boolean {
        return listPresenter.isRequesting
    }

    override fun getEmptyViewImageResource(): Int {
        return R.drawable.placeholder_podcasts_no_data
    }

    override fun getEmptyViewTitleResource(): Int {
        return R.string.podcasts_no_data_error_title
    }

    override fun requestCategoryNextPage() {
        listPresenter.requestItemsNextPage()
    }

    /**
     * Callback to get the next page of data to be shown in the view.
     */
    override fun requestNextPage() {
        super.requestNextPage()
        sendEvent(
            R.string.analytics_event_podcasts_scroll_new_page, R.string.analytics_category_podcasts,
            R.string.analytics_action_scroll,
            R.string.analytics_event_label_podcasts_scroll_new_page,
            null,
            getString(R.string.analytics_event_ga_podcasts_scroll_new_page)
        )
    }

    /**
     * Callback to be notified when the user wants to refresh the data in the view.
     */
    override fun onPullToRefresh() {
        super.onPullToRefresh()

        sendEvent(
            R.string.analytics_event_podcasts_pull_to_refresh, R.string.analytics_category_podcasts,
            R.string.analytics_action_drag,
            R.string.analytics_event_label_podcasts_pull_to_refresh,
            null,
            getString(R.string.analytics_event_ga_podcasts_pull_to_refresh)
        )
    }

    companion object {
        private const val BUNDLE_CATEGORY = "bundle_category"
        /**
         * Creates a new Podcasts List Fragment instance.
         * @param category category with the data representation.
         */
        fun newInstance(category: CategoryModel) : PodcastsListFragment {
            // The category travels as a Parcelable under BUNDLE_CATEGORY, which is the key
            // readBundle checks.
            val bundle = bundleOf(
                BUNDLE_CATEGORY to category
            )

            val fragment = PodcastsListFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
