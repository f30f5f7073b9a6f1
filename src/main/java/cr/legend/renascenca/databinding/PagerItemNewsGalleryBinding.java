/*
 * Binds a news gallery page whose layout root is itself the image view. bind rejects a null root
 * and then stores the same ImageView twice, once as the root and once as the public image field,
 * so both refer to one object.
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

public final class PagerItemNewsGalleryBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same instance as the root returned by getRoot, so changes made through either reference affect
   * the same view.
   */
  @NonNull
  public final ImageView image;

  private PagerItemNewsGalleryBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemNewsGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemNewsGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pager_item_news_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemNewsGalleryBinding bind(@NonNull View rootView) {
    // Guards against a null from a caller that ignores the annotation; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done; the root view is reused as the image.
    ImageView image = (ImageView) rootView;

    return new PagerItemNewsGalleryBinding((ImageView) rootView, image);
  }
}
