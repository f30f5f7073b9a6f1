/*
 * Backs a RecyclerView adapter with one private ArrayList and exposes it through every List method
 * by plain delegation, so subclasses fill and edit rows with ordinary list calls. getItemCount
 * reads size(), so the row count always equals the list's current length. No mutator calls a
 * notify method, so after each change the caller must notify the adapter; otherwise the view shows
 * stale rows or asks for positions that no longer exist. Subclasses supply the view holders, built
 * from data-binding rows.
 */
package cr.legend.base.framework.adapters;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A RecyclerView adapter that is also the list of its items: one row per item. List changes send
 * no notifications; callers notify the adapter.
 */
public abstract class BaseRecyclerViewListAdapter<T, VH extends BaseRecyclerViewListAdapter.BaseViewHolder>
        extends RecyclerView.Adapter<VH> implements List<T> {

    /**
     * This is the only store of rows, and every List method and the row count read it, so edits
     * made through an iterator or a subList view also change the adapter's rows.
     */
    private final List<T> mItems = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Goes through size() rather than mItems, so a subclass that overrides size() also changes
        // the row count.
        return size();
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return mItems.contains(o);
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return mItems.iterator();
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return mItems.toArray();
    }

    @NonNull
    @Override
    public <T1> T1[] toArray(@NonNull T1[] a) {
        return mItems.toArray(a);
    }

    @Override
    public boolean add(T element) {
        // Appends without notifying; the caller then reports the new row, for example
        // notifyItemInserted(3) when the list held 3 items before.
        return mItems.add(element);
    }

    @Override
    public boolean remove(Object o) {
        return mItems.remove(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        return mItems.containsAll(c);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        return mItems.addAll(c);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> c) {
        return mItems.addAll(index, c);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        return mItems.removeAll(c);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        return mItems.retainAll(c);
    }

    @Override
    public void clear() {
        mItems.clear();
    }

    @Override
    public T get(int index) {
        return mItems.get(index);
    }

    @Override
    public T set(int index, T element) {
        return mItems.set(index, element);
    }

    @Override
    public void add(int index, T element) {
        mItems.add(index, element);
    }

    @Override
    public T remove(int index) {
        return mItems.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return mItems.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return mItems.lastIndexOf(o);
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator() {
        return mItems.listIterator();
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator(int index) {
        return mItems.listIterator(index);
    }

    @NonNull
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        // Returns a live view of the backing list, not a copy; any structural change made through
        // the adapter afterwards invalidates it.
        return mItems.subList(fromIndex, toIndex);
    }

    /**
     * Holder of a row inflated through data binding.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(ViewDataBinding binding) {
            // Passes the binding's root as the item view and keeps no reference to the binding, so
            // a subclass that needs the binding must store it itself.
            super(binding.getRoot());
        }
    }
}
