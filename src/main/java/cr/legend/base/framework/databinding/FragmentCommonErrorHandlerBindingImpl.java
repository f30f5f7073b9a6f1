/*
 * Concrete binding that ties the flipper root to four included child bindings (loading, network
 * error, generic error, no-data error) and to the content stub. Each child is registered as
 * contained. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass
 * through to all four children in the same fixed order, so this binding's pending state covers
 * theirs. The content stub's binding joins executeBindings only after the stub has been inflated.
 */
package cr.legend.base.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

import cr.legend.base.framework.R;

public class FragmentCommonErrorHandlerBindingImpl extends FragmentCommonErrorHandlerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The size matches the six-slot bindings array. setIncludes(0, ...) says the includes sit
    // inside the view at slot 0, the flipper. The three arrays line up by position, so
    // common_loading goes to slot 1 and so on up to common_generic_no_data_error at slot 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
            new String[] {"common_loading", "common_network_error", "common_generic_error", "common_generic_no_data_error"},
            new int[] {1, 2, 3, 4},
            new int[] {R.layout.common_loading, R.layout.common_network_error,
                R.layout.common_generic_error, R.layout.common_generic_no_data_error});
    sViewsWithIds = new SparseIntArray();
    // The content stub is mapped by id into slot 5, the last of the six.
    sViewsWithIds.put(R.id.content_stub, 5);
  }
  @NonNull
  private final CommonLoadingBinding mboundView01;
  @NonNull
  private final CommonNetworkErrorBinding mboundView02;
  @NonNull
  private final CommonGenericErrorBinding mboundView03;
  @NonNull
  private final CommonGenericNoDataErrorBinding mboundView04;

  public FragmentCommonErrorHandlerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the flipper at 0, the four included bindings at 1 to 4, and the stub at 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentCommonErrorHandlerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 5 holds a raw ViewStub that is wrapped in a new proxy here; slot 0 is the flipper.
    super(bindingComponent, root, 0
        , new ViewStubProxy((ViewStub) bindings[5])
        , (ViewFlipper) bindings[0]
        );
    // Gives the proxy this binding as its parent, so the binding it creates when the stub inflates
    // is linked to this one.
    this.contentStub.setContainingBinding(this);
    this.flipper.setTag(null);
    // Each included child is cast from its slot and registered as contained so that it is tied to
    // this parent binding.
    this.mboundView01 = (CommonLoadingBinding) bindings[1];
    setContainedBinding(this.mboundView01);
    this.mboundView02 = (CommonNetworkErrorBinding) bindings[2];
    setContainedBinding(this.mboundView02);
    this.mboundView03 = (CommonGenericErrorBinding) bindings[3];
    setContainedBinding(this.mboundView03);
    this.mboundView04 = (CommonGenericNoDataErrorBinding) bindings[4];
    setContainedBinding(this.mboundView04);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only dirty bit on this binding; each child keeps its own flags.
        mDirtyFlags = 0x1L;
    }
    // Invalidates every child before the parent asks for a rebind, so the later executeBindings
    // pass finds the children dirty as well.
    mboundView01.invalidateAll();
    mboundView02.invalidateAll();
    mboundView03.invalidateAll();
    mboundView04.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The children are checked in order and the first pending one returns true; false means
    // neither this binding nor any of the four has work queued.
    if (mboundView01.hasPendingBindings()) {
        return true;
    }
    if (mboundView02.hasPendingBindings()) {
        return true;
    }
    if (mboundView03.hasPendingBindings()) {
        return true;
    }
    if (mboundView04.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Every child receives the same owner as this binding, including null.
    mboundView01.setLifecycleOwner(lifecycleOwner);
    mboundView02.setLifecycleOwner(lifecycleOwner);
    mboundView03.setLifecycleOwner(lifecycleOwner);
    mboundView04.setLifecycleOwner(lifecycleOwner);
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // No variables are declared here, so any id is reported as set and nothing is stored.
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
        mDirtyFlags = 0;
    }
    // Runs each child's pending bindings in the same order used by invalidateAll.
    executeBindingsOn(mboundView01);
    executeBindingsOn(mboundView02);
    executeBindingsOn(mboundView03);
    executeBindingsOn(mboundView04);
    // getBinding stays null until the stub is inflated, so the content binding is skipped before
    // that point.
    if (contentStub.getBinding() != null) {
      executeBindingsOn(contentStub.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
