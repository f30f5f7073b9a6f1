/*
 * Draws dividers on top of a RecyclerView's children after they are drawn. Each child gets a
 * horizontal band below it, spanning the parent's width minus its padding and the side margins. If
 * enabled, each child also gets a vertical band at its right edge. In a grid, no horizontal band
 * is drawn under the last row. A resource id of 0 means "not set": no margins, and the drawable's
 * own intrinsic height is used.
 */
package cr.legend.base.framework.utils.decorators;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration
{
    private Drawable mDivider;
    private int mDividerHeight;
    private boolean mHasToDrawVerticalDividers;
    private int mLeftRightMargin;

    public SimpleDividerItemDecoration(Context context, @DrawableRes int divider,
            @DimenRes int marginLeftRight)
    {
        // Keeps the drawable's own height and draws no vertical dividers.
        this(context, divider, 0, marginLeftRight, false);
    }

    public SimpleDividerItemDecoration(Context context, @DrawableRes int divider)
    {
        this(context, divider, 0, 0, false);
    }

    public SimpleDividerItemDecoration(Context context, @DrawableRes int divider,
            @DimenRes int customDividerHeight, @DimenRes int marginLeftRight,
            boolean hasToDrawVerticalDividers)
    {
        mDivider = ContextCompat.getDrawable(context, divider);
        Resources resources = context.getResources();
        // An id of 0 is never resolved, so the margin stays 0.
        if (marginLeftRight > 0)
        {
            mLeftRightMargin = resources.getDimensionPixelOffset(marginLeftRight);
        }

        // With no custom height, mDividerHeight stays 0 and onDrawOver uses the drawable's
        // intrinsic height alone.
        if (customDividerHeight > 0)
        {
            mDividerHeight = resources.getDimensionPixelOffset(customDividerHeight);
        }
        mHasToDrawVerticalDividers = hasToDrawVerticalDividers;
    }

    @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();

        int right = parent.getWidth() - parent.getPaddingRight();
        int totalItems = parent.getAdapter().getItemCount();
        // Stays 0 for any layout manager that is not a grid.
        int columns = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager)
        {
            columns = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // The signed extra height that makes the drawable's intrinsic height the custom one; 0 when
        // no custom height is set.
        int dividerHeight = mDividerHeight > 0 ? mDividerHeight - mDivider.getIntrinsicHeight() : 0;

        int childCount = parent.getChildCount();

        // Only attached children are visited. The first child that fails the row check ends the
        // loop, so any children after it get neither divider.
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The band starts below the child's bottom margin. Example: bottom 200, margin 4,
            // intrinsic height 2 and custom height 6 give dividerHeight 4, so the band runs from
            // 204 to 210, which is 6 pixels.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight() + dividerHeight;

            if (mHasToDrawVerticalDividers)
            {
                // Uses a separate drawable, so setting its bounds leaves the bounds of mDivider
                // unchanged.
                Drawable divider = mDivider.getConstantState().newDrawable();
                // Starts at the child's right edge, so it lines up with every column.
                int verticalDividerLeftBounds = child.getRight() + params.rightMargin;
                // The extra height is also added to the intrinsic width, so the vertical band is
                // widened by the same amount.
                int verticalDividerRightBounds =
                        verticalDividerLeftBounds + mDivider.getIntrinsicWidth() + dividerHeight;
                // Runs from the child's top down to top plus dividerHeight. With no custom height,
                // it ends exactly where the horizontal band begins.
                divider.setBounds(verticalDividerLeftBounds, child.getTop(),
                        verticalDividerRightBounds, bottom - mDivider.getIntrinsicHeight());
                divider.draw(c);
            }

            // No horizontal divider below the last row
            int adapterPosition = parent.getChildAdapterPosition(child);
            // A linear layout keeps columns at 0, which means every item gets a divider. For a
            // grid with span 3 and 10 items, positions 0 to 8 get one.
            if (adapterPosition < totalItems - (columns > 0 ? (totalItems - 1) % columns + 1 : 0))
            {
                // The same margin is taken off both the left and right ends.
                mDivider.setBounds(left + mLeftRightMargin, top, right - mLeftRightMargin, bottom);
                mDivider.draw(c);
            }
            else
            {
                // Stops at the first child in the last row.
                break;
            }
        }
    }
}
