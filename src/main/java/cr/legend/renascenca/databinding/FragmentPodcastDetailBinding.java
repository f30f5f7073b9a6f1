/*
 * Binds the podcast-detail layout: header image, collapsing toolbar, episode list and one
 * sub-layout per screen state. Both inflate paths end in bind, which finds each required child by
 * id in alphabetical order, turns included sub-layouts into their own bindings, and passes all of
 * them to the private constructor. The coordinator field is the root itself, so it needs no
 * lookup. The first child not found ends binding with an exception naming its resource, so no
 * partly filled binding is ever returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cr.legend.base.framework.widget.BlockingCoordinatorLayout;
import cr.legend.renascenca.R;

/**
 * Turns off lint's unused-resources warnings for this class.
 */
@SuppressWarnings("AndroidLintUnusedResources")
public final class FragmentPodcastDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; podcastDetailBlockingCoordinator refers to this same view.
   */
  @NonNull
  private final BlockingCoordinatorLayout rootView;

  @NonNull
  public final ImageView episodesImage;

  /**
   * Binding for the included episode-list sub-layout rather than a plain view.
   */
  @NonNull
  public final ViewPodcastsListBinding episodesList;

  /**
   * This field and the three that follow each wrap one included state sub-layout: generic error,
   * loading, network error and no data.
   */
  @NonNull
  public final CommonGenericErrorBinding genericLayout;

  @NonNull
  public final CommonLoadingBinding loadingLayout;

  @NonNull
  public final CommonNetworkErrorBinding networkLayout;

  @NonNull
  public final CommonGenericNoDataErrorBinding noDataLayout;

  @NonNull
  public final AppBarLayout podcastDetailAppbar;

  /**
   * Filled by casting the root in bind, never by an id search, so it always equals rootView.
   */
  @NonNull
  public final BlockingCoordinatorLayout podcastDetailBlockingCoordinator;

  @NonNull
  public final CollapsingToolbarLayout podcastDetailCollapsing;

  @NonNull
  public final ViewFlipper podcastDetailFlipper;

  @NonNull
  public final ViewPodcastItemResumeBinding podcastDetailResume;

  @NonNull
  public final Toolbar podcastDetailToolbar;

  @NonNull
  public final TextView podcastDetailToolbarTitle;

  /**
   * Private: bind is the only caller, and it reaches this only once every view and sub-binding
   * exists.
   */
  private FragmentPodcastDetailBinding(@NonNull BlockingCoordinatorLayout rootView,
      @NonNull ImageView episodesImage, @NonNull ViewPodcastsListBinding episodesList,
      @NonNull CommonGenericErrorBinding genericLayout, @NonNull CommonLoadingBinding loadingLayout,
      @NonNull CommonNetworkErrorBinding networkLayout,
      @NonNull CommonGenericNoDataErrorBinding noDataLayout,
      @NonNull AppBarLayout podcastDetailAppbar,
      @NonNull BlockingCoordinatorLayout podcastDetailBlockingCoordinator,
      @NonNull CollapsingToolbarLayout podcastDetailCollapsing,
      @NonNull ViewFlipper podcastDetailFlipper,
      @NonNull ViewPodcastItemResumeBinding podcastDetailResume,
      @NonNull Toolbar podcastDetailToolbar, @NonNull TextView podcastDetailToolbarTitle) {
    this.rootView = rootView;
    this.episodesImage = episodesImage;
    this.episodesList = episodesList;
    this.genericLayout = genericLayout;
    this.loadingLayout = loadingLayout;
    this.networkLayout = networkLayout;
    this.noDataLayout = noDataLayout;
    this.podcastDetailAppbar = podcastDetailAppbar;
    this.podcastDetailBlockingCoordinator = podcastDetailBlockingCoordinator;
    this.podcastDetailCollapsing = podcastDetailCollapsing;
    this.podcastDetailFlipper = podcastDetailFlipper;
    this.podcastDetailResume = podcastDetailResume;
    this.podcastDetailToolbar = podcastDetailToolbar;
    this.podcastDetailToolbarTitle = podcastDetailToolbarTitle;
  }

  @Override
  @NonNull
  public BlockingCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the caller must add the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; if true,
    // the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_podcast_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every step assigns id before searching, so breaking out leaves id naming the first view that
    // was not found.
    missingId: {
      id = R.id.episodes_image;
      ImageView episodesImage = ViewBindings.findChildViewById(rootView, id);
      if (episodesImage == null) {
        break missingId;
      }

      id = R.id.episodes_list;
      View episodesList = ViewBindings.findChildViewById(rootView, id);
      if (episodesList == null) {
        break missingId;
      }
      // The found view is handed to its own binding, so the list's inner views are resolved here
      // as well.
      ViewPodcastsListBinding binding_episodesList = ViewPodcastsListBinding.bind(episodesList);

      id = R.id.generic_layout;
      View genericLayout = ViewBindings.findChildViewById(rootView, id);
      if (genericLayout == null) {
        break missingId;
      }
      // The state sub-layouts are all bound here at once, whether or not their state is showing.
      CommonGenericErrorBinding binding_genericLayout = CommonGenericErrorBinding.bind(genericLayout);

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      CommonLoadingBinding binding_loadingLayout = CommonLoadingBinding.bind(loadingLayout);

      id = R.id.network_layout;
      View networkLayout = ViewBindings.findChildViewById(rootView, id);
      if (networkLayout == null) {
        break missingId;
      }
      CommonNetworkErrorBinding binding_networkLayout = CommonNetworkErrorBinding.bind(networkLayout);

      id = R.id.no_data_layout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      CommonGenericNoDataErrorBinding binding_noDataLayout = CommonGenericNoDataErrorBinding.bind(noDataLayout);

      id = R.id.podcast_detail_appbar;
      AppBarLayout podcastDetailAppbar = ViewBindings.findChildViewById(rootView, id);
      if (podcastDetailAppbar == null) {
        break missingId;
      }

      // The root is cast here rather than searched for; a root of another class throws
      // ClassCastException instead of the missing-view error.
      BlockingCoordinatorLayout podcastDetailBlockingCoordinator = (BlockingCoordinatorLayout) rootView;

      id = R.id.podcast_detail_collapsing;
      CollapsingToolbarLayout podcastDetailCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (podcastDetailCollapsing == null) {
        break missingId;
      }

      id = R.id.podcast_detail_flipper;
      ViewFlipper podcastDetailFlipper = ViewBindings.findChildViewById(rootView, id);
      if (podcastDetailFlipper == null) {
        break missingId;
      }

      id = R.id.podcast_detail_resume;
      View podcastDetailResume = ViewBindings.findChildViewById(rootView, id);
      if (podcastDetailResume == null) {
        break missingId;
      }
      // Resume sub-layout bound the same way as the others, from the view found under
      // podcast_detail_resume.
      ViewPodcastItemResumeBinding binding_podcastDetailResume = ViewPodcastItemResumeBinding.bind(podcastDetailResume);

      id = R.id.podcast_detail_toolbar;
      Toolbar podcastDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (podcastDetailToolbar == null) {
        break missingId;
      }

      id = R.id.podcast_detail_toolbar_title;
      TextView podcastDetailToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastDetailToolbarTitle == null) {
        break missingId;
      }

      // Both the root argument and podcastDetailBlockingCoordinator come from casting the same
      // rootView, so the binding holds one coordinator under two names.
      return new FragmentPodcastDetailBinding((BlockingCoordinatorLayout) rootView, episodesImage,
          binding_episodesList, binding_genericLayout, binding_loadingLayout, binding_networkLayout,
          binding_noDataLayout, podcastDetailAppbar, podcastDetailBlockingCoordinator,
          podcastDetailCollapsing, podcastDetailFlipper, binding_podcastDetailResume,
          podcastDetailToolbar, podcastDetailToolbarTitle);
    }
    // Converts the stored id to its resource name, so a missing episodes_image gives a message
    // ending in id/episodes_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
