package cr.legend.renascenca.ui.main.news.details

import android.content.Context
import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.FeedDAO
import cr.legend.renascenca.dao.RestFeedDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.FeedDetailEvent
import cr.legend.renascenca.dao.models.FeedItemModel
import cr.legend.renascenca.dao.models.FeedMediaTypeModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Loads a news item by id, then feeds its parts to the view block by block. When
 * isNonioFeatureEnabled is set, a logged-out user sees the locked layout and none of the content.
 * Results arrive asynchronously as FeedDetailEvent on the main thread. Only events raised by this
 * presenter's own feedDAO instance are handled.
 */
class NewsDetailPresenter constructor(
    ctx: Context?,
    view: NewsDetailContract.View,
    private val isNonioFeatureEnabled: Boolean,
) : RenascencaBasePresenter<NewsDetailContract.View>(ctx, view), NewsDetailContract.Presenter {

    private val userDAO by lazy { UserDAO.getInstance(context) }

    /**
     * The setter keeps feedItemId in sync, so assigning null also clears the id.
     */
    var feedItem: FeedItemModel? = null
        set(value) {
            feedItemId = value?.id
            field = value
        }

    /**
     * Can be set on its own so that getDetails can fetch an item that has not been loaded yet.
     */
    var feedItemId: String? = null

    private var feedDAO: RestFeedDAO = FeedDAO.getInstance(context)

    val isContentLocked
        get() = !userDAO.isUserLoggedIn

    override fun getDetails() {
        // Does nothing while no id is known. The DAO is passed as the second argument so the reply
        // can be matched in onEvent.
        feedItemId?.let {
            view.showLoading()
            feedDAO.getCategoryItem(it, feedDAO)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedDetailEvent) {
        // Drops events that another DAO instance triggered.
        if (!event.isFromDAO(feedDAO)) return

        if (event.isSuccess) {
            // A success event without a feed item changes nothing on screen.
            event.feedItem?.let {
                feedItem = it

                feedItem?.let { item ->
                    view.setFeedDetails(item, true)
                }

                // Content is filled in before showContent, so the view is complete once it becomes
                // visible.
                if (isNonioFeatureEnabled) loadContentWithNonio() else loadContent()

                view.showContent()
            }
        } else {
            processError(event.error)
        }
    }

    private fun loadContentWithNonio() {
        // Locked means only that no user is logged in. In that case no content setter is called.
        if (isContentLocked) {
            view.showLockedLayout()
        } else {
            view.hideLockedLayout()
            loadContent()
        }
    }

    override fun loadContent() {
        // For authors [A without details, B with details], the flag is true.
        feedItem?.authors?.takeIf { it.isNotEmpty() }?.let {
            view.setAuthors(it, it.any { contact ->
                contact.hasDetails
            })
        }

        feedItem?.intro?.takeIf { it.isNotBlank() }?.let {
            view.setIntro(it)
        }

        // Blocks are sent in body order. Each is matched by comparing its type id with the enum's
        // numeric type as text, and block types without a branch are ignored.
        feedItem?.body?.takeIf { it.isNotEmpty() }?.let {
            for (mediaItem in it) {
                when (mediaItem.type.id) {
                    FeedMediaTypeModel.Type.MARKUP.type.toString() -> view.setMarkup(mediaItem)
                    FeedMediaTypeModel.Type.FACEBOOK.type.toString(),
                    FeedMediaTypeModel.Type.TWITTER.type.toString(),
                    FeedMediaTypeModel.Type.INSTAGRAM.type.toString(),
                    FeedMediaTypeModel.Type.YOUTUBE.type.toString(),
                    FeedMediaTypeModel.Type.IFRAME.type.toString() -> {
                        // A block is shown only if at least one of its items has a non-blank url,
                        // for example [url "", url "x"] passes.
                        if (mediaItem.mediaItems?.isNotEmpty() == true && mediaItem.mediaItems?.any { !it.url.isNullOrBlank() } == true) {
                            view.setExternalMedia(mediaItem)
                        }
                    }
                    FeedMediaTypeModel.Type.GALLERY.type.toString() -> {
                        mediaItem.mediaItems?.takeIf { it.isNotEmpty() }?.let {
                            view.setGallery(mediaItem.id, mediaItem.text, it)
                        }
                    }
                    FeedMediaTypeModel.Type.IMAGE.type.toString() -> {
                        // Only the first image of the block is shown.
                        mediaItem.mediaItems?.firstOrNull()?.let {
                            view.setImage(it)
                        }
                    }
                    FeedMediaTypeModel.Type.VIDEO.type.toString() -> {
                        // Video and audio blocks are passed on without checking their items.
                        view.setVideo(mediaItem)
                    }
                    FeedMediaTypeModel.Type.AUDIO.type.toString() -> {
                        view.setAudio(mediaItem)
                    }
                }
            }
        }

        feedItem?.relatedItems?.takeIf { it.isNotEmpty() }?.let {
            view.setRelatedNews(it)
        }
    }

    override fun requestDataToShare() {
        // Nothing is sent while no item is loaded. The body is the item url, or an empty string
        // when the url is missing or blank.
        feedItem?.let { item ->
            val body = StringBuilder().apply {
                item.url?.takeIf { it.isNotBlank() }?.let {
                    append(it)
                }
            }.toString()

            view.onDataToShareReceived(item.title, body, item.cover)
        }
    }

    companion object {
        const val TAG = "NewsDetailsPresenter"
    }
}
