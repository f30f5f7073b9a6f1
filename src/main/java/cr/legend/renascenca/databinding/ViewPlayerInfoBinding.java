/*
 * Binds the small player info layout, whose root is a ConstraintLayout. It exposes the cover image
 * plus the show title and subtitle and the music title, artist and time texts. Both inflate
 * overloads end in bind, which requires all six children and reports the first missing one by its
 * resource name.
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

public final class ViewPlayerInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView musicArtist;

  @NonNull
  public final TextView musicTime;

  @NonNull
  public final TextView musicTitle;

  @NonNull
  public final ImageView playerMusicCover;

  @NonNull
  public final TextView showSubtitle;

  @NonNull
  public final TextView showTitle;

  private ViewPlayerInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView musicArtist,
      @NonNull TextView musicTime, @NonNull TextView musicTitle,
      @NonNull ImageView playerMusicCover, @NonNull TextView showSubtitle,
      @NonNull TextView showTitle) {
    this.rootView = rootView;
    this.musicArtist = musicArtist;
    this.musicTime = musicTime;
    this.musicTitle = musicTitle;
    this.playerMusicCover = playerMusicCover;
    this.showSubtitle = showSubtitle;
    this.showTitle = showTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates without a parent, so the root gets no layout params from a container
   * and is not attached.
   */
  @NonNull
  public static ViewPlayerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attaching is
    // done separately below, which means attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_player_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the six children in a fixed order and keeps the current id in id, so the error after
   * the block can name the first one that is missing.
   */
  @NonNull
  public static ViewPlayerInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.music_artist;
      TextView musicArtist = ViewBindings.findChildViewById(rootView, id);
      if (musicArtist == null) {
        break missingId;
      }

      id = R.id.music_time;
      TextView musicTime = ViewBindings.findChildViewById(rootView, id);
      if (musicTime == null) {
        break missingId;
      }

      id = R.id.music_title;
      TextView musicTitle = ViewBindings.findChildViewById(rootView, id);
      if (musicTitle == null) {
        break missingId;
      }

      id = R.id.player_music_cover;
      ImageView playerMusicCover = ViewBindings.findChildViewById(rootView, id);
      if (playerMusicCover == null) {
        break missingId;
      }

      id = R.id.show_subtitle;
      TextView showSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (showSubtitle == null) {
        break missingId;
      }

      id = R.id.show_title;
      TextView showTitle = ViewBindings.findChildViewById(rootView, id);
      if (showTitle == null) {
        break missingId;
      }

      // The cast happens only after all lookups pass, so a root that is not a ConstraintLayout
      // fails with ClassCastException instead of the missing-view message.
      return new ViewPlayerInfoBinding((ConstraintLayout) rootView, musicArtist, musicTime,
          musicTitle, playerMusicCover, showSubtitle, showTitle);
    }
    // getResourceName gives the full package:type/entry name of the failed id, such as one ending
    // in id/show_title when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
