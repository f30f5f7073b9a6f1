/*
 * Opens the full-screen gallery when a gallery page is tapped, after logging an analytics event
 * named after the tapped item. It is a plain (Int) -> Unit function, so it can be passed as the
 * click callback of a pager adapter that reports the tapped position.
 */
package cr.legend.renascenca.ui.main.news.details

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.FeedMediaItemModel
import cr.legend.renascenca.ui.main.news.details.gallery.GalleryActivity
import cr.legend.renascenca.utils.analytics.sendEvent

internal class GalleryItemClickListener(
    private val gallery: List<FeedMediaItemModel>,
    private val fragment: NewsDetailFragment,
    private val id: String,
    private val title: String?,
    private val pager: ViewPager2,
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        // Throws if position lies outside gallery.
        val mediaItem = gallery[position]
        fragment.sendEvent(
            R.string.analytics_event_news_detail_open_gallery,
            R.string.analytics_category_news_detail,
            R.string.analytics_action_click,
            R.string.analytics_event_label_news_detail_open_gallery,
            mediaItem.title,
            fragment.getString(R.string.analytics_event_ga_news_detail_open_gallery, mediaItem.title)
        )
        // The gallery opens at the pager's current page rather than at position. The list is
        // copied into an ArrayList, and the cast fails if the fragment is not attached to an
        // activity.
        GalleryActivity.start(fragment.activity as Activity, id, title, ArrayList(gallery), pager.currentItem)
    }
}
