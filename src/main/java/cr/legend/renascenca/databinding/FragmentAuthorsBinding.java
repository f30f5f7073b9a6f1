/*
 * Gives the authors screen typed access to all of its views in one step. inflate builds the
 * fragment_authors tree and calls bind; bind casts the root to BlockingCoordinatorLayout, looks up
 * each child id in a fixed order, and binds the included loading layout through
 * CommonLoadingBinding. It then either returns one binding that holds every reference or throws
 * for the first id it cannot find. The references are final and fixed when bind runs, so a binding
 * belongs to one inflated tree and must be rebuilt along with that tree.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rd.PageIndicatorView;

import cr.legend.base.framework.widget.BlockingCoordinatorLayout;
import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.FeedMarkupView;

/**
 * Holds typed references to the views of the fragment_authors layout: the authors' pager with its
 * indicator in the collapsing header, and the selected author's page.
 */
public final class FragmentAuthorsBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it with its exact type, so callers need no cast.
   */
  @NonNull
  private final BlockingCoordinatorLayout rootView;

  /**
   * Points at the same object as rootView: bind takes it from the root, not from a child lookup,
   * so the root's id is never searched for.
   */
  @NonNull
  public final BlockingCoordinatorLayout authorsBlockingCoordinator;

  @NonNull
  public final TextView author;

  @NonNull
  public final View authorBackground;

  @NonNull
  public final FeedMarkupView authorDescription;

  @NonNull
  public final ImageView authorHeaderImageBlur;

  @NonNull
  public final View authorHeaderImageBlurMask;

  @NonNull
  public final TextView authorName;

  /**
   * A second ViewPager2 besides authorsPager; the two are told apart only by their ids.
   */
  @NonNull
  public final ViewPager2 authorPodcasts;

  @NonNull
  public final TextView authorPodcastsLabel;

  @NonNull
  public final AppBarLayout authorsAppbar;

  @NonNull
  public final CollapsingToolbarLayout authorsCollapsing;

  @NonNull
  public final ViewFlipper authorsFlipper;

  @NonNull
  public final ViewPager2 authorsPager;

  @NonNull
  public final PageIndicatorView authorsPagerIndicator;

  @NonNull
  public final Toolbar authorsToolbar;

  @NonNull
  public final TextView authorsToolbarTitle;

  /**
   * A binding, not a view: bind wraps the loading view it finds with CommonLoadingBinding.bind, so
   * that view's own children are looked up there.
   */
  @NonNull
  public final CommonLoadingBinding loadingLayout;

  @NonNull
  public final NestedScrollView scroll;

  private FragmentAuthorsBinding(@NonNull BlockingCoordinatorLayout rootView,
      @NonNull BlockingCoordinatorLayout authorsBlockingCoordinator,
      @NonNull TextView author,
      @NonNull View authorBackground,
      @NonNull FeedMarkupView authorDescription,
      @NonNull ImageView authorHeaderImageBlur,
      @NonNull View authorHeaderImageBlurMask,
      @NonNull TextView authorName,
      @NonNull ViewPager2 authorPodcasts,
      @NonNull TextView authorPodcastsLabel,
      @NonNull AppBarLayout authorsAppbar,
      @NonNull CollapsingToolbarLayout authorsCollapsing,
      @NonNull ViewFlipper authorsFlipper,
      @NonNull ViewPager2 authorsPager,
      @NonNull PageIndicatorView authorsPagerIndicator,
      @NonNull Toolbar authorsToolbar,
      @NonNull TextView authorsToolbarTitle,
      @NonNull CommonLoadingBinding loadingLayout,
      @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.authorsBlockingCoordinator = authorsBlockingCoordinator;
    this.author = author;
    this.authorBackground = authorBackground;
    this.authorDescription = authorDescription;
    this.authorHeaderImageBlur = authorHeaderImageBlur;
    this.authorHeaderImageBlurMask = authorHeaderImageBlurMask;
    this.authorName = authorName;
    this.authorPodcasts = authorPodcasts;
    this.authorPodcastsLabel = authorPodcastsLabel;
    this.authorsAppbar = authorsAppbar;
    this.authorsCollapsing = authorsCollapsing;
    this.authorsFlipper = authorsFlipper;
    this.authorsPager = authorsPager;
    this.authorsPagerIndicator = authorsPagerIndicator;
    this.authorsToolbar = authorsToolbar;
    this.authorsToolbarTitle = authorsToolbarTitle;
    this.loadingLayout = loadingLayout;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public BlockingCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's layout_ attributes have no parent to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, then adds the root by hand when asked, so bind receives the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_authors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root first means a root of another type fails with ClassCastException before
      // any id is checked.
      BlockingCoordinatorLayout authorsBlockingCoordinator = (BlockingCoordinatorLayout) rootView;

      // Each lookup sets id before searching, so on failure id names exactly the view that was not
      // found; for example, if authors_pager is absent, the eleven earlier lookups succeed and the
      // exception names authors_pager.
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.author_background;
      View authorBackground = ViewBindings.findChildViewById(rootView, id);
      if (authorBackground == null) {
        break missingId;
      }

      id = R.id.author_description;
      // The type comes from the generic findChildViewById, so a view with this id but of another
      // class fails here with ClassCastException rather than with the missing-view message.
      FeedMarkupView authorDescription = ViewBindings.findChildViewById(rootView, id);
      if (authorDescription == null) {
        break missingId;
      }

      id = R.id.author_header_image_blur;
      ImageView authorHeaderImageBlur = ViewBindings.findChildViewById(rootView, id);
      if (authorHeaderImageBlur == null) {
        break missingId;
      }

      id = R.id.author_header_image_blur_mask;
      View authorHeaderImageBlurMask = ViewBindings.findChildViewById(rootView, id);
      if (authorHeaderImageBlurMask == null) {
        break missingId;
      }

      id = R.id.author_name;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.author_podcasts;
      ViewPager2 authorPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (authorPodcasts == null) {
        break missingId;
      }

      id = R.id.author_podcasts_label;
      TextView authorPodcastsLabel = ViewBindings.findChildViewById(rootView, id);
      if (authorPodcastsLabel == null) {
        break missingId;
      }

      id = R.id.authors_appbar;
      AppBarLayout authorsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (authorsAppbar == null) {
        break missingId;
      }

      id = R.id.authors_collapsing;
      CollapsingToolbarLayout authorsCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (authorsCollapsing == null) {
        break missingId;
      }

      id = R.id.authors_flipper;
      ViewFlipper authorsFlipper = ViewBindings.findChildViewById(rootView, id);
      if (authorsFlipper == null) {
        break missingId;
      }

      id = R.id.authors_pager;
      ViewPager2 authorsPager = ViewBindings.findChildViewById(rootView, id);
      if (authorsPager == null) {
        break missingId;
      }

      id = R.id.authors_pager_indicator;
      PageIndicatorView authorsPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (authorsPagerIndicator == null) {
        break missingId;
      }

      id = R.id.authors_toolbar;
      Toolbar authorsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (authorsToolbar == null) {
        break missingId;
      }

      id = R.id.authors_toolbar_title;
      TextView authorsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (authorsToolbarTitle == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Wraps the loading view that was found; anything that fails inside
      // CommonLoadingBinding.bind surfaces from this call, before scroll is checked.
      CommonLoadingBinding binding_loadingLayout = CommonLoadingBinding.bind(loadingLayout);

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; the root is passed twice, once as
      // rootView and once as authorsBlockingCoordinator.
      return new FragmentAuthorsBinding((BlockingCoordinatorLayout) rootView, authorsBlockingCoordinator, author, authorBackground, authorDescription, authorHeaderImageBlur, authorHeaderImageBlurMask, authorName, authorPodcasts, authorPodcastsLabel, authorsAppbar, authorsCollapsing, authorsFlipper, authorsPager, authorsPagerIndicator, authorsToolbar, authorsToolbarTitle, binding_loadingLayout, scroll);
    }
    // Reached only through break: getResourceName turns the stored id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name in "package:id/name" form, for example ending in
    // "id/scroll".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
