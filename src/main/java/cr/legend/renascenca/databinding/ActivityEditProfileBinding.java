/*
 * Holds typed references to the named views of the edit-profile layout, so an activity can reach
 * its form fields without doing its own lookups. inflate builds the view tree from the
 * activity_edit_profile layout and passes its root to bind. bind can also be called directly on a
 * root that is already inflated. bind looks up each view in a fixed order and either constructs
 * the binding with all of them or throws on the first one it cannot find. After construction the
 * object does not change: every view field is final and is set once.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * Implements ViewBinding so callers can handle it generically through getRoot(). All lookups
 * happen in bind, so a constructed instance never holds a null view.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and handed out through getRoot(). In this
   * layout it is the same object as registerContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each editable field comes as a CustomTextInputLayout plus a TextInputEditText found under its
   * own id ending in _edit. The pairs are address, birthdate, country, email, first name, gender,
   * last name, phone, postcode and region, and both halves of each pair are required by bind.
   */
  @NonNull
  public final CustomTextInputLayout editProfileAddress;

  @NonNull
  public final TextInputEditText editProfileAddressEdit;

  @NonNull
  public final CustomTextInputLayout editProfileBirthdate;

  @NonNull
  public final TextInputEditText editProfileBirthdateEdit;

  /**
   * Found by edit_profile_bottom_container. Like every looked-up field it is required, so a layout
   * without this card makes bind throw instead of leaving the field null.
   */
  @NonNull
  public final CardView editProfileBottomContainer;

  @NonNull
  public final CustomTextInputLayout editProfileCountry;

  @NonNull
  public final TextInputEditText editProfileCountryEdit;

  @NonNull
  public final CustomTextInputLayout editProfileEmail;

  @NonNull
  public final TextInputEditText editProfileEmailEdit;

  @NonNull
  public final CustomTextInputLayout editProfileFirstName;

  @NonNull
  public final TextInputEditText editProfileFirstNameEdit;

  @NonNull
  public final CustomTextInputLayout editProfileGender;

  @NonNull
  public final TextInputEditText editProfileGenderEdit;

  @NonNull
  public final CustomTextInputLayout editProfileLastName;

  @NonNull
  public final TextInputEditText editProfileLastNameEdit;

  @NonNull
  public final CustomTextInputLayout editProfilePhone;

  @NonNull
  public final TextInputEditText editProfilePhoneEdit;

  @NonNull
  public final CustomTextInputLayout editProfilePostcode;

  @NonNull
  public final TextInputEditText editProfilePostcodeEdit;

  @NonNull
  public final CustomTextInputLayout editProfileRegion;

  @NonNull
  public final TextInputEditText editProfileRegionEdit;

  /**
   * The submit control is typed as LoadingTextView. A view with this id but another class fails
   * the implicit cast in bind.
   */
  @NonNull
  public final LoadingTextView editProfileSubmit;

  @NonNull
  public final Toolbar editProfileToolbar;

  /**
   * Never looked up: bind assigns the root view itself here, so registerContainer and getRoot()
   * refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout registerContainer;

  @NonNull
  public final ImageView registerNonioLogo;

  /**
   * Looked up last, by toolbar_title. The login binding uses the same id name, but each binding
   * resolves it only under its own root.
   */
  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null. The constructor only stores the arguments.
   */
  private ActivityEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextInputLayout editProfileAddress,
      @NonNull TextInputEditText editProfileAddressEdit,
      @NonNull CustomTextInputLayout editProfileBirthdate,
      @NonNull TextInputEditText editProfileBirthdateEdit,
      @NonNull CardView editProfileBottomContainer,
      @NonNull CustomTextInputLayout editProfileCountry,
      @NonNull TextInputEditText editProfileCountryEdit,
      @NonNull CustomTextInputLayout editProfileEmail,
      @NonNull TextInputEditText editProfileEmailEdit,
      @NonNull CustomTextInputLayout editProfileFirstName,
      @NonNull TextInputEditText editProfileFirstNameEdit,
      @NonNull CustomTextInputLayout editProfileGender,
      @NonNull TextInputEditText editProfileGenderEdit,
      @NonNull CustomTextInputLayout editProfileLastName,
      @NonNull TextInputEditText editProfileLastNameEdit,
      @NonNull CustomTextInputLayout editProfilePhone,
      @NonNull TextInputEditText editProfilePhoneEdit,
      @NonNull CustomTextInputLayout editProfilePostcode,
      @NonNull TextInputEditText editProfilePostcodeEdit,
      @NonNull CustomTextInputLayout editProfileRegion,
      @NonNull TextInputEditText editProfileRegionEdit, @NonNull LoadingTextView editProfileSubmit,
      @NonNull Toolbar editProfileToolbar, @NonNull ConstraintLayout registerContainer,
      @NonNull ImageView registerNonioLogo, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.editProfileAddress = editProfileAddress;
    this.editProfileAddressEdit = editProfileAddressEdit;
    this.editProfileBirthdate = editProfileBirthdate;
    this.editProfileBirthdateEdit = editProfileBirthdateEdit;
    this.editProfileBottomContainer = editProfileBottomContainer;
    this.editProfileCountry = editProfileCountry;
    this.editProfileCountryEdit = editProfileCountryEdit;
    this.editProfileEmail = editProfileEmail;
    this.editProfileEmailEdit = editProfileEmailEdit;
    this.editProfileFirstName = editProfileFirstName;
    this.editProfileFirstNameEdit = editProfileFirstNameEdit;
    this.editProfileGender = editProfileGender;
    this.editProfileGenderEdit = editProfileGenderEdit;
    this.editProfileLastName = editProfileLastName;
    this.editProfileLastNameEdit = editProfileLastNameEdit;
    this.editProfilePhone = editProfilePhone;
    this.editProfilePhoneEdit = editProfilePhoneEdit;
    this.editProfilePostcode = editProfilePostcode;
    this.editProfilePostcodeEdit = editProfilePostcodeEdit;
    this.editProfileRegion = editProfileRegion;
    this.editProfileRegionEdit = editProfileRegionEdit;
    this.editProfileSubmit = editProfileSubmit;
    this.editProfileToolbar = editProfileToolbar;
    this.registerContainer = registerContainer;
    this.registerNonioLogo = registerNonioLogo;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Returns the root that bind received, typed as ConstraintLayout because bind casts it before
   * construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached. The caller has to add it where needed.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so it can build layout params for the root. Attaching
   * is done by hand with addView when attachToParent is true, which requires parent to be
   * non-null.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. That way inflate returns the layout root
    // itself rather than the parent, and that root is what bind expects.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required view under rootView. rootView must be the ConstraintLayout root of
   * this layout, because it is cast both for registerContainer and for the stored root.
   */
  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    // The labelled block gives all lookups one shared failure path. At a break, id holds the
    // constant of the view whose lookup just returned null.
    missingId: {
      // Views are looked up in alphabetical order of their ids. When several are missing, the
      // exception names only the first one in this order: for example, address is reported before
      // birthdate.
      id = R.id.edit_profile_address;
      // findChildViewById has a generic return type, so a view with this id but an unrelated class
      // fails with ClassCastException at this assignment rather than reaching the null check.
      CustomTextInputLayout editProfileAddress = ViewBindings.findChildViewById(rootView, id);
      if (editProfileAddress == null) {
        break missingId;
      }

      id = R.id.edit_profile_address_edit;
      TextInputEditText editProfileAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (editProfileAddressEdit == null) {
        break missingId;
      }

      id = R.id.edit_profile_birthdate;
      CustomTextInputLayout editProfileBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBirthdate == null) {
        break missingId;
      }

      id = R.id.edit_profile_birthdate_edit;
      TextInputEditText editProfileBirthdateEdit = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBirthdateEdit == null) {
        break missingId;
      }

      id = R.id.edit_profile_bottom_container;
      CardView editProfileBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBottomContainer == null) {
        break missingId;
      }

      id = R.id.edit_profile_country;
      CustomTextInputLayout editProfileCountry = ViewBindings.findChildViewById(rootView, id);
      if (editProfileCountry == null) {
        break missingId;
      }

      id = R.id.edit_profile_country_edit;
      TextInputEditText editProfileCountryEdit = ViewBindings.findChildViewById(rootView, id);
      if (editProfileCountryEdit == null) {
        break missingId;
      }

      id = R.id.edit_profile_email;
      CustomTextInputLayout editProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (editProfileEmail == null) {
        break missingId;
      }

      id = R.id.edit_profile_email_edit;
      TextInputEditText editProfileEmailEdit = ViewBindings.findChildViewById(rootView, id);
      if (editProfileEmailEdit == null) {
        break missingId;
      }

      id = R.id.edit_profile_first_name;
      CustomTextInputLayout editProfileFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editProfileFirstName == null) {
        break missingId;
      }

      id = R.id.edit_profile_first_name_edit;
      TextInputEditText editProfileFirstNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (editProfileFirstNameEdit == null) {
        break missingId;
      }

      id = R.id.edit_profile_gender;
      CustomTextInputLayout editProfileGender = ViewBindings.findChildViewById(rootView, id);
      if (editProfileGender == null) {
        break missingId;
      }

      id = R.id.edit_profile_gender_edit;
      TextInputEditText editProfileGenderEdit = ViewBindings.findChildViewById(rootView, id);
      if (editProfileGenderEdit == null) {
        break missingId;
      }

      id = R.id.edit_profile_last_name;
      CustomTextInputLayout editProfileLastName = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLastName == null) {
        break missingId;
      }

      id = R.id.edit_profile_last_name_edit;
      TextInputEditText editProfileLastNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLastNameEdit == null) {
        break missingId;
      }

      id = R.id.edit_profile_phone;
      CustomTextInputLayout editProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (editProfilePhone == null) {
        break missingId;
      }

      id = R.id.edit_profile_phone_edit;
      TextInputEditText editProfilePhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (editProfilePhoneEdit == null) {
        break missingId;
      }

      id = R.id.edit_profile_postcode;
      CustomTextInputLayout editProfilePostcode = ViewBindings.findChildViewById(rootView, id);
      if (editProfilePostcode == null) {
        break missingId;
      }

      id = R.id.edit_profile_postcode_edit;
      TextInputEditText editProfilePostcodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (editProfilePostcodeEdit == null) {
        break missingId;
      }

      id = R.id.edit_profile_region;
      CustomTextInputLayout editProfileRegion = ViewBindings.findChildViewById(rootView, id);
      if (editProfileRegion == null) {
        break missingId;
      }

      id = R.id.edit_profile_region_edit;
      TextInputEditText editProfileRegionEdit = ViewBindings.findChildViewById(rootView, id);
      if (editProfileRegionEdit == null) {
        break missingId;
      }

      id = R.id.edit_profile_submit;
      LoadingTextView editProfileSubmit = ViewBindings.findChildViewById(rootView, id);
      if (editProfileSubmit == null) {
        break missingId;
      }

      id = R.id.edit_profile_toolbar;
      Toolbar editProfileToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editProfileToolbar == null) {
        break missingId;
      }

      // The root itself serves as registerContainer, so there is no lookup and no null check. A
      // root that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // lookups.
      ConstraintLayout registerContainer = (ConstraintLayout) rootView;

      id = R.id.register_nonio_logo;
      ImageView registerNonioLogo = ViewBindings.findChildViewById(rootView, id);
      if (registerNonioLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is passed both as the stored root and
      // as registerContainer, so they are the same object.
      return new ActivityEditProfileBinding((ConstraintLayout) rootView, editProfileAddress,
          editProfileAddressEdit, editProfileBirthdate, editProfileBirthdateEdit,
          editProfileBottomContainer, editProfileCountry, editProfileCountryEdit, editProfileEmail,
          editProfileEmailEdit, editProfileFirstName, editProfileFirstNameEdit, editProfileGender,
          editProfileGenderEdit, editProfileLastName, editProfileLastNameEdit, editProfilePhone,
          editProfilePhoneEdit, editProfilePostcode, editProfilePostcodeEdit, editProfileRegion,
          editProfileRegionEdit, editProfileSubmit, editProfileToolbar, registerContainer,
          registerNonioLogo, toolbarTitle);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if
    // edit_profile_birthdate_edit was the first view missing, the message ends with
    // <package>:id/edit_profile_birthdate_edit.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly filled binding is never returned. Callers either get all views
    // or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
