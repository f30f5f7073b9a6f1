/*
 * Concrete binding for the web view layout. Its root RelativeLayout holds the included loading
 * binding, and the error FrameLayout holds the included network error binding. The loading binding
 * is the one observed local field: a change to it sets dirty bit 0x1, while invalidateAll sets
 * 0x2. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass on to
 * both children, loading first and then the network error binding.
 */
package cr.legend.base.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cr.legend.base.framework.BR;
import cr.legend.base.framework.R;

public class FragmentWebviewBindingImpl extends FragmentWebviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Five slots. setIncludes(0, ...) places common_loading, which sits inside the root at slot 0,
    // into slot 2. setIncludes(1, ...) places common_network_error, which sits inside the error
    // frame at slot 1, into slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
            new String[] {"common_loading"},
            new int[] {2},
            new int[] {R.layout.common_loading});
    sIncludes.setIncludes(1, 
            new String[] {"common_network_error"},
            new int[] {3},
            new int[] {R.layout.common_network_error});
    sViewsWithIds = new SparseIntArray();
    // webView is mapped by id into slot 4, the last slot.
    sViewsWithIds.put(R.id.webView, 4);
  }
  @NonNull
  private final RelativeLayout mboundView1;
  @NonNull
  private final CommonNetworkErrorBinding mboundView2;

  public FragmentWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentWebviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the count of observed local fields, which is only the loading binding (local field
    // 0). Slot 1 is the error frame, slot 2 the loading binding and slot 4 the WebView.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[1]
        , (CommonLoadingBinding) bindings[2]
        , (WebView) bindings[4]
        );
    this.error.setTag(null);
    // Slot 0 is the root RelativeLayout; it is kept privately and its tag is cleared like the
    // error frame's.
    this.mboundView1 = (RelativeLayout) bindings[0];
    this.mboundView1.setTag(null);
    // The network error child from slot 3 has no public field, so it is held here and registered
    // as contained.
    this.mboundView2 = (CommonNetworkErrorBinding) bindings[3];
    setContainedBinding(this.mboundView2);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidate bit, and 0x1 is kept for changes reported by the loading
        // child. The field starts with all bits set, and the constructor's call narrows it to 0x2.
        mDirtyFlags = 0x2L;
    }
    loading.invalidateAll();
    mboundView2.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // True if this binding or either child has pending work; the loading child is checked before
    // the network error child.
    if (loading.hasPendingBindings()) {
        return true;
    }
    if (mboundView2.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Both children get the same owner as the parent, including null.
    loading.setLifecycleOwner(lifecycleOwner);
    mboundView2.setLifecycleOwner(lifecycleOwner);
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // No variables are declared, so every id is reported as set and nothing is stored.
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Local field 0 is the loading binding; any other id is ignored and returns false.
      case 0 :
        return onChangeLoading((CommonLoadingBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLoading(CommonLoadingBinding Loading, int fieldId) {
    // Only a BR._all change marks this binding dirty. Other field ids return false, so they do not
    // trigger a rebind of the parent.
    if (fieldId == BR._all) {
      synchronized(this) {
          // OR keeps any bit already set, such as 0x2 from invalidateAll, instead of overwriting
          // it.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Nothing reads the dirty bits before they are cleared; the work is to run both children's
    // bindings in the same order as invalidateAll.
    executeBindingsOn(loading);
    executeBindingsOn(mboundView2);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
