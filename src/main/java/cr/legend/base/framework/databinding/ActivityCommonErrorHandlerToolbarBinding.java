/*
 * Declares the view references of one screen layout and the static factories that create them;
 * every factory ends in ViewDataBinding.inflateInternal or bind with the layout id, and the
 * concrete subclass that the binding mapper picks fills the fields. Both stubs are wrapped in
 * ViewStubProxy, so their views exist only after the stub is inflated and must be reached through
 * the proxy. Overloads without a component pass DataBindingUtil's default one.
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
import androidx.databinding.ViewStubProxy;

import com.google.android.material.appbar.AppBarLayout;

import cr.legend.base.framework.R;

/**
 * Binding for R.layout.activity_common_error_handler_toolbar: window background, app bar with the
 * toolbar stub, the included flipper of the five states and the overlay stub.
 */
public abstract class ActivityCommonErrorHandlerToolbarBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * getBinding on this proxy stays null until the stub inflates, so check isInflated before
   * touching its views.
   */
  @NonNull
  public final ViewStubProxy overlayContent;

  @NonNull
  public final ViewStubProxy toolbarStub;

  @NonNull
  public final ImageView windowBackground;

  protected ActivityCommonErrorHandlerToolbarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbarLayout, ViewStubProxy overlayContent,
      ViewStubProxy toolbarStub, ImageView windowBackground) {
    // The count is the number of observable fields the subclass tracks; the implementation passes
    // 0 because this layout has no variables.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.overlayContent = overlayContent;
    this.toolbarStub = toolbarStub;
    this.windowBackground = windowBackground;
  }

  @NonNull
  public static ActivityCommonErrorHandlerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommonErrorHandlerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommonErrorHandlerToolbarBinding>inflateInternal(inflater, R.layout.activity_common_error_handler_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommonErrorHandlerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommonErrorHandlerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout params are not resolved against a container
    // and the view is attached nowhere.
    return ViewDataBinding.<ActivityCommonErrorHandlerToolbarBinding>inflateInternal(inflater, R.layout.activity_common_error_handler_toolbar, null, false, component);
  }

  public static ActivityCommonErrorHandlerToolbarBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, for example by setContentView, reusing its
    // views instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommonErrorHandlerToolbarBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityCommonErrorHandlerToolbarBinding)bind(component, view, R.layout.activity_common_error_handler_toolbar);
  }
}
