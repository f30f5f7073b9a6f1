/*
 * Maps three slots and observes one local field, the toolbar binding, as field 0. Bit 0 marks the
 * toolbar as changed and bit 1 is set by invalidateAll; executeBindings clears both and only
 * forwards to the toolbar, since no expressions exist.
 */
package cr.legend.base.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cr.legend.base.framework.BR;
import cr.legend.base.framework.R;

/**
 * Binds activity_webview: slot 0 the root, 1 the included toolbar, 2 the content frame.
 */
public class ActivityWebviewBindingImpl extends ActivityWebviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0,
            new String[] {"common_toolbar"},
            new int[] {1},
            new int[] {R.layout.common_toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content_frame, 2);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public ActivityWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActivityWebviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves field 0 for observing the toolbar binding, which
    // onFieldChange checks.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[2]
        , (CommonToolbarBinding) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 1, so the flags become 0x2 and bit 0 is left to onFieldChange.
        mDirtyFlags = 0x2L;
    }
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return toolbar.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only a change to all properties of field 0 counts: it sets bit 0, turning 0x2 into 0x3, and
    // returns true so a rebind follows; anything else returns false.
    if (localFieldId == 0 && fieldId == BR._all) {
      synchronized(this) {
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
    // Nothing is bound directly; clearing the flags and running the toolbar's pending bindings is
    // all the work.
    executeBindingsOn(toolbar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbar
      flag 1 (0x2L): null
  flag mapping end*/
}
