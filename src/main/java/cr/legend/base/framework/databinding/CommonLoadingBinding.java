/*
 * Declares the two typed views of the common_loading layout, an ImageView and its LinearLayout
 * container. The static inflate and bind overloads all end by passing that layout id to
 * ViewDataBinding, which creates the concrete binding. The forms without a component fill in
 * DataBindingUtil's default component. Both fields are final and set once by the protected
 * constructor.
 */
package cr.legend.base.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.R;

public abstract class CommonLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView loading;

  @NonNull
  public final LinearLayout loadingContainer;

  /**
   * _localFieldCount is the count of observable fields the subclass watches and is passed on to
   * ViewDataBinding.
   */
  protected CommonLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loading, LinearLayout loadingContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.loadingContainer = loadingContainer;
  }

  /**
   * root provides layout params and, when attachToRoot is true, becomes the parent of the inflated
   * view.
   */
  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while common_loading maps to a subclass of this type.
    return (CommonLoadingBinding)ViewDataBinding.<CommonLoadingBinding>inflateInternal(inflater, R.layout.common_loading, root, attachToRoot, component);
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so no layout params come from one and nothing is attached.
    return (CommonLoadingBinding)ViewDataBinding.<CommonLoadingBinding>inflateInternal(inflater, R.layout.common_loading, null, false, component);
  }

  /**
   * Wraps a view already inflated from common_loading.
   */
  public static CommonLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommonLoadingBinding)bind(component, view, R.layout.common_loading);
  }
}
