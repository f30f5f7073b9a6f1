/*
 * Feeds a ViewPager with one page per RadioModel. instantiateItem inflates a page, loads the
 * radio's logo into its image with Glide, adds the page to the container and returns the view
 * itself as the page key. isViewFromObject matches that key by identity, and destroyItem removes
 * it. A tap on the image reports the page position to the listener set through
 * setOnRadioClickListener.
 */
package cr.legend.renascenca.ui.main.webradios

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.RadioModel

import java.lang.ref.WeakReference

internal class WebRadiosPagerAdapter(ctx: Context, private var items: List<RadioModel>) : PagerAdapter() {

    private var weakRef: WeakReference<Context> = WeakReference(ctx)

    private var listener: OnRadioClickListener? = null


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val v = LayoutInflater.from(weakRef.get()).inflate(R.layout.pager_item_web_radio, container, false)
        val img = v.findViewById(R.id.picture) as ImageView
        // The position is captured when the page is created, but the listener is read at tap time,
        // so a listener set later is still used.
        img.setOnClickListener { listener?.onRadioClickListener(position) }
        Glide.with(container.context).load(getItem(position).logo)
                .placeholder(R.drawable.placeholder_webradio)
                .error(R.drawable.placeholder_webradio)
                .fitCenter()
                .dontAnimate()
                .into(img)
        container.addView(v)
        return v
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object` as View

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View?)

    override fun getCount(): Int = items.size

    fun getItem(position: Int): RadioModel = items[position]

    fun setOnRadioClickListener(l: OnRadioClickListener) {
        listener = l
    }

    interface OnRadioClickListener {
        fun onRadioClickListener(position: Int)
    }
}
