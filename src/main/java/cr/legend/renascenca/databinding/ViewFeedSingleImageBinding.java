/*
 * Binds the single-image feed layout to typed fields: the root ConstraintLayout, a description
 * text and a picture. Both inflate methods build the view tree from the layout resource and pass
 * it to bind. bind looks up each child by id and throws if one is absent, so a binding is only
 * returned with every field set.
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

public final class ViewFeedSingleImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView singleDescription;

  @NonNull
  public final ImageView singlePicture;

  private ViewFeedSingleImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView singleDescription, @NonNull ImageView singlePicture) {
    this.rootView = rootView;
    this.singleDescription = singleDescription;
    this.singlePicture = singlePicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedSingleImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedSingleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout params, and attaching, when
    // asked for, is done by the addView below.
    View root = inflater.inflate(R.layout.view_feed_single_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedSingleImageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Children are checked in order, description then picture, and id keeps the last one tried; if
    // both are missing, only single_description is reported.
    missingId: {
      id = R.id.single_description;
      TextView singleDescription = ViewBindings.findChildViewById(rootView, id);
      if (singleDescription == null) {
        break missingId;
      }

      id = R.id.single_picture;
      ImageView singlePicture = ViewBindings.findChildViewById(rootView, id);
      if (singlePicture == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ViewFeedSingleImageBinding((ConstraintLayout) rootView, singleDescription,
          singlePicture);
    }
    // getResourceName returns a full name such as <package>:id/single_picture, which ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
