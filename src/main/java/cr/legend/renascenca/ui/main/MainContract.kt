/*
 * Declares the calls the presenter makes on the main screen and the calls the screen makes on the
 * presenter; MainActivity implements View and MainPresenter implements Presenter.
 */
package cr.legend.renascenca.ui.main

import android.support.v4.media.MediaMetadataCompat
import cr.legend.base.framework.BaseView
import cr.legend.base.framework.IPresenter
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.RadioModel

/**
 * Contract between the main screen and its presenter.
 */
interface MainContract {

    interface View : BaseView {
        fun setUnreadNotifications(hasUnread: Boolean)
        fun showRadios(current: RadioModel?, webRadios: List<RadioModel>)
        fun showPlayerOffline(offline: Boolean)
        fun refreshPlayer()
        fun showEpisodes(episodes: List<PodcastEpisodeModel>)
        fun stopPlayback()
    }

    interface Presenter : IPresenter<View> {
        fun requestRadioMetadata()
        /**
         * queuedPodcastId is the podcast whose episodes the screen queued itself, or null if it
         * queued none.
         */
        fun onMetadataChanged(metadata: MediaMetadataCompat, queuedPodcastId: String?)
    }
}
