/*
 * Runs a paged search results screen. requestItems stores the term and area, shows loading and
 * asks SearchDAO for the first page. requestItemsNextPage asks for the next offset, or tells the
 * view the last page was reached. onEvent appends each returned page to allResults and pushes the
 * whole list to the view. requestItems must run before requestItemsNextPage, because the next-page
 * call reuses the stored term.
 */
package cr.legend.renascenca.ui.main.search.detail

import android.content.Context

import cr.legend.renascenca.base.Pagination
import cr.legend.renascenca.base.RenascencaPagingBasePresenter
import cr.legend.renascenca.dao.SearchDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.SearchEvent
import cr.legend.renascenca.dao.models.SearchItemModel
import cr.legend.renascenca.dao.models.SearchModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class SearchDetailPresenter(ctx: Context?, view: SearchDetailContract.View) : RenascencaPagingBasePresenter<SearchDetailContract.View>(ctx, view), SearchDetailContract.Presenter {

    private val userDAO by lazy { UserDAO.getInstance(context) }
    private val searchDAO by lazy { SearchDAO.getInstance(context) }
    /**
     * Grows with each non-empty page, and nothing in this class clears it.
     */
    var allResults: MutableList<SearchItemModel> = ArrayList()
        private set

    private var searchTerm: String? = null
    private var searchAreaId: String? = null


    /**
     * Content counts as locked whenever UserDAO reports no logged-in user.
     */
    override fun isContentLocked(): Boolean {
        return !userDAO.isUserLoggedIn
    }


    override fun getPaging(): Pagination = super.getPaging() as Pagination

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchEvent) {
        // Events for which isFromDAO(searchDAO) is false are dropped before the requesting flag is
        // touched.
        if (!event.isFromDAO(searchDAO)) {
            return
        }
        // The requesting flag is cleared for both successful and failed results.
        setRequesting(false)
        if (event.isSuccess) {
            val searchModel: SearchModel? = event.searchGroups?.firstOrNull()
            // Paging is taken from the first group only; with no group it is reset to a single
            // empty page, so no next page is asked for.
            setPaging(searchModel?.paging ?: Pagination(0, 0, 0, 0))
            val items = searchModel?.items
            when {
                // An empty page shows the empty view only when no earlier page filled allResults.
                items == null || items.isEmpty() -> if (allResults.isEmpty()) view.showEmptyView() else view.showContent()
                else -> {
                    allResults.addAll(items)
                    // The view gets a copy of the full accumulated list, not just the new page,
                    // together with the group's id.
                    view.onItemsReceived(allResults.toList(), searchModel?.id)
                    view.showContent()
                }
            }
        } else {
            processError(event.error)
        }
    }

    override fun requestItems(search: String, searchArea: String) {
        searchTerm = search
        searchAreaId = searchArea
        setRequesting(true)
        view.showLoading()
        searchDAO.search(searchTerm!!, searchAreaId, dao = searchDAO)
    }

    override fun requestItemsNextPage() {
        setRequesting(true)
        when (paging.hasNext()) {
            // The next page reuses the stored term and area, passing the current paging's next
            // offset converted to Int.
            true -> searchDAO.search(searchTerm!!, searchAreaId, paging.nextPageOffset.toInt(), dao = searchDAO)
            else -> view.onLastPageReached()
        }
    }
}
