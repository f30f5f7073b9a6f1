/*
 * Feeds the gallery pager one full-page image per media item, loading each item's url with Glide.
 * A null item list yields zero pages.
 */
package cr.legend.renascenca.ui.main.news.details.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.FeedMediaItemModel
import cr.legend.base.framework.utils.DeviceUtils

class GalleryPagerAdapter(private var items: List<FeedMediaItemModel>?) : RecyclerView.Adapter<GalleryPagerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pager_item_gallery, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // bind receives null only when items is null, and getItemCount reports zero then, so no
        // page is bound.
        getItem(position).let { holder.bind(it) }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Returns null only when items is null; a position outside the list throws.
     */
    fun getItem(position: Int) = items?.get(position)

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: FeedMediaItemModel?) {
            (itemView as ImageView).let {
                Glide.with(it)
                    .load(item?.url)
                    .fitCenter()
                    .override(DeviceUtils.getScreenWidth(it.context), DeviceUtils.getScreenHeight(it.context))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(it)
            }
        }

    }

}
