package cr.legend.renascenca.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

import cr.legend.base.framework.utils.BuildUtils

/**
 * Returns the raw data word, so for a color attribute it is the resolved color int; an unresolved
 * attribute leaves it at zero.
 */
fun Resources.Theme.resolveAttribute(@AttrRes attrResId: Int): Int {
    val typedValue = TypedValue()
    resolveAttribute(attrResId, typedValue, true)
    return typedValue.data
}

fun Drawable.setColorFilter(@ColorInt color: Int) {
    // BlendModeColorFilter needs API 29 (Q); older devices use the PorterDuff overload with the
    // same SRC_ATOP mode, which tints the drawable's opaque pixels.
    if (BuildUtils.hasAndroidVersion(Build.VERSION_CODES.Q)) {
        this.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
    } else {
        @Suppress("DEPRECATION")
        this.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}

object ColorUtils {
    /**
     * The theme's colorPrimary.
     */
    @ColorInt
    fun getPrimaryThemeColor(context: Context): Int = context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary)
}
