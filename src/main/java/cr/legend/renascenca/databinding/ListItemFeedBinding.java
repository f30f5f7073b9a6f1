/*
 * Gives typed access to the views of the list_item_feed layout: a CardView holding a picture, a
 * stamp picture, a lock icon with two overlays, a constraint Group and an included info layout.
 * bind looks up each required child by id in turn and wraps the included info view in its own
 * binding. It throws, naming the first id not found. Both inflate overloads end in bind.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ListItemFeedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A binding for the included info layout, built by ViewFeedItemResumeBinding.bind over the view
   * found under the info id, so its children are reached through this field.
   */
  @NonNull
  public final ViewFeedItemResumeBinding info;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ImageView stampPicture;

  @NonNull
  public final ImageView viewFeedLockIcon;

  /**
   * Typed as a plain View, matching how bind looks it up, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final View viewFeedLockOverlay;

  @NonNull
  public final View viewFeedLockOverlayGradient;

  /**
   * A ConstraintLayout Group, through which callers can set visibility on all the views it
   * references at once.
   */
  @NonNull
  public final Group viewFeedOverlayGroup;

  private ListItemFeedBinding(@NonNull CardView rootView, @NonNull ViewFeedItemResumeBinding info,
      @NonNull ImageView picture, @NonNull ImageView stampPicture,
      @NonNull ImageView viewFeedLockIcon, @NonNull View viewFeedLockOverlay,
      @NonNull View viewFeedLockOverlayGradient, @NonNull Group viewFeedOverlayGroup) {
    this.rootView = rootView;
    this.info = info;
    this.picture = picture;
    this.stampPicture = stampPicture;
    this.viewFeedLockIcon = viewFeedLockIcon;
    this.viewFeedLockOverlay = viewFeedLockOverlay;
    this.viewFeedLockOverlayGradient = viewFeedLockOverlayGradient;
    this.viewFeedOverlayGroup = viewFeedOverlayGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand only when asked, so the parent gives
    // layout params but the bound root is always the card. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFeedBinding bind(@NonNull View rootView) {
    // Each lookup records its id here first, so a break leaves id naming the missing view.
    int id;
    missingId: {
      id = R.id.info;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      // The info view is bound before the remaining lookups, so a child missing inside it throws
      // from the nested bind even if later views here are also absent.
      ViewFeedItemResumeBinding binding_info = ViewFeedItemResumeBinding.bind(info);

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.stamp_picture;
      ImageView stampPicture = ViewBindings.findChildViewById(rootView, id);
      if (stampPicture == null) {
        break missingId;
      }

      id = R.id.view_feed_lock_icon;
      ImageView viewFeedLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewFeedLockIcon == null) {
        break missingId;
      }

      id = R.id.view_feed_lock_overlay;
      View viewFeedLockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewFeedLockOverlay == null) {
        break missingId;
      }

      id = R.id.view_feed_lock_overlay_gradient;
      View viewFeedLockOverlayGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewFeedLockOverlayGradient == null) {
        break missingId;
      }

      id = R.id.view_feed_overlay_group;
      Group viewFeedOverlayGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewFeedOverlayGroup == null) {
        break missingId;
      }

      // The root must be a CardView, or the cast throws ClassCastException.
      return new ListItemFeedBinding((CardView) rootView, binding_info, picture, stampPicture,
          viewFeedLockIcon, viewFeedLockOverlay, viewFeedLockOverlayGradient, viewFeedOverlayGroup);
    }
    // Ids are checked in the order info, picture, stamp_picture, lock icon, overlay, overlay
    // gradient, overlay group; the first one missing in that order is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
