/*
 * Wraps a layout whose root is itself a PlayerView, so the single exposed view and the root are
 * one object. The inflate methods create the view and hand it to bind, which only checks for null
 * and casts; no child lookup happens.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import cr.legend.renascenca.R;

/**
 * A view binding class for the layout resource R.layout.activity_video.
 */
public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final PlayerView rootView;

  /**
   * Same instance as rootView; bind passes the one PlayerView for both constructor parameters.
   */
  @NonNull
  public final PlayerView feedDetailVideo;

  private ActivityVideoBinding(@NonNull PlayerView rootView,
      @NonNull PlayerView feedDetailVideo) {
    this.rootView = rootView;
    this.feedDetailVideo = feedDetailVideo;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // Explicit check because the annotation alone does not stop a null caller at runtime; a root
    // that is not a PlayerView fails later at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    PlayerView feedDetailVideo = (PlayerView) rootView;

    return new ActivityVideoBinding((PlayerView) rootView, feedDetailVideo);
  }
}
