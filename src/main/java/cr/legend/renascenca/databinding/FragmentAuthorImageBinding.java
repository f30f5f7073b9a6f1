/*
 * Binds the author picture layout: inflate creates the view tree and passes it to bind, which
 * finds the single image by id and wraps it together with the root. The root must be a
 * FrameLayout, because bind casts it.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

/**
 * Holds typed references to the views of the fragment_author_image layout: one author picture.
 */
public final class FragmentAuthorImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView authorImage;

  private FragmentAuthorImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView authorImage) {
    this.rootView = rootView;
    this.authorImage = authorImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to be resolved against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters at this point; attaching happens
    // below, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_author_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.author_image;
      // findChildViewById searches below the root; if the image is absent, the code after the
      // block throws a NullPointerException naming author_image.
      ImageView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      return new FragmentAuthorImageBinding((FrameLayout) rootView, authorImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
