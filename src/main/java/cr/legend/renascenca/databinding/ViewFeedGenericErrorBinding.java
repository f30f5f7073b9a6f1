/*
 * Binds the view_feed_generic_error layout, which nests an included error view under the ID
 * common, alongside a dummy_header view and a logo image. bind finds the included view and wraps
 * it in CommonGenericErrorBinding, so its own children are reachable through the common field. It
 * then resolves the remaining two views; any missing ID ends in a NullPointerException naming it.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ViewFeedGenericErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as a nested binding rather than a raw View, so callers reach the included layout's
   * children through it.
   */
  @NonNull
  public final CommonGenericErrorBinding common;

  @NonNull
  public final View dummyHeader;

  @NonNull
  public final ImageView logo;

  private ViewFeedGenericErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonGenericErrorBinding common, @NonNull View dummyHeader,
      @NonNull ImageView logo) {
    this.rootView = rootView;
    this.common = common;
    this.dummyHeader = dummyHeader;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedGenericErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedGenericErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_feed_generic_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedGenericErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.common;
      View common = ViewBindings.findChildViewById(rootView, id);
      if (common == null) {
        break missingId;
      }
      // The wrapping happens before dummy_header and logo are checked. The nested binding is
      // therefore built even when a later lookup fails and the whole call throws.
      CommonGenericErrorBinding binding_common = CommonGenericErrorBinding.bind(common);

      id = R.id.dummy_header;
      View dummyHeader = ViewBindings.findChildViewById(rootView, id);
      if (dummyHeader == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      return new ViewFeedGenericErrorBinding((ConstraintLayout) rootView, binding_common,
          dummyHeader, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
