/*
 * Holds typed references to the expanded player's views: the app bar with its collapsing toolbar,
 * the playback buttons, the track and show texts, three view stubs and three nested bindings for
 * included sections. inflate adds the layout's views directly into a required parent and then
 * passes that parent to bind, so the parent becomes the binding's root. bind looks up every
 * required view in a fixed order. It builds the binding only when all of them are present; the
 * first missing one stops the search and is reported by its resource name.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cr.legend.base.framework.widget.BlockingCoordinatorLayout;
import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.OnAirView;
import cr.legend.renascenca.widgets.StickyNestedScrollView;

public final class ViewPlayerExpandedBinding implements ViewBinding {
  /**
   * The container the views were bound from. After inflate this is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BlockingCoordinatorLayout blockingCoordinator;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final ConstraintLayout expandedPlayer;

  @NonNull
  public final TextView expandedTooltip;

  /**
   * Refers to the stub itself. Once a ViewStub is inflated it leaves the hierarchy, so the
   * inflated content must be taken from the stub's inflate result, not reached through this field.
   */
  @NonNull
  public final ViewStub listPodcastsStub;

  /**
   * Binding for the included section with id live_emission, built by ViewHearEmissionBinding.bind.
   * Its own child views are reached through this object.
   */
  @NonNull
  public final ViewHearEmissionBinding liveEmission;

  @NonNull
  public final TextView musicArtist;

  @NonNull
  public final TextView musicTime;

  @NonNull
  public final TextView musicTitle;

  @NonNull
  public final OnAirView onAir;

  @NonNull
  public final ImageButton plExpNext;

  @NonNull
  public final ImageButton plExpPlayPause;

  @NonNull
  public final ImageButton plExpPrevious;

  @NonNull
  public final TextView plExpTimeBackward;

  @NonNull
  public final TextView plExpTimeForward;

  /**
   * A stub like listPodcastsStub; this field still points at the stub after the stub is inflated.
   */
  @NonNull
  public final ViewStub playerConnectionErrorContainer;

  @NonNull
  public final ViewFlipper playerFlipper;

  /**
   * Also a stub, with the same rule: after inflation, use the view that inflate returns.
   */
  @NonNull
  public final ViewStub playerLoadingContainer;

  @NonNull
  public final ImageView playerMusicCover;

  @NonNull
  public final ImageView playerShowImage;

  @NonNull
  public final ConstraintLayout resumeAnchorView;

  @NonNull
  public final StickyNestedScrollView scroll;

  /**
   * Nested binding over the progress section: the seek bar, the start and end times and the cast
   * button, each checked by ViewProgressBarBinding.bind.
   */
  @NonNull
  public final ViewProgressBarBinding seekBar;

  @NonNull
  public final TextView showSubtitle;

  @NonNull
  public final TextView showTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Nested binding for the view with id web_radio_container, built by
   * ViewExpandedPlayerToolbarContentBinding.bind.
   */
  @NonNull
  public final ViewExpandedPlayerToolbarContentBinding webRadioContainer;

  @NonNull
  public final TextView whatSong;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private ViewPlayerExpandedBinding(@NonNull View rootView, @NonNull AppBarLayout appbar,
      @NonNull BlockingCoordinatorLayout blockingCoordinator,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull ConstraintLayout expandedPlayer,
      @NonNull TextView expandedTooltip, @NonNull ViewStub listPodcastsStub,
      @NonNull ViewHearEmissionBinding liveEmission, @NonNull TextView musicArtist,
      @NonNull TextView musicTime, @NonNull TextView musicTitle, @NonNull OnAirView onAir,
      @NonNull ImageButton plExpNext, @NonNull ImageButton plExpPlayPause,
      @NonNull ImageButton plExpPrevious, @NonNull TextView plExpTimeBackward,
      @NonNull TextView plExpTimeForward,
      @NonNull ViewStub playerConnectionErrorContainer, @NonNull ViewFlipper playerFlipper,
      @NonNull ViewStub playerLoadingContainer, @NonNull ImageView playerMusicCover,
      @NonNull ImageView playerShowImage, @NonNull ConstraintLayout resumeAnchorView,
      @NonNull StickyNestedScrollView scroll, @NonNull ViewProgressBarBinding seekBar,
      @NonNull TextView showSubtitle, @NonNull TextView showTitle, @NonNull Toolbar toolbar,
      @NonNull ViewExpandedPlayerToolbarContentBinding webRadioContainer,
      @NonNull TextView whatSong) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.blockingCoordinator = blockingCoordinator;
    this.collapsing = collapsing;
    this.expandedPlayer = expandedPlayer;
    this.expandedTooltip = expandedTooltip;
    this.listPodcastsStub = listPodcastsStub;
    this.liveEmission = liveEmission;
    this.musicArtist = musicArtist;
    this.musicTime = musicTime;
    this.musicTitle = musicTitle;
    this.onAir = onAir;
    this.plExpNext = plExpNext;
    this.plExpPlayPause = plExpPlayPause;
    this.plExpPrevious = plExpPrevious;
    this.plExpTimeBackward = plExpTimeBackward;
    this.plExpTimeForward = plExpTimeForward;
    this.playerConnectionErrorContainer = playerConnectionErrorContainer;
    this.playerFlipper = playerFlipper;
    this.playerLoadingContainer = playerLoadingContainer;
    this.playerMusicCover = playerMusicCover;
    this.playerShowImage = playerShowImage;
    this.resumeAnchorView = resumeAnchorView;
    this.scroll = scroll;
    this.seekBar = seekBar;
    this.showSubtitle = showSubtitle;
    this.showTitle = showTitle;
    this.toolbar = toolbar;
    this.webRadioContainer = webRadioContainer;
    this.whatSong = whatSong;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings here, this method offers no attachToParent choice. The two-argument
   * LayoutInflater.inflate attaches the new views to parent because parent is non-null, and bind
   * then searches that parent. Calling it twice on the same parent adds a second copy of the
   * views.
   */
  @NonNull
  public static ViewPlayerExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent would leave nothing to attach the views to or to search, so it is rejected up
    // front with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned view is ignored. With a non-null parent, that view is the parent itself, which
    // is what bind receives next.
    inflater.inflate(R.layout.view_player_expanded, parent);
    return bind(parent);
  }

  /**
   * Each step stores the id before looking it up. When a lookup returns null and the code breaks
   * out of the labelled block, id still holds the id that failed. Because lookups run in the order
   * below, only the first missing view is reported, even if several are absent. A view with the
   * right id but the wrong type fails at the assignment with a ClassCastException instead of the
   * missing-view message.
   */
  @NonNull
  public static ViewPlayerExpandedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label has the same name as the String declared after the block. Java keeps labels and
    // variables in separate namespaces, so the two do not clash.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.blocking_coordinator;
      BlockingCoordinatorLayout blockingCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (blockingCoordinator == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.expanded_player;
      ConstraintLayout expandedPlayer = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayer == null) {
        break missingId;
      }

      id = R.id.expanded_tooltip;
      TextView expandedTooltip = ViewBindings.findChildViewById(rootView, id);
      if (expandedTooltip == null) {
        break missingId;
      }

      id = R.id.list_podcasts_stub;
      ViewStub listPodcastsStub = ViewBindings.findChildViewById(rootView, id);
      if (listPodcastsStub == null) {
        break missingId;
      }

      id = R.id.live_emission;
      // Found as a plain View because only its nested binding is kept. A missing include breaks
      // out like any other view.
      View liveEmission = ViewBindings.findChildViewById(rootView, id);
      if (liveEmission == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a fault inside the included section is thrown by
      // ViewHearEmissionBinding.bind before any later missing id here could be reported.
      ViewHearEmissionBinding binding_liveEmission = ViewHearEmissionBinding.bind(liveEmission);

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

      id = R.id.on_air;
      OnAirView onAir = ViewBindings.findChildViewById(rootView, id);
      if (onAir == null) {
        break missingId;
      }

      id = R.id.pl_exp_next;
      ImageButton plExpNext = ViewBindings.findChildViewById(rootView, id);
      if (plExpNext == null) {
        break missingId;
      }

      id = R.id.pl_exp_play_pause;
      ImageButton plExpPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (plExpPlayPause == null) {
        break missingId;
      }

      id = R.id.pl_exp_previous;
      ImageButton plExpPrevious = ViewBindings.findChildViewById(rootView, id);
      if (plExpPrevious == null) {
        break missingId;
      }

      id = R.id.pl_exp_time_backward;
      TextView plExpTimeBackward = ViewBindings.findChildViewById(rootView, id);
      if (plExpTimeBackward == null) {
        break missingId;
      }

      id = R.id.pl_exp_time_forward;
      TextView plExpTimeForward = ViewBindings.findChildViewById(rootView, id);
      if (plExpTimeForward == null) {
        break missingId;
      }

      id = R.id.player_connection_error_container;
      ViewStub playerConnectionErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerConnectionErrorContainer == null) {
        break missingId;
      }

      id = R.id.player_flipper;
      ViewFlipper playerFlipper = ViewBindings.findChildViewById(rootView, id);
      if (playerFlipper == null) {
        break missingId;
      }

      id = R.id.player_loading_container;
      ViewStub playerLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerLoadingContainer == null) {
        break missingId;
      }

      id = R.id.player_music_cover;
      ImageView playerMusicCover = ViewBindings.findChildViewById(rootView, id);
      if (playerMusicCover == null) {
        break missingId;
      }

      id = R.id.player_show_image;
      ImageView playerShowImage = ViewBindings.findChildViewById(rootView, id);
      if (playerShowImage == null) {
        break missingId;
      }

      id = R.id.resume_anchor_view;
      ConstraintLayout resumeAnchorView = ViewBindings.findChildViewById(rootView, id);
      if (resumeAnchorView == null) {
        break missingId;
      }

      id = R.id.scroll;
      StickyNestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      View seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      // ViewProgressBarBinding.bind checks four children and casts this view to ConstraintLayout.
      // If one of those children is missing, its own exception names that child, not seek_bar.
      ViewProgressBarBinding binding_seekBar = ViewProgressBarBinding.bind(seekBar);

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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_radio_container;
      View webRadioContainer = ViewBindings.findChildViewById(rootView, id);
      if (webRadioContainer == null) {
        break missingId;
      }
      // Like the other included sections, this is bound at once, so its internal failures surface
      // before what_song is looked up.
      ViewExpandedPlayerToolbarContentBinding binding_webRadioContainer = ViewExpandedPlayerToolbarContentBinding.bind(webRadioContainer);

      id = R.id.what_song;
      TextView whatSong = ViewBindings.findChildViewById(rootView, id);
      if (whatSong == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded, so each argument is non-null as the
      // constructor's annotations require. The three included sections are passed as bindings, not
      // as views.
      return new ViewPlayerExpandedBinding(rootView, appbar, blockingCoordinator, collapsing,
          expandedPlayer, expandedTooltip, listPodcastsStub, binding_liveEmission, musicArtist,
          musicTime, musicTitle, onAir, plExpNext, plExpPlayPause, plExpPrevious, plExpTimeBackward,
          plExpTimeForward, playerConnectionErrorContainer, playerFlipper, playerLoadingContainer,
          playerMusicCover, playerShowImage, resumeAnchorView, scroll, binding_seekBar, showSubtitle,
          showTitle, toolbar, binding_webRadioContainer, whatSong);
    }
    // Turns the failed id into its full resource name. For example, an absent music_time gives a
    // name in package:type/entry form ending in id/music_time, and the message reads Missing
    // required view with ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
