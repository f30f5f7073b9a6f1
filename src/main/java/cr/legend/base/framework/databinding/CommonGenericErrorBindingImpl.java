/*
 * Fills the fields of the generic error binding from an inflated view tree and keeps the
 * bookkeeping for rebinds. mapBindings collects the root and the five views listed in the id table
 * into a six-slot array. The private constructor casts these into the base fields. The layout
 * binds no variables, so invalidation, the pending check and execution only set, read and clear
 * one dirty flag.
 */
package cr.legend.base.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.R;

import pt.thingpink.viewsminimal.TPFontableTextView;

public class CommonGenericErrorBindingImpl extends CommonGenericErrorBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // These slot numbers must match the indexes read in the private constructor; slot 0 is the
    // root container.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.logo, 1);
    sViewsWithIds.put(R.id.generic_error_text_container, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.description, 4);
    sViewsWithIds.put(R.id.reload, 5);
  }

  public CommonGenericErrorBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Size 6 is the root plus the five ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private CommonGenericErrorBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: description is slot 4, the
    // container slot 0, and title slot 3.
    super(bindingComponent, root, 0, (TextView) bindings[4], (ConstraintLayout) bindings[0], (LinearLayout) bindings[2], (ImageView) bindings[1], (TPFontableTextView) bindings[5], (TextView) bindings[3]);

    this.genericErrorContainer.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view.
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
    // No variables exist, yet every id is reported as set and the value is dropped.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so there is never an observable whose change needs handling.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
