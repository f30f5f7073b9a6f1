/*
 * Runs the programme detail screen. getDetails asks ScheduleDAO for the programme whose id is in
 * scheduleItemId; the bus reply stores it in programme and fills the view. With a programme
 * stored, requestEpisodes finds one of its podcasts and asks PodcastsDAO for that podcast's
 * episodes, and the reply is paired with that podcast. requestDataToShare builds share text from
 * the same stored programme. Replies are handled on the main thread, and only when they come from
 * this presenter's own DAO instances.
 */
package cr.legend.renascenca.ui.main.schedule.programme

import android.content.Context

import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.PodcastsDAO
import cr.legend.renascenca.dao.RestPodcastsDAO
import cr.legend.renascenca.dao.RestScheduleDAO
import cr.legend.renascenca.dao.ScheduleDAO
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent
import cr.legend.renascenca.dao.events.ScheduleDetailEvent
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.ProgrammeModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProgrammePresenter(ctx: Context?, view: ProgrammeContract.View) :
    RenascencaBasePresenter<ProgrammeContract.View>(ctx, view), ProgrammeContract.Presenter {

    companion object {
        const val TAG = "ProgrammePresenter"
    }

    var scheduleItemId: String? = null
    /**
     * Setting a programme also sets scheduleItemId to its id; setting null clears it.
     */
    var programme: ProgrammeModel? = null
        set(value) {
            scheduleItemId = value?.id
            field = value
        }

    private var scheduleDAO: RestScheduleDAO = ScheduleDAO.getInstance(context)
    private var podcastsDAO: RestPodcastsDAO = PodcastsDAO.getInstance(context)
    private var podcast: PodcastItemModel? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScheduleDetailEvent) {
        if (!event.isFromDAO(scheduleDAO)) return

        if (event.isSuccess && event.scheduleItem != null) {
            // The programme is stored even when it has no info, so sharing and podcast lookups
            // still work while the empty view is shown.
            programme = event.scheduleItem
            programme
                ?.let { if (it.hasInfo) it else null }
                ?.let {
                    view.setScheduleItemDetails(it)
                    view.showContent()
                } ?: view.showEmptyView()
        } else {
            processError(event.error)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PodcastEpisodesEvent) {
        if (!event.isFromDAO(podcastsDAO)) return

        if (event.isSuccess) {
            // A null or empty episode list goes to the same error callback as a failed request.
            event.episodes?.let { episodes ->
                if (episodes.isNullOrEmpty()) {
                    view.onPodcastEpisodesError()
                    return
                }

                // podcast is set in requestEpisodes before the request is sent, but a later request
                // with no match clears it; the reply is then ignored.
                this@ProgrammePresenter.podcast?.let { view.onPodcastsEpisodesReceived(it, episodes) }
            } ?: view.onPodcastEpisodesError()
        } else {
            view.onPodcastEpisodesError()
        }
    }

    override fun getDetails() {
        val itemId = scheduleItemId
        // With no id, nothing is requested and the view is left as it is.
        if (itemId != null) {
            view.showLoading()
            scheduleDAO.getProgramme(itemId, scheduleDAO)
        }
    }

    override fun requestEpisodes(podcastId: String) {
        podcast = findProgrammePodcast(podcastId)

        podcast?.let {
            val itemId = it.id
            // Asks for at most 100 episodes; the DAO is passed along so the reply passes the
            // isFromDAO check.
            podcastsDAO.getEpisodes(itemId, limit = 100, dao = podcastsDAO)
        }
    }

    /**
     * Returns null when no programme is stored, when it has no podcasts, or when none of them has
     * this id.
     */
    override fun findProgrammePodcast(podcastId: String): PodcastItemModel? = programme?.podcasts?.find { it.id == podcastId }

    override fun requestDataToShare() {
        programme?.let {
            val dataToShare = StringBuilder().apply {
                val programmeTitle = it.title
                // Example: title A, a blank description and url u give A, a line break, then u;
                // each blank part is skipped together with its line break.
                if (!programmeTitle.isNullOrBlank()) append(programmeTitle)

                val programmeDescription = it.description
                if (!programmeDescription.isNullOrBlank()) append("\n").append(programmeDescription)

                val programmeUrl = it.url
                if (!programmeUrl.isNullOrBlank()) append("\n").append(programmeUrl)
            }.toString()
            view.onDataToShareReceived(it.title, dataToShare, it.imageUrl)
        }
    }
}
