/*
 * Declares the typed views of the common_generic_no_data_error layout: a ConstraintLayout
 * container, a logo, a LinearLayout text container with title and description, and a
 * TPFontableTextView named reload. Each inflate and bind overload funnels into a call that hands
 * that layout id to ViewDataBinding, which returns the matching concrete binding. The overloads
 * that omit the component use DataBindingUtil's default one. The six fields are final and assigned
 * only in the protected constructor.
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

public abstract class CommonGenericNoDataErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout emptyErrorContainer;

  @NonNull
  public final LinearLayout emptyErrorTextContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TPFontableTextView reload;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
   */
  protected CommonGenericNoDataErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, ConstraintLayout emptyErrorContainer,
      LinearLayout emptyErrorTextContainer, ImageView logo, TPFontableTextView reload,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.emptyErrorContainer = emptyErrorContainer;
    this.emptyErrorTextContainer = emptyErrorTextContainer;
    this.logo = logo;
    this.reload = reload;
    this.title = title;
  }

  /**
   * As with LayoutInflater, root gives layout params and, when attachToRoot is true, becomes the
   * parent of the inflated view.
   */
  @NonNull
  public static CommonGenericNoDataErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonGenericNoDataErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is sound only while this layout id maps to a subclass of this type.
    return (CommonGenericNoDataErrorBinding)ViewDataBinding.<CommonGenericNoDataErrorBinding>inflateInternal(inflater, R.layout.common_generic_no_data_error, root, attachToRoot, component);
  }

  @NonNull
  public static CommonGenericNoDataErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonGenericNoDataErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent: no layout params are taken from one and nothing is attached.
    return (CommonGenericNoDataErrorBinding)ViewDataBinding.<CommonGenericNoDataErrorBinding>inflateInternal(inflater, R.layout.common_generic_no_data_error, null, false, component);
  }

  /**
   * For a view already inflated from common_generic_no_data_error, such as one inside a bigger
   * layout.
   */
  public static CommonGenericNoDataErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonGenericNoDataErrorBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommonGenericNoDataErrorBinding)bind(component, view, R.layout.common_generic_no_data_error);
  }
}
