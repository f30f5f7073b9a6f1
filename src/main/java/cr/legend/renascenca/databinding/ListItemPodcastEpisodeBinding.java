/*
 * Gives typed access to the views of the list_item_podcast_episode layout: an episode image, a
 * ProgressButton, and title, subtitle and time texts inside a ConstraintLayout. Either inflate
 * overload, or a direct call to bind with an existing view, ends in bind. bind finds each of the
 * five children by id in field order and builds the instance only when all are present. Otherwise
 * it throws, naming the first absent id.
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
import cr.legend.renascenca.widgets.ProgressButton;

public final class ListItemPodcastEpisodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView episodeImage;

  /**
   * Typed as the ProgressButton class, so its own methods are usable without a cast. A view with
   * this id of another class fails with ClassCastException in bind.
   */
  @NonNull
  public final ProgressButton episodePlay;

  @NonNull
  public final TextView episodeSubtitle;

  @NonNull
  public final TextView episodeTime;

  @NonNull
  public final TextView episodeTitle;

  private ListItemPodcastEpisodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView episodeImage, @NonNull ProgressButton episodePlay,
      @NonNull TextView episodeSubtitle, @NonNull TextView episodeTime,
      @NonNull TextView episodeTitle) {
    this.rootView = rootView;
    this.episodeImage = episodeImage;
    this.episodePlay = episodePlay;
    this.episodeSubtitle = episodeSubtitle;
    this.episodeTime = episodeTime;
    this.episodeTitle = episodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPodcastEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPodcastEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only when asked, so the bound root is always the
    // inflated layout while the parent still supplies layout params. Attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_podcast_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPodcastEpisodeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching, so a break leaves id naming the view that
    // failed.
    int id;
    missingId: {
      id = R.id.episode_image;
      ImageView episodeImage = ViewBindings.findChildViewById(rootView, id);
      if (episodeImage == null) {
        break missingId;
      }

      id = R.id.episode_play;
      ProgressButton episodePlay = ViewBindings.findChildViewById(rootView, id);
      if (episodePlay == null) {
        break missingId;
      }

      id = R.id.episode_subtitle;
      TextView episodeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeSubtitle == null) {
        break missingId;
      }

      id = R.id.episode_time;
      TextView episodeTime = ViewBindings.findChildViewById(rootView, id);
      if (episodeTime == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ListItemPodcastEpisodeBinding((ConstraintLayout) rootView, episodeImage,
          episodePlay, episodeSubtitle, episodeTime, episodeTitle);
    }
    // Lookups run image, play, subtitle, time, title. For example, if both time and title were
    // absent, the message would name episode_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
