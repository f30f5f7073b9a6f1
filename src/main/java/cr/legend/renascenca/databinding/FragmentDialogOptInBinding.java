/*
 * Holds typed references to the opt-in dialog layout's root and its three required children, each
 * looked up once when the binding is made. Both inflate overloads end in bind. bind checks each
 * child by id and stops at the first one absent, so a binding that gets built never holds a null
 * view.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.OptInView;

/**
 * A view binding class for the layout resource R.layout.fragment_dialog_opt_in.
 */
public final class FragmentDialogOptInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final OptInView optIn;

  private FragmentDialogOptInBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView okButton, @NonNull OptInView optIn) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.optIn = optIn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogOptInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogOptInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; attaching
    // happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_opt_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogOptInBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out of this block with id still set to that child's id. The
    // exception below therefore names the first missing view, checked in the order cancel, ok,
    // opt-in.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.ok_button;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.opt_in;
      OptInView optIn = ViewBindings.findChildViewById(rootView, id);
      if (optIn == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a root of any other view type fails this cast.
      return new FragmentDialogOptInBinding((RelativeLayout) rootView, cancelButton, okButton,
          optIn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
