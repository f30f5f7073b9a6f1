/*
 * Builds the binding from the mapped slots and keeps the included error-handler binding and any
 * inflated stub bindings in step with its own. With no variables, its only state is one dirty bit:
 * invalidateAll sets it and schedules a rebind, and executeBindings clears it and forwards
 * execution to the children. Pending checks and the lifecycle owner are passed on to the include
 * as well.
 */
package cr.legend.base.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;

import cr.legend.base.framework.R;

/**
 * Binds activity_common_error_handler_toolbar: slot 0 the root, 1 the included
 * fragment_common_error_handler, 2 to 5 the views with ids.
 */
public class ActivityCommonErrorHandlerToolbarBindingImpl extends ActivityCommonErrorHandlerToolbarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The size must equal the 6 passed to mapBindings below, or the slot indexes used later fall
    // outside the array.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    // Inside slot 0, the tag for fragment_common_error_handler maps to slot 1, so mapBindings
    // creates that child binding there.
    sIncludes.setIncludes(0,
            new String[] {"fragment_common_error_handler"},
            new int[] {1},
            new int[] {R.layout.fragment_common_error_handler});
    sViewsWithIds = new SparseIntArray();
    // The values are slot indexes, not ids; they decide which bindings element each constructor
    // argument is cast from.
    sViewsWithIds.put(R.id.window_background, 2);
    sViewsWithIds.put(R.id.appbar_layout, 3);
    sViewsWithIds.put(R.id.toolbar_stub, 4);
    sViewsWithIds.put(R.id.overlay_content, 5);
  }
  @NonNull
  private final CoordinatorLayout mboundView0;
  @NonNull
  private final FragmentCommonErrorHandlerBinding mboundView01;

  public ActivityCommonErrorHandlerToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityCommonErrorHandlerToolbarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are not in field order: 3 is the app bar, 5 the overlay stub, 4 the toolbar stub
    // and 2 the background, and a wrong index fails with ClassCastException at inflation.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[3]
        , new ViewStubProxy((ViewStub) bindings[5])
        , new ViewStubProxy((ViewStub) bindings[4])
        , (ImageView) bindings[2]
        );
    // Makes this binding the parent of whatever binding each stub creates when it inflates.
    this.overlayContent.setContainingBinding(this);
    this.toolbarStub.setContainingBinding(this);
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    // Clears the layout tag read during mapping; setRootTag then stores this binding on the root
    // so bind() can find it later.
    this.mboundView0.setTag(null);
    this.mboundView01 = (FragmentCommonErrorHandlerBinding) bindings[1];
    setContainedBinding(this.mboundView01);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 exists; the all-ones starting value is replaced here during construction.
        mDirtyFlags = 0x1L;
    }
    mboundView01.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // True when either this binding or the include still has work to execute.
    return mboundView01.hasPendingBindings();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mboundView01.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Accepts any id and stores nothing, so it always returns true.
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
    // Runs the include first, then each stub binding that exists; stubs not yet inflated have none
    // and are skipped.
    executeBindingsOn(mboundView01);
    if (overlayContent.getBinding() != null) {
      executeBindingsOn(overlayContent.getBinding());
    }
    if (toolbarStub.getBinding() != null) {
      executeBindingsOn(toolbarStub.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
