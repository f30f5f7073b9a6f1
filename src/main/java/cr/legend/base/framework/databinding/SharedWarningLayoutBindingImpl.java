/*
 * Binds the views of shared_warning_layout, the warning dialog with a top image, a title, a
 * message text and an included dialog_control_buttons layout, to typed fields and keeps that
 * included binding in step with this one. The static tables tell mapBindings which array slot each
 * view lands in, and the private constructor casts those slots into the superclass fields.
 * Dirty-flag bits in mDirtyFlags, guarded by synchronized(this), record whether a rebind is
 * pending; executeBindings clears them and then runs the include's own bindings.
 */
package cr.legend.base.framework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cr.legend.base.framework.BR;
import cr.legend.base.framework.R;

public class SharedWarningLayoutBindingImpl extends SharedWarningLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table has five slots, one per binding index; only the root (index 0) holds
        // an include, dialog_control_buttons, which goes to slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"dialog_control_buttons"},
            new int[] {1},
            new int[] {R.layout.dialog_control_buttons});
        // The views found by id fill slots 2 to 4, and these must match the casts in the private
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shared_warning_dialog_top_image, 2);
        sViewsWithIds.put(R.id.shared_warning_dialog_top_title_text, 3);
        sViewsWithIds.put(R.id.shared_warning_dialog_top_text, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public SharedWarningLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an array of five, which covers slots 0 to
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SharedWarningLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 lets the included binding be observed as local field 0; slot 4
        // is passed before slot 3, so the argument order differs from the slot order.
        super(bindingComponent, root, 1
            , (cr.legend.base.framework.databinding.DialogControlButtonsBinding) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (pt.thingpink.viewsminimal.TPFontableTextView) bindings[4]
            , (pt.thingpink.viewsminimal.TPFontableTextView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared once the view has been mapped into slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2) for a full refresh, then marks the include dirty as well,
                // so both will rebind.
                mDirtyFlags = 0x2L;
        }
        sharedWarningDialogControlButtons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A rebind is pending if this binding's own flags are set or if the include still has
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sharedWarningDialogControlButtons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and true is returned without
        // storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same lifecycle owner, so both bindings observe under one owner.
        sharedWarningDialogControlButtons.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included control-buttons binding; any other id is reported as
        // unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeSharedWarningDialogControlButtons((cr.legend.base.framework.databinding.DialogControlButtonsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSharedWarningDialogControlButtons(cr.legend.base.framework.databinding.DialogControlButtonsBinding SharedWarningDialogControlButtons, int fieldId) {
        // Only a change to the whole include (BR._all) sets flag 0; changes to a single field are
        // ignored.
        if (fieldId == BR._all) {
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
        // The flags are reset before the include runs, so a change raised during its run sets them
        // again and is not lost.
        executeBindingsOn(sharedWarningDialogControlButtons);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sharedWarningDialogControlButtons
        flag 1 (0x2L): null
    flag mapping end*/
}
