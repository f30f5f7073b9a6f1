package cr.legend.renascenca.ui.main.podcasts

import androidx.fragment.app.Fragment
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.ui.main.base.BaseCategoriesAdapter

/**
 * PodcastsCategoriesAdapter extends View Pager Adapter it will serve as Adapter for each podcasts category.
 * Since it extends View Pager Adapter it will serve a podcasts list by Podcast Category.
 *
 * @param fragment    that will construct that Adapter which can be used (although not required to) to get it's context.
 * @param categories  list of Podcast Categories that user can see. A category is related with a single page.
 *
 * @see BaseCategoriesAdapter
 */
class PodcastsCategoriesAdapter(fragment: Fragment, categories: List<CategoryModel>?) : BaseCategoriesAdapter<PodcastsListFragment>(fragment, categories) {

    /**
     * createFragment(int position) overrides the super method and creates the PodcastsListFragments to be created for each podcasts category.
     *
     * @param position position of page that we wish to display/create a page for.
     *
     * @return PodcastListFragment for position.
     *
     * @see PodcastsListAdapter
     * @see PodcastsListFragment
     * @see PodcastsContract
     */
    override fun createFragment(position: Int): PodcastsListFragment {
        // The base adapter reports the list size as the page count, so every position is in the
        // list; a null list gives no pages.
        return PodcastsListFragment.newInstance(categories[position])
    }
}
