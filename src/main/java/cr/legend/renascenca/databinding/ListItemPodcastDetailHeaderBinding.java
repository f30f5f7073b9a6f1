/*
 * Gives typed access to the list_item_podcast_detail_header layout, a ConstraintLayout holding an
 * episode description text and a listen-again text. bind looks up both by id, description first,
 * and throws, naming the first one absent. Both inflate overloads end in bind, so a built instance
 * always holds both views.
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

public final class ListItemPodcastDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView episodeDescription;

  @NonNull
  public final TextView episodeListenAgain;

  private ListItemPodcastDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView episodeDescription, @NonNull TextView episodeListenAgain) {
    this.rootView = rootView;
    this.episodeDescription = episodeDescription;
    this.episodeListenAgain = episodeListenAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPodcastDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPodcastDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and attaching happens by hand, so the parent only supplies layout
    // params. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_podcast_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPodcastDetailHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id here first, so the failure path knows which view was missing.
    int id;
    missingId: {
      id = R.id.episode_description;
      TextView episodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (episodeDescription == null) {
        break missingId;
      }

      id = R.id.episode_listen_again;
      TextView episodeListenAgain = ViewBindings.findChildViewById(rootView, id);
      if (episodeListenAgain == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ListItemPodcastDetailHeaderBinding((ConstraintLayout) rootView, episodeDescription,
          episodeListenAgain);
    }
    // Reached only through a break. When both views are missing, the message names
    // episode_description because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
