/*
 * Turns the main screen's event-bus traffic into view calls, with every onEvent running on the
 * main thread. These handlers update the alerts badge, apply the opt-in choices, and pass radios,
 * live metadata and podcast episodes to the view. Requests go out through the DAOs: resume checks
 * for unread alerts each time the screen returns, and requestRadioMetadata runs when the activity
 * asks. listedPodcastId remembers the podcast whose episodes were last requested, so the same list
 * is not fetched twice in a row.
 */
package cr.legend.renascenca.ui.main

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import cr.legend.renascenca.R
import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.MediaDAO
import cr.legend.renascenca.dao.NotificationsConsentDAO
import cr.legend.renascenca.dao.PodcastsDAO
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent
import cr.legend.renascenca.dao.events.RadioMetadataEvent
import cr.legend.renascenca.dao.events.RadiosEvent
import cr.legend.renascenca.dao.events.UnreadNotificationsEvent
import cr.legend.renascenca.dao.events.WebRadioEvent
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.player.RenascencaMusicProvider
import cr.legend.renascenca.ui.optin.OptInHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen's presenter; its onEvent handlers are among those that MyEventBusIndex lists.
 */
class MainPresenter(context: Context, view: MainContract.View) :
    RenascencaBasePresenter<MainContract.View>(context, view), MainContract.Presenter {

    companion object {
        /**
         * MainActivity shows the opt-in dialog with these two tags, and a button event is handled
         * here only when it carries both.
         */
        const val TAG = "MainPresenter"
        const val OPT_IN_DIALOG_TAG = "OptInDialog"
    }

    /**
     * The alerts badge is refreshed each time the main screen comes back.
     */
    override fun resume() {
        super.resume()
        NotificationsConsentDAO.getInstance(context).checkUnreadNotifications()
    }

    /**
     * Either button ends the first-run prompt; the choices, saved as they were toggled, are applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SharedWarningDialogButtonPressedEvent) {
        if (event.sender == TAG && event.tag == OPT_IN_DIALOG_TAG) {
            OptInHandler.markAsPrompted(context)
            OptInHandler.refreshOptInOptions(context)
        }
    }

    /**
     * A failed check leaves the badge as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UnreadNotificationsEvent) {
        event.hasUnreadNotifications()?.let { view.setUnreadNotifications(it) }
    }

    /**
     * Looked up on first use from the presenter's context.
     */
    private val mediaDAO by lazy { MediaDAO.getInstance(context) }

    private val podcastsDAO by lazy { PodcastsDAO.getInstance(context) }

    /** The podcast whose episodes the player lists. */
    private var listedPodcastId: String? = null

    override fun requestRadioMetadata() {
        // With no saved radio number, no request is made; mediaDAO itself is passed as the
        // requesting dao.
        mediaDAO.getCurrentRadioNumber()?.let { mediaDAO.getRadioMetadata(it, mediaDAO) }
    }

    /**
     * An episode of another podcast than the listed one (queued by a car client, say) brings
     * that podcast's episodes to the player's list.
     */
    override fun onMetadataChanged(metadata: MediaMetadataCompat, queuedPodcastId: String?) {
        // Anything other than a podcast item, live radio for instance, returns at once; so does a
        // podcast item without a parent id.
        if (metadata.getLong("RRProvider.metadata.key.type") != RenascencaMusicProvider.TYPE_PODCAST) return
        val podcastId = metadata.getString("RRProvider.metadata.key.parent_id") ?: return
        // Nothing is fetched when the screen queued this podcast itself or it was the last one
        // requested. For example, parent "A" with queued "A" does nothing, while parent "A" with
        // queued null and listed "B" records "A" and fetches its episodes.
        if (podcastId != queuedPodcastId && podcastId != listedPodcastId) {
            listedPodcastId = podcastId
            // listedPodcastId is set before the answer arrives, so repeated metadata for the same
            // podcast asks only once.
            podcastsDAO.getEpisodes(podcastId, dao = podcastsDAO)
        }
    }

    /**
     * The catalog the service asked for: the player shows the current radio (the default one until
     * another is chosen), the footer the web radios.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadiosEvent) {
        // An event without radios is ignored.
        val radios = event.radios ?: return
        // The saved number wins; failing that, the default radio is taken and saved. If neither
        // matches, current stays null and the player keeps its logo.
        val current = radios.firstOrNull { it.number == mediaDAO.getCurrentRadioNumber() }
            ?: radios.firstOrNull { it.default }?.also { mediaDAO.setCurrentRadioNumber(it.number) }
        // Only web radios reach the view; an empty list hides the player's web-radio control.
        view.showRadios(current, radios.filter { it.isWebRadio })
    }

    /**
     * Live data of the current radio goes into the queue's radio item; a failure leaves the
     * player offline until a retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadioMetadataEvent) {
        val metadata = event.radioMetadata
        // The player is offline exactly when the event carries no metadata, and data arriving
        // turns offline mode off.
        view.showPlayerOffline(metadata == null)
        if (metadata != null) {
            PlaybackQueueManager.singleton.updateMetadata(metadata, event.radioNumber,
                context.getString(R.string.radio_notification_title), context.getString(R.string.radio_notification_subtitle),
                context.getString(R.string.radio_name))
            // The player refreshes only while live content plays, so a playing podcast's details
            // are not replaced by radio data.
            if (PlaybackQueueManager.singleton.isPlayingLiveContent()) view.refreshPlayer()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PodcastEpisodesEvent) {
        // Only episode lists that isFromDAO ties to podcastsDAO reach the player, and a null list
        // is ignored.
        if (event.isFromDAO(podcastsDAO)) event.episodes?.let { view.showEpisodes(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WebRadioEvent) {
        // Playback stops only when the event's stopRadio flag is set.
        if (event.stopRadio) view.stopPlayback()
    }
}
