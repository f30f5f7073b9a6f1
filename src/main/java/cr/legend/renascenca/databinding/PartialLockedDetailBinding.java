/*
 * Binds a locked-content panel: a FrameLayout with a title, a description and a LoadingTextView
 * button. inflate creates it from its layout and passes it to bind, which looks for the button,
 * description and title in that order. bind builds the binding only if all three exist; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.LoadingTextView;

public final class PartialLockedDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the app's LoadingTextView; the implicit cast in bind fails with ClassCastException if
   * the layout puts another class at this id.
   */
  @NonNull
  public final LoadingTextView detailLockedButton;

  @NonNull
  public final TextView detailLockedDescription;

  @NonNull
  public final TextView detailLockedTitle;

  private PartialLockedDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingTextView detailLockedButton, @NonNull TextView detailLockedDescription,
      @NonNull TextView detailLockedTitle) {
    this.rootView = rootView;
    this.detailLockedButton = detailLockedButton;
    this.detailLockedDescription = detailLockedDescription;
    this.detailLockedTitle = detailLockedTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialLockedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialLockedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params are used; with attachToParent true
    // the caller must supply a non-null parent.
    View root = inflater.inflate(R.layout.partial_locked_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialLockedDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Order matters for reporting: if both description and title are absent, the message names
    // description, since the break happens there first.
    missingId: {
      id = R.id.detail_locked_button;
      LoadingTextView detailLockedButton = ViewBindings.findChildViewById(rootView, id);
      if (detailLockedButton == null) {
        break missingId;
      }

      id = R.id.detail_locked_description;
      TextView detailLockedDescription = ViewBindings.findChildViewById(rootView, id);
      if (detailLockedDescription == null) {
        break missingId;
      }

      id = R.id.detail_locked_title;
      TextView detailLockedTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailLockedTitle == null) {
        break missingId;
      }

      // The root cast assumes a FrameLayout and throws ClassCastException for any other root type.
      return new PartialLockedDetailBinding((FrameLayout) rootView, detailLockedButton,
          detailLockedDescription, detailLockedTitle);
    }
    // Produces a name in package:type/entry form, so a missing button gives a message ending in
    // id/detail_locked_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
