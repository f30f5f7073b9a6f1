/*
 * Binds the hear-emission layout, whose root is a ConstraintLayout holding a circle image and a
 * title text. Both inflate overloads inflate the layout resource and pass the result to bind. bind
 * fills the fields by id lookup and throws, naming the missing id, rather than return a partial
 * binding; hearEmission is simply the root view.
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

public final class ViewHearEmissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circle;

  /**
   * Same object as rootView, so changes to it affect the whole layout.
   */
  @NonNull
  public final ConstraintLayout hearEmission;

  @NonNull
  public final TextView title;

  private ViewHearEmissionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView circle,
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
  public static ViewHearEmissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and no parent layout params are used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHearEmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflation from attaching; when attachToParent is true, the view is
    // added to parent right after.
    View root = inflater.inflate(R.layout.view_hear_emission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHearEmissionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // If circle is missing, the check stops there and title is never looked up, so only circle is
    // reported.
    missingId: {
      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      // Taken from the root rather than searched for; a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout hearEmission = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewHearEmissionBinding((ConstraintLayout) rootView, circle, hearEmission, title);
    }
    // The resource name has the form <package>:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
