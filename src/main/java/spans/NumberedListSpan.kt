/*
 * Numbers list items by writing a counter plus ". " at each item start, and indents nested levels.
 */
package spans

import android.text.Editable
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * Text spans that displays an ordered list of items.
 */
internal class NumberedListSpan : ListSpan() {
    /**
     * The counter is per span instance, so each list started with a new span restarts at 1.
     */
    private var number = 1
    /**
     * Marks the item start with this span at zero width before appending text, so inclusive-start
     * spans cover the label.
     */
    override fun writeItem(text: Editable) {
        startLine(text)
        text.setSpan(this, text.length, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        text.append(number++.toString()).append(". ")
    }

    override fun leadingMarginSpans(text: Editable, level: Int): Array<Any> {
        // Level 1 gives 0; level 2 gives indent; level 3 gives 2·indent − indent = indent, so
        // deeper levels stay at one indent.
        var indent = (level - 1) * this.indent
        if (level > 2) {
            indent -= this.indent * (level - 2)
        }
        return arrayOf<Any>(LeadingMarginSpan.Standard(indent))
    }
}
