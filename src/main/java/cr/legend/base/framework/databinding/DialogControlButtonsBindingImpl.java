/*
 * Concrete binding for dialog_control_buttons. It declares no variables and watches no observable
 * fields, so binding work only sets and clears a single dirty bit. The constructor maps the view
 * tree into a three-slot array: slot 0 is the root group and slots 1 and 2 are the buttons found
 * by id. Those slots are handed to the abstract parent.
 */
package cr.legend.base.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.R;

import pt.thingpink.viewsminimal.TPFontableTextView;

public class DialogControlButtonsBindingImpl extends DialogControlButtonsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The values are slot indices in the array that mapBindings fills: cancel_button goes to 1 and
    // ok_button to 2, which matches the casts in the private constructor.
    sViewsWithIds.put(R.id.cancel_button, 1);
    sViewsWithIds.put(R.id.ok_button, 2);
  }

  public DialogControlButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots are needed: the root at 0 plus the two id-mapped buttons.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private DialogControlButtonsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TPFontableTextView) bindings[1]
        , (RelativeLayout) bindings[0]
        , (TPFontableTextView) bindings[2]
        );
    // Clears the root group's tag once the mapping is done; setRootTag then ties the root view to
    // this binding.
    this.controlButtonsGroup.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only dirty bit this binding uses. Setting it and then calling requestRebind
        // schedules executeBindings, which clears it again.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // No variables are declared, so this returns true for every variableId and stores nothing.
      boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing has to be evaluated, so running the bindings only resets the flag, and
    // hasPendingBindings then reports false.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
