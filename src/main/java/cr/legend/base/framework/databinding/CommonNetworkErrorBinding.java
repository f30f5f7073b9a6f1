/*
 * Declares the typed views of the common_network_error layout: a logo, a ConstraintLayout
 * container, a LinearLayout text container with title and description, and a TPFontableTextView
 * named reload. Every inflate and bind overload ends by passing that layout id to ViewDataBinding,
 * which builds the concrete binding. The overloads without a component use DataBindingUtil's
 * default component. The six fields are final and are set only through the protected constructor.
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

public abstract class CommonNetworkErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout networkErrorContainer;

  @NonNull
  public final LinearLayout networkErrorTextContainer;

  @NonNull
  public final TPFontableTextView reload;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; ViewDataBinding sizes its
   * listener storage from it.
   */
  protected CommonNetworkErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, ImageView logo, ConstraintLayout networkErrorContainer,
      LinearLayout networkErrorTextContainer, TPFontableTextView reload, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.logo = logo;
    this.networkErrorContainer = networkErrorContainer;
    this.networkErrorTextContainer = networkErrorTextContainer;
    this.reload = reload;
    this.title = title;
  }

  /**
   * As with LayoutInflater, root lends layout params and, if attachToRoot is true, receives the
   * inflated view as a child.
   */
  @NonNull
  public static CommonNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while common_network_error maps to a subclass of this type.
    return (CommonNetworkErrorBinding)ViewDataBinding.<CommonNetworkErrorBinding>inflateInternal(inflater, R.layout.common_network_error, root, attachToRoot, component);
  }

  @NonNull
  public static CommonNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no layout params are taken from one and nothing is attached.
    return (CommonNetworkErrorBinding)ViewDataBinding.<CommonNetworkErrorBinding>inflateInternal(inflater, R.layout.common_network_error, null, false, component);
  }

  /**
   * For a view already inflated from common_network_error, for example one inside a larger layout.
   */
  public static CommonNetworkErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonNetworkErrorBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommonNetworkErrorBinding)bind(component, view, R.layout.common_network_error);
  }
}
