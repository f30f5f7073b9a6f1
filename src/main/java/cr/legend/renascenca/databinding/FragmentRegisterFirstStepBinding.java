/*
 * Collects the fifteen views of the first registration step form into one object: five text input
 * layouts, each paired with an edit field (birthdate, email, first name, gender, last name), three
 * check boxes, the terms text and a logo image. The inflate overloads inflate the layout resource,
 * attach it only on request, and hand the root to bind. bind finds every view by id in a fixed
 * order and builds the binding only when all are present. The first missing id ends the search and
 * is reported in a thrown exception.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.CustomTextInputLayout;

/**
 * Every field is final and non-null once constructed. The only constructor is private and is
 * called only after every lookup in bind has succeeded.
 */
public final class FragmentRegisterFirstStepBinding implements ViewBinding {
  /**
   * The scroll view at the top of the layout, returned by getRoot. The form views are found among
   * its descendants.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox registerAcceptTerms;

  @NonNull
  public final TextView registerAcceptTermsText;

  /**
   * Each CustomTextInputLayout field is paired with a separate TextInputEditText field found under
   * its own id ending in _edit. The two are looked up independently, so neither is derived from
   * the other.
   */
  @NonNull
  public final CustomTextInputLayout registerBirthdate;

  @NonNull
  public final TextInputEditText registerBirthdateEdit;

  @NonNull
  public final CheckBox registerDataUsage;

  @NonNull
  public final CustomTextInputLayout registerEmail;

  @NonNull
  public final TextInputEditText registerEmailEdit;

  @NonNull
  public final CustomTextInputLayout registerFirstName;

  @NonNull
  public final TextInputEditText registerFirstNameEdit;

  @NonNull
  public final CustomTextInputLayout registerGender;

  @NonNull
  public final TextInputEditText registerGenderEdit;

  @NonNull
  public final CustomTextInputLayout registerLastName;

  @NonNull
  public final TextInputEditText registerLastNameEdit;

  @NonNull
  public final CheckBox registerNewsletter;

  @NonNull
  public final ImageView registerNonioLogo;

  /**
   * Arguments follow the same alphabetical order as the fields. Swapping two of the same type,
   * such as two CheckBoxes, would still compile and silently mix up the references.
   */
  private FragmentRegisterFirstStepBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox registerAcceptTerms, @NonNull TextView registerAcceptTermsText,
      @NonNull CustomTextInputLayout registerBirthdate,
      @NonNull TextInputEditText registerBirthdateEdit, @NonNull CheckBox registerDataUsage,
      @NonNull CustomTextInputLayout registerEmail, @NonNull TextInputEditText registerEmailEdit,
      @NonNull CustomTextInputLayout registerFirstName,
      @NonNull TextInputEditText registerFirstNameEdit,
      @NonNull CustomTextInputLayout registerGender,
      @NonNull TextInputEditText registerGenderEdit,
      @NonNull CustomTextInputLayout registerLastName,
      @NonNull TextInputEditText registerLastNameEdit, @NonNull CheckBox registerNewsletter,
      @NonNull ImageView registerNonioLogo) {
    this.rootView = rootView;
    this.registerAcceptTerms = registerAcceptTerms;
    this.registerAcceptTermsText = registerAcceptTermsText;
    this.registerBirthdate = registerBirthdate;
    this.registerBirthdateEdit = registerBirthdateEdit;
    this.registerDataUsage = registerDataUsage;
    this.registerEmail = registerEmail;
    this.registerEmailEdit = registerEmailEdit;
    this.registerFirstName = registerFirstName;
    this.registerFirstNameEdit = registerFirstNameEdit;
    this.registerGender = registerGender;
    this.registerGenderEdit = registerGenderEdit;
    this.registerLastName = registerLastName;
    this.registerLastNameEdit = registerLastNameEdit;
    this.registerNewsletter = registerNewsletter;
    this.registerNonioLogo = registerNonioLogo;
  }

  /**
   * Narrows the return type to ScrollView so callers get the concrete root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterFirstStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterFirstStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater make layout params for it while attachToRoot stays false,
    // so the returned view is the form's root and not parent. The view is attached below only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_register_first_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterFirstStepBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // The root is not cast until the final constructor call, so all fifteen ids are checked first.
    // A root that is not a ScrollView fails with ClassCastException only after every lookup
    // succeeds.
    missingId: {
      // Each id is stored before its lookup, so a break leaves the failing id in place for the
      // error message after the block.
      id = R.id.register_accept_terms;
      // The generic lookup infers the view class from the variable. A view of another class under
      // this id therefore throws ClassCastException instead of being reported as missing.
      CheckBox registerAcceptTerms = ViewBindings.findChildViewById(rootView, id);
      if (registerAcceptTerms == null) {
        break missingId;
      }

      id = R.id.register_accept_terms_text;
      TextView registerAcceptTermsText = ViewBindings.findChildViewById(rootView, id);
      if (registerAcceptTermsText == null) {
        break missingId;
      }

      id = R.id.register_birthdate;
      CustomTextInputLayout registerBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (registerBirthdate == null) {
        break missingId;
      }

      id = R.id.register_birthdate_edit;
      TextInputEditText registerBirthdateEdit = ViewBindings.findChildViewById(rootView, id);
      if (registerBirthdateEdit == null) {
        break missingId;
      }

      id = R.id.register_data_usage;
      CheckBox registerDataUsage = ViewBindings.findChildViewById(rootView, id);
      if (registerDataUsage == null) {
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

      id = R.id.register_first_name;
      CustomTextInputLayout registerFirstName = ViewBindings.findChildViewById(rootView, id);
      if (registerFirstName == null) {
        break missingId;
      }

      id = R.id.register_first_name_edit;
      TextInputEditText registerFirstNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (registerFirstNameEdit == null) {
        break missingId;
      }

      id = R.id.register_gender;
      CustomTextInputLayout registerGender = ViewBindings.findChildViewById(rootView, id);
      if (registerGender == null) {
        break missingId;
      }

      id = R.id.register_gender_edit;
      TextInputEditText registerGenderEdit = ViewBindings.findChildViewById(rootView, id);
      if (registerGenderEdit == null) {
        break missingId;
      }

      id = R.id.register_last_name;
      CustomTextInputLayout registerLastName = ViewBindings.findChildViewById(rootView, id);
      if (registerLastName == null) {
        break missingId;
      }

      id = R.id.register_last_name_edit;
      TextInputEditText registerLastNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (registerLastNameEdit == null) {
        break missingId;
      }

      id = R.id.register_newsletter;
      CheckBox registerNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (registerNewsletter == null) {
        break missingId;
      }

      id = R.id.register_nonio_logo;
      ImageView registerNonioLogo = ViewBindings.findChildViewById(rootView, id);
      if (registerNonioLogo == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null views.
      return new FragmentRegisterFirstStepBinding((ScrollView) rootView, registerAcceptTerms,
          registerAcceptTermsText, registerBirthdate, registerBirthdateEdit, registerDataUsage,
          registerEmail, registerEmailEdit, registerFirstName, registerFirstNameEdit,
          registerGender, registerGenderEdit, registerLastName, registerLastNameEdit,
          registerNewsletter, registerNonioLogo);
    }
    // Example: if every view is present except register_gender_edit, the ten earlier lookups pass
    // and id holds R.id.register_gender_edit. The message then ends with the resource name
    // id/register_gender_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
