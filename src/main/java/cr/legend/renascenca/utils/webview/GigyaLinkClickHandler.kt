/*
 * Handles link taps in a TextView when the finger is lifted. It finds the URLSpan under the touch
 * and sends http and https links to linkHandler. Mailto links and touches off a link use the
 * standard LinkMovementMethod behaviour.
 */
package cr.legend.renascenca.utils.webview

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

import cr.legend.renascenca.ui.webview.LinkHandler

class GigyaLinkClickHandler (
    var linkHandler: LinkHandler? = null) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Down and move events go straight to the default handling.
        if (event.action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()
            // These steps move the touch point into layout coordinates by removing padding and
            // adding scroll.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val link = buffer.getSpans(off, off, URLSpan::class.java)
            if (link.isNotEmpty()) {
                // When several spans overlap the offset, only the first is used.
                val url = link[0].url
                when {
                    url.startsWith(PREFIX_HTTP) -> { linkHandler?.openLink(url) }
                    url.startsWith(PREFIX_HTTPS) -> { linkHandler?.openLink(url) }
                    url.startsWith(PREFIX_MAILTO) -> { return super.onTouchEvent(widget, buffer, event) }
                }
                // The tap is consumed here, so other schemes do nothing, and so do http links when
                // linkHandler is null.
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        const val PREFIX_HTTP = "http"
        const val PREFIX_HTTPS = "https"
        const val PREFIX_MAILTO = "mailto"
    }
}
