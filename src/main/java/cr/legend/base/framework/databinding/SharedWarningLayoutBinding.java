/*
 * Exposes the shared_warning_layout views: a top image, a body text, a title text, and the
 * included DialogControlButtonsBinding that carries the ok and cancel buttons. The constructor
 * stores these references and registers the included button binding as contained. The static
 * inflate overloads build the layout through ViewDataBinding.inflateInternal. The bind overloads
 * wrap a view already inflated from it. Calls without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the overload that takes one.
 */
package cr.legend.base.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.R;

import pt.thingpink.viewsminimal.TPFontableTextView;

public abstract class SharedWarningLayoutBinding extends ViewDataBinding {
  /**
   * This is a child binding; callers reach the buttons through it, for example
   * sharedWarningDialogControlButtons.okButton or sharedWarningDialogControlButtons.cancelButton.
   */
  @NonNull
  public final DialogControlButtonsBinding sharedWarningDialogControlButtons;

  @NonNull
  public final ImageView sharedWarningDialogTopImage;

  @NonNull
  public final TPFontableTextView sharedWarningDialogTopText;

  @NonNull
  public final TPFontableTextView sharedWarningDialogTopTitleText;

  /**
   * All four references are final and are set once here by the subclass after it maps the layout.
   */
  protected SharedWarningLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DialogControlButtonsBinding sharedWarningDialogControlButtons,
      ImageView sharedWarningDialogTopImage, TPFontableTextView sharedWarningDialogTopText,
      TPFontableTextView sharedWarningDialogTopTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sharedWarningDialogControlButtons = sharedWarningDialogControlButtons;
    // Registers the button binding as contained right after storing it, so it is linked to this
    // warning binding for its whole life.
    setContainedBinding(this.sharedWarningDialogControlButtons);
    this.sharedWarningDialogTopImage = sharedWarningDialogTopImage;
    this.sharedWarningDialogTopText = sharedWarningDialogTopText;
    this.sharedWarningDialogTopTitleText = sharedWarningDialogTopTitleText;
  }

  @NonNull
  public static SharedWarningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the default component to the four-argument overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SharedWarningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SharedWarningLayoutBinding>inflateInternal(inflater, R.layout.shared_warning_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SharedWarningLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SharedWarningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and without attaching, so the caller must add getRoot() to a
    // parent before the warning can show.
    return ViewDataBinding.<SharedWarningLayoutBinding>inflateInternal(inflater, R.layout.shared_warning_layout, null, false, component);
  }

  public static SharedWarningLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SharedWarningLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from shared_warning_layout.
    return (SharedWarningLayoutBinding)bind(component, view, R.layout.shared_warning_layout);
  }
}
