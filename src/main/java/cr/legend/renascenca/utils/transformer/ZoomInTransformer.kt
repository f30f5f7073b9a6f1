/*
 * Shrinks ViewPager2 pages as they move away from a rest position shifted by the left padding.
 */
package cr.legend.renascenca.utils.transformer

import android.view.View

import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

class ZoomInTransformer(private val paddingLeft: Float = 0f, private val minScale: Float = 0.95f) :
    ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val percentage = paddingLeft / page.measuredWidth

        // For example, with paddingLeft 0 and position 0.5, 1 - 0.5 = 0.5, so the scale is held at
        // minScale 0.95.
        val calculatedScale = max(minScale, 1 - abs(position - percentage))

        page.scaleX = calculatedScale
        page.scaleY = calculatedScale
    }
}
