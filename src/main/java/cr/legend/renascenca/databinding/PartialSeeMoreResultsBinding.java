/*
 * Wraps the partial_see_more_results layout, a LinearLayout root holding one FrameLayout child.
 * inflate builds the layout and passes its root to bind. bind fetches that single child by id and
 * returns a binding, or throws with the id's resource name if it is absent.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class PartialSeeMoreResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view this binding tracks, found inside the LinearLayout root.
   */
  @NonNull
  public final FrameLayout searchSeeMore;

  private PartialSeeMoreResultsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout searchSeeMore) {
    this.rootView = rootView;
    this.searchSeeMore = searchSeeMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialSeeMoreResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialSeeMoreResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root, not the parent, is returned. It is added to parent
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.partial_see_more_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialSeeMoreResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_see_more;
      FrameLayout searchSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (searchSeeMore == null) {
        break missingId;
      }

      // Casts to LinearLayout; a root of any other class throws ClassCastException.
      return new PartialSeeMoreResultsBinding((LinearLayout) rootView, searchSeeMore);
    }
    // Reached only when the search_see_more lookup returned null, so id is always
    // R.id.search_see_more here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
