/*
 * Gives typed access to the two ImageViews of the view_expanded_player_toolbar_content layout,
 * whose root is a ConstraintLayout. The inflate overloads create the layout and delegate to bind.
 * bind looks up web_radio_arrow and then web_radio_logo, and throws naming the first one that is
 * absent.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ViewExpandedPlayerToolbarContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView webRadioArrow;

  @NonNull
  public final ImageView webRadioLogo;

  private ViewExpandedPlayerToolbarContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView webRadioArrow, @NonNull ImageView webRadioLogo) {
    this.rootView = rootView;
    this.webRadioArrow = webRadioArrow;
    this.webRadioLogo = webRadioLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExpandedPlayerToolbarContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExpandedPlayerToolbarContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the view is returned detached, so the caller must add it itself.
    // With true, parent must be non-null or addView below fails.
    View root = inflater.inflate(R.layout.view_expanded_player_toolbar_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExpandedPlayerToolbarContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_radio_arrow;
      ImageView webRadioArrow = ViewBindings.findChildViewById(rootView, id);
      if (webRadioArrow == null) {
        break missingId;
      }

      id = R.id.web_radio_logo;
      ImageView webRadioLogo = ViewBindings.findChildViewById(rootView, id);
      if (webRadioLogo == null) {
        break missingId;
      }

      // The cast assumes bind received the layout's own root. Passing any view that is not a
      // ConstraintLayout ends in a ClassCastException, even after both children were found.
      return new ViewExpandedPlayerToolbarContentBinding((ConstraintLayout) rootView, webRadioArrow,
          webRadioLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
