/*
 * Extension functions that look up a ViewPager2's pages and deliver its page-change events either
 * as cold Flows or as registered callbacks. Each flow builder registers its own
 * OnPageChangeCallback when collection starts, forwards one kind of event with trySend, and
 * unregisters when collection ends. The listener helpers register at once and return the callback,
 * which the caller must pass to unregisterOnPageChangeCallback to stop events.
 */
package cr.legend.renascenca.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// ViewPager2 hosts its pages in an internal RecyclerView as its first child
fun ViewPager2.findViewHolderForAdapterPosition(position: Int): RecyclerView.ViewHolder? {
    // The cast throws ClassCastException if child 0 is not a RecyclerView; the result is null when
    // no holder is bound for that position.
    val recyclerView = getChildAt(0) as RecyclerView
    return recyclerView.findViewHolderForAdapterPosition(position)
}

fun ViewPager2.findViewForAdapterPosition(position: Int): View? {
    val recyclerView = getChildAt(0) as RecyclerView
    // Null when the layout manager is unset or that position is not laid out.
    return recyclerView.layoutManager?.findViewByPosition(position)
}

fun ViewPager2.getPageSelectedFlow(): Flow<Int> = callbackFlow {
    val pageChangeCallback = object : OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // trySend never suspends the UI callback; if the channel buffer is full, the position
            // is dropped.
            trySend(position)
        }
    }
    registerOnPageChangeCallback(pageChangeCallback)
    // awaitClose keeps the producer open until the collector is cancelled; callbackFlow fails
    // without it.
    awaitClose { unregisterOnPageChangeCallback(pageChangeCallback) }
}

internal fun ViewPager2.getPageScrolledFlow(): Flow<PageScrolledData> = callbackFlow {
    val pageChangeCallback = object : OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // One value per scroll frame, e.g. halfway from page 2 to page 3 gives position 2 and
            // offset near 0.5.
            trySend(PageScrolledData(position, positionOffset, positionOffsetPixels))
        }
    }
    registerOnPageChangeCallback(pageChangeCallback)
    awaitClose { unregisterOnPageChangeCallback(pageChangeCallback) }
}

fun ViewPager2.getPageScrollStateChangedFlow(): Flow<Int> = callbackFlow {
    val pageChangeCallback = object : OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            // State is one of ViewPager2's SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or
            // SCROLL_STATE_SETTLING constants.
            trySend(state)
        }
    }
    registerOnPageChangeCallback(pageChangeCallback)
    awaitClose { unregisterOnPageChangeCallback(pageChangeCallback) }
}

/**
 * Handlers left unset default to no-ops, so one callback can serve any subset of the three events.
 */
fun ViewPager2.addPageChangedListener(
    onPageScrolled: (position: Int, offset: Float, offsetPx: Int) -> Unit = { _, _, _ -> },
    onPageSelected: (position: Int) -> Unit = {},
    onPageScrollStateChanged: (state: Int) -> Unit = {}
): OnPageChangeCallback {
    val callback = object : OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, offset: Float, offsetPx: Int) =
            onPageScrolled.invoke(position, offset, offsetPx)

        override fun onPageSelected(position: Int) = onPageSelected.invoke(position)

        override fun onPageScrollStateChanged(state: Int) = onPageScrollStateChanged.invoke(state)
    }
    registerOnPageChangeCallback(callback)
    // Each call registers another independent callback, and the returned reference is the only
    // handle for removing it.
    return callback
}

/**
 * Same as addPageChangedListener with only the scroll handler, so the other two overrides are
 * empty.
 */
fun ViewPager2.doOnPageScrolled(action: (position: Int, offset: Float, offsetPx: Int) -> Unit): OnPageChangeCallback {
    val callback = object : OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, offset: Float, offsetPx: Int) =
            action.invoke(position, offset, offsetPx)

        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }
    registerOnPageChangeCallback(callback)
    return callback
}

fun ViewPager2.doOnPageSelected(action: (position: Int) -> Unit): OnPageChangeCallback {
    val callback = object : OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = action.invoke(position)

        override fun onPageScrolled(position: Int, offset: Float, offsetPx: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }
    registerOnPageChangeCallback(callback)
    return callback
}

fun ViewPager2.doOnPageScrollStateChanged(action: (state: Int) -> Unit): OnPageChangeCallback {
    val callback = object : OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) = action.invoke(state)

        override fun onPageScrolled(position: Int, offset: Float, offsetPx: Int) {}

        override fun onPageSelected(position: Int) {}
    }
    registerOnPageChangeCallback(callback)
    return callback
}
