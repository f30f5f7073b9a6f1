package cr.legend.base.framework.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click callback that hands over the clicked view, its parent, the adapter position and the data
 * item together.
 */
public interface OnRecyclerItemClickListener<T> {

    /**
     * Interface definition for a callback to be invoked when an item in this
     * RecyclerView has been clicked.
     *
     * @param view     The view within the RecyclerView that was clicked
     *                 (this will be a view provided by the adapter)
     * @param parent   The RecyclerView where the click happened.
     * @param position The position of the view in the adapter.
     * @param item     The data item linked to the view.
     */
    void onRecyclerItemClick(View view, ViewGroup parent, int position, T item);

}
