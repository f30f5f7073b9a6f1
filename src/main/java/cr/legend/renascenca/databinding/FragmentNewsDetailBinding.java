/*
 * Wraps the news-detail layout so callers get typed references to its header, toolbar, body and
 * state views instead of searching the tree themselves. Both inflate paths end in bind, which
 * looks up each required child by id, wraps included sub-layouts in their own binding types, and
 * passes everything to the private constructor. Every field is final and set once there, so a
 * binding reflects the view tree as it stood at bind time. A missing child stops binding with an
 * exception naming that child's resource id, so the layout and this class must agree on ids and
 * view types.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cr.legend.base.framework.widget.BlockingCoordinatorLayout;
import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.AuthorsView;

/**
 * Silences lint's unused-resources check for this class.
 */
@SuppressWarnings("AndroidLintUnusedResources")
public final class FragmentNewsDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, handed out by getRoot; the same object is also exposed as
   * blockingCoordinator.
   */
  @NonNull
  private final BlockingCoordinatorLayout rootView;

  @NonNull
  public final AuthorsView authorsLayout;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it always equals
   * rootView.
   */
  @NonNull
  public final BlockingCoordinatorLayout blockingCoordinator;

  @NonNull
  public final CardView cardResume;

  @NonNull
  public final AppBarLayout feedItemAppbar;

  @NonNull
  public final CollapsingToolbarLayout feedItemCollapsing;

  @NonNull
  public final Toolbar feedItemToolbar;

  @NonNull
  public final TextView feedItemToolbarTitle;

  @NonNull
  public final ViewFlipper flipper;

  /**
   * Binding for an included loading sub-layout; its inner views are reached through this object
   * rather than through fields of this class.
   */
  @NonNull
  public final CommonLoadingBinding loadingLayout;

  @NonNull
  public final ConstraintLayout newsDetailBody;

  /**
   * Binding for the included locked-content sub-layout, resolved at the same time as the rest of
   * this layout.
   */
  @NonNull
  public final PartialLockedDetailBinding newsDetailLocked;

  @NonNull
  public final ImageView newsHeaderImage;

  @NonNull
  public final View newsHeaderLockOverlay;

  @NonNull
  public final ImageButton newsHeaderMediaPlayButton;

  @NonNull
  public final LinearLayout newsMediaList;

  /**
   * Binding for the included resume sub-layout; it is built from the view found under the
   * news_media_resume id.
   */
  @NonNull
  public final ViewFeedItemResumeBinding newsMediaResume;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Private, so instances come only from bind, which passes an argument only after finding its
   * view in the tree; arguments follow field order.
   */
  private FragmentNewsDetailBinding(@NonNull BlockingCoordinatorLayout rootView,
      @NonNull AuthorsView authorsLayout, @NonNull BlockingCoordinatorLayout blockingCoordinator,
      @NonNull CardView cardResume, @NonNull AppBarLayout feedItemAppbar,
      @NonNull CollapsingToolbarLayout feedItemCollapsing, @NonNull Toolbar feedItemToolbar,
      @NonNull TextView feedItemToolbarTitle, @NonNull ViewFlipper flipper,
      @NonNull CommonLoadingBinding loadingLayout, @NonNull ConstraintLayout newsDetailBody,
      @NonNull PartialLockedDetailBinding newsDetailLocked, @NonNull ImageView newsHeaderImage,
      @NonNull View newsHeaderLockOverlay, @NonNull ImageButton newsHeaderMediaPlayButton,
      @NonNull LinearLayout newsMediaList, @NonNull ViewFeedItemResumeBinding newsMediaResume,
      @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.authorsLayout = authorsLayout;
    this.blockingCoordinator = blockingCoordinator;
    this.cardResume = cardResume;
    this.feedItemAppbar = feedItemAppbar;
    this.feedItemCollapsing = feedItemCollapsing;
    this.feedItemToolbar = feedItemToolbar;
    this.feedItemToolbarTitle = feedItemToolbarTitle;
    this.flipper = flipper;
    this.loadingLayout = loadingLayout;
    this.newsDetailBody = newsDetailBody;
    this.newsDetailLocked = newsDetailLocked;
    this.newsHeaderImage = newsHeaderImage;
    this.newsHeaderLockOverlay = newsHeaderLockOverlay;
    this.newsHeaderMediaPlayButton = newsHeaderMediaPlayButton;
    this.newsMediaList = newsMediaList;
    this.newsMediaResume = newsMediaResume;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public BlockingCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while keeping the view detached, so bind receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_news_detail, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id holding exactly the view that
    // was not found; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.authors_layout;
      // Searches the views beneath rootView for this id; null means no such child exists, and
      // binding stops at the first gap in the order below.
      AuthorsView authorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorsLayout == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root of another class throws ClassCastException here
      // instead of taking the missing-id path.
      BlockingCoordinatorLayout blockingCoordinator = (BlockingCoordinatorLayout) rootView;

      id = R.id.card_resume;
      CardView cardResume = ViewBindings.findChildViewById(rootView, id);
      if (cardResume == null) {
        break missingId;
      }

      id = R.id.feed_item_appbar;
      AppBarLayout feedItemAppbar = ViewBindings.findChildViewById(rootView, id);
      if (feedItemAppbar == null) {
        break missingId;
      }

      id = R.id.feed_item_collapsing;
      CollapsingToolbarLayout feedItemCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (feedItemCollapsing == null) {
        break missingId;
      }

      id = R.id.feed_item_toolbar;
      Toolbar feedItemToolbar = ViewBindings.findChildViewById(rootView, id);
      if (feedItemToolbar == null) {
        break missingId;
      }

      id = R.id.feed_item_toolbar_title;
      TextView feedItemToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedItemToolbarTitle == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Hands the included view to its own binding so its inner views are resolved now, together
      // with this layout's.
      CommonLoadingBinding binding_loadingLayout = CommonLoadingBinding.bind(loadingLayout);

      id = R.id.news_detail_body;
      ConstraintLayout newsDetailBody = ViewBindings.findChildViewById(rootView, id);
      if (newsDetailBody == null) {
        break missingId;
      }

      id = R.id.news_detail_locked;
      View newsDetailLocked = ViewBindings.findChildViewById(rootView, id);
      if (newsDetailLocked == null) {
        break missingId;
      }
      PartialLockedDetailBinding binding_newsDetailLocked = PartialLockedDetailBinding.bind(newsDetailLocked);

      id = R.id.news_header_image;
      ImageView newsHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (newsHeaderImage == null) {
        break missingId;
      }

      id = R.id.news_header_lock_overlay;
      View newsHeaderLockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (newsHeaderLockOverlay == null) {
        break missingId;
      }

      id = R.id.news_header_media_play_button;
      ImageButton newsHeaderMediaPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (newsHeaderMediaPlayButton == null) {
        break missingId;
      }

      id = R.id.news_media_list;
      LinearLayout newsMediaList = ViewBindings.findChildViewById(rootView, id);
      if (newsMediaList == null) {
        break missingId;
      }

      id = R.id.news_media_resume;
      View newsMediaResume = ViewBindings.findChildViewById(rootView, id);
      if (newsMediaResume == null) {
        break missingId;
      }
      ViewFeedItemResumeBinding binding_newsMediaResume = ViewFeedItemResumeBinding.bind(newsMediaResume);

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // All lookups succeeded; this cast fills rootView while the earlier one filled
      // blockingCoordinator, so both fields point to one object.
      return new FragmentNewsDetailBinding((BlockingCoordinatorLayout) rootView, authorsLayout,
          blockingCoordinator, cardResume, feedItemAppbar, feedItemCollapsing, feedItemToolbar,
          feedItemToolbarTitle, flipper, binding_loadingLayout, newsDetailBody,
          binding_newsDetailLocked, newsHeaderImage, newsHeaderLockOverlay,
          newsHeaderMediaPlayButton, newsMediaList, binding_newsMediaResume, scroll);
    }
    // Turns the numeric id into its full resource name, so a missing card_resume yields a name
    // ending in id/card_resume rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists at this point, because the constructor never ran; callers get
    // either a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
