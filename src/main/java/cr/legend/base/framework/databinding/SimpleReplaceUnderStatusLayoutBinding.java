/*
 * Base type for the binding of simple_replace_under_status_layout, which exposes a Material
 * ScrimInsetsFrameLayout as the fragment holder. The static inflate and bind overloads pass this
 * layout id to ViewDataBinding, and the shorter ones fill in the default DataBindingUtil
 * component.
 */
package cr.legend.base.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.internal.ScrimInsetsFrameLayout;

import cr.legend.base.framework.R;

/**
 * The holder is a child view, not the root, and the generated subclass supplies it.
 */
public abstract class SimpleReplaceUnderStatusLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ScrimInsetsFrameLayout fragmentHolder;

  protected SimpleReplaceUnderStatusLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrimInsetsFrameLayout fragmentHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentHolder = fragmentHolder;
  }

  @NonNull
  public static SimpleReplaceUnderStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleReplaceUnderStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates its binding, attaching the view to root only
    // if attachToRoot is true.
    return ViewDataBinding.<SimpleReplaceUnderStatusLayoutBinding>inflateInternal(inflater, R.layout.simple_replace_under_status_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleReplaceUnderStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleReplaceUnderStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<SimpleReplaceUnderStatusLayoutBinding>inflateInternal(inflater, R.layout.simple_replace_under_status_layout, null, false, component);
  }

  public static SimpleReplaceUnderStatusLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleReplaceUnderStatusLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout; the result is cast to this type.
    return (SimpleReplaceUnderStatusLayoutBinding)bind(component, view, R.layout.simple_replace_under_status_layout);
  }
}
