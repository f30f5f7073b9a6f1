/*
 * Holds typed references to the views of the dialog_control_buttons layout: two fontable text
 * buttons and the RelativeLayout that groups them. The static inflate methods build that layout
 * through ViewDataBinding.inflateInternal. The bind methods wrap a view already inflated from it.
 * Each overload without a component argument forwards DataBindingUtil.getDefaultComponent() to the
 * overload that takes one. Subclasses pass in the views they found when they mapped the layout.
 */
package cr.legend.base.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.R;

import pt.thingpink.viewsminimal.TPFontableTextView;

public abstract class DialogControlButtonsBinding extends ViewDataBinding {
  public final TPFontableTextView cancelButton;

  public final RelativeLayout controlButtonsGroup;

  public final TPFontableTextView okButton;

  /**
   * Subclasses call this after they have mapped the layout into views; the fields are final, so
   * they point at the same views for the whole life of the binding.
   */
  protected DialogControlButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TPFontableTextView cancelButton, RelativeLayout controlButtonsGroup,
      TPFontableTextView okButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.controlButtonsGroup = controlButtonsGroup;
    this.okButton = okButton;
  }

  @NonNull
  public static DialogControlButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogControlButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Here root and attachToRoot keep their usual LayoutInflater meaning, and the layout id is
    // fixed, so this method can only produce a DialogControlButtonsBinding.
    return ViewDataBinding.<DialogControlButtonsBinding>inflateInternal(inflater, R.layout.dialog_control_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static DialogControlButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogControlButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root with attachToRoot false, so the inflated tree has no parent and the
    // caller must add getRoot() to a container itself.
    return ViewDataBinding.<DialogControlButtonsBinding>inflateInternal(inflater, R.layout.dialog_control_buttons, null, false, component);
  }

  public static DialogControlButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogControlButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from dialog_control_buttons; a view from
    // another layout does not yield this type.
    return (DialogControlButtonsBinding)bind(component, view, R.layout.dialog_control_buttons);
  }
}
