/*
 * Binds the change-password screen layout to typed view references, so callers reach its fields,
 * labels, toolbar and submit control without their own ID lookups. Both inflate overloads build
 * the view tree from the layout resource and pass its root to bind. Callers that already hold an
 * inflated tree can call bind directly. bind resolves each required child by ID and hands them all
 * to the private constructor, so a returned instance has every field filled. A child missing from
 * the layout makes bind throw a NullPointerException that names the first absent ID, so renaming
 * or removing a view in the layout fails on the first bind.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.CustomTextInputLayout;
import cr.legend.renascenca.widgets.LoadingTextView;

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Holds the same object as registerContainer, because bind gets both by casting the one root
   * view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextInputLayout changePasswordCurrent;

  @NonNull
  public final TextInputEditText changePasswordCurrentEdit;

  @NonNull
  public final ConstraintLayout changePasswordFormContainer;

  @NonNull
  public final CustomTextInputLayout changePasswordNew;

  @NonNull
  public final CustomTextInputLayout changePasswordNewConfirmation;

  @NonNull
  public final TextInputEditText changePasswordNewConfirmationEdit;

  @NonNull
  public final TextInputEditText changePasswordNewEdit;

  @NonNull
  public final TextView changePasswordRequirements;

  @NonNull
  public final LoadingTextView changePasswordSubmit;

  @NonNull
  public final Toolbar changePasswordToolbar;

  @NonNull
  public final CardView registerBottomContainer;

  @NonNull
  public final ConstraintLayout registerContainer;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private so that bind is the only way to get an instance, which is where each argument is
   * checked for null first.
   */
  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextInputLayout changePasswordCurrent,
      @NonNull TextInputEditText changePasswordCurrentEdit,
      @NonNull ConstraintLayout changePasswordFormContainer,
      @NonNull CustomTextInputLayout changePasswordNew,
      @NonNull CustomTextInputLayout changePasswordNewConfirmation,
      @NonNull TextInputEditText changePasswordNewConfirmationEdit,
      @NonNull TextInputEditText changePasswordNewEdit,
      @NonNull TextView changePasswordRequirements, @NonNull LoadingTextView changePasswordSubmit,
      @NonNull Toolbar changePasswordToolbar, @NonNull CardView registerBottomContainer,
      @NonNull ConstraintLayout registerContainer, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.changePasswordCurrent = changePasswordCurrent;
    this.changePasswordCurrentEdit = changePasswordCurrentEdit;
    this.changePasswordFormContainer = changePasswordFormContainer;
    this.changePasswordNew = changePasswordNew;
    this.changePasswordNewConfirmation = changePasswordNewConfirmation;
    this.changePasswordNewConfirmationEdit = changePasswordNewConfirmationEdit;
    this.changePasswordNewEdit = changePasswordNewEdit;
    this.changePasswordRequirements = changePasswordRequirements;
    this.changePasswordSubmit = changePasswordSubmit;
    this.changePasswordToolbar = changePasswordToolbar;
    this.registerBottomContainer = registerBottomContainer;
    this.registerContainer = registerContainer;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attaching, so the inflater has no parent from which to build
   * layout params for the root.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below. That way the returned view
    // is the layout's own root rather than the parent, and bind needs that root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every child before constructing anything, so a caller never receives a binding with
   * some fields left unset.
   */
  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each step assigns id first and leaves the block on null, so the return at its end runs only
    // when all lookups succeed. The order of the steps decides which ID is reported when several
    // views are missing.
    missingId: {
      id = R.id.change_password_current;
      // findChildViewById searches the root's descendants and not the root itself. Its generic
      // result is cast to the declared type here, so a view of another class carrying this ID
      // throws ClassCastException rather than being reported as missing.
      CustomTextInputLayout changePasswordCurrent = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordCurrent == null) {
        break missingId;
      }

      id = R.id.change_password_current_edit;
      TextInputEditText changePasswordCurrentEdit = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordCurrentEdit == null) {
        break missingId;
      }

      id = R.id.change_password_form_container;
      ConstraintLayout changePasswordFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordFormContainer == null) {
        break missingId;
      }

      id = R.id.change_password_new;
      CustomTextInputLayout changePasswordNew = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordNew == null) {
        break missingId;
      }

      id = R.id.change_password_new_confirmation;
      CustomTextInputLayout changePasswordNewConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordNewConfirmation == null) {
        break missingId;
      }

      id = R.id.change_password_new_confirmation_edit;
      TextInputEditText changePasswordNewConfirmationEdit = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordNewConfirmationEdit == null) {
        break missingId;
      }

      id = R.id.change_password_new_edit;
      TextInputEditText changePasswordNewEdit = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordNewEdit == null) {
        break missingId;
      }

      id = R.id.change_password_requirements;
      TextView changePasswordRequirements = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordRequirements == null) {
        break missingId;
      }

      id = R.id.change_password_submit;
      LoadingTextView changePasswordSubmit = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordSubmit == null) {
        break missingId;
      }

      id = R.id.change_password_toolbar;
      Toolbar changePasswordToolbar = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordToolbar == null) {
        break missingId;
      }

      id = R.id.register_bottom_container;
      CardView registerBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerBottomContainer == null) {
        break missingId;
      }

      // Needs no lookup because this container is the root itself, which a child search would
      // never match. A root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout registerContainer = (ConstraintLayout) rootView;

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, changePasswordCurrent,
          changePasswordCurrentEdit, changePasswordFormContainer, changePasswordNew,
          changePasswordNewConfirmation, changePasswordNewConfirmationEdit, changePasswordNewEdit,
          changePasswordRequirements, changePasswordSubmit, changePasswordToolbar,
          registerBottomContainer, registerContainer, toolbarTitle);
    }
    // Example: if change_password_submit is absent, id still holds R.id.change_password_submit.
    // getResourceName then returns a package:id/change_password_submit style name, and the thrown
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
