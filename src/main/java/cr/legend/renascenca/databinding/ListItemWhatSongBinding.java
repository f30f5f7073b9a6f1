/*
 * Binds a song list row with a cover image, title, description and time text, and a ProgressButton
 * for play and pause. inflate creates the row from its layout and passes it to bind. bind finds
 * the five children in declaration order, then either returns a binding holding them or throws
 * naming the first one it could not find. The binding keeps no other state; its fields are fixed
 * at construction.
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

public final class ListItemWhatSongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView whatSongCover;

  @NonNull
  public final TextView whatSongDescription;

  /**
   * Typed as the app's ProgressButton, so the layout must put a view of that class at this id or
   * the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressButton whatSongPlayPause;

  @NonNull
  public final TextView whatSongTime;

  @NonNull
  public final TextView whatSongTitle;

  private ListItemWhatSongBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView whatSongCover, @NonNull TextView whatSongDescription,
      @NonNull ProgressButton whatSongPlayPause, @NonNull TextView whatSongTime,
      @NonNull TextView whatSongTitle) {
    this.rootView = rootView;
    this.whatSongCover = whatSongCover;
    this.whatSongDescription = whatSongDescription;
    this.whatSongPlayPause = whatSongPlayPause;
    this.whatSongTime = whatSongTime;
    this.whatSongTitle = whatSongTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWhatSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWhatSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here so the parent's layout params still apply; attaching is done explicitly
    // below.
    View root = inflater.inflate(R.layout.list_item_what_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWhatSongBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order cover, description, play-pause, time, title; if both time and title
    // are missing, only time is reported because the break happens at the first null.
    missingId: {
      id = R.id.what_song_cover;
      ImageView whatSongCover = ViewBindings.findChildViewById(rootView, id);
      if (whatSongCover == null) {
        break missingId;
      }

      id = R.id.what_song_description;
      TextView whatSongDescription = ViewBindings.findChildViewById(rootView, id);
      if (whatSongDescription == null) {
        break missingId;
      }

      id = R.id.what_song_play_pause;
      ProgressButton whatSongPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (whatSongPlayPause == null) {
        break missingId;
      }

      id = R.id.what_song_time;
      TextView whatSongTime = ViewBindings.findChildViewById(rootView, id);
      if (whatSongTime == null) {
        break missingId;
      }

      id = R.id.what_song_title;
      TextView whatSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (whatSongTitle == null) {
        break missingId;
      }

      // Every child was found, so the binding can be built; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ListItemWhatSongBinding((ConstraintLayout) rootView, whatSongCover,
          whatSongDescription, whatSongPlayPause, whatSongTime, whatSongTitle);
    }
    // Turns the stored id into its resource name for the message, for example one ending in
    // id/what_song_cover when the cover is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
