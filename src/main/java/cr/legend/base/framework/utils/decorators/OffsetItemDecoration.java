/*
 * Adds a fixed pixel gap on one chosen side of each RecyclerView item. The gap is resolved once
 * from a dimension resource in the constructor. RecyclerView then calls getItemOffsets for each
 * item, which sets only that one side of outRect and leaves the other sides unchanged.
 */
package cr.legend.base.framework.utils.decorators;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

public class OffsetItemDecoration extends RecyclerView.ItemDecoration
{
    protected final int mSpace;
    protected final OffsetItemDecorationSide mSide;

    /**
     * Uses the bottom side when no side is given.
     */
    public OffsetItemDecoration(Context context, @DimenRes int largeItemOffset)
    {

        this.mSpace = context.getResources().getDimensionPixelOffset(largeItemOffset);
        this.mSide = OffsetItemDecorationSide.BOTTOM;
    }

    public OffsetItemDecoration(Context context, @DimenRes int largeItemOffset,
            OffsetItemDecorationSide side)
    {

        this.mSpace = context.getResources().getDimensionPixelOffset(largeItemOffset);
        this.mSide = side;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state)
    {

        // The RecyclerView must already have an adapter here, or this call fails.
        int totalItems = parent.getAdapter().getItemCount();
        int item = parent.getChildAdapterPosition(view);

        // The only skip is a position at or beyond the item count. A view with no adapter position
        // (-1) does not meet this check, so it still gets the offset.
        if (item >= totalItems)
        {
            return;
        }

        switch (mSide)
        {
            case TOP:
                outRect.top = mSpace;
                break;
            case RIGHT:
                outRect.right = mSpace;
                break;
            case LEFT:
                outRect.left = mSpace;
                break;
            case BOTTOM:
                outRect.bottom = mSpace;
                break;
            default:
                //Bottom is the fallback side.
                outRect.bottom = mSpace;
                break;
        }
    }

    public enum OffsetItemDecorationSide
    {
        TOP,
        RIGHT,
        LEFT,
        BOTTOM
    }

}
