/*
 * Collects the twelve views of the second registration step into one object. These are email,
 * password and password confirmation fields, each an input layout plus an edit view, along with
 * three images, a guideline and two text views. The inflate overloads inflate the layout resource
 * and pass its root to bind, which looks up each id in alphabetical order and builds the binding
 * only if all are found. The first missing id stops the search and is named in the thrown
 * exception.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.CustomTextInputLayout;

import pt.thingpink.viewsminimal.TPRoundedImageView;

/**
 * Fields are final and all non-null, since the private constructor is reached only after bind has
 * found every view.
 */
public final class FragmentRegisterSecondStepBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Even this layout helper is required: bind throws if no view with the guideline id is found.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView loginRecoverPassword;

  @NonNull
  public final ImageView profileImageEdit;

  @NonNull
  public final CustomTextInputLayout registerEmail;

  @NonNull
  public final TextInputEditText registerEmailEdit;

  /**
   * Typed as the rounded image view class, not plain ImageView. bind's lookup therefore throws
   * ClassCastException if the view under register_image is a plain image view.
   */
  @NonNull
  public final TPRoundedImageView registerImage;

  @NonNull
  public final ImageView registerNonioLogo;

  @NonNull
  public final CustomTextInputLayout registerPassword;

  /**
   * registerPasswordConfirmation and its edit field are separate lookups, just as registerPassword
   * and registerPasswordEdit are.
   */
  @NonNull
  public final CustomTextInputLayout registerPasswordConfirmation;

  @NonNull
  public final TextInputEditText registerPasswordConfirmationEdit;

  @NonNull
  public final TextInputEditText registerPasswordEdit;

  @NonNull
  public final TextView registerPasswordRequirement;

  /**
   * Parameters follow alphabetical id order. Several share a type (three input layouts, three edit
   * fields), so a swapped argument would still compile and bind the wrong view.
   */
  private FragmentRegisterSecondStepBinding(@NonNull ScrollView rootView,
      @NonNull Guideline guideline, @NonNull TextView loginRecoverPassword,
      @NonNull ImageView profileImageEdit, @NonNull CustomTextInputLayout registerEmail,
      @NonNull TextInputEditText registerEmailEdit, @NonNull TPRoundedImageView registerImage,
      @NonNull ImageView registerNonioLogo, @NonNull CustomTextInputLayout registerPassword,
      @NonNull CustomTextInputLayout registerPasswordConfirmation,
      @NonNull TextInputEditText registerPasswordConfirmationEdit,
      @NonNull TextInputEditText registerPasswordEdit,
      @NonNull TextView registerPasswordRequirement) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.loginRecoverPassword = loginRecoverPassword;
    this.profileImageEdit = profileImageEdit;
    this.registerEmail = registerEmail;
    this.registerEmailEdit = registerEmailEdit;
    this.registerImage = registerImage;
    this.registerNonioLogo = registerNonioLogo;
    this.registerPassword = registerPassword;
    this.registerPasswordConfirmation = registerPasswordConfirmation;
    this.registerPasswordConfirmationEdit = registerPasswordConfirmationEdit;
    this.registerPasswordEdit = registerPasswordEdit;
    this.registerPasswordRequirement = registerPasswordRequirement;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterSecondStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterSecondStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_register_second_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterSecondStepBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Each id is set before its lookup, so the value left at a break names the view that was
    // missing.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.login_recover_password;
      TextView loginRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginRecoverPassword == null) {
        break missingId;
      }

      id = R.id.profile_image_edit;
      ImageView profileImageEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileImageEdit == null) {
        break missingId;
      }

      id = R.id.register_email;
      CustomTextInputLayout registerEmail = ViewBindings.findChildViewById(rootView, id);
      if (registerEmail == null) {
        break missingId;
      }

      id = R.id.register_email_edit;
      TextInputEditText registerEmailEdit = ViewBindings.findChildViewById(rootView, id);
      if (registerEmailEdit == null) {
        break missingId;
      }

      id = R.id.register_image;
      // The lookup's result type comes from this variable, so the view found under register_image
      // must be this rounded image class.
      TPRoundedImageView registerImage = ViewBindings.findChildViewById(rootView, id);
      if (registerImage == null) {
        break missingId;
      }

      id = R.id.register_nonio_logo;
      ImageView registerNonioLogo = ViewBindings.findChildViewById(rootView, id);
      if (registerNonioLogo == null) {
        break missingId;
      }

      id = R.id.register_password;
      CustomTextInputLayout registerPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerPassword == null) {
        break missingId;
      }

      id = R.id.register_password_confirmation;
      CustomTextInputLayout registerPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.register_password_confirmation_edit;
      TextInputEditText registerPasswordConfirmationEdit = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordConfirmationEdit == null) {
        break missingId;
      }

      id = R.id.register_password_edit;
      TextInputEditText registerPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordEdit == null) {
        break missingId;
      }

      id = R.id.register_password_requirement;
      TextView registerPasswordRequirement = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordRequirement == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups. A root that is not a ScrollView
      // throws ClassCastException at this point.
      return new FragmentRegisterSecondStepBinding((ScrollView) rootView, guideline,
          loginRecoverPassword, profileImageEdit, registerEmail, registerEmailEdit, registerImage,
          registerNonioLogo, registerPassword, registerPasswordConfirmation,
          registerPasswordConfirmationEdit, registerPasswordEdit, registerPasswordRequirement);
    }
    // Example: if only register_password_requirement is absent, the eleven earlier lookups succeed
    // and id holds R.id.register_password_requirement. The NullPointerException message then ends
    // with id/register_password_requirement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
