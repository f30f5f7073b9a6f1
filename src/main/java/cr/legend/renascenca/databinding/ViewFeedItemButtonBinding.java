/*
 * Gives direct field access to the two TextViews of the view_feed_item_button layout, a button
 * label and a description. The inflate overloads create the ConstraintLayout-rooted tree and pass
 * it to bind. bind resolves feed_media_button and then feed_media_description, and builds the
 * instance only when both exist.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ViewFeedItemButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under feed_media_button must be a TextView or a subclass of it, otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView feedMediaButton;

  @NonNull
  public final TextView feedMediaDescription;

  private ViewFeedItemButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView feedMediaButton, @NonNull TextView feedMediaDescription) {
    this.rootView = rootView;
    this.feedMediaButton = feedMediaButton;
    this.feedMediaDescription = feedMediaDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the result is detached, and its root gets no layout params
    // from a container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_feed_item_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedItemButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feed_media_button;
      TextView feedMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (feedMediaButton == null) {
        break missingId;
      }

      id = R.id.feed_media_description;
      TextView feedMediaDescription = ViewBindings.findChildViewById(rootView, id);
      if (feedMediaDescription == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout matches the type that getRoot returns.
      return new ViewFeedItemButtonBinding((ConstraintLayout) rootView, feedMediaButton,
          feedMediaDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
