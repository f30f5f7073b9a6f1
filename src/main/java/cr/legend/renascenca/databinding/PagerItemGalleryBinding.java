/*
 * Binds a pager page whose whole layout is a single ImageView, so the binding holds just that root
 * and no children. bind checks for a null root explicitly and then casts it, with no id lookups.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cr.legend.renascenca.R;

public final class PagerItemGalleryBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private PagerItemGalleryBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pager_item_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemGalleryBinding bind(@NonNull View rootView) {
    // The parameter is annotated non-null, but a Java caller can still pass null, so it is
    // rejected here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not an ImageView.
    return new PagerItemGalleryBinding((ImageView) rootView);
  }
}
