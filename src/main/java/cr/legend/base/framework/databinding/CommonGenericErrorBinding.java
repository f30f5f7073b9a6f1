/*
 * Declares the typed view references of the common_generic_error layout: a ConstraintLayout
 * container, a logo, a text container with title and description, and a TPFontableTextView named
 * reload. Every static inflate and bind method ends by passing that layout id to ViewDataBinding,
 * which picks the concrete subclass and builds it. The overloads without a component substitute
 * DataBindingUtil's default component. The fields are final and set once through the protected
 * constructor, so a subclass must supply all six views.
 */
package cr.legend.base.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.R;

import pt.thingpink.viewsminimal.TPFontableTextView;

public abstract class CommonGenericErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout genericErrorContainer;

  @NonNull
  public final LinearLayout genericErrorTextContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TPFontableTextView reload;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; ViewDataBinding uses
   * it to size its listener storage.
   */
  protected CommonGenericErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, ConstraintLayout genericErrorContainer,
      LinearLayout genericErrorTextContainer, ImageView logo, TPFontableTextView reload,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.genericErrorContainer = genericErrorContainer;
    this.genericErrorTextContainer = genericErrorTextContainer;
    this.logo = logo;
    this.reload = reload;
    this.title = title;
  }

  /**
   * As with LayoutInflater, root supplies layout params and, when attachToRoot is true, also
   * receives the inflated view.
   */
  @NonNull
  public static CommonGenericErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonGenericErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while the layout id maps to a subclass of this type.
    return (CommonGenericErrorBinding)ViewDataBinding.<CommonGenericErrorBinding>inflateInternal(inflater, R.layout.common_generic_error, root, attachToRoot, component);
  }

  @NonNull
  public static CommonGenericErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonGenericErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout params from one and is not attached anywhere.
    return (CommonGenericErrorBinding)ViewDataBinding.<CommonGenericErrorBinding>inflateInternal(inflater, R.layout.common_generic_error, null, false, component);
  }

  /**
   * Binds a view already inflated from common_generic_error, for example one found inside a larger
   * layout.
   */
  public static CommonGenericErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonGenericErrorBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommonGenericErrorBinding)bind(component, view, R.layout.common_generic_error);
  }
}
