/*
 * An Html.ImageGetter that returns one shared transparent drawable for every image source, so HTML
 * images render as nothing.
 */
package cr.legend.renascenca.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html

class HTMLEmptyImageGetter : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable {
        return TRANSPARENT_DRAWABLE
    }

    companion object {
        private val TRANSPARENT_DRAWABLE = ColorDrawable(Color.TRANSPARENT)
    }
}
