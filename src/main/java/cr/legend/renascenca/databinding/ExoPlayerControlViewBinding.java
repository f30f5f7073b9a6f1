/*
 * Finds the controller's cast button and fullscreen view once and keeps typed references to them.
 * inflate builds the layout and hands it to bind; bind searches the given root for each id in turn
 * and fails at once, naming the first id it cannot find.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

/**
 * Binds exo_player_control_view, the app's layout for ExoPlayer's controller. The controller is
 * inflated inside a player view, so bind takes any view that holds it and keeps that view as root.
 */
public final class ExoPlayerControlViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MediaRouteButton playerCast;

  @NonNull
  public final View playerFullscreen;

  private ExoPlayerControlViewBinding(@NonNull View rootView, @NonNull MediaRouteButton playerCast,
      @NonNull View playerFullscreen) {
    this.rootView = rootView;
    this.playerCast = playerCast;
    this.playerFullscreen = playerFullscreen;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so root is the inflated
    // layout rather than the parent.
    View root = inflater.inflate(R.layout.exo_player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoPlayerControlViewBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: break leaves it with id still holding the view that was not found, and the
    // code after the block turns that id into its resource name.
    missingId: {
      id = R.id.player_cast;
      MediaRouteButton playerCast = ViewBindings.findChildViewById(rootView, id);
      if (playerCast == null) {
        break missingId;
      }

      id = R.id.player_fullscreen;
      View playerFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (playerFullscreen == null) {
        break missingId;
      }

      return new ExoPlayerControlViewBinding(rootView, playerCast, playerFullscreen);
    }
    // getResourceName gives the full "package:type/name" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
