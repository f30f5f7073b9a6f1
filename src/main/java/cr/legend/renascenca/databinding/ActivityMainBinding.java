/*
 * Holds typed references to the views of the activity_main layout, so callers need no findViewById
 * calls. The inflate methods build the view tree and pass its root to bind. bind looks up each
 * required child by id and stops at the first one it cannot find, throwing with that id's resource
 * name; otherwise it passes every view to the private constructor. The root ConstraintLayout is
 * stored twice, as rootView for getRoot and as the public container field.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import cr.legend.base.framework.widget.InsetAwareFrameLayout;
import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.PlayerView;
import cr.legend.renascenca.widgets.WebRadiosView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; it is the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView footerTooltipWebradio;

  @NonNull
  public final WebRadiosView footerWebRadios;

  @NonNull
  public final InsetAwareFrameLayout fragmentContainer;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final PlayerView player;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView footerTooltipWebradio, @NonNull WebRadiosView footerWebRadios,
      @NonNull InsetAwareFrameLayout fragmentContainer, @NonNull Guideline guidelineCenter,
      @NonNull BottomNavigationView navigation, @NonNull PlayerView player) {
    this.rootView = rootView;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.footerTooltipWebradio = footerTooltipWebradio;
    this.footerWebRadios = footerWebRadios;
    this.fragmentContainer = fragmentContainer;
    this.guidelineCenter = guidelineCenter;
    this.navigation = navigation;
    this.player = player;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to derive layout params from, so the root
    // element's layout attributes take effect only once some caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater builds layout params from it
    // without attaching; attaching happens below only when asked, and then a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first view not
    // found. For example, if coordinator_layout is found but footer_tooltip_webradio is not, the
    // message names footer_tooltip_webradio and no later ids are checked.
    missingId: {
      // The root comes from a cast, not a lookup, because findChildViewById searches only beneath
      // rootView; a root of another type throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.footer_tooltip_webradio;
      TextView footerTooltipWebradio = ViewBindings.findChildViewById(rootView, id);
      if (footerTooltipWebradio == null) {
        break missingId;
      }

      id = R.id.footer_web_radios;
      WebRadiosView footerWebRadios = ViewBindings.findChildViewById(rootView, id);
      if (footerWebRadios == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      InsetAwareFrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, container, coordinatorLayout,
          footerTooltipWebradio, footerWebRadios, fragmentContainer, guidelineCenter, navigation,
          player);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
