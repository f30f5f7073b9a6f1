/*
 * Defines both sides of the programme detail screen. The presenter loads a programme, builds share
 * text and fetches podcast episodes. It answers through view callbacks, with separate callbacks
 * for details, share data, episodes and episode errors.
 */
package cr.legend.renascenca.ui.main.schedule.programme

import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.ProgrammeModel

interface ProgrammeContract {

    interface View : BaseView {
        fun setScheduleItemDetails(programme: ProgrammeModel)
        fun onDataToShareReceived(title: String?, content: String, coverUrl: String?)
        fun onPodcastsEpisodesReceived(podcast: PodcastItemModel, episodes: List<PodcastEpisodeModel>)
        fun onPodcastEpisodesError()
    }

    interface Presenter {
        fun getDetails()
        fun requestDataToShare()
        fun requestEpisodes(podcastId: String)
        fun findProgrammePodcast(podcastId: String): PodcastItemModel?
    }
}
