package cr.legend.renascenca.utils

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build.VERSION_CODES

import androidx.annotation.RequiresApi

import kotlin.collections.listOf

/**
 * Utilities class for the shortcuts.
 */
object ShortcutUtils {

    /**
     * Extractor dynamic short cuts displayed.
     *
     * @param context [Context].
     * @return the [List] of [ShortcutInfo] present on the Android launcher.
     */
    @RequiresApi(VERSION_CODES.O)
    fun getDynamicShortcuts(context: Context): List<ShortcutInfo> {
        // Lists only dynamic shortcuts, not manifest or pinned ones.
        return context.getSystemService(ShortcutManager::class.java).dynamicShortcuts
    }

    /**
     * Flag for showing the shortcuts.
     *
     * @param context [Context].
     * @param id the id of the shortcut needed.
     * @return if the Intent id shortcut it is present on the Android launcher.
     */
    @RequiresApi(VERSION_CODES.O)
    fun isVisible(context: Context, id: String): Boolean {
        // True only when a dynamic shortcut with this id exists and is enabled; a disabled match
        // counts as absent.
        return getDynamicShortcuts(context).any {
            id == it.id && it.isEnabled
        }
    }

    /**
     * Method for add the shortcut.
     *
     * @param context [Context].
     * @param info what shortcut is needed.
     */
    @RequiresApi(VERSION_CODES.O)
    fun addDynamicShortcut(context: Context, info: ShortcutInfo) {
        // Adds one shortcut per call; an existing id is updated rather than duplicated.
        context
            .getSystemService(ShortcutManager::class.java)
            .addDynamicShortcuts(
                listOf(info)
            )
    }
}
