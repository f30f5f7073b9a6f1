/*
 * Gives a ViewPager2 one page per category and lets the host find the page on screen. The adapter
 * learns its pager when attached to the pager's RecyclerView and forgets it on detach.
 * currentFragment finds the page by the tag that FragmentStateAdapter gave it.
 */
package cr.legend.renascenca.ui.main.base

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cr.legend.renascenca.dao.models.CategoryModel

/**
 * Pager adapter of a section tab: one page fragment per category.
 */
abstract class BaseCategoriesAdapter<T : Fragment>(
    private val fragment: Fragment,
    categories: List<CategoryModel>?
) : FragmentStateAdapter(fragment) {

    /**
     * A null list becomes empty, so the pager shows no pages.
     */
    protected val categories: List<CategoryModel> = categories.orEmpty()

    private var pager: ViewPager2? = null

    /**
     * The page at the pager's current item, once created. FragmentStateAdapter adds each page to the
     * host's child fragment manager under the tag "f" + its item id.
     */
    @Suppress("UNCHECKED_CAST")
    val currentFragment: T?
        get() = pager?.let { fragment.childFragmentManager.findFragmentByTag("f" + getItemId(it.currentItem)) as T? }

    override fun getItemCount() = categories.size

    abstract override fun createFragment(position: Int): T

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // ViewPager2 holds its RecyclerView as a direct child; any other parent leaves pager null,
        // and currentFragment then returns null.
        pager = recyclerView.parent as? ViewPager2
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Once detached, currentFragment returns null until the adapter is attached again.
        pager = null
    }
}
