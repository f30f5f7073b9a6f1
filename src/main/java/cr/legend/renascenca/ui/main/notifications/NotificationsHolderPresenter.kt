/*
 * Feeds the notifications holder a single fixed category titled from resources, without querying
 * any data source.
 */
package cr.legend.renascenca.ui.main.notifications

import android.content.Context
import cr.legend.renascenca.R
import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.models.CategoryModel

class NotificationsHolderPresenter(ctx: Context?, view: NotificationsHolderContract.View) :
    RenascencaBasePresenter<NotificationsHolderContract.View>(ctx, view),
    NotificationsHolderContract.Presenter {
    override fun getCategories() {
        view.setCategories(listOf(CategoryModel("", context.getString(R.string.notifications_title),
                null, true)))
    }

    /**
     * Name and icon lookups return null for every position, so tabs get no per-category label or
     * icon from here.
     */
    override fun getCategoryNameAtPosition(position: Int): String? {
        return null
    }

    override fun getCategoryIconAtPosition(position: Int): String? {
        return null
    }

}
