/*
 * Gives typed access to the named views of the login layout: advantage texts and dividers, an
 * email and a password field each with its wrapper, social sign-in and submit controls, register
 * links and the toolbar. inflate builds the activity_login layout and passes the root to bind.
 * bind looks up every view in alphabetical order of its ids and either builds the binding or
 * throws an exception naming the first id it cannot find. The resulting fields are final and never
 * null.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.CustomTextInputLayout;
import cr.legend.renascenca.widgets.LoadingTextView;

/**
 * Instances exist only through bind, which checks each view before calling the private
 * constructor.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the login layout, returned by getRoot(). Unlike the edit-profile binding, no public
   * field here aliases it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loginAdvantageBest;

  /**
   * Declared as plain View, so any view class is accepted at this id. bind checks only that the
   * view exists.
   */
  @NonNull
  public final View loginAdvantageBestSimpleDivider;

  @NonNull
  public final TextView loginAdvantageSimple;

  @NonNull
  public final View loginAdvantageSimpleUnique;

  @NonNull
  public final TextView loginAdvantageTitle;

  @NonNull
  public final TextView loginAdvantageUnique;

  /**
   * Both cards are required, so a layout variant that drops either one makes bind throw.
   */
  @NonNull
  public final CardView loginAdvantagesContainer;

  @NonNull
  public final CardView loginAdvantagesFormContainer;

  /**
   * The email and password entries each come as a TextInputEditText plus its
   * CustomTextInputLayout, and each half is found by its own id.
   */
  @NonNull
  public final TextInputEditText loginEmailEditText;

  @NonNull
  public final CustomTextInputLayout loginEmailInput;

  /**
   * The Facebook, Google and submit controls share the LoadingTextView type. A view of any other
   * class at these ids fails the implicit cast in bind.
   */
  @NonNull
  public final LoadingTextView loginFacebook;

  @NonNull
  public final TextView loginFormTitle;

  @NonNull
  public final LoadingTextView loginGoogle;

  /**
   * A Guideline is a layout helper in ConstraintLayout. It is still looked up and required like
   * the visible views.
   */
  @NonNull
  public final Guideline loginGuideline;

  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final CustomTextInputLayout loginPasswordInput;

  @NonNull
  public final TextView loginRecoverPassword;

  @NonNull
  public final TextView loginRegister;

  /**
   * The register container is a FrameLayout. Its child loginRegister is looked up separately, by
   * its own id.
   */
  @NonNull
  public final FrameLayout loginRegisterContainer;

  @NonNull
  public final LoadingTextView loginSubmit;

  @NonNull
  public final Toolbar loginToolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private: it only stores references that bind has already found and null-checked.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loginAdvantageBest, @NonNull View loginAdvantageBestSimpleDivider,
      @NonNull TextView loginAdvantageSimple, @NonNull View loginAdvantageSimpleUnique,
      @NonNull TextView loginAdvantageTitle, @NonNull TextView loginAdvantageUnique,
      @NonNull CardView loginAdvantagesContainer, @NonNull CardView loginAdvantagesFormContainer,
      @NonNull TextInputEditText loginEmailEditText,
      @NonNull CustomTextInputLayout loginEmailInput, @NonNull LoadingTextView loginFacebook,
      @NonNull TextView loginFormTitle, @NonNull LoadingTextView loginGoogle,
      @NonNull Guideline loginGuideline, @NonNull TextInputEditText loginPasswordEditText,
      @NonNull CustomTextInputLayout loginPasswordInput, @NonNull TextView loginRecoverPassword,
      @NonNull TextView loginRegister, @NonNull FrameLayout loginRegisterContainer,
      @NonNull LoadingTextView loginSubmit, @NonNull Toolbar loginToolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.loginAdvantageBest = loginAdvantageBest;
    this.loginAdvantageBestSimpleDivider = loginAdvantageBestSimpleDivider;
    this.loginAdvantageSimple = loginAdvantageSimple;
    this.loginAdvantageSimpleUnique = loginAdvantageSimpleUnique;
    this.loginAdvantageTitle = loginAdvantageTitle;
    this.loginAdvantageUnique = loginAdvantageUnique;
    this.loginAdvantagesContainer = loginAdvantagesContainer;
    this.loginAdvantagesFormContainer = loginAdvantagesFormContainer;
    this.loginEmailEditText = loginEmailEditText;
    this.loginEmailInput = loginEmailInput;
    this.loginFacebook = loginFacebook;
    this.loginFormTitle = loginFormTitle;
    this.loginGoogle = loginGoogle;
    this.loginGuideline = loginGuideline;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginPasswordInput = loginPasswordInput;
    this.loginRecoverPassword = loginRecoverPassword;
    this.loginRegister = loginRegister;
    this.loginRegisterContainer = loginRegisterContainer;
    this.loginSubmit = loginSubmit;
    this.loginToolbar = loginToolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, only supplies layout params during inflation. attachToParent true requires
   * parent to be non-null because addView is then called on it.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the login root itself, which is the view bind needs.
    // Passing true would return the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root ConstraintLayout. Views are searched under it, and it is
   * cast before construction.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // The lookup order decides which id is reported. For example, if both login_facebook and
      // login_submit are missing, only login_facebook appears in the message.
      id = R.id.login_advantage_best;
      TextView loginAdvantageBest = ViewBindings.findChildViewById(rootView, id);
      if (loginAdvantageBest == null) {
        break missingId;
      }

      id = R.id.login_advantage_best_simple_divider;
      // The target type is View, so this lookup cannot fail the implicit cast, only the null
      // check.
      View loginAdvantageBestSimpleDivider = ViewBindings.findChildViewById(rootView, id);
      if (loginAdvantageBestSimpleDivider == null) {
        break missingId;
      }

      id = R.id.login_advantage_simple;
      TextView loginAdvantageSimple = ViewBindings.findChildViewById(rootView, id);
      if (loginAdvantageSimple == null) {
        break missingId;
      }

      id = R.id.login_advantage_simple_unique;
      View loginAdvantageSimpleUnique = ViewBindings.findChildViewById(rootView, id);
      if (loginAdvantageSimpleUnique == null) {
        break missingId;
      }

      id = R.id.login_advantage_title;
      TextView loginAdvantageTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginAdvantageTitle == null) {
        break missingId;
      }

      id = R.id.login_advantage_unique;
      TextView loginAdvantageUnique = ViewBindings.findChildViewById(rootView, id);
      if (loginAdvantageUnique == null) {
        break missingId;
      }

      id = R.id.login_advantages_container;
      CardView loginAdvantagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginAdvantagesContainer == null) {
        break missingId;
      }

      id = R.id.login_advantages_form_container;
      CardView loginAdvantagesFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginAdvantagesFormContainer == null) {
        break missingId;
      }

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
      LoadingTextView loginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (loginFacebook == null) {
        break missingId;
      }

      id = R.id.login_form_title;
      TextView loginFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginFormTitle == null) {
        break missingId;
      }

      id = R.id.login_google;
      LoadingTextView loginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogle == null) {
        break missingId;
      }

      id = R.id.login_guideline;
      Guideline loginGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideline == null) {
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

      id = R.id.login_register_container;
      FrameLayout loginRegisterContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginRegisterContainer == null) {
        break missingId;
      }

      id = R.id.login_submit;
      LoadingTextView loginSubmit = ViewBindings.findChildViewById(rootView, id);
      if (loginSubmit == null) {
        break missingId;
      }

      id = R.id.login_toolbar;
      Toolbar loginToolbar = ViewBindings.findChildViewById(rootView, id);
      if (loginToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The root cast comes last, so a root of the wrong
      // type surfaces as ClassCastException rather than as a missing id.
      return new ActivityLoginBinding((ConstraintLayout) rootView, loginAdvantageBest,
          loginAdvantageBestSimpleDivider, loginAdvantageSimple, loginAdvantageSimpleUnique,
          loginAdvantageTitle, loginAdvantageUnique, loginAdvantagesContainer,
          loginAdvantagesFormContainer, loginEmailEditText, loginEmailInput, loginFacebook,
          loginFormTitle, loginGoogle, loginGuideline, loginPasswordEditText, loginPasswordInput,
          loginRecoverPassword, loginRegister, loginRegisterContainer, loginSubmit, loginToolbar,
          toolbarTitle);
    }
    // Converts the failing numeric id into its full name, for example one ending in
    // id/login_guideline, so the message names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
