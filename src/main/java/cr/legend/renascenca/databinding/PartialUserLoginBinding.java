/*
 * Binds the partial_user_login layout, a FrameLayout root, to typed fields for its login form.
 * These are the email and password edit texts with their input layouts, a submit view, text views
 * for loginFacebook, loginGoogle, loginOr, recovery and registration, and a scroll view. inflate
 * creates the layout and forwards its root to bind. bind resolves all eleven children by id in a
 * fixed order, and on the first missing one throws with that id's resource name.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.CustomTextInputLayout;
import cr.legend.renascenca.widgets.LoadingTextView;

public final class PartialUserLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to FrameLayout, so a root of any other class throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound separately from loginEmailInput. Each has its own id and lookup, and both must be
   * present for bind to succeed.
   */
  @NonNull
  public final TextInputEditText loginEmailEditText;

  @NonNull
  public final CustomTextInputLayout loginEmailInput;

  @NonNull
  public final TextView loginFacebook;

  @NonNull
  public final TextView loginGoogle;

  @NonNull
  public final TextView loginOr;

  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final CustomTextInputLayout loginPasswordInput;

  @NonNull
  public final TextView loginRecoverPassword;

  @NonNull
  public final TextView loginRegister;

  /**
   * LoadingTextView is an app widget class. If the view under R.id.login_submit is of another
   * class, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingTextView loginSubmit;

  /**
   * Uses the same R.id.settings_scroll constant as PartialUserInfoBinding. The lookup is limited
   * to this binding's root, so the shared id name causes no mix-up as long as each layout is bound
   * from its own root.
   */
  @NonNull
  public final NestedScrollView settingsScroll;

  /**
   * Private; bind is the only caller and passes only views it has null-checked.
   */
  private PartialUserLoginBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText loginEmailEditText,
      @NonNull CustomTextInputLayout loginEmailInput, @NonNull TextView loginFacebook,
      @NonNull TextView loginGoogle, @NonNull TextView loginOr,
      @NonNull TextInputEditText loginPasswordEditText,
      @NonNull CustomTextInputLayout loginPasswordInput,
      @NonNull TextView loginRecoverPassword, @NonNull TextView loginRegister,
      @NonNull LoadingTextView loginSubmit, @NonNull NestedScrollView settingsScroll) {
    this.rootView = rootView;
    this.loginEmailEditText = loginEmailEditText;
    this.loginEmailInput = loginEmailInput;
    this.loginFacebook = loginFacebook;
    this.loginGoogle = loginGoogle;
    this.loginOr = loginOr;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginPasswordInput = loginPasswordInput;
    this.loginRecoverPassword = loginRecoverPassword;
    this.loginRegister = loginRegister;
    this.loginSubmit = loginSubmit;
    this.settingsScroll = settingsScroll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return this layout's root. Attaching, if requested, is
    // done afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_user_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialUserLoginBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks: the email edit text and layout, loginFacebook, loginGoogle, loginOr, the
    // password edit text and layout, recover password, register, submit and then the scroll view.
    // The first null breaks out with id naming that view.
    missingId: {
      id = R.id.login_email_edit_text;
      TextInputEditText loginEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailEditText == null) {
        break missingId;
      }

      id = R.id.login_email_input;
      CustomTextInputLayout loginEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailInput == null) {
        break missingId;
      }

      id = R.id.login_facebook;
      TextView loginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (loginFacebook == null) {
        break missingId;
      }

      id = R.id.login_google;
      TextView loginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogle == null) {
        break missingId;
      }

      id = R.id.login_or;
      TextView loginOr = ViewBindings.findChildViewById(rootView, id);
      if (loginOr == null) {
        break missingId;
      }

      id = R.id.login_password_edit_text;
      TextInputEditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.login_password_input;
      CustomTextInputLayout loginPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordInput == null) {
        break missingId;
      }

      id = R.id.login_recover_password;
      TextView loginRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginRecoverPassword == null) {
        break missingId;
      }

      id = R.id.login_register;
      TextView loginRegister = ViewBindings.findChildViewById(rootView, id);
      if (loginRegister == null) {
        break missingId;
      }

      id = R.id.login_submit;
      LoadingTextView loginSubmit = ViewBindings.findChildViewById(rootView, id);
      if (loginSubmit == null) {
        break missingId;
      }

      id = R.id.settings_scroll;
      NestedScrollView settingsScroll = ViewBindings.findChildViewById(rootView, id);
      if (settingsScroll == null) {
        break missingId;
      }

      // All eleven children were found. The cast ties the binding to a FrameLayout root, matching
      // getRoot.
      return new PartialUserLoginBinding((FrameLayout) rootView, loginEmailEditText,
          loginEmailInput, loginFacebook, loginGoogle, loginOr, loginPasswordEditText,
          loginPasswordInput, loginRecoverPassword, loginRegister, loginSubmit, settingsScroll);
    }
    // Example: if the email and password fields all resolve but login_recover_password does not,
    // id is R.id.login_recover_password, and login_register, login_submit and settings_scroll are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
