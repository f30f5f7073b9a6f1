/*
 * Creates the news pager's pages: each position gets a NewsListFragment for the category at that
 * index of the list kept by BaseCategoriesAdapter.
 */
package cr.legend.renascenca.ui.main.news

import androidx.fragment.app.Fragment
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.ui.main.base.BaseCategoriesAdapter

/**
 * Pager adapter of the news tab: one NewsListFragment per news category.
 *
 * @see NewsFragment
 */
class NewsCategoriesAdapter(fragment: Fragment, categories: List<CategoryModel>?) :
    BaseCategoriesAdapter<NewsListFragment>(fragment, categories) {

    override fun createFragment(position: Int): NewsListFragment =
        NewsListFragment.newInstance(categories[position])
}
