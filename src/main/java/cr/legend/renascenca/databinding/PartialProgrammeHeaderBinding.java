/*
 * Binds the partial_programme_header layout, a ConstraintLayout root with one image and two text
 * views, to typed fields. inflate creates the layout and hands its root to bind. bind looks up the
 * three children and either returns a fully populated instance or throws, naming the first missing
 * id.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class PartialProgrammeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView programmeImage;

  @NonNull
  public final TextView programmeSubtitle;

  @NonNull
  public final TextView programmeTitle;

  /**
   * Private: bind is the only caller, and it passes only views it has already null-checked.
   */
  private PartialProgrammeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView programmeImage, @NonNull TextView programmeSubtitle,
      @NonNull TextView programmeTitle) {
    this.rootView = rootView;
    this.programmeImage = programmeImage;
    this.programmeSubtitle = programmeSubtitle;
    this.programmeTitle = programmeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialProgrammeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching. The root keeps whatever layout params the inflater gives a
    // parentless view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialProgrammeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the inflated root, even when a parent is given,
    // because attaching through the inflater would return the parent instead. Attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.partial_programme_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialProgrammeHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order image, subtitle, title. The first null breaks out with id set to
    // that view's id, for the message below.
    missingId: {
      id = R.id.programme_image;
      ImageView programmeImage = ViewBindings.findChildViewById(rootView, id);
      if (programmeImage == null) {
        break missingId;
      }

      id = R.id.programme_subtitle;
      TextView programmeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (programmeSubtitle == null) {
        break missingId;
      }

      id = R.id.programme_title;
      TextView programmeTitle = ViewBindings.findChildViewById(rootView, id);
      if (programmeTitle == null) {
        break missingId;
      }

      return new PartialProgrammeHeaderBinding((ConstraintLayout) rootView, programmeImage,
          programmeSubtitle, programmeTitle);
    }
    // getResourceName turns the numeric id into its package:id/entry name, so the exception names
    // the view, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
