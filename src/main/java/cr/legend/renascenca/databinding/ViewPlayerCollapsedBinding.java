/*
 * Binds the collapsed player layout, which is inflated straight into a parent supplied by the
 * caller. That parent becomes the binding's root, and eight required descendants are looked up by
 * id into typed fields. inflate must get a non-null parent, because the content is attached there
 * and then found by searching from it. bind checks the ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find, so a returned binding always has every
 * field set.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.OnAirView;

public final class ViewPlayerCollapsedBinding implements ViewBinding {
  /**
   * Typed as View because it is whichever view was passed to bind, which is the parent after
   * inflate.
   */
  @NonNull
  private final View rootView;

  /**
   * Unlike the roots of other layouts, this container is found by id among the descendants, not
   * taken from rootView.
   */
  @NonNull
  public final ConstraintLayout collapsedPlayer;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final ImageView footerCover;

  @NonNull
  public final TextView footerDescription;

  /**
   * A project widget type; the generic lookup's result is assigned as OnAirView, so a view of
   * another type under this id throws ClassCastException here.
   */
  @NonNull
  public final OnAirView footerOnAir;

  @NonNull
  public final ImageButton footerPlayPause;

  @NonNull
  public final TextView footerTime;

  @NonNull
  public final TextView footerTitle;

  private ViewPlayerCollapsedBinding(@NonNull View rootView,
      @NonNull ConstraintLayout collapsedPlayer, @NonNull LinearLayout firstRow,
      @NonNull ImageView footerCover, @NonNull TextView footerDescription,
      @NonNull OnAirView footerOnAir, @NonNull ImageButton footerPlayPause,
      @NonNull TextView footerTime, @NonNull TextView footerTitle) {
    this.rootView = rootView;
    this.collapsedPlayer = collapsedPlayer;
    this.firstRow = firstRow;
    this.footerCover = footerCover;
    this.footerDescription = footerDescription;
    this.footerOnAir = footerOnAir;
    this.footerPlayPause = footerPlayPause;
    this.footerTime = footerTime;
    this.footerTitle = footerTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null explicitly, since the layout is attached to parent and parent is then searched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated content to parent.
    inflater.inflate(R.layout.view_player_collapsed, parent);
    // Binding parent rather than the inflated view means the lookups search all of parent's
    // descendants.
    return bind(parent);
  }

  @NonNull
  public static ViewPlayerCollapsedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run collapsed_player, first_row, footer_cover, footer_description, footer_on_air,
    // footer_play_pause, footer_time, then footer_title. If footer_cover and footer_time are both
    // missing, the break happens while id is footer_cover, so only that one is reported.
    missingId: {
      id = R.id.collapsed_player;
      ConstraintLayout collapsedPlayer = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPlayer == null) {
        break missingId;
      }

      id = R.id.first_row;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.footer_cover;
      ImageView footerCover = ViewBindings.findChildViewById(rootView, id);
      if (footerCover == null) {
        break missingId;
      }

      id = R.id.footer_description;
      TextView footerDescription = ViewBindings.findChildViewById(rootView, id);
      if (footerDescription == null) {
        break missingId;
      }

      id = R.id.footer_on_air;
      OnAirView footerOnAir = ViewBindings.findChildViewById(rootView, id);
      if (footerOnAir == null) {
        break missingId;
      }

      id = R.id.footer_play_pause;
      ImageButton footerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (footerPlayPause == null) {
        break missingId;
      }

      id = R.id.footer_time;
      TextView footerTime = ViewBindings.findChildViewById(rootView, id);
      if (footerTime == null) {
        break missingId;
      }

      id = R.id.footer_title;
      TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View containing these ids can be bound.
      return new ViewPlayerCollapsedBinding(rootView, collapsedPlayer, firstRow, footerCover,
          footerDescription, footerOnAir, footerPlayPause, footerTime, footerTitle);
    }
    // The full resource name, such as <package>:id/footer_play_pause, is appended to the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
