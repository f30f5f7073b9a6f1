/*
 * Holds the views of the view_feed_gallery layout: a counter TextView, a description TextView and
 * a ViewPager2, all under a ConstraintLayout root. inflate creates the layout, optionally adds it
 * to a parent, and passes the root to bind. bind checks gallery_counter, gallery_description and
 * gallery_pager in that order before constructing the instance. The fields are final, so a binding
 * stays tied to the one view tree it was built from.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cr.legend.renascenca.R;

public final class ViewFeedGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView galleryCounter;

  @NonNull
  public final TextView galleryDescription;

  @NonNull
  public final ViewPager2 galleryPager;

  private ViewFeedGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView galleryCounter, @NonNull TextView galleryDescription,
      @NonNull ViewPager2 galleryPager) {
    this.rootView = rootView;
    this.galleryCounter = galleryCounter;
    this.galleryDescription = galleryDescription;
    this.galleryPager = galleryPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_feed_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that child, so the message is built from
    // the first missing one. If gallery_counter and gallery_pager were both absent, only
    // gallery_counter is reported.
    missingId: {
      id = R.id.gallery_counter;
      TextView galleryCounter = ViewBindings.findChildViewById(rootView, id);
      if (galleryCounter == null) {
        break missingId;
      }

      id = R.id.gallery_description;
      TextView galleryDescription = ViewBindings.findChildViewById(rootView, id);
      if (galleryDescription == null) {
        break missingId;
      }

      id = R.id.gallery_pager;
      ViewPager2 galleryPager = ViewBindings.findChildViewById(rootView, id);
      if (galleryPager == null) {
        break missingId;
      }

      return new ViewFeedGalleryBinding((ConstraintLayout) rootView, galleryCounter,
          galleryDescription, galleryPager);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the error text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
