package cr.legend.renascenca.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide

import cr.legend.base.framework.utils.DeviceUtils
import cr.legend.base.framework.utils.ViewUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.RadioModel

class WebRadiosView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "WebRadiosView"

        private const val MAX_ITEMS_UN_SCROLLABLE = 5
        private const val MAX_ITEM_WIDTH_REDUCTION_IN_PX = 5F

        private const val MIN_CHILD_ALLOWED = 2
    }

    interface OnRadioClickListener {
        fun onRadioClickListener(radio: RadioModel)
    }

    private var listener: OnRadioClickListener? = null

    private val linearLayout: LinearLayout = LinearLayout(context)

    init {
        linearLayout.orientation = LinearLayout.HORIZONTAL
        overScrollMode = OVER_SCROLL_NEVER

        // The inner row wraps its content in width so it can grow past the screen and scroll
        // horizontally.
        addView(linearLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Add the views that show the logos offer by each image in the [radios]
     *
     * @param radios The list of [RadioModel]
     */
    fun setWebRadios(radios: List<RadioModel>) {
        // Fewer than two radios only logs a warning; the views are still built.
        if (radios.size < MIN_CHILD_ALLOWED)
            Log.w(TAG, "The minimum allowed web radios are $MIN_CHILD_ALLOWED. The current data have ${radios.size} radio(s).")

        // Clean before add the new views
        if (linearLayout.childCount > 0)
            linearLayout.removeAllViews()

        // The width is computed once from the list size, so every item in a call gets the same
        // width.
        val webRadioViewMinWidth = getWebRadioViewMinWidth(radios.size)

        radios.forEach { model ->
            val view = generateWebRadioView(webRadioViewMinWidth) // the wanted view

            // Each click handler captures its own model, and reads the listener when clicked, so a
            // listener set later still receives clicks.
            view.setOnClickListener { listener?.onRadioClickListener(model) }

            loadLogo(model, view) // load logo for this view

            linearLayout.addView(view) // add it to the hierarchy
        }
    }

    fun setOnRadioClickListener(l: OnRadioClickListener) {
        listener = l
    }

    /**
     * Load the logo of the given [RadioModel] from its url into the given view.
     *
     */
    private fun loadLogo(radio: RadioModel, view: ImageView) {
        Glide.with(context)
                .load(radio.logo)
                .placeholder(R.drawable.placeholder_webradio)
                .error(R.drawable.placeholder_webradio)
                .fitCenter()
                .dontAnimate()
                .into(view)

    }

    /**
     * Return a generated [ImageView] that match with the web radio design
     *
     * @param minWidth The minimum width that this view should have
     */
    private fun generateWebRadioView(minWidth: Int): ImageView {
        val view = ImageView(context)
        view.id = ViewUtils.generateViewId()
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE

        view.layoutParams = LinearLayout.LayoutParams(minWidth, ViewGroup.LayoutParams.MATCH_PARENT)

        view.setBackgroundResource(getWebRadioViewBackground())

        view.setPadding(
                view.resources.getDimensionPixelOffset(R.dimen.web_radio_collapsed_padding_left),
                view.resources.getDimensionPixelOffset(R.dimen.web_radio_collapsed_padding_top),
                view.resources.getDimensionPixelOffset(R.dimen.web_radio_collapsed_padding_right),
                view.resources.getDimensionPixelOffset(R.dimen.web_radio_collapsed_padding_bottom))

        return view
    }

    /**
     * Return the calculated width of each item.
     *
     * @param itemsCount the total items to divide the available width
     */
    private fun getWebRadioViewMinWidth(itemsCount: Int): Int {
        // The screen is shared among up to five items. Example: 1080px with 3 radios gives 360px
        // each; with 8 radios it gives 216px. An empty list is coerced to 1 to avoid dividing by
        // zero.
        val width = DeviceUtils.getScreenWidth(context) / Math.min(itemsCount, MAX_ITEMS_UN_SCROLLABLE).coerceAtLeast(1)

        // Past five items the row scrolls, so each item is cut by 5dp to leave part of the next
        // one showing at the edge.
        return if (itemsCount > MAX_ITEMS_UN_SCROLLABLE)
            width - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_ITEM_WIDTH_REDUCTION_IN_PX, resources.displayMetrics).toInt()
        else
            width
    }

    /**
     * Return the resource id of the theme's selectable item background.
     *
     */
    @SuppressLint("PrivateResource")
    private fun getWebRadioViewBackground(): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true)

        // The resolved attribute's resource id is returned; zero if the theme does not define it.
        return typedValue.resourceId
    }

}
