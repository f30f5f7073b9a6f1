package cr.legend.renascenca.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

/**
 * Increases the touch area of the view pager.
 * If you put it inside this class, you will increase the touchable
 * area to its full length.
 *
 */
class ViewPagerTouchAreaIncrease @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)

        // Any direct child that is not a ViewPager fails at once as it is added, so a wrong child
        // type is caught before layout.
        if (child !is ViewPager)
            throw IllegalStateException("The ${ViewPagerTouchAreaIncrease::class.java.name} is only supposed to have only one ViewPager as a direct child.")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Type is checked per child in onViewAdded, but the count is only checked once inflation
        // from XML is done.
        if (childCount > 1)
            throw IllegalStateException("Only one child is allowed within this view group.")
    }

    /**
     * Forward the touch to the inside child.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches that reach this layout go to the first child; with no child the frame handles
        // them itself.
        return getChildAt(0)?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }

}
