/*
 * Gives typed access to the views of the list_item_message layout. These are date, title and
 * description texts, a picture, an unread marker, a small lock icon, a lock overlay with its
 * gradient and icon, and a Group and a Barrier from ConstraintLayout. Callers inflate, or pass an
 * existing view to bind. bind looks up all eleven children by id in field order and builds the
 * instance only when every one is found. Otherwise it throws, naming the first missing id, so a
 * partly filled binding is never returned.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ListItemMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  /**
   * A ConstraintLayout Barrier, a helper whose position follows the edge of the views it
   * references. It is held here like any other child.
   */
  @NonNull
  public final Barrier descriptionBarrier;

  /**
   * A ConstraintLayout Group, through which callers can change visibility of its referenced views
   * together.
   */
  @NonNull
  public final Group lockGroup;

  /**
   * Typed as a plain View, matching its lookup in bind, so only View methods are available without
   * a cast.
   */
  @NonNull
  public final View lockOverlay;

  @NonNull
  public final View lockOverlayGradient;

  @NonNull
  public final ImageView lockOverlayIcon;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ImageView smallLockIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView unreadCircle;

  private ListItemMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull TextView description, @NonNull Barrier descriptionBarrier,
      @NonNull Group lockGroup, @NonNull View lockOverlay, @NonNull View lockOverlayGradient,
      @NonNull ImageView lockOverlayIcon, @NonNull ImageView picture,
      @NonNull ImageView smallLockIcon, @NonNull TextView title, @NonNull ImageView unreadCircle) {
    this.rootView = rootView;
    this.date = date;
    this.description = description;
    this.descriptionBarrier = descriptionBarrier;
    this.lockGroup = lockGroup;
    this.lockOverlay = lockOverlay;
    this.lockOverlayGradient = lockOverlayGradient;
    this.lockOverlayIcon = lockOverlayIcon;
    this.picture = picture;
    this.smallLockIcon = smallLockIcon;
    this.title = title;
    this.unreadCircle = unreadCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only lends layout params. The view is added by hand
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMessageBinding bind(@NonNull View rootView) {
    // Every lookup assigns its id here before searching, so a break out of the block leaves id
    // naming the view that failed.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_barrier;
      Barrier descriptionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBarrier == null) {
        break missingId;
      }

      id = R.id.lock_group;
      Group lockGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockGroup == null) {
        break missingId;
      }

      id = R.id.lock_overlay;
      View lockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlay == null) {
        break missingId;
      }

      id = R.id.lock_overlay_gradient;
      View lockOverlayGradient = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlayGradient == null) {
        break missingId;
      }

      id = R.id.lock_overlay_icon;
      ImageView lockOverlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlayIcon == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.small_lock_icon;
      ImageView smallLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallLockIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unread_circle;
      ImageView unreadCircle = ViewBindings.findChildViewById(rootView, id);
      if (unreadCircle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemMessageBinding((ConstraintLayout) rootView, date, description,
          descriptionBarrier, lockGroup, lockOverlay, lockOverlayGradient, lockOverlayIcon, picture,
          smallLockIcon, title, unreadCircle);
    }
    // Lookups run from date through unread_circle, so the first absent one is reported. For
    // example, if both picture and title were missing, picture would be named because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
