/*
 * Builds a section screen with a header, a toolbar menu and category tabs above a ViewPager2 of
 * category pages; subclasses supply the adapter, title, icons and data request. onViewCreated
 * wires the listeners and calls requestCategories. The answer comes back through setCategories,
 * which swaps in a new adapter, reattaches the TabLayoutMediator and picks the start page.
 * showCategory and setCategories share categoryId and the last categories list, so the deep link
 * and the data may arrive in either order. onDestroyView undoes every registration before the
 * binding and pager references are cleared.
 */
package cr.legend.renascenca.ui.main.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import cr.legend.base.framework.fragment.ErrorHandlerFragment
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.databinding.FragmentCollapsibleListBinding
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.search.SearchFragment
import cr.legend.renascenca.ui.main.whatsong.WhatSongFragment

/**
 * A section tab: a collapsing header with the section's title and toolbar, the category tabs, and
 * a pager with one page per category. Loading, empty and error states cover the pager.
 */
abstract class BaseCollapsibleListFragment : ErrorHandlerFragment(), BaseCollapsibleListContract.View {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that span throws.
     */
    private var _binding: FragmentCollapsibleListBinding? = null
    protected val binding get() = _binding!!

    /**
     * Set when setContentView inflates getContentView's layout; the root of that layout must be a
     * ViewPager2 or the cast fails.
     */
    private var _pager: ViewPager2? = null
    protected val pager: ViewPager2 get() = _pager!!

    /** The categories shown, and the one that a deep link asked for. */
    private var categories: List<CategoryModel>? = null
    /**
     * Never cleared, so every later setCategories also opens on this id until showCategory stores
     * another.
     */
    private var categoryId: String? = null

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Tells a user swipe from a programmatic change. dragged is true from the first drag until the
     * pager goes idle, so a page selected in that span calls onSwipePageStart before
     * onSelectedPage. A setCurrentItem call never drags, so it reaches only onSelectedPage.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        private var dragged = false

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) dragged = true
            else if (state == ViewPager2.SCROLL_STATE_IDLE) dragged = false
        }

        override fun onPageSelected(position: Int) {
            if (dragged) onSwipePageStart(position)
            onSelectedPage(position)
        }
    }

    /**
     * The pages pull to refresh only while the header is fully expanded.
     */
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        onEnablePullDownToRefresh(verticalOffset == 0)
    }

    /**
     * Called from onViewCreated and from onErrorClick; the result comes back through
     * setCategories.
     */
    abstract fun requestCategories()

    /**
     * Called on every non-empty setCategories, so each call puts a fresh adapter in place of the
     * previous one.
     */
    abstract fun getCategoriesAdapter(categories: List<CategoryModel>?): BaseCategoriesAdapter<*>

    abstract fun getCategoryIconAtPosition(position: Int): String?

    abstract fun onEnablePullDownToRefresh(enable: Boolean)

    @StringRes
    abstract fun getHeaderTitle(): Int

    /**
     * 0 keeps the empty view's own image.
     */
    @DrawableRes
    open fun getEmptyViewImageResource(): Int = 0

    /**
     * 0 keeps the empty view's own title.
     */
    @StringRes
    open fun getEmptyViewTitleResource(): Int = 0

    open fun onSelectedPage(position: Int) {}

    /**
     * A page reached by the user's swipe.
     */
    open fun onSwipePageStart(position: Int) {}

    open fun onSearchClicked() {}

    open fun onWhatSongClicked() {}

    override fun readBundle() {}

    /**
     * Final, so the pager layout always backs the ViewPager2 cast in setContentView.
     */
    final override fun getContentView() = R.layout.view_categories_pager

    /**
     * Inflates the outer layout with the app bar, header and tabs; the pager layout arrives
     * separately through setContentView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCollapsibleListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setContentView(layoutResId: Int): View =
        super.setContentView(layoutResId).also { _pager = it as ViewPager2 }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All listeners are registered before requestCategories, so the first page selection and
        // the first app bar offset reach the subclass.
        binding.headerTitle.setText(getHeaderTitle())
        prepareToolbar()
        binding.appbarLayout.addOnOffsetChangedListener(offsetChangedListener)
        pager.registerOnPageChangeCallback(pageChangeCallback)
        getEmptyViewImageResource().takeIf { it != 0 }?.let {
            emptyErrorView.findViewById<ImageView>(R.id.logo).setImageResource(it)
        }
        getEmptyViewTitleResource().takeIf { it != 0 }?.let {
            emptyErrorView.findViewById<TextView>(R.id.title).setText(it)
        }
        requestCategories()
    }

    /**
     * The mediator, page callback, adapter and offset listener are released while pager and
     * binding still exist. The references are nulled last, so any read of pager or binding after
     * this throws.
     */
    override fun onDestroyView() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        pager.unregisterOnPageChangeCallback(pageChangeCallback)
        pager.adapter = null
        binding.appbarLayout.removeOnOffsetChangedListener(offsetChangedListener)
        _pager = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * The section menu: search and the songs played on air, each opened over the tabs.
     */
    open fun prepareToolbar() {
        with(getToolbar()) {
            inflateMenu(R.menu.sections)
            // The listener returns true for every item, so items other than these two are consumed
            // without any action.
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.search -> {
                        onSearchClicked()
                        showFragment(SearchFragment.newInstance(), SearchFragment.TAG)
                    }
                    R.id.what_song -> {
                        onWhatSongClicked()
                        showFragment(WhatSongFragment.newInstance(), WhatSongFragment.TAG)
                    }
                }
                true
            }
        }
    }

    protected fun getToolbar(): Toolbar = binding.toolbar

    /**
     * Opens a screen over the tabs.
     */
    protected fun showFragment(fragment: Fragment, tag: String) {
        (activity as MainActivity).pushFragment(fragment, tag, true)
    }

    /**
     * Shows the category with that id (a deep link's <host>/items/<id>), now or once the
     * categories are in.
     */
    fun showCategory(id: String) {
        categoryId = id
        // Moves the pager only when categories are loaded and contain the id. An unknown id, or a
        // call made before loading, only stores the id for setCategories.
        categories?.indexOfFirst { it.id == id }?.takeIf { it >= 0 }?.let { pager.currentItem = it }
    }

    /**
     * Opens on the category a deep link asked for, else on defaultPosition.
     */
    override fun setCategories(categories: List<CategoryModel>?, defaultPosition: Int) {
        // Null or empty input shows the empty view and leaves the previous categories, adapter and
        // mediator in place.
        if (categories.isNullOrEmpty()) {
            showEmptyView()
            return
        }
        this.categories = categories
        // The old mediator is detached before the new adapter is set, so it stops following the
        // adapter it was built on.
        tabLayoutMediator?.detach()
        pager.adapter = getCategoriesAdapter(categories)
        // The tab text comes from the same list that was given to the adapter, and the icon comes
        // from the subclass for the same position, so tabs and pages line up.
        tabLayoutMediator = TabLayoutMediator(binding.tabs, pager) { tab, position ->
            tab.text = categories[position].name
            getCategoryIconAtPosition(position)?.takeIf { it.isNotBlank() }?.let { loadTabIcon(tab, it) }
        }.also { it.attach() }
        // Example: with categories [a, b, c], categoryId "c" and defaultPosition 0, the position
        // is 2. With no match and defaultPosition 5, the position lies outside the indices, and
        // the pager stays on the new adapter's first page.
        val position = categories.indexOfFirst { it.id == categoryId }.takeIf { it >= 0 } ?: defaultPosition
        if (position in categories.indices) {
            // false jumps without animation, so no drag is recorded and onSwipePageStart is not
            // called.
            pager.setCurrentItem(position, false)
        }
    }

    /**
     * The Glide request is tied to this fragment's lifecycle. When it is cleared, the tab takes
     * the placeholder, which is null here because none is set.
     */
    private fun loadTabIcon(tab: TabLayout.Tab, url: String) {
        Glide.with(this).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                tab.icon = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                tab.icon = placeholder
            }
        })
    }

    /**
     * After the base class handles the tap, the whole category request runs again.
     */
    override fun onErrorClick() {
        super.onErrorClick()
        requestCategories()
    }
}
