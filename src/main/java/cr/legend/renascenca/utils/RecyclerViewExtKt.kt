@file:JvmName("RecyclerViewExtKt")

package cr.legend.renascenca.utils

import androidx.recyclerview.widget.RecyclerView

import cr.legend.renascenca.ui.main.schedule.list.SmoothScrollerLinearLayoutManager

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Extensions for the [RecyclerView] utilities, adding the possibility of await the fullscroll.
 */
suspend fun RecyclerView.awaitScrollEnd() {
    // Waits one frame so a scroll started just before this call has left the idle state before it
    // is checked.
    awaitAnimationFrame()
    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
        return
    }
    suspendCancellableCoroutine<Unit> { cont ->
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The listener removes itself on idle so it resumes the coroutine only once and is
                // not left attached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeOnScrollListener(this)
                    cont.resume(Unit)
                }
            }
        }
        addOnScrollListener(listener)
        // On cancellation the listener is detached and the scroll stopped, so nothing resumes a
        // cancelled continuation.
        cont.invokeOnCancellation {
            removeOnScrollListener(listener)
            stopScroll()
        }
    }
}

/**
 * Method for smooth scroll the [RecyclerView], the layout is smooth scroll to the selected position.
 *
 * @param position The position of the item to scroll to.
 * @param offset a value to be adjusted for snap preferences.
 * @return [SmoothScrollerLinearLayoutManager] The layout manager to be used on the scroll the [RecyclerView].
 */
fun RecyclerView.smoothScrollToItemPosition(position: Int, offset: Int = 0): SmoothScrollerLinearLayoutManager {
    // A new scroller per call; a started smooth scroller cannot be reused for another target.
    val smoothScroller = SmoothScrollerLinearLayoutManager(context, -1, 40f)
    smoothScroller.targetPosition = position
    smoothScroller.targetOffset = offset
    // Throws if no layout manager is attached yet.
    layoutManager!!.startSmoothScroll(smoothScroller)
    return smoothScroller
}
