/*
 * Binds a search-news list row: a ConstraintLayout with date, tag and title text, a picture, and a
 * lock group with an icon, an overlay and a gradient view. inflate builds the row from its layout
 * and passes it to bind, which looks up the eight children in a fixed order and builds the binding
 * only once all are found. Callers then reach the children through the public final fields, which
 * do not change after construction.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ListItemSearchNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * A ConstraintLayout Group can set visibility on all the views it references in one call, so the
   * lock views can be shown or hidden together through it.
   */
  @NonNull
  public final Group lockGroup;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final View lockOverlay;

  @NonNull
  public final View lockOverlayGradient;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView title;

  private ListItemSearchNewsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull Group lockGroup, @NonNull ImageView lockIcon, @NonNull View lockOverlay,
      @NonNull View lockOverlayGradient, @NonNull ImageView picture, @NonNull TextView tag,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.lockGroup = lockGroup;
    this.lockIcon = lockIcon;
    this.lockOverlay = lockOverlay;
    this.lockOverlayGradient = lockOverlayGradient;
    this.picture = picture;
    this.tag = tag;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent's layout params still apply; with attachToParent true
   * the root is added to parent, which must then be non-null.
   */
  @NonNull
  public static ListItemSearchNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_search_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchNewsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first absent view; for
    // example, if every earlier view is present but title is missing, id equals R.id.title when
    // control leaves the block.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.lock_group;
      Group lockGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockGroup == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.lock_overlay;
      View lockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlay == null) {
        break missingId;
      }

      id = R.id.lock_overlay_gradient;
      View lockOverlayGradient = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlayGradient == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ListItemSearchNewsBinding((ConstraintLayout) rootView, date, lockGroup, lockIcon,
          lockOverlay, lockOverlayGradient, picture, tag, title);
    }
    // getResourceName returns the id in package:type/entry form, so a missing title gives a
    // message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
