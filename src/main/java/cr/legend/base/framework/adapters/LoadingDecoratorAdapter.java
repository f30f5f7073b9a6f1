/*
 * Decorates another list adapter with one optional loading row at the end. While loading is on,
 * the count is the wrapped count plus one, and the last position reports LOADING_VIEW_TYPE. That
 * type is inflated here as a LoadingViewHolder and is not passed on. Every other view type, bind
 * and list operation is forwarded to the wrapped adapter, which holds the data. setIsLoading
 * toggles the row and sends the matching insert or remove notification.
 */
package cr.legend.base.framework.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cr.legend.base.framework.databinding.FragmentRequestLoadingLayoutBinding;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

public class LoadingDecoratorAdapter<T> extends BaseRecyclerViewListAdapter<T, BaseRecyclerViewListAdapter.BaseViewHolder> {

    /**
     * Reserved view type for the loading row; a wrapped adapter that also returned -1 would have
     * its rows created as loading rows.
     */
    protected static final int LOADING_VIEW_TYPE = -1;
    private final BaseRecyclerViewListAdapter<T, BaseViewHolder> adapter;
    private boolean mIsLoading;

    /**
     * The given adapter keeps the items and its own view holders; this class only layers the
     * loading row on top.
     */
    public LoadingDecoratorAdapter(BaseRecyclerViewListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW_TYPE) {
            return new LoadingViewHolder(FragmentRequestLoadingLayoutBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Loading rows have nothing to bind. Other positions pass through unchanged because the
        // loading row always follows all wrapped items, so positions 0 to n-1 match.
        if (!(holder instanceof LoadingDecoratorAdapter.LoadingViewHolder)) {
            adapter.onBindViewHolder(holder, position);
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setIsLoading(boolean isLoading) {
        // The count is read before and after changing the flag, so repeating the current value
        // sends nothing. Example: with 5 wrapped items and loading off, setIsLoading(true)
        // compares 5 with 6 and inserts at 5; setIsLoading(false) then compares 6 with 5 and
        // removes position 5.
        int lastPosition = getItemCount();
        mIsLoading = isLoading;
        if (isLoading) {
            if (lastPosition != getItemCount()) {
                notifyItemRangeInserted(lastPosition, 1);
            }
        } else {
            if (lastPosition != getItemCount()) {
                // The loading row was the last one, one less than the old count.
                notifyItemRangeRemoved(lastPosition - 1, 1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only while loading; with 5 wrapped items that is position 5.
        if (mIsLoading && position == getItemCount() - 1) {
            return LOADING_VIEW_TYPE;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Count given to the RecyclerView, loading row included.
        int size = adapter.getItemCount();
        if (mIsLoading) {
            size += 1;
        }
        return size;
    }

    @Override
    public int size() {
        // Unlike getItemCount, this counts data items only, never the loading row.
        return adapter.size();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean contains(@Nullable Object o) {
        return adapter.contains(o);
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return adapter.iterator();
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        adapter.forEach(action);
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return adapter.toArray();
    }

    @NonNull
    @Override
    public <T1> T1[] toArray(@NonNull T1[] a) {
        return adapter.toArray(a);
    }

    /**
     * Mutations go straight to the wrapped adapter; this decorator sends no change notification of
     * its own for them.
     */
    @Override
    public boolean add(@Nullable T element) {
        return adapter.add(element);
    }

    @Override
    public boolean remove(@Nullable Object o) {
        return adapter.remove(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        return adapter.containsAll(c);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        return adapter.addAll(c);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> c) {
        return adapter.addAll(index, c);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        return adapter.removeAll(c);
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        return adapter.removeIf(filter);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        return adapter.retainAll(c);
    }

    @Override
    public void clear() {
        adapter.clear();
    }

    @Override
    public T get(int index) {
        return adapter.get(index);
    }

    @Override
    public T set(int index, T element) {
        return adapter.set(index, element);
    }

    @Override
    public void add(int index, @Nullable T element) {
        adapter.add(index, element);
    }

    @Override
    public T remove(int index) {
        return adapter.remove(index);
    }

    @Override
    public int indexOf(@Nullable Object o) {
        return adapter.indexOf(o);
    }

    @Override
    public int lastIndexOf(@Nullable Object o) {
        return adapter.lastIndexOf(o);
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator() {
        return adapter.listIterator();
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator(int index) {
        return adapter.listIterator(index);
    }

    @NonNull
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        return adapter.subList(fromIndex, toIndex);
    }

    @Override
    public Spliterator<T> spliterator() {
        return adapter.spliterator();
    }

    @Override
    public Stream<T> stream() {
        return adapter.stream();
    }

    @Override
    public Stream<T> parallelStream() {
        return adapter.parallelStream();
    }

    @Override
    public void replaceAll(UnaryOperator<T> operator) {
        adapter.replaceAll(operator);
    }

    @Override
    public void sort(Comparator<? super T> c) {
        adapter.sort(c);
    }

    /**
     * Holder for the loading row; it keeps the loading layout's binding in a public field.
     */
    public class LoadingViewHolder extends BaseViewHolder {

        public FragmentRequestLoadingLayoutBinding mBinding;

        public LoadingViewHolder(FragmentRequestLoadingLayoutBinding binding) {
            super(binding);
            mBinding = binding;
        }
    }

}
