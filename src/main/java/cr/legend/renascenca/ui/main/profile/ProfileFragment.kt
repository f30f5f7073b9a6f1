/*
 * Shows the profile tab as a ViewPager with a user page and a settings page; the TabLayout takes
 * its titles from the adapter and is padded below the system bars. The adapter uses
 * BEHAVIOR_SET_USER_VISIBLE_HINT and records the primary fragment in current. onHiddenChanged uses
 * current to pass the tab's own visibility on to that page.
 */
package cr.legend.renascenca.ui.main.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import cr.legend.renascenca.R
import cr.legend.renascenca.ui.main.profile.settings.SettingsFragment
import cr.legend.renascenca.ui.main.profile.user.UserFragment
import cr.legend.renascenca.utils.doOnApplyWindowInsets

/**
 * The profile tab: the user's page and the settings, under tabs. The pages learn that they show
 * through their user-visible hint; the settings take their nested mode from having this parent.
 */
class ProfileFragment : Fragment() {

    companion object {
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    /**
     * Lazy and held by the fragment, so a recreated view reuses the same adapter and its current
     * field.
     */
    private val pagesAdapter by lazy { PagesAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.profile_pager)
        pager.adapter = pagesAdapter
        with(view.findViewById<TabLayout>(R.id.profile_tabs)) {
            setupWithViewPager(pager)
            // Pads the tabs down by the top system-bar inset, on top of padding.top.
            doOnApplyWindowInsets { v, insets, padding ->
                v.updatePadding(top = padding.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            }
        }
    }

    /**
     * As a tab root this is hidden and shown; the page in front hears it as its hint.
     */
    @Suppress("DEPRECATION")
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // current is null until the pager sets a primary item, so a hide that comes earlier
        // changes nothing.
        pagesAdapter.current?.userVisibleHint = !hidden
    }

    private inner class PagesAdapter : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

        var current: Fragment? = null

        /**
         * Position 0 is the user page and position 1 the settings page, in both getItem and
         * getPageTitle.
         */
        override fun getCount(): Int = 2

        override fun getItem(position: Int): Fragment =
            if (position == 0) UserFragment.newInstance() else SettingsFragment.newInstance()

        override fun getPageTitle(position: Int): CharSequence =
            getString(if (position == 0) R.string.profile_page_user else R.string.settings_title)

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            super.setPrimaryItem(container, position, item)
            // Updated on every primary-item change, so it always names the page in front.
            current = item as Fragment
        }
    }
}
