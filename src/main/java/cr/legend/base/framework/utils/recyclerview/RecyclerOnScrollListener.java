/*
 * Calls onLoadMore from each scroll callback once fewer than a threshold of items lie past the
 * last visible position of the linear layout manager. The manager and threshold are set at
 * construction and read on every scroll, and onLoadMore is called again on each scroll while the
 * condition holds.
 */
package cr.legend.base.framework.utils.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A listener that tracks scrolling and asks to load more data when nearing the end of the list
 *
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int DEFAULT_BOTTOM_VISIBLE_NUM_ITEMS_THRESHOLD = 4;
    private LinearLayoutManager mLinearLayoutManager;
    private int mBottomVisibleNumItemsThreshold;

    public RecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this(linearLayoutManager, DEFAULT_BOTTOM_VISIBLE_NUM_ITEMS_THRESHOLD);
    }

    public RecyclerOnScrollListener(LinearLayoutManager linearLayoutManager, int bottomVisibleNumItemsThreshold) {
        mLinearLayoutManager = linearLayoutManager;
        mBottomVisibleNumItemsThreshold = bottomVisibleNumItemsThreshold;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int totalItemCount = mLinearLayoutManager.getItemCount();
        // With no items there is nothing to page from, so no load is requested.
        if (totalItemCount == 0) {
            return;
        }

        // This counts the items up to and including the last visible one. For example, if the
        // first visible position is 10 and 6 children are shown, the count is 16.
        int lastVisibleItemNumber = mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition();

        // With 20 items, 20 minus 16 is 4, which is not below the default threshold of 4, so
        // nothing loads. With a count of 17 the remainder is 3, and a load is requested.
        boolean shouldLoadMore = totalItemCount - lastVisibleItemNumber < mBottomVisibleNumItemsThreshold;

        if (shouldLoadMore) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
