/*
 * Binds a layout whose root RelativeLayout holds two FrameLayouts and a ViewStub, and gives the
 * base class typed references to them. The public constructor has mapBindings walk the view tree
 * and fill a four-slot array from the id-to-slot table. The private constructor then casts each
 * slot to its view type. No variables or observables are bound, so a rebind only clears the dirty
 * flag and, once the stub has been inflated, runs any pending bindings of the stub's own binding.
 */
package cr.legend.base.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cr.legend.base.framework.R;

public class CommonDoubleLevelLayoutBindingImpl extends CommonDoubleLevelLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root view, so the three ids take slots 1 to 3; the private
        // constructor reads the slots back by these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_under_status_bar_content, 1);
        sViewsWithIds.put(R.id.frame_below_status_bar_content, 2);
        sViewsWithIds.put(R.id.common_frame_below_content, 3);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public CommonDoubleLevelLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 is the root plus the three ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CommonDoubleLevelLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new ViewStubProxy((ViewStub) bindings[3])
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[1]
            );
        // Registers this binding as the stub's owner, so a binding created when the stub inflates
        // is linked back to it.
        this.commonFrameBelowContent.setContainingBinding(this);

        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, yet every id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the work below, so an invalidation that arrives meanwhile sets the
            // flag again for another pass.
            mDirtyFlags = 0;
        }
        // the stub has a binding only after it has been inflated
        if (commonFrameBelowContent.getBinding() != null) {
            executeBindingsOn(commonFrameBelowContent.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
