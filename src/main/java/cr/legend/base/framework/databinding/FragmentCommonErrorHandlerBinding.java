/*
 * Exposes the fragment_common_error_handler layout: a ViewFlipper root and a ViewStubProxy that
 * wraps the content stub. Its inflate overloads and bind overloads follow the same pattern: calls
 * without a component use DataBindingUtil.getDefaultComponent(). The subclass passes in the
 * already wrapped proxy and the flipper through the constructor.
 */
package cr.legend.base.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cr.legend.base.framework.R;

public abstract class FragmentCommonErrorHandlerBinding extends ViewDataBinding {
  /**
   * Wraps the stub in a proxy so that callers can reach the stub before it is inflated. The
   * proxy's getBinding stays null until the stub has been inflated.
   */
  @NonNull
  public final ViewStubProxy contentStub;

  @NonNull
  public final ViewFlipper flipper;

  /**
   * Both references are final, so the stub proxy and the flipper stay fixed for this binding's
   * lifetime.
   */
  protected FragmentCommonErrorHandlerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewStubProxy contentStub, ViewFlipper flipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentStub = contentStub;
    this.flipper = flipper;
  }

  @NonNull
  public static FragmentCommonErrorHandlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommonErrorHandlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCommonErrorHandlerBinding>inflateInternal(inflater, R.layout.fragment_common_error_handler, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommonErrorHandlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommonErrorHandlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the layout with no parent and no attachment; the caller must place getRoot() in a
    // container.
    return ViewDataBinding.<FragmentCommonErrorHandlerBinding>inflateInternal(inflater, R.layout.fragment_common_error_handler, null, false, component);
  }

  public static FragmentCommonErrorHandlerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommonErrorHandlerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from fragment_common_error_handler.
    return (FragmentCommonErrorHandlerBinding)bind(component, view, R.layout.fragment_common_error_handler);
  }
}
