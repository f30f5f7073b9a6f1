/*
 * Adds a fixed bottom offset to RecyclerView items, decided per child whenever the layout asks for
 * offsets.
 */
package cr.legend.base.framework.utils.decorators;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a vertical space below every item but the last.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.mVerticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // Positions run from 0 to count - 1, so with 3 items only 0 and 1 get the space. A child
        // without an adapter position, or a list without an adapter, gets none.
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1) {
            outRect.bottom = mVerticalSpaceHeight;
        }
    }
}
