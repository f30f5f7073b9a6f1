/*
 * Declares the two sides of a tabbed section. The presenter loads the categories and answers name
 * and icon lookups by position. The view receives the list together with its starting page.
 */
package cr.legend.renascenca.ui.main.base

import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.models.CategoryModel

/**
 * Contract of a section tab: a collapsing header over a pager with one page per category.
 *
 * @see BaseCollapsibleListFragment
 */
interface BaseCollapsibleListContract {

    interface View : BaseView {
        /**
         * defaultPosition is the page shown first; a position outside the categories stays on 0.
         */
        fun setCategories(categories: List<CategoryModel>?, defaultPosition: Int = 0)
    }

    interface Presenter {
        fun getCategories()

        /**
         * A null or blank result leaves that tab without an icon.
         */
        fun getCategoryIconAtPosition(position: Int): String?

        fun getCategoryNameAtPosition(position: Int): String?
    }
}
