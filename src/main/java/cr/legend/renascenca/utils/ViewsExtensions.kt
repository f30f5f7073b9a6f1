package cr.legend.renascenca.utils

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Reads the insets of the given type (system bars unless told otherwise) and hands them to block;
 * its result is the block's Unit.
 */
fun WindowInsetsCompat.withInsetType(
    type: Int = WindowInsetsCompat.Type.systemBars(),
    block: (Insets) -> Unit
) = getInsets(type).run(block)

/**
 * The callback gets the padding captured when this is called, so applying insets on top of it does
 * not accumulate across repeated dispatches.
 */
fun View.doOnApplyWindowInsets(f: (View, WindowInsetsCompat, InitialPadding) -> Unit) {
    // Create a snapshot of the view's padding state
    val initialPadding = recordInitialPaddingForView(this)
    // Set an actual OnApplyWindowInsetsListener which proxies to the given
    // lambda, also passing in the original padding state
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        f(v, insets, initialPadding)
        // Always return the insets, so that children can also use them
        insets
    }
    // request some insets
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    } else {
        // Insets are only dispatched to attached views, so the request waits for the first attach.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removed on first attach so later re-attaches do not request insets again.
                removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

private fun recordInitialPaddingForView(view: View) = InitialPadding(
    view.paddingLeft, view.paddingTop,
    view.paddingRight, view.paddingBottom
)

/**
 * Suspends until the next animation frame; cancelling removes the posted runnable so it cannot
 * resume a cancelled continuation.
 */
suspend fun View.awaitAnimationFrame() = suspendCancellableCoroutine<Unit> { continuation ->

    val runnable = Runnable {
        continuation.resume(Unit)
    }

    continuation.invokeOnCancellation { removeCallbacks(runnable) }
    postOnAnimation(runnable)
}
