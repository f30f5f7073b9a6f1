/*
 * Binds the playback progress section: a seek bar between start and end time labels, plus a media
 * route button for casting, all inside a ConstraintLayout root. Besides its own inflate methods,
 * its bind is called by ViewPlayerExpandedBinding on the view with id seek_bar. A child missing
 * there is reported with this class's message.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ViewProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * MediaRouteButton from androidx.mediarouter, the control that opens the cast route chooser.
   */
  @NonNull
  public final MediaRouteButton playerCastButton;

  @NonNull
  public final AppCompatSeekBar progressBar;

  @NonNull
  public final TextView progressEndTime;

  @NonNull
  public final TextView progressStartTime;

  private ViewProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull MediaRouteButton playerCastButton, @NonNull AppCompatSeekBar progressBar,
      @NonNull TextView progressEndTime, @NonNull TextView progressStartTime) {
    this.rootView = rootView;
    this.playerCastButton = playerCastButton;
    this.progressBar = progressBar;
    this.progressEndTime = progressEndTime;
    this.progressStartTime = progressStartTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. addView below attaches the root
    // on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first missing id is the one reported: the cast button is checked before the seek bar and
    // the two time labels.
    missingId: {
      id = R.id.player_cast_button;
      MediaRouteButton playerCastButton = ViewBindings.findChildViewById(rootView, id);
      if (playerCastButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      AppCompatSeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_end_time;
      TextView progressEndTime = ViewBindings.findChildViewById(rootView, id);
      if (progressEndTime == null) {
        break missingId;
      }

      id = R.id.progress_start_time;
      TextView progressStartTime = ViewBindings.findChildViewById(rootView, id);
      if (progressStartTime == null) {
        break missingId;
      }

      // When reached through ViewPlayerExpandedBinding, the seek_bar view must be a
      // ConstraintLayout, or this cast throws.
      return new ViewProgressBarBinding((ConstraintLayout) rootView, playerCastButton, progressBar,
          progressEndTime, progressStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
