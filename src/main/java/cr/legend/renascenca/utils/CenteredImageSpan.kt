/*
 * Changes only how ImageSpan draws; the image's size and the line metrics still come from
 * ImageSpan.
 */
package cr.legend.renascenca.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * An image span drawn centred on the text line instead of on its baseline.
 */
class CenteredImageSpan(context: Context, @DrawableRes resourceId: Int) : ImageSpan(context, resourceId) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // Worked example: y 100, ascent -40, descent 10 and image height 30 give 100 + (-30)/2 -
        // 15 = 70. The image then spans 70 to 100, centred on the glyph middle at 85. Both
        // halvings use integer division.
        val image = drawable
        val metrics = paint.fontMetricsInt
        // The middle of the glyphs is half way between ascent and descent, measured from y.
        val transY = y + (metrics.descent + metrics.ascent) / 2 - image.bounds.height() / 2
        // save and restore keep the translation from leaking into the rest of the text drawing.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
