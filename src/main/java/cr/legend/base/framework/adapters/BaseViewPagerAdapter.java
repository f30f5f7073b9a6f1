package cr.legend.base.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Pager adapter that inflates one data-bound layout per item and returns the binding itself as the
 * page key, so isViewFromObject and destroyItem must cast back to ViewDataBinding.
 */
public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    /**
     * Held weakly so the adapter does not keep the context alive; inflation needs it still
     * reachable when pages are created.
     */
    protected final WeakReference<Context> mWeakRef;
    protected List<T> mItems;
    protected OnClickCallback<T> mCallback;

    private BaseViewPagerAdapter(Context context) {
        mWeakRef = new WeakReference<>(context);
    }

    /**
     * Standard constructor.
     */
    protected BaseViewPagerAdapter(Context context, List<T> items) {
        this(context);
        mItems = items;
    }

    /**
     * Replaces the list reference without copying it and refreshes every page.
     */
    public void setItems(List<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with attachToRoot false because the root is added to the container explicitly
        // below.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mWeakRef.get()), getLayoutId(),
                container, false);
        // Position and model are captured once, so a click reports the values the page was built
        // with, even after setItems.
        final T model = mItems.get(position);
        setupItem(container, binding, position, model);
        getClickableView(binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting or clearing it later takes effect
                // on pages already shown.
                if (mCallback != null) {
                    mCallback.onItemClicked(model, position);
                }
            }
        });
        container.addView(binding.getRoot());
        return binding;
    }

    /**
     * Subclasses may return a child view to narrow the click target; the default is the whole
     * page.
     */
    protected View getClickableView(ViewDataBinding binding){
        return binding.getRoot();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ViewDataBinding) object).getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ViewDataBinding) object).getRoot());
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every data change so they reflect the current items.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    /**
     * @return the layout to inflate.
     */
    protected abstract int getLayoutId();

    /**
     * Override this method to infuse viewPager item with data upon creation.
     *
     * @param container ViewGroup that contain the items.
     * @param binding   Binding object to bind item.
     * @param position  Position in adapter of this item.
     * @param item      Data model of this item.
     */
    protected abstract void setupItem(ViewGroup container, ViewDataBinding binding, int position, T item);

    public interface OnClickCallback<T> {
        void onItemClicked(T item, int position);
    }

}
