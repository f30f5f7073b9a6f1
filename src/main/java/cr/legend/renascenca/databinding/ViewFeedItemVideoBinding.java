/*
 * Binds the view_feed_item_video layout, whose ConstraintLayout root doubles as the video
 * container. The root holds a description TextView, a play ImageButton, an ExoPlayer PlayerView
 * and a thumbnail ImageView. inflate builds the tree and passes the root to bind, which reads the
 * container from the root itself and looks up the other four children by ID, throwing on the first
 * absent one. rootView and videoContainer therefore refer to the same object in every binding
 * built here.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import cr.legend.renascenca.R;

public final class ViewFeedItemVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same ConstraintLayout as rootView, so changes made through either field affect one
   * view.
   */
  @NonNull
  public final ConstraintLayout videoContainer;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final ImageButton videoPlayButton;

  /**
   * Typed as ExoPlayer's PlayerView, so the view under video_player_view must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final PlayerView videoPlayerView;

  @NonNull
  public final ImageView videoThumbnail;

  private ViewFeedItemVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout videoContainer, @NonNull TextView videoDescription,
      @NonNull ImageButton videoPlayButton, @NonNull PlayerView videoPlayerView,
      @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
    this.videoDescription = videoDescription;
    this.videoPlayButton = videoPlayButton;
    this.videoPlayerView = videoPlayerView;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_feed_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedItemVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself serves as the video container.
      ConstraintLayout videoContainer = (ConstraintLayout) rootView;

      // The container step cannot fail a lookup, so id is first set here and the first child that
      // can be reported missing is video_description. A root that is not a ConstraintLayout throws
      // ClassCastException before any lookup.
      id = R.id.video_description;
      TextView videoDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.video_play_button;
      ImageButton videoPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayButton == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      PlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.video_thumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      // rootView is cast a second time here, and both constructor arguments end up as the same
      // instance.
      return new ViewFeedItemVideoBinding((ConstraintLayout) rootView, videoContainer,
          videoDescription, videoPlayButton, videoPlayerView, videoThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
