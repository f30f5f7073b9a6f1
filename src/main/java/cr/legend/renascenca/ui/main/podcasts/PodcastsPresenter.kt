package cr.legend.renascenca.ui.main.podcasts

import android.content.Context
import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.PodcastsDAO
import cr.legend.renascenca.dao.RestPodcastsDAO
import cr.legend.renascenca.dao.events.PodcastsCategoriesEvent
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.ui.main.base.BaseCollapsibleListContract
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Podcasts Presenter - Implementation of the logic executed in Podcasts Screen. Here is where the data-model is accessed and the information
 * is given to the user interface. When any other business needs additional to the na√Øve data model processing, it should appear here.
 */
class PodcastsPresenter(ctx: Context?, view: PodcastsContract.View) : RenascencaBasePresenter<PodcastsContract.View>(ctx, view), PodcastsContract.Presenter {

    private val podcastsDAO: RestPodcastsDAO by lazy {
        PodcastsDAO.getInstance(context)
    }
    private var categories: List<CategoryModel>? = null

    /**
     * Eventbus callback to process an event correspondent to podcasts categories.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PodcastsCategoriesEvent) {
        // Unlike the list presenter, this handler does not filter by DAO instance, so it handles
        // every categories event it receives.
        if (event.isSuccess) {

            // On an empty result the old categories stay cached, so the position getters still
            // return earlier data.
            if (event.isContentEmpty) {
                view.showEmptyView()
                return
            }

            categories = event.categories
            view.setCategories(categories)
            view.showContent()
        } else {
            processError (event.error)
        }
    }

    override fun getCategories() {
        view.showLoading()
        podcastsDAO.getCategories()
    }

    override fun getCategoryIconAtPosition(position: Int): String? = getCategory(position)?.icon

    override fun getCategoryNameAtPosition(position: Int): String? = getCategory(position)?.name

    /**
     * Returns null only before categories load; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    private fun getCategory(position: Int) : CategoryModel? = categories?.get(position)

}
