/*
 * Binds the view_authors layout, an arrow ImageView and a names TextView, which is inflated
 * straight into a parent the caller supplies. The parent itself becomes the binding's root, so
 * getRoot returns the container the caller passed in.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ViewAuthorsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView names;

  private ViewAuthorsBinding(@NonNull View rootView, @NonNull ImageView arrow,
      @NonNull TextView names) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.names = names;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthorsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, which is why bind runs on
    // parent rather than on a separate root. A null parent is rejected above with an exception
    // whose message is parent.
    inflater.inflate(R.layout.view_authors, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAuthorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.names;
      TextView names = ViewBindings.findChildViewById(rootView, id);
      if (names == null) {
        break missingId;
      }

      return new ViewAuthorsBinding(rootView, arrow, names);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
