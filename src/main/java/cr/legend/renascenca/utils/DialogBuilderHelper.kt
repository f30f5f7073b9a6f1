/*
 * Builds and immediately shows Material alert dialogs whose visible text is styled. Every title,
 * message and button label goes through the private setText extension, which wraps it in a color
 * span and a font span resolved from resources. Both dialogs can be cancelled and report dismissal
 * through dismissAction. showNeutralDialog offers one positive button, while showDialog adds a
 * negative one and shares the same title and message styling.
 */
package cr.legend.renascenca.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan

import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import cr.legend.base.framework.utils.text.CustomTypefaceSpan
import cr.legend.renascenca.R

@SuppressLint("ResourceType")
fun Context.showNeutralDialog(title: CharSequence? = null, description: CharSequence, button: CharSequence, action: () -> Unit = {}, dismissAction: () -> Unit = {}) {
    MaterialAlertDialogBuilder(this)
        .apply {
            setCancelable(true)
            // The title is optional, and when it is null no title is set at all, so the dialog
            // shows only the message and buttons.
            if (title != null) {
                setTitle(title.setText(this@showNeutralDialog, R.color.black, R.font.roboto_bold))
            }
            setMessage(description.setText(this@showNeutralDialog, R.color.black_40, R.font.roboto_regular))
            // A button press also dismisses the dialog, so dismissAction runs after action or the
            // negative action, not instead of it.
            setOnDismissListener {
                dismissAction()
            }
            setPositiveButton(button.setText(this@showNeutralDialog, R.color.themeColorPrimary, R.font.roboto_bold), DialogInterface.OnClickListener { dialog, which ->
                action()
            })
        }
        .show()
}

/**
 * Wraps the whole text in one color span and one font span, both resolved from resource ids. If
 * the font resource cannot be loaded, getFont returns null and the !! throws.
 */
private fun CharSequence.setText(context: Context, @ColorRes textColor: Int, @FontRes fontFamily: Int): SpannedString {
    val builder = SpannableStringBuilder()

    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, textColor))
    // Both start offsets are read from the still-empty builder, so both are 0 and each span covers
    // all of the appended text. For example, "OK" gets both spans over 0..2.
    val start1 = builder.length
    val typefaceSpan = CustomTypefaceSpan("", ResourcesCompat.getFont(context, fontFamily)!!)
    val start = builder.length
    builder.append(this)
    builder.setSpan(typefaceSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    builder.setSpan(colorSpan, start1, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    return SpannedString(builder)
}

@SuppressLint("ResourceType")
fun Context.showDialog(title: CharSequence? = null, description: CharSequence, positiveBtn: CharSequence, positiveBtnAction: () -> Unit = {}, negativeBtn: CharSequence, negativeBtnAction: () -> Unit = {}, dismissAction: () -> Unit = {}) {
    MaterialAlertDialogBuilder(this)
        .apply {
            setCancelable(true)
            if (title != null) {
                setTitle(title.setText(this@showDialog, R.color.black, R.font.roboto_bold))
            }
            setMessage(description.setText(this@showDialog, R.color.black_40, R.font.roboto_regular))
            setOnDismissListener {
                dismissAction()
            }
            // The negative label uses the muted message color and a medium weight, so it reads as
            // secondary beside the primary-colored positive button.
            setNegativeButton(negativeBtn.setText(this@showDialog, R.color.black_40, R.font.roboto_medium), DialogInterface.OnClickListener { dialog, which ->
                negativeBtnAction()
            })
            setPositiveButton(positiveBtn.setText(this@showDialog, R.color.themeColorPrimary, R.font.roboto_bold), DialogInterface.OnClickListener { dialog, which ->
                positiveBtnAction()
            })
        }
        .show()
}
