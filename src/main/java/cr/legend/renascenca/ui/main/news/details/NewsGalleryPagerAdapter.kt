/*
 * Pager adapter that shows each gallery item's image in a page whose root view is an ImageView.
 * Taps are reported as the adapter position through the supplied callback, and
 * GalleryItemClickListener fits that callback type.
 */
package cr.legend.renascenca.ui.main.news.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.FeedMediaItemModel

class NewsGalleryPagerAdapter(
    private var items: List<FeedMediaItemModel>,
    private val itemClickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<NewsGalleryPagerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pager_item_news_gallery, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    override fun getItemCount() = items.size

    /**
     * Throws for a position outside items.
     */
    fun getItem(position: Int) = items[position]

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: FeedMediaItemModel?) {
            itemView.setOnClickListener {
                // The position is read when the click happens, so it matches the holder's current
                // place in the adapter rather than the place it had when bound.
                itemClickListener(bindingAdapterPosition)
            }
            itemView.apply {
                // Fails with ClassCastException unless the root of pager_item_news_gallery is an
                // ImageView.
                this as ImageView
                // The same drawable serves as placeholder and error image, so a null or failing
                // url ends on placeholder_feed_item.
                Glide.with(this)
                    .load(item?.url)
                    .placeholder(R.drawable.placeholder_feed_item)
                    .error(R.drawable.placeholder_feed_item)
                    .centerCrop()
                    .into(this)
            }
        }
    }
}
