/*
 * Exposes the fragment_request_loading_layout views: a RelativeLayout background and the
 * ProgressBar shown on top of it. As in the other bindings, the inflate overloads build the layout
 * through ViewDataBinding.inflateInternal and the bind overloads wrap an existing view, and calls
 * without a component use DataBindingUtil.getDefaultComponent(). The subclass supplies both views
 * through the constructor once it has mapped the tree.
 */
package cr.legend.base.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.R;

public abstract class FragmentRequestLoadingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout fragmentRequestGroupBackground;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Both views are stored in final fields, so the references never change after construction.
   */
  protected FragmentRequestLoadingLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout fragmentRequestGroupBackground, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRequestGroupBackground = fragmentRequestGroupBackground;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentRequestLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRequestLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning; the layout id is fixed to
    // fragment_request_loading_layout.
    return ViewDataBinding.<FragmentRequestLoadingLayoutBinding>inflateInternal(inflater, R.layout.fragment_request_loading_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRequestLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRequestLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent; the caller must attach getRoot() itself, or the background and
    // progress bar never appear on screen.
    return ViewDataBinding.<FragmentRequestLoadingLayoutBinding>inflateInternal(inflater, R.layout.fragment_request_loading_layout, null, false, component);
  }

  public static FragmentRequestLoadingLayoutBinding bind(@NonNull View view) {
    // Forwards the default component to the overload below, which does the layout check and the
    // cast.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRequestLoadingLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for a view inflated from fragment_request_loading_layout.
    return (FragmentRequestLoadingLayoutBinding)bind(component, view, R.layout.fragment_request_loading_layout);
  }
}
