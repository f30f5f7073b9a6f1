package cr.legend.base.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;

import cr.legend.base.framework.R;

/**
 * Binds activity_common_error_handler_toolbar: slot 0 the root, 1 the flipper (tagged, as it holds
 * the includes 2 to 5), 6 to 10 the views with ids.
 */
public class ActivityCommonErrorHandlerToolbarBindingImpl extends ActivityCommonErrorHandlerToolbarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(1,
            new String[] {"common_loading", "common_network_error", "common_generic_error", "common_generic_no_data_error"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.common_loading, R.layout.common_network_error,
                R.layout.common_generic_error, R.layout.common_generic_no_data_error});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.window_background, 6);
    sViewsWithIds.put(R.id.appbar_layout, 7);
    sViewsWithIds.put(R.id.toolbar_stub, 8);
    sViewsWithIds.put(R.id.content_stub, 9);
    sViewsWithIds.put(R.id.overlay_content, 10);
  }
  @NonNull
  private final View mboundView0;
  @NonNull
  private final CommonLoadingBinding mboundView11;
  @NonNull
  private final CommonNetworkErrorBinding mboundView12;
  @NonNull
  private final CommonGenericErrorBinding mboundView13;
  @NonNull
  private final CommonGenericNoDataErrorBinding mboundView14;

  public ActivityCommonErrorHandlerToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ActivityCommonErrorHandlerToolbarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[7]
        , new ViewStubProxy((ViewStub) bindings[9])
        , (ViewFlipper) bindings[1]
        , new ViewStubProxy((ViewStub) bindings[10])
        , new ViewStubProxy((ViewStub) bindings[8])
        , (ImageView) bindings[6]
        );
    this.contentStub.setContainingBinding(this);
    this.overlayContent.setContainingBinding(this);
    this.toolbarStub.setContainingBinding(this);
    this.flipper.setTag(null);
    this.mboundView0 = (View) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView11 = (CommonLoadingBinding) bindings[2];
    setContainedBinding(this.mboundView11);
    this.mboundView12 = (CommonNetworkErrorBinding) bindings[3];
    setContainedBinding(this.mboundView12);
    this.mboundView13 = (CommonGenericErrorBinding) bindings[4];
    setContainedBinding(this.mboundView13);
    this.mboundView14 = (CommonGenericNoDataErrorBinding) bindings[5];
    setContainedBinding(this.mboundView14);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    mboundView11.invalidateAll();
    mboundView12.invalidateAll();
    mboundView13.invalidateAll();
    mboundView14.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return mboundView11.hasPendingBindings() || mboundView12.hasPendingBindings()
        || mboundView13.hasPendingBindings() || mboundView14.hasPendingBindings();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mboundView11.setLifecycleOwner(lifecycleOwner);
    mboundView12.setLifecycleOwner(lifecycleOwner);
    mboundView13.setLifecycleOwner(lifecycleOwner);
    mboundView14.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
    executeBindingsOn(mboundView11);
    executeBindingsOn(mboundView12);
    executeBindingsOn(mboundView13);
    executeBindingsOn(mboundView14);
    if (contentStub.getBinding() != null) {
      executeBindingsOn(contentStub.getBinding());
    }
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
