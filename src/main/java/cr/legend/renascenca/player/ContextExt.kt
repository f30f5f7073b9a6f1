/*
 * Small Context helpers: one resolves a theme attribute to a resource ID, and one checks whether
 * the device UI mode is car.
 */
package cr.legend.renascenca.player

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.res.getResourceIdOrThrow

@ColorRes
fun Context.getThemeColorResId(@AttrRes attribute: Int): Int {
    // Resolved against the context's theme; the TypedArray must be recycled after reading.
    val typedValue = obtainStyledAttributes(intArrayOf(attribute))
    // Throws when the attribute has no resource ID in the theme.
    val resourceId = typedValue.getResourceIdOrThrow(0)
    typedValue.recycle()
    return resourceId
}

/**
 * Without this name, Java would see two static isCarUiMode(Context) methods: this function and the
 * property getter.
 */
@JvmName("isCarUiModeOf")
fun isCarUiMode(context: Context) = context.isCarUiMode

val Context.isCarUiMode: Boolean
    get() {
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_CAR
    }
