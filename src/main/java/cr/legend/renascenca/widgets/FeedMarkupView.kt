/*
 * Text view that renders feed HTML with clickable links drawn without underlines. Link taps go
 * through a GigyaLinkClickHandler when a LinkHandler is given at construction or later through
 * setMarkupLinkHandler, and through a plain LinkMovementMethod otherwise. setText parses the HTML,
 * possibly a second time via getFormattedText, then swaps every URLSpan for an underline-free span
 * before passing the result to the base class.
 */
package cr.legend.renascenca.widgets

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cr.legend.base.framework.utils.BuildUtils
import cr.legend.renascenca.ui.webview.LinkHandler
import cr.legend.renascenca.utils.URLSpanNoUnderline
import cr.legend.renascenca.utils.webview.GigyaLinkClickHandler

class FeedMarkupView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    linkHandler: LinkHandler? = null,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val handler = GigyaLinkClickHandler()
    private val emptyImageGetter = HTMLEmptyImageGetter()

    init {
        // Without a handler, links are opened by the standard LinkMovementMethod.
        if (linkHandler == null) {
            movementMethod = LinkMovementMethod()
        } else {
            handler.linkHandler = linkHandler
            movementMethod = handler
        }
    }

    // Replaces whatever movement method init chose, so a handler can be attached after inflation
    // from XML, where the constructor receives none.
    fun setMarkupLinkHandler(linkHandler: LinkHandler) {
        handler.linkHandler = linkHandler
        movementMethod = handler
    }

    // Null or blank input clears the view: parsing is skipped, and stripUnderlines turns the null
    // into an empty spannable.
    fun setText(unformattedText: String?) {
        val parsedHtml: Spanned? = if (unformattedText.isNullOrBlank()) {
            null
        } else if (BuildUtils.hasNougat()) {
            Html.fromHtml(unformattedText, Html.FROM_HTML_MODE_LEGACY, emptyImageGetter, null)
        } else {
            Html.fromHtml(unformattedText, emptyImageGetter, null)
        }
        // When the parsed result has no links, it is turned back into a string and parsed a second
        // time, so entity-escaped markup in the source is rendered as HTML rather than shown as
        // literal tags.
        val formattedText = getFormattedText(parsedHtml)
        super.setText(formattedText.stripUnderlines())
    }

    private fun getFormattedText(parsedHtml: Spanned?): CharSequence? {
        // Whitespace-only parse output counts as nothing and yields null.
        if (parsedHtml.isNullOrBlank()) return null
        // Any link keeps the first parse, because reparsing its toString would drop the URL spans.
        if (parsedHtml.getSpans(0, parsedHtml.length, URLSpan::class.java).isNotEmpty()) return parsedHtml

        @Suppress("DEPRECATION")
        val formattedText: CharSequence? = if (BuildUtils.hasNougat()) {
            Html.fromHtml(parsedHtml.toString(), Html.FROM_HTML_MODE_LEGACY, emptyImageGetter, null)
        } else {
            Html.fromHtml(parsedHtml.toString(), emptyImageGetter, null)
        }
        return formattedText
    }

    private fun CharSequence?.stripUnderlines(): Spannable {
        // Copies the text into a new SpannableString so spans can be removed and added; null
        // becomes empty text.
        val s: Spannable = SpannableString(this?: "")
        val spans: Array<URLSpan> = s.getSpans(0, s.length, URLSpan::class.java)
        for (span in spans) {
            val start = s.getSpanStart(span)
            val end = s.getSpanEnd(span)
            s.removeSpan(span)
            // Keeps the same range and URL with flags 0, so only the underline styling changes.
            s.setSpan(URLSpanNoUnderline(span.url), start, end, 0)
        }
        return s
    }
}
