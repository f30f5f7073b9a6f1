/*
 * Binds a login panel: a FrameLayout holding a ConstraintLayout section, a logo, welcome and
 * description text, and a LoadingTextView login button. inflate builds it from its layout and
 * passes it to bind. bind finds the five children in order, then either returns a binding holding
 * them or throws naming the first missing id. The fields are fixed once the constructor has run.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.LoadingTextView;

public final class PartialNonioLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView nonioDescription;

  /**
   * Typed as the app's LoadingTextView; a view of another class at this id makes bind fail with
   * ClassCastException.
   */
  @NonNull
  public final LoadingTextView nonioLogin;

  @NonNull
  public final ImageView nonioLogo;

  /**
   * Typed as ConstraintLayout; the layout must put that class at this id for the implicit cast in
   * bind to hold.
   */
  @NonNull
  public final ConstraintLayout nonioScroll;

  @NonNull
  public final TextView nonioWelcome;

  private PartialNonioLoginBinding(@NonNull FrameLayout rootView,
      @NonNull TextView nonioDescription, @NonNull LoadingTextView nonioLogin,
      @NonNull ImageView nonioLogo, @NonNull ConstraintLayout nonioScroll,
      @NonNull TextView nonioWelcome) {
    this.rootView = rootView;
    this.nonioDescription = nonioDescription;
    this.nonioLogin = nonioLogin;
    this.nonioLogo = nonioLogo;
    this.nonioScroll = nonioScroll;
    this.nonioWelcome = nonioWelcome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialNonioLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialNonioLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the parent's layout params; attachment happens only through the
    // addView call below.
    View root = inflater.inflate(R.layout.partial_nonio_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialNonioLoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Ids are checked in the order description, login, logo, scroll section, welcome; if only the
    // logo is missing, id is left at R.id.nonio_logo when the block exits.
    missingId: {
      id = R.id.nonio_description;
      TextView nonioDescription = ViewBindings.findChildViewById(rootView, id);
      if (nonioDescription == null) {
        break missingId;
      }

      id = R.id.nonio_login;
      LoadingTextView nonioLogin = ViewBindings.findChildViewById(rootView, id);
      if (nonioLogin == null) {
        break missingId;
      }

      id = R.id.nonio_logo;
      ImageView nonioLogo = ViewBindings.findChildViewById(rootView, id);
      if (nonioLogo == null) {
        break missingId;
      }

      id = R.id.nonio_scroll;
      ConstraintLayout nonioScroll = ViewBindings.findChildViewById(rootView, id);
      if (nonioScroll == null) {
        break missingId;
      }

      id = R.id.nonio_welcome;
      TextView nonioWelcome = ViewBindings.findChildViewById(rootView, id);
      if (nonioWelcome == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; casting the root throws ClassCastException
      // if it is not a FrameLayout.
      return new PartialNonioLoginBinding((FrameLayout) rootView, nonioDescription, nonioLogin,
          nonioLogo, nonioScroll, nonioWelcome);
    }
    // The resource name, not the raw integer id, goes into the message, so the missing view can be
    // read straight from it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
