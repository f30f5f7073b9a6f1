/*
 * Gives typed access to the views of the activity_recover_password layout: a toolbar and title, an
 * email input layout with its edit field, a requirements text, a submit button and the containers
 * around them. inflate creates the tree and passes its root to bind. bind looks up the views in
 * order and either throws naming the first missing id or builds the binding. The root
 * ConstraintLayout is stored both as rootView and as the public registerContainer field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.CustomTextInputLayout;
import cr.legend.renascenca.widgets.LoadingTextView;

public final class ActivityRecoverPasswordBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; it is the same object as registerContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CustomTextInputLayout recoverPasswordEmail;

  @NonNull
  public final TextInputEditText recoverPasswordEmailEdit;

  @NonNull
  public final ConstraintLayout recoverPasswordFormContainer;

  @NonNull
  public final TextView recoverPasswordRequirements;

  @NonNull
  public final LoadingTextView recoverPasswordSubmit;

  @NonNull
  public final Toolbar recoverPasswordToolbar;

  @NonNull
  public final CardView registerBottomContainer;

  @NonNull
  public final ConstraintLayout registerContainer;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityRecoverPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull CustomTextInputLayout recoverPasswordEmail,
      @NonNull TextInputEditText recoverPasswordEmailEdit,
      @NonNull ConstraintLayout recoverPasswordFormContainer,
      @NonNull TextView recoverPasswordRequirements, @NonNull LoadingTextView recoverPasswordSubmit,
      @NonNull Toolbar recoverPasswordToolbar, @NonNull CardView registerBottomContainer,
      @NonNull ConstraintLayout registerContainer, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.recoverPasswordEmail = recoverPasswordEmail;
    this.recoverPasswordEmailEdit = recoverPasswordEmailEdit;
    this.recoverPasswordFormContainer = recoverPasswordFormContainer;
    this.recoverPasswordRequirements = recoverPasswordRequirements;
    this.recoverPasswordSubmit = recoverPasswordSubmit;
    this.recoverPasswordToolbar = recoverPasswordToolbar;
    this.registerBottomContainer = registerBottomContainer;
    this.registerContainer = registerContainer;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout attributes get no layout params until the view is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params; the view is attached below only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recover_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecoverPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every id is stored before its lookup, so a break leaves id on the first view that was
    // absent. For example, if guideline resolves but recover_password_email does not, the message
    // names recover_password_email.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The input layout and its edit field are found by separate searches under rootView, so the
      // edit field is located by its own id wherever it sits in the tree.
      id = R.id.recover_password_email;
      CustomTextInputLayout recoverPasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordEmail == null) {
        break missingId;
      }

      id = R.id.recover_password_email_edit;
      TextInputEditText recoverPasswordEmailEdit = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordEmailEdit == null) {
        break missingId;
      }

      id = R.id.recover_password_form_container;
      ConstraintLayout recoverPasswordFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordFormContainer == null) {
        break missingId;
      }

      id = R.id.recover_password_requirements;
      TextView recoverPasswordRequirements = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordRequirements == null) {
        break missingId;
      }

      id = R.id.recover_password_submit;
      LoadingTextView recoverPasswordSubmit = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordSubmit == null) {
        break missingId;
      }

      id = R.id.recover_password_toolbar;
      Toolbar recoverPasswordToolbar = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordToolbar == null) {
        break missingId;
      }

      id = R.id.register_bottom_container;
      CardView registerBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerBottomContainer == null) {
        break missingId;
      }

      // registerContainer is the root itself, taken by cast with no id check, since
      // findChildViewById only searches beneath rootView. Because this cast sits between lookups,
      // a root that is not a ConstraintLayout throws ClassCastException only after the earlier
      // views were found.
      ConstraintLayout registerContainer = (ConstraintLayout) rootView;

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // This cast repeats the one above on the same object, so rootView and registerContainer
      // refer to one view.
      return new ActivityRecoverPasswordBinding((ConstraintLayout) rootView, guideline,
          recoverPasswordEmail, recoverPasswordEmailEdit, recoverPasswordFormContainer,
          recoverPasswordRequirements, recoverPasswordSubmit, recoverPasswordToolbar,
          registerBottomContainer, registerContainer, toolbarTitle);
    }
    // Reached only through a break; getResourceName gives the id's full resource name, which
    // becomes the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
