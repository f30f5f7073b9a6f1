/*
 * Gives typed access to the views of the collapsible list screen's header. inflate builds
 * fragment_collapsible_list and passes the root to bind. bind looks up each required id in turn
 * below the CoordinatorLayout root and returns a binding only when every one is found; otherwise
 * it throws, naming the first id that is absent.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import cr.legend.renascenca.R;

/**
 * Silences lint's unused-resources check for this class, which refers to the layout and its ids
 * through R.
 */
@SuppressWarnings("AndroidLintUnusedResources")
public final class FragmentCollapsibleListBinding implements ViewBinding {
  /**
   * The root that getRoot returns, typed as CoordinatorLayout; bind casts to that type only after
   * all lookups succeed, so a root of the wrong type fails last.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView onAirTooltip;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: only bind creates instances, after every lookup has succeeded.
   */
  private FragmentCollapsibleListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView headerTitle, @NonNull TextView onAirTooltip, @NonNull TabLayout tabs,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.headerTitle = headerTitle;
    this.onAirTooltip = onAirTooltip;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollapsibleListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollapsibleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added to parent afterwards when asked, so bind gets
    // the inflated root.
    View root = inflater.inflate(R.layout.fragment_collapsible_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollapsibleListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order; for example, if both tabs and toolbar are missing, the
      // exception names only tabs, because the block is left at the first failure.
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.on_air_tooltip;
      TextView onAirTooltip = ViewBindings.findChildViewById(rootView, id);
      if (onAirTooltip == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentCollapsibleListBinding((CoordinatorLayout) rootView, appbarLayout,
          collapsingToolbar, headerTitle, onAirTooltip, tabs, toolbar);
    }
    // getResourceName gives the "package:id/name" form, so the message ends with, for example,
    // "id/tabs".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
