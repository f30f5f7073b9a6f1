/*
 * Coordinator behavior for a ConstraintLayout that reacts to an AppBarLayout and a
 * NestedScrollView. On each dependency change it keeps the child at its top plus a fixed margin.
 * While scaling is enabled, or while the image is still scaled, it shrinks an image inside the
 * child as the app bar collapses. Changes from the scroll view set its top padding from that
 * image's current scale, so the padding follows the most recent app bar update. setEnable switches
 * the scaling on and off.
 */
package cr.legend.renascenca.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView

import com.google.android.material.appbar.AppBarLayout

import cr.legend.renascenca.R

class ExpandedPlayerImageBehavior @Throws(IllegalAccessException::class) constructor(
    private val mContext: Context, attrs: AttributeSet?
) : CoordinatorLayout.Behavior<ConstraintLayout>() {
    private var targetViewId = -1
    private var enabled: Boolean = false

    private val scrollPaddingTop: Int =
        mContext.resources.getDimensionPixelOffset(R.dimen.player_expanded_scroll_padding_top)
    private val anchorViewMarginTop =
        mContext.resources.getDimension(R.dimen.player_expanded_scroll_resume_anchor_margin_top)

    init {
        if (attrs != null) {
            val typedArray = mContext.obtainStyledAttributes(
                attrs,
                R.styleable.ExpandedPlayerImageBehavior
            )
            // Reads index 0 of the styleable; a missing id throws, so any layout that gives this
            // behavior attributes must name the target view.
            targetViewId = typedArray.getResourceId(0, -1)
            if (targetViewId == -1) {
                throw IllegalAccessException("targetViewId must be defined in behavior.")
            }
            typedArray.recycle()
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: ConstraintLayout, dependency: View): Boolean {
        return dependency is AppBarLayout || dependency is NestedScrollView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: ConstraintLayout, dependency: View): Boolean {
        // Reset on every dependency change, so the child's position does not drift with scrolling.
        child.y = child.top + anchorViewMarginTop
        val targetView = child.findViewById<ImageView>(targetViewId)

        // The scaleY check lets updates continue after setEnable(false) while the image is still
        // scaled, so it can return to full size.
        if (enabled || targetView.scaleY != 1f) {
            when (dependency) {
                is AppBarLayout -> updatetargetView(dependency, targetView)
                is NestedScrollView -> updatePadding(dependency, targetView)
            }
        }

        return false
    }

    fun setEnable(enable: Boolean) {
        enabled = enable
    }

    private fun updatePadding(view: NestedScrollView, dependency: ImageView) {
        // Top padding shrinks with the image: at scale 0.75 and a scrollPaddingTop of 100 it
        // becomes 75.
        view.setPadding(
            view.paddingLeft,
            (scrollPaddingTop * dependency.scaleY).toInt(),
            view.paddingRight,
            view.paddingBottom
        )
    }

    private fun updatetargetView(dependency: View?, child: ImageView?) {
        val appBarLayout = dependency as AppBarLayout
        val totalScrollRange = appBarLayout.totalScrollRange
        val factor = 0.5f
        // The app bar's y is 0 when expanded and goes negative as it collapses, so offsetFactor
        // runs from 0 to 1 and scale from 1 down to 0.5; with a scroll range of 200 and y of -100,
        // scale is 0.75.
        val offsetFactor = -appBarLayout.y / totalScrollRange
        val scale = 1f - offsetFactor * factor
        child?.run {
            // The pivot sits at the top centre, so the image shrinks toward its top edge without
            // shifting sideways.
            pivotX = (width / 2).toFloat()
            pivotY = 0f
            scaleX = scale
            scaleY = scale
        }
    }
}
