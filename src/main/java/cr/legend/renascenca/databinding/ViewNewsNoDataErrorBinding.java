/*
 * Binds the news no-data error layout: a description text, a logo image and a title text inside a
 * ConstraintLayout root. The inflate overloads build the layout and then call bind, which resolves
 * children by id in a fixed order. A missing child ends the lookup and raises a
 * NullPointerException with that child's resource name. networkErrorContainer is not looked up but
 * aliases the root.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ViewNewsNoDataErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView logo;

  /**
   * Holds the root view, the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout networkErrorContainer;

  @NonNull
  public final TextView title;

  private ViewNewsNoDataErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView logo,
      @NonNull ConstraintLayout networkErrorContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.logo = logo;
    this.networkErrorContainer = networkErrorContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsNoDataErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewsNoDataErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_news_no_data_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewsNoDataErrorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Order is description, logo, then title; if both logo and title are missing, logo is
    // reported, since the search stops at the first gap.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Needs no lookup since it is the root; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      ConstraintLayout networkErrorContainer = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewNewsNoDataErrorBinding((ConstraintLayout) rootView, description, logo,
          networkErrorContainer, title);
    }
    // For example, a missing title gives "Missing required view with ID: <package>:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
