/*
 * Exposes the views of the activity_server_under_maintenance layout (title, description, image,
 * loading image and button) so callers can fill and show them without lookups. inflate creates the
 * tree and calls bind, which resolves the five children in order. bind either builds the binding
 * or throws naming the first absent id.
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

public final class ActivityServerUnderMaintenanceBinding implements ViewBinding {
  /**
   * Root of the layout; unlike the views below it is private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maintenanceButton;

  @NonNull
  public final TextView maintenanceDescription;

  @NonNull
  public final ImageView maintenanceImage;

  @NonNull
  public final ImageView maintenanceLoading;

  @NonNull
  public final TextView maintenanceTitle;

  private ActivityServerUnderMaintenanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maintenanceButton, @NonNull TextView maintenanceDescription,
      @NonNull ImageView maintenanceImage, @NonNull ImageView maintenanceLoading,
      @NonNull TextView maintenanceTitle) {
    this.rootView = rootView;
    this.maintenanceButton = maintenanceButton;
    this.maintenanceDescription = maintenanceDescription;
    this.maintenanceImage = maintenanceImage;
    this.maintenanceLoading = maintenanceLoading;
    this.maintenanceTitle = maintenanceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes are not turned into layout params until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the view is attached below when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_server_under_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerUnderMaintenanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is set before its lookup, so a break leaves it on the first missing view. For
    // example, if maintenance_button and maintenance_description resolve but maintenance_image
    // does not, the message names maintenance_image.
    missingId: {
      id = R.id.maintenance_button;
      TextView maintenanceButton = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceButton == null) {
        break missingId;
      }

      id = R.id.maintenance_description;
      TextView maintenanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceDescription == null) {
        break missingId;
      }

      id = R.id.maintenance_image;
      ImageView maintenanceImage = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceImage == null) {
        break missingId;
      }

      id = R.id.maintenance_loading;
      ImageView maintenanceLoading = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceLoading == null) {
        break missingId;
      }

      id = R.id.maintenance_title;
      TextView maintenanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceTitle == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than earlier.
      return new ActivityServerUnderMaintenanceBinding((ConstraintLayout) rootView,
          maintenanceButton, maintenanceDescription, maintenanceImage, maintenanceLoading,
          maintenanceTitle);
    }
    // Reached only through a break; getResourceName turns the stored id into readable text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
