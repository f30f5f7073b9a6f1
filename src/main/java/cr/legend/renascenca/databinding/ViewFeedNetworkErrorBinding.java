/*
 * Binds the view_feed_network_error layout: an included view with ID common, a dummy_header view
 * and a logo image under a ConstraintLayout root. bind wraps the included view in
 * CommonNetworkErrorBinding, so its children are reached through the common field, and then checks
 * the other two IDs. A missing ID ends in a NullPointerException whose message carries its
 * resource name.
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

public final class ViewFeedNetworkErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included layout, built from the view found under R.id.common rather
   * than from this layout's root.
   */
  @NonNull
  public final CommonNetworkErrorBinding common;

  @NonNull
  public final View dummyHeader;

  @NonNull
  public final ImageView logo;

  private ViewFeedNetworkErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonNetworkErrorBinding common, @NonNull View dummyHeader,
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
  public static ViewFeedNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is attached below, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_feed_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedNetworkErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.common;
      View common = ViewBindings.findChildViewById(rootView, id);
      if (common == null) {
        break missingId;
      }
      CommonNetworkErrorBinding binding_common = CommonNetworkErrorBinding.bind(common);

      id = R.id.dummy_header;
      // dummy_header is typed as a plain View, so any view class under that ID satisfies this
      // lookup.
      View dummyHeader = ViewBindings.findChildViewById(rootView, id);
      if (dummyHeader == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      return new ViewFeedNetworkErrorBinding((ConstraintLayout) rootView, binding_common,
          dummyHeader, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
