/*
 * Binds a no-data error layout: a logo, a title and a description inside a ConstraintLayout root
 * that also serves as the container field. inflate creates the views and can attach them to a
 * parent. bind finds the three children and names the first missing one in its exception.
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

public final class ViewSearchNoDataErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView logo;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout networkErrorContainer;

  @NonNull
  public final TextView title;

  private ViewSearchNoDataErrorBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewSearchNoDataErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchNoDataErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_search_no_data_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchNoDataErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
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

      // Taken from the root without a lookup, so id is not updated here and this entry can never
      // be the one reported missing. A root that is not a ConstraintLayout throws
      // ClassCastException at this point, before title is checked.
      ConstraintLayout networkErrorContainer = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewSearchNoDataErrorBinding((ConstraintLayout) rootView, description, logo,
          networkErrorContainer, title);
    }
    // If logo is absent, id still holds R.id.logo, so the message ends with the resource name of
    // logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
