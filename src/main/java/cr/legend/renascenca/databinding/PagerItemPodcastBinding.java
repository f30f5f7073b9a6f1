/*
 * Binds a podcast pager page: a ConstraintLayout with a gradient image, the podcast picture and an
 * included resume section wrapped in a ViewPodcastItemResumeBinding. inflate passes its result to
 * bind, which finds the gradient, picture and resume views in that order. It builds the nested
 * resume binding before constructing this one. ListItemProgrammeBinding also calls this bind,
 * passing the item view found in its own layout.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class PagerItemPodcastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gradient;

  @NonNull
  public final ImageView podcastPicture;

  /**
   * Nested binding for the included resume layout, built from the view found under the resume id.
   */
  @NonNull
  public final ViewPodcastItemResumeBinding resume;

  private PagerItemPodcastBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView gradient,
      @NonNull ImageView podcastPicture,
      @NonNull ViewPodcastItemResumeBinding resume) {
    this.rootView = rootView;
    this.gradient = gradient;
    this.podcastPicture = podcastPicture;
    this.resume = resume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params apply; attachToParent true adds the root to
    // parent, which then must not be null.
    View root = inflater.inflate(R.layout.pager_item_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemPodcastBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.gradient;
      ImageView gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.podcast_picture;
      ImageView podcastPicture = ViewBindings.findChildViewById(rootView, id);
      if (podcastPicture == null) {
        break missingId;
      }

      id = R.id.resume;
      View resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }
      // Runs only after gradient and picture were found; the result goes to the constructor in
      // place of the raw resume view.
      ViewPodcastItemResumeBinding binding_resume = ViewPodcastItemResumeBinding.bind(resume);

      return new PagerItemPodcastBinding((ConstraintLayout) rootView, gradient, podcastPicture,
          binding_resume);
    }
    // If the resume view is missing, id is R.id.resume here and the message ends in id/resume.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
