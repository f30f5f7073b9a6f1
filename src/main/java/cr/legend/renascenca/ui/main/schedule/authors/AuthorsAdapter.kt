/*
 * Gives a ViewPager2 one AuthorImageFragment page per author, built from that author's cover URL;
 * a null list gives zero pages.
 */
package cr.legend.renascenca.ui.main.schedule.authors

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cr.legend.renascenca.dao.models.AuthorModel

class AuthorsAdapter(fragment: Fragment, val authors: List<AuthorModel>?) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return authors?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        // A missing author or cover becomes an empty string instead of null.
        val url = authors?.get(position)?.cover ?: ""
        return AuthorImageFragment.newInstance(url)
    }
}
