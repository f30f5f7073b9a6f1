/*
 * Binds the web radios screen: a ConstraintLayout root holding an ImageButton, a Guideline, a
 * ViewPagerTouchAreaIncrease, a nested player info block and a ViewPager. inflate creates the view
 * tree and always delegates to bind, which looks up each child by id in a fixed order and stops at
 * the first one not found, reporting its resource name. The nested player info view is wrapped by
 * ViewPlayerInfoBinding.bind, so this binding holds that nested binding rather than the raw view.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.ViewPagerTouchAreaIncrease;

/**
 * A view binding class for the layout resource R.layout.activity_web_radios.
 */
public final class ActivityWebRadiosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton footerPlayPause;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ViewPagerTouchAreaIncrease pagerContainer;

  @NonNull
  public final ViewPlayerInfoBinding playerInfo;

  /**
   * Same object as rootView, taken by casting it in bind.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewPager webRadiosPager;

  private ActivityWebRadiosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton footerPlayPause, @NonNull Guideline guideline,
      @NonNull ViewPagerTouchAreaIncrease pagerContainer,
      @NonNull ViewPlayerInfoBinding playerInfo, @NonNull ConstraintLayout root,
      @NonNull ViewPager webRadiosPager) {
    this.rootView = rootView;
    this.footerPlayPause = footerPlayPause;
    this.guideline = guideline;
    this.pagerContainer = pagerContainer;
    this.playerInfo = playerInfo;
    this.root = root;
    this.webRadiosPager = webRadiosPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebRadiosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebRadiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params; the explicit
    // addView below does the attaching, and it needs a non-null parent when attachToParent is
    // true, else it throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_web_radios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebRadiosBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.footer_play_pause;
      ImageButton footerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (footerPlayPause == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.pager_container;
      ViewPagerTouchAreaIncrease pagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = R.id.player_info;
      View playerInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerInfo == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method unchanged, since only the
      // null checks here lead to the missingId block.
      ViewPlayerInfoBinding binding_playerInfo = ViewPlayerInfoBinding.bind(playerInfo);

      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.webRadiosPager;
      ViewPager webRadiosPager = ViewBindings.findChildViewById(rootView, id);
      if (webRadiosPager == null) {
        break missingId;
      }

      return new ActivityWebRadiosBinding((ConstraintLayout) rootView, footerPlayPause, guideline,
          pagerContainer, binding_playerInfo, root, webRadiosPager);
    }
    // Reached only by a break, so id holds the first id in lookup order that was not found; if
    // guideline and webRadiosPager are both absent, the message names guideline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
