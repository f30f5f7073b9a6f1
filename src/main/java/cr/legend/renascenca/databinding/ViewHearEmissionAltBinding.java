/*
 * Binds the alternate hear-emission layout to a circle image and a title text, with a
 * ConstraintLayout root. Inflation always goes through bind, which finds the children by id and
 * throws a NullPointerException naming the first one missing. The hearEmission field is not looked
 * up, because it is the root view itself.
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

public final class ViewHearEmissionAltBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circle;

  /**
   * Refers to the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout hearEmission;

  @NonNull
  public final TextView title;

  private ViewHearEmissionAltBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView circle,
      @NonNull ConstraintLayout hearEmission, @NonNull TextView title) {
    this.rootView = rootView;
    this.circle = circle;
    this.hearEmission = hearEmission;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHearEmissionAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHearEmissionAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so during inflation the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.view_hear_emission_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHearEmissionAltBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run circle then title, and id holds the last id tried, so that is the one named in
    // the error.
    missingId: {
      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      // This field cannot be missing because it is the root itself; the cast fails with
      // ClassCastException if the root is another type.
      ConstraintLayout hearEmission = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewHearEmissionAltBinding((ConstraintLayout) rootView, circle, hearEmission,
          title);
    }
    // The full resource name, for example <package>:id/circle, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
