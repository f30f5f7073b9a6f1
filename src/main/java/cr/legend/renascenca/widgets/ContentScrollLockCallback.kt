/*
 * Blocks or allows dragging of an app bar by a flag fixed at construction.
 */
package cr.legend.renascenca.widgets

import com.google.android.material.appbar.AppBarLayout

class ContentScrollLockCallback(val lock: Boolean): AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return !lock
    }
}
