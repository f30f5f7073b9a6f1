/*
 * Fills the loading binding's two fields from an inflated view tree. mapBindings puts the root
 * container in slot 0 and the view with id loading in slot 1. The private constructor casts both
 * slots into the base fields. Nothing is bound, so the remaining overrides only track one dirty
 * flag.
 */
package cr.legend.base.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.R;

public class CommonLoadingBindingImpl extends CommonLoadingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 1 matches the index the private constructor reads for the ImageView; slot 0 is the
    // root.
    sViewsWithIds.put(R.id.loading, 1);
  }

  public CommonLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Size 2 is the root plus the single id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private CommonLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // The ImageView comes from slot 1 and the container from slot 0, in the base constructor's
    // argument order.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[0]);

    this.loadingContainer.setTag(null);
    // Stores this binding on the root view for later lookup.
    setRootTag(root);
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports success for any id while storing nothing.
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
      // Clearing the flag is the whole rebind; no expressions exist to evaluate.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
