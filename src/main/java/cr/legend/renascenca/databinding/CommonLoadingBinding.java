/*
 * Binds a loading indicator layout: a LinearLayout root with a single ImageView child. inflate
 * produces the tree and passes it to bind, which looks up that one child by id and uses the root
 * itself as the container, so the only missing-view failure names the loading id.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

/**
 * A view binding class for the layout resource R.layout.common_loading.
 */
public final class CommonLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView loading;

  /**
   * Same object as rootView; bind hands the cast root to both constructor parameters.
   */
  @NonNull
  public final LinearLayout loadingContainer;

  private CommonLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView loading,
      @NonNull LinearLayout loadingContainer) {
    this.rootView = rootView;
    this.loading = loading;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching is left to addView below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLoadingBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.loading;
      ImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException rather
      // than the missing-view error.
      LinearLayout loadingContainer = (LinearLayout) rootView;

      return new CommonLoadingBinding((LinearLayout) rootView, loading, loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
