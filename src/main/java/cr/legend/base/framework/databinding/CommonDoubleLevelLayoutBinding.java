/*
 * Declares the references of a layout with two FrameLayout fragment containers and a stub, plus
 * its static inflate and bind factories over R.layout.common_double_level_layout. The stub is
 * wrapped in ViewStubProxy, so its views exist only after it is inflated through the proxy.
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
import androidx.databinding.ViewStubProxy;

import cr.legend.base.framework.R;

/**
 * Binding for R.layout.common_double_level_layout: two fragment containers and a stub below them.
 */
public abstract class CommonDoubleLevelLayoutBinding extends ViewDataBinding {
  /**
   * Reach the stub through getViewStub() before it inflates and through getRoot() or getBinding()
   * after; getViewStub() returns null once it has inflated.
   */
  @NonNull
  public final ViewStubProxy commonFrameBelowContent;

  @NonNull
  public final FrameLayout frameBelowStatusBarContent;

  @NonNull
  public final FrameLayout frameUnderStatusBarContent;

  protected CommonDoubleLevelLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewStubProxy commonFrameBelowContent,
      FrameLayout frameBelowStatusBarContent, FrameLayout frameUnderStatusBarContent) {
    // Unlike the webview binding, no contained binding is registered, because this layout has no
    // include.
    super(_bindingComponent, _root, _localFieldCount);
    this.commonFrameBelowContent = commonFrameBelowContent;
    this.frameBelowStatusBarContent = frameBelowStatusBarContent;
    this.frameUnderStatusBarContent = frameUnderStatusBarContent;
  }

  @NonNull
  public static CommonDoubleLevelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the overloads taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonDoubleLevelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root the layout is added to root; with false, root
    // only supplies layout params.
    return ViewDataBinding.<CommonDoubleLevelLayoutBinding>inflateInternal(inflater, R.layout.common_double_level_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CommonDoubleLevelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonDoubleLevelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach binding.getRoot() before its fragments
    // can be shown in the frames.
    return ViewDataBinding.<CommonDoubleLevelLayoutBinding>inflateInternal(inflater, R.layout.common_double_level_layout, null, false, component);
  }

  public static CommonDoubleLevelLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonDoubleLevelLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a tree already inflated from this layout; the cast relies on the mapper returning the
    // matching subclass.
    return (CommonDoubleLevelLayoutBinding)bind(component, view, R.layout.common_double_level_layout);
  }
}
