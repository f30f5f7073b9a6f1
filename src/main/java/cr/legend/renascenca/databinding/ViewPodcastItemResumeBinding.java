/*
 * Binds a podcast row layout with a ConstraintLayout root that holds a title, a description and a
 * play/pause image button. inflate creates the views and can add them to a parent, then bind looks
 * up the three children in turn and throws an exception naming the first absent id.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ViewPodcastItemResumeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView podcastDescription;

  @NonNull
  public final AppCompatImageButton podcastPlayPause;

  @NonNull
  public final TextView podcastTitle;

  private ViewPodcastItemResumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView podcastDescription, @NonNull AppCompatImageButton podcastPlayPause,
      @NonNull TextView podcastTitle) {
    this.rootView = rootView;
    this.podcastDescription = podcastDescription;
    this.podcastPlayPause = podcastPlayPause;
    this.podcastTitle = podcastTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPodcastItemResumeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching; the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPodcastItemResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. The root joins parent through addView when
    // attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_podcast_item_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is description, play/pause, then title. If both the description and the title
   * are absent, the message names podcast_description.
   */
  @NonNull
  public static ViewPodcastItemResumeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.podcast_description;
      TextView podcastDescription = ViewBindings.findChildViewById(rootView, id);
      if (podcastDescription == null) {
        break missingId;
      }

      id = R.id.podcast_play_pause;
      AppCompatImageButton podcastPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (podcastPlayPause == null) {
        break missingId;
      }

      id = R.id.podcast_title;
      TextView podcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastTitle == null) {
        break missingId;
      }

      // The root cast comes last, so only a ConstraintLayout root is accepted, and any other root
      // type fails with ClassCastException after the lookups succeed.
      return new ViewPodcastItemResumeBinding((ConstraintLayout) rootView, podcastDescription,
          podcastPlayPause, podcastTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
