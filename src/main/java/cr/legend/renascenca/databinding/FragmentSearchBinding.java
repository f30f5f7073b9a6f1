/*
 * Holds typed references to the search screen's views: a NestedScrollView root with three
 * RecyclerViews and two "see more" sections. Both inflate overloads create the fragment_search
 * layout and end in bind, which looks up every required child id in a fixed order and builds the
 * binding in one step. Fields are final and set once, so a binding always reflects the tree it was
 * built from.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView searchBestResults;

  @NonNull
  public final RecyclerView searchFeed;

  @NonNull
  public final PartialSeeMoreResultsBinding searchFeedMore;

  @NonNull
  public final RecyclerView searchPodcasts;

  @NonNull
  public final PartialSeeMoreResultsBinding searchPodcastsMore;

  /**
   * This is the same NestedScrollView object as rootView, since bind assigns both from the root.
   */
  @NonNull
  public final NestedScrollView searchResultsContainer;

  private FragmentSearchBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView searchBestResults, @NonNull RecyclerView searchFeed,
      @NonNull PartialSeeMoreResultsBinding searchFeedMore,
      @NonNull RecyclerView searchPodcasts,
      @NonNull PartialSeeMoreResultsBinding searchPodcastsMore,
      @NonNull NestedScrollView searchResultsContainer) {
    this.rootView = rootView;
    this.searchBestResults = searchBestResults;
    this.searchFeed = searchFeed;
    this.searchFeedMore = searchFeedMore;
    this.searchPodcasts = searchPodcasts;
    this.searchPodcastsMore = searchPodcastsMore;
    this.searchResultsContainer = searchResultsContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps root pointing at the inflated layout,
    // because attaching inside the inflater would make it return the parent instead. The parent is
    // still given so the root's layout params are built for it. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried.
    // The exception below therefore names the first missing view in lookup order, and later ids
    // are never checked.
    missingId: {
      id = R.id.search_best_results;
      RecyclerView searchBestResults = ViewBindings.findChildViewById(rootView, id);
      if (searchBestResults == null) {
        break missingId;
      }

      id = R.id.search_feed;
      RecyclerView searchFeed = ViewBindings.findChildViewById(rootView, id);
      if (searchFeed == null) {
        break missingId;
      }

      id = R.id.search_feed_more;
      View searchFeedMore = ViewBindings.findChildViewById(rootView, id);
      if (searchFeedMore == null) {
        break missingId;
      }
      // The section is wrapped in its own binding as soon as it is found, so any exception from
      // that nested bind comes before the remaining ids are looked up.
      PartialSeeMoreResultsBinding binding_searchFeedMore = PartialSeeMoreResultsBinding.bind(searchFeedMore);

      id = R.id.search_podcasts;
      RecyclerView searchPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (searchPodcasts == null) {
        break missingId;
      }

      id = R.id.search_podcasts_more;
      View searchPodcastsMore = ViewBindings.findChildViewById(rootView, id);
      if (searchPodcastsMore == null) {
        break missingId;
      }
      PartialSeeMoreResultsBinding binding_searchPodcastsMore = PartialSeeMoreResultsBinding.bind(searchPodcastsMore);

      // The container is the root itself, taken by cast rather than by lookup, because
      // findChildViewById searches only the root's descendants. A root of another type throws
      // ClassCastException.
      NestedScrollView searchResultsContainer = (NestedScrollView) rootView;

      return new FragmentSearchBinding((NestedScrollView) rootView, searchBestResults, searchFeed,
          binding_searchFeedMore, searchPodcasts, binding_searchPodcastsMore,
          searchResultsContainer);
    }
    // getResourceName gives the full package:type/entry form, so an absent search_feed produces a
    // message ending in ":id/search_feed".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
