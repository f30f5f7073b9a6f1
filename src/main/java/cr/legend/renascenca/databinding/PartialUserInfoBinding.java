/*
 * Gives typed access to the sixteen child views of the partial_user_info layout, whose root is a
 * FrameLayout. These are a scroll view, a guideline, an inner ConstraintLayout, title and value
 * text pairs for email, gender and birthdate, action text views, an editable profile image and two
 * dividers. inflate creates the layout and passes its root to bind. bind looks up every child by
 * id in a fixed order and builds the binding only when all sixteen are present. Otherwise it
 * throws an exception naming the first missing id. The fields are final, so a binding always
 * refers to the same views it was built with.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

import pt.thingpink.viewsminimal.TPRoundedImageView;

public final class PartialUserInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to FrameLayout, so a root of another class
   * throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout Guideline: an invisible reference line that other views in the layout can
   * be constrained to. It is bound like any other child, so it must exist or bind throws.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView profileBirthdateTitle;

  @NonNull
  public final TextView profileBirthdateValue;

  @NonNull
  public final TextView profileChangePassword;

  @NonNull
  public final TextView profileChangePermissions;

  /**
   * A nested ConstraintLayout. Its children are looked up from the FrameLayout root, not from this
   * container, so they are found wherever they sit in the tree.
   */
  @NonNull
  public final ConstraintLayout profileConfigurationContainer;

  @NonNull
  public final View profileDivider1;

  @NonNull
  public final View profileDivider2;

  @NonNull
  public final TextView profileEditProfile;

  @NonNull
  public final TextView profileEmailTitle;

  @NonNull
  public final TextView profileEmailValue;

  @NonNull
  public final TextView profileGenderTitle;

  @NonNull
  public final TextView profileGenderValue;

  /**
   * Typed as TPRoundedImageView, so the view under R.id.profile_image must be of that class, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TPRoundedImageView profileImage;

  @NonNull
  public final ImageView profileImageEdit;

  @NonNull
  public final TextView profileTitle;

  /**
   * The same R.id.settings_scroll constant is bound in PartialUserLoginBinding. Each lookup
   * searches only below the root passed to bind, so the two layouts do not interfere when each is
   * bound from its own root.
   */
  @NonNull
  public final NestedScrollView settingsScroll;

  /**
   * Private; only bind calls it, once every one of the sixteen lookups has returned non-null.
   */
  private PartialUserInfoBinding(@NonNull FrameLayout rootView, @NonNull Guideline guideline,
      @NonNull TextView profileBirthdateTitle, @NonNull TextView profileBirthdateValue,
      @NonNull TextView profileChangePassword, @NonNull TextView profileChangePermissions,
      @NonNull ConstraintLayout profileConfigurationContainer, @NonNull View profileDivider1,
      @NonNull View profileDivider2, @NonNull TextView profileEditProfile,
      @NonNull TextView profileEmailTitle, @NonNull TextView profileEmailValue,
      @NonNull TextView profileGenderTitle, @NonNull TextView profileGenderValue,
      @NonNull TPRoundedImageView profileImage, @NonNull ImageView profileImageEdit,
      @NonNull TextView profileTitle, @NonNull NestedScrollView settingsScroll) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.profileBirthdateTitle = profileBirthdateTitle;
    this.profileBirthdateValue = profileBirthdateValue;
    this.profileChangePassword = profileChangePassword;
    this.profileChangePermissions = profileChangePermissions;
    this.profileConfigurationContainer = profileConfigurationContainer;
    this.profileDivider1 = profileDivider1;
    this.profileDivider2 = profileDivider2;
    this.profileEditProfile = profileEditProfile;
    this.profileEmailTitle = profileEmailTitle;
    this.profileEmailValue = profileEmailValue;
    this.profileGenderTitle = profileGenderTitle;
    this.profileGenderValue = profileGenderValue;
    this.profileImage = profileImage;
    this.profileImageEdit = profileImageEdit;
    this.profileTitle = profileTitle;
    this.settingsScroll = settingsScroll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so nothing is attached and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns this layout's root rather than the parent. The manual
    // addView below then attaches it when requested, and throws NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.partial_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null lookup breaks straight to the throw, so later lookups are skipped
    // and id still holds the failing id. The order runs guideline, the birthdate pair, the change
    // actions, the container, the dividers, edit profile, the email and gender pairs, the image
    // pair, the title and then the scroll view.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.profile_birthdate_title;
      TextView profileBirthdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileBirthdateTitle == null) {
        break missingId;
      }

      id = R.id.profile_birthdate_value;
      TextView profileBirthdateValue = ViewBindings.findChildViewById(rootView, id);
      if (profileBirthdateValue == null) {
        break missingId;
      }

      id = R.id.profile_change_password;
      TextView profileChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (profileChangePassword == null) {
        break missingId;
      }

      id = R.id.profile_change_permissions;
      TextView profileChangePermissions = ViewBindings.findChildViewById(rootView, id);
      if (profileChangePermissions == null) {
        break missingId;
      }

      id = R.id.profile_configuration_container;
      ConstraintLayout profileConfigurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileConfigurationContainer == null) {
        break missingId;
      }

      id = R.id.profile_divider_1;
      View profileDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_divider_2;
      View profileDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (profileDivider2 == null) {
        break missingId;
      }

      id = R.id.profile_edit_profile;
      TextView profileEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (profileEditProfile == null) {
        break missingId;
      }

      id = R.id.profile_email_title;
      TextView profileEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileEmailTitle == null) {
        break missingId;
      }

      id = R.id.profile_email_value;
      TextView profileEmailValue = ViewBindings.findChildViewById(rootView, id);
      if (profileEmailValue == null) {
        break missingId;
      }

      id = R.id.profile_gender_title;
      TextView profileGenderTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileGenderTitle == null) {
        break missingId;
      }

      id = R.id.profile_gender_value;
      TextView profileGenderValue = ViewBindings.findChildViewById(rootView, id);
      if (profileGenderValue == null) {
        break missingId;
      }

      id = R.id.profile_image;
      TPRoundedImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_image_edit;
      ImageView profileImageEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileImageEdit == null) {
        break missingId;
      }

      id = R.id.profile_title;
      TextView profileTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileTitle == null) {
        break missingId;
      }

      id = R.id.settings_scroll;
      NestedScrollView settingsScroll = ViewBindings.findChildViewById(rootView, id);
      if (settingsScroll == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast requires a FrameLayout root.
      return new PartialUserInfoBinding((FrameLayout) rootView, guideline, profileBirthdateTitle,
          profileBirthdateValue, profileChangePassword, profileChangePermissions,
          profileConfigurationContainer, profileDivider1, profileDivider2, profileEditProfile,
          profileEmailTitle, profileEmailValue, profileGenderTitle, profileGenderValue, profileImage,
          profileImageEdit, profileTitle, settingsScroll);
    }
    // Example: if every lookup through profile_gender_value succeeds but profile_image returns
    // null, the break leaves id equal to R.id.profile_image. getResourceName then gives its
    // package:id/profile_image name for the message. Later ids such as profile_title are never
    // checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
