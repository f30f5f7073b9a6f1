/*
 * Binds the view_feed_generic_no_data_error layout, which has the same shape as the generic error
 * screen: an included view with ID common, a dummy_header view and a logo image under a
 * ConstraintLayout root. The difference is that common is wrapped in ViewNewsNoDataErrorBinding,
 * so its children are reached through that nested binding. inflate builds the tree, and bind
 * resolves the three IDs in order, throwing on the first absent one.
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

public final class ViewFeedGenericNoDataErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewNewsNoDataErrorBinding common;

  @NonNull
  public final View dummyHeader;

  @NonNull
  public final ImageView logo;

  private ViewFeedGenericNoDataErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewNewsNoDataErrorBinding common, @NonNull View dummyHeader,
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
  public static ViewFeedGenericNoDataErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedGenericNoDataErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_feed_generic_no_data_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedGenericNoDataErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.common;
      View common = ViewBindings.findChildViewById(rootView, id);
      if (common == null) {
        break missingId;
      }
      // Only the included view is passed on here. The lookups for dummy_header and logo that
      // follow still search from this layout's root.
      ViewNewsNoDataErrorBinding binding_common = ViewNewsNoDataErrorBinding.bind(common);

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

      return new ViewFeedGenericNoDataErrorBinding((ConstraintLayout) rootView, binding_common,
          dummyHeader, logo);
    }
    // Reached only by a break, with id left at the lookup that returned null, for example
    // R.id.logo when the logo image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
