/*
 * Declares the typed views of the common_toolbar layout: a Toolbar and a TPFontableTextView for
 * its title. The static inflate and bind overloads all end by handing that layout id to
 * ViewDataBinding, which creates the concrete binding. The forms without a component use
 * DataBindingUtil's default component. Both fields are final and set once by the protected
 * constructor.
 */
package cr.legend.base.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.R;

import pt.thingpink.viewsminimal.TPFontableTextView;

public abstract class CommonToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TPFontableTextView toolbarTitle;

  /**
   * _localFieldCount is the number of observable fields the subclass watches and is passed on to
   * ViewDataBinding.
   */
  protected CommonToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, TPFontableTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * root gives layout params and, when attachToRoot is true, becomes the parent of the inflated
   * toolbar.
   */
  @NonNull
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is valid only while common_toolbar maps to a subclass of this type.
    return (CommonToolbarBinding)ViewDataBinding.<CommonToolbarBinding>inflateInternal(inflater, R.layout.common_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so no layout params come from one and nothing is attached.
    return (CommonToolbarBinding)ViewDataBinding.<CommonToolbarBinding>inflateInternal(inflater, R.layout.common_toolbar, null, false, component);
  }

  /**
   * Wraps a view already inflated from common_toolbar.
   */
  public static CommonToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommonToolbarBinding)bind(component, view, R.layout.common_toolbar);
  }
}
