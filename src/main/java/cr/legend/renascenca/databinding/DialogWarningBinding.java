/*
 * Binds a warning dialog layout: a RelativeLayout root containing an ImageView, two TextViews for
 * title and body, a RelativeLayout group, and two TextViews named for cancel and ok. inflate
 * creates the tree and passes it to bind, which resolves all six children by id in a fixed order;
 * the first id with no matching view ends the search with a NullPointerException carrying its
 * resource name. Unlike the error layouts, no field here aliases the root.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

/**
 * A view binding class for the layout resource R.layout.dialog_warning.
 */
public final class DialogWarningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelButton;

  /**
   * A RelativeLayout found by id, not the root; a view with that id must exist under rootView for
   * bind to succeed.
   */
  @NonNull
  public final RelativeLayout controlButtonsGroup;

  @NonNull
  public final ImageView dialogTopImage;

  @NonNull
  public final TextView dialogTopText;

  @NonNull
  public final TextView dialogTopTitleText;

  @NonNull
  public final TextView okButton;

  private DialogWarningBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelButton,
      @NonNull RelativeLayout controlButtonsGroup, @NonNull ImageView dialogTopImage,
      @NonNull TextView dialogTopText, @NonNull TextView dialogTopTitleText,
      @NonNull TextView okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.controlButtonsGroup = controlButtonsGroup;
    this.dialogTopImage = dialogTopImage;
    this.dialogTopText = dialogTopText;
    this.dialogTopTitleText = dialogTopTitleText;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the view is only attached by addView below; parent must
    // be non-null when attachToParent is true, otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Order fixes which id the error reports: with cancel_button present but dialog_top_image
      // and ok_button both absent, the message names dialog_top_image.
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.control_buttons_group;
      RelativeLayout controlButtonsGroup = ViewBindings.findChildViewById(rootView, id);
      if (controlButtonsGroup == null) {
        break missingId;
      }

      id = R.id.dialog_top_image;
      ImageView dialogTopImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogTopImage == null) {
        break missingId;
      }

      id = R.id.dialog_top_text;
      TextView dialogTopText = ViewBindings.findChildViewById(rootView, id);
      if (dialogTopText == null) {
        break missingId;
      }

      id = R.id.dialog_top_title_text;
      TextView dialogTopTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dialogTopTitleText == null) {
        break missingId;
      }

      id = R.id.ok_button;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // All six lookups succeeded; the root cast still throws ClassCastException if the layout's
      // top view is not a RelativeLayout.
      return new DialogWarningBinding((RelativeLayout) rootView, cancelButton, controlButtonsGroup,
          dialogTopImage, dialogTopText, dialogTopTitleText, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
