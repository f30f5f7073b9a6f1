/*
 * Base type for the binding of simple_replace_layout, which exposes the single FrameLayout used as
 * a fragment holder. Its static inflate and bind helpers all pass that layout id to
 * ViewDataBinding, using the default DataBindingUtil component when none is given.
 */
package cr.legend.base.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.R;

/**
 * The generated subclass passes the holder into the constructor, which keeps it in a final field.
 */
public abstract class SimpleReplaceLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentHolder;

  protected SimpleReplaceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentHolder = fragmentHolder;
  }

  @NonNull
  public static SimpleReplaceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleReplaceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal builds the binding for this layout id and attaches it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<SimpleReplaceLayoutBinding>inflateInternal(inflater, R.layout.simple_replace_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleReplaceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleReplaceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<SimpleReplaceLayoutBinding>inflateInternal(inflater, R.layout.simple_replace_layout, null, false, component);
  }

  public static SimpleReplaceLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleReplaceLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from simple_replace_layout and casts the result to
    // this type.
    return (SimpleReplaceLayoutBinding)bind(component, view, R.layout.simple_replace_layout);
  }
}
