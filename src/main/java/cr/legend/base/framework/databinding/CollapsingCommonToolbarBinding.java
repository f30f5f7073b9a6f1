/*
 * Declares the collapsing toolbar's two views and the static inflate and bind factories, each
 * ending in inflateInternal or bind with R.layout.collapsing_common_toolbar. The concrete subclass
 * fills the toolbar from the root slot and the title from slot 1.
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

/**
 * Binding for R.layout.collapsing_common_toolbar, the toolbar pinned inside a collapsing app bar;
 * the Toolbar is the root view.
 */
public abstract class CollapsingCommonToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TPFontableTextView toolbarTitle;

  protected CollapsingCommonToolbarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Toolbar toolbar, TPFontableTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static CollapsingCommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the overloads taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollapsingCommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root the toolbar is added to root; with false, root
    // only supplies layout params.
    return ViewDataBinding.<CollapsingCommonToolbarBinding>inflateInternal(inflater, R.layout.collapsing_common_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static CollapsingCommonToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollapsingCommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates unattached, so the caller places binding.getRoot() into a container itself.
    return ViewDataBinding.<CollapsingCommonToolbarBinding>inflateInternal(inflater, R.layout.collapsing_common_toolbar, null, false, component);
  }

  public static CollapsingCommonToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CollapsingCommonToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing tree of this layout; the cast relies on the mapper creating the concrete
    // subclass for this layout id.
    return (CollapsingCommonToolbarBinding)bind(component, view, R.layout.collapsing_common_toolbar);
  }
}
