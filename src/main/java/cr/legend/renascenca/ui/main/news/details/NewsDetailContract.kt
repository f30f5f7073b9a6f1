/*
 * Contract between the news detail screen and its presenter. The presenter loads a feed item and
 * pushes each part to the View through one setter per content kind. It also answers share requests
 * through onDataToShareReceived and toggles the locked layout.
 */
package cr.legend.renascenca.ui.main.news.details

import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.models.AuthorModel
import cr.legend.renascenca.dao.models.FeedItemModel
import cr.legend.renascenca.dao.models.FeedMediaContainerModel
import cr.legend.renascenca.dao.models.FeedMediaItemModel

class NewsDetailContract {

    interface View : BaseView {
        /**
         * The presenter passes true for handleAnalytics when details arrive from the network.
         */
        fun setFeedDetails(feedItem: FeedItemModel, handleAnalytics: Boolean)
        /**
         * hasDetails is true when at least one author has details.
         */
        fun setAuthors(authors: List<AuthorModel>, hasDetails: Boolean)
        fun setIntro(intro : String)
        fun setMarkup(markup : FeedMediaContainerModel)
        fun setExternalMedia(externalMedia : FeedMediaContainerModel)
        /**
         * id and title belong to the gallery block, not to the article.
         */
        fun setGallery(id: String, title: String?, gallery : List<FeedMediaItemModel>)
        fun setImage(image : FeedMediaItemModel)
        fun setVideo(video : FeedMediaContainerModel)
        fun setAudio(audio : FeedMediaContainerModel)
        fun setRelatedNews(news: List<FeedItemModel>)
        fun onDataToShareReceived(title: String, body: String, coverUrl: String?)
        fun showLockedLayout()
        fun hideLockedLayout()
    }

    interface Presenter {
        fun getDetails()
        fun loadContent()
        fun requestDataToShare()
    }
}
