/*
 * Smooth scroller that a layout manager runs to bring one item into view. Each override feeds
 * LinearSmoothScroller's own target calculation, so targetOffset takes effect on the next scroll
 * started with this instance.
 */
package cr.legend.renascenca.ui.main.schedule.list

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller of a linear list that snaps the target item to [snapPreference] at
 * [millisecondsPerInch], then moves it by [targetOffset] pixels from that edge.
 */
class SmoothScrollerLinearLayoutManager(
    context: Context,
    private val snapPreference: Int = SNAP_TO_START,
    private val millisecondsPerInch: Float
) : LinearSmoothScroller(context) {

    var targetOffset: Int = 0

    /**
     * Only vertical scrolling uses snapPreference; horizontal snapping keeps the default.
     */
    override fun getVerticalSnapPreference() = snapPreference

    /**
     * Gives milliseconds per pixel. For example, 50f on a 160 dpi screen gives 0.3125 ms per
     * pixel, so 160 px take 50 ms.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = millisecondsPerInch / displayMetrics.densityDpi

    /**
     * Adds the offset to the distance. With SNAP_TO_START and targetOffset 20, the item stops 20
     * px below the top edge.
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int) =
        super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + targetOffset
}
