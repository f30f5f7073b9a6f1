@file:JvmName("SpannableStringBuilderExtKt")

package cr.legend.renascenca.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder

import cr.legend.base.framework.utils.text.CustomTypefaceSpan

/**
 * Applies a [CustomTypefaceSpan] to the content appended by [builderAction].
 *
 * @param typeface font type.
 * @param builderAction function that appends the content to be styled.
 */
fun SpannableStringBuilder.font(typeface: Typeface, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
    val span = CustomTypefaceSpan("", typeface)
    // Start of the styled range is the length before the block appends, so earlier text keeps its
    // font.
    val from = length
    builderAction()
    // Inclusive start, exclusive end: text inserted at the start takes the font, text appended
    // later does not.
    setSpan(span, from, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}
