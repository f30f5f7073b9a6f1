/*
 * Binds the change-permissions screen layout to typed view references: the consent check boxes and
 * their separators, a view flipper, a data-protection header, a submit control and a nested
 * loading layout. Both inflate overloads build the tree from the layout resource and pass its root
 * to bind. bind looks up each required child by ID, wraps the included loading layout in its own
 * CommonLoadingBinding, and hands everything to the private constructor. An instance exists only
 * once every required view was found. The first missing ID makes bind throw a NullPointerException
 * naming it, which ties this class tightly to the layout's IDs.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.LoadingTextView;

/**
 * Each public field is final and set once from bind. A caller that needs a different view tree has
 * to create a new binding rather than rebinding this one.
 */
public final class ActivityChangePermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView changePermissionsBottomContainer;

  @NonNull
  public final ConstraintLayout changePermissionsChecksContainer;

  @NonNull
  public final CheckBox changePermissionsContests;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup, unlike the check
   * boxes, whose type is enforced by a cast.
   */
  @NonNull
  public final View changePermissionsContestsSeparator;

  @NonNull
  public final ViewFlipper changePermissionsFlipper;

  @NonNull
  public final CheckBox changePermissionsInvitations;

  @NonNull
  public final View changePermissionsInvitationsSeparator;

  @NonNull
  public final CheckBox changePermissionsMessages;

  @NonNull
  public final CheckBox changePermissionsMusic;

  @NonNull
  public final View changePermissionsMusicSeparator;

  @NonNull
  public final CheckBox changePermissionsNewsletter;

  @NonNull
  public final View changePermissionsNewsletterSeparator;

  @NonNull
  public final LoadingTextView changePermissionsSubmit;

  @NonNull
  public final Toolbar changePermissionsToolbar;

  @NonNull
  public final TextView changePermissionsToolbarTitle;

  @NonNull
  public final ConstraintLayout dataProtectionContainer;

  @NonNull
  public final TextView dataProtectionTitle;

  /**
   * Exposes the included loading layout through its own binding rather than as a raw view, so
   * callers reach its inner views through this field.
   */
  @NonNull
  public final CommonLoadingBinding loadingLayout;

  /**
   * Holds the same object as rootView, since bind casts the one root to fill both.
   */
  @NonNull
  public final ConstraintLayout registerContainer;

  @NonNull
  public final ImageView registerNonioLogo;

  /**
   * Private so that instances come only from bind, after every reference has been checked for
   * null.
   */
  private ActivityChangePermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView changePermissionsBottomContainer,
      @NonNull ConstraintLayout changePermissionsChecksContainer,
      @NonNull CheckBox changePermissionsContests,
      @NonNull View changePermissionsContestsSeparator,
      @NonNull ViewFlipper changePermissionsFlipper,
      @NonNull CheckBox changePermissionsInvitations,
      @NonNull View changePermissionsInvitationsSeparator,
      @NonNull CheckBox changePermissionsMessages, @NonNull CheckBox changePermissionsMusic,
      @NonNull View changePermissionsMusicSeparator, @NonNull CheckBox changePermissionsNewsletter,
      @NonNull View changePermissionsNewsletterSeparator,
      @NonNull LoadingTextView changePermissionsSubmit, @NonNull Toolbar changePermissionsToolbar,
      @NonNull TextView changePermissionsToolbarTitle,
      @NonNull ConstraintLayout dataProtectionContainer, @NonNull TextView dataProtectionTitle,
      @NonNull CommonLoadingBinding loadingLayout, @NonNull ConstraintLayout registerContainer,
      @NonNull ImageView registerNonioLogo) {
    this.rootView = rootView;
    this.changePermissionsBottomContainer = changePermissionsBottomContainer;
    this.changePermissionsChecksContainer = changePermissionsChecksContainer;
    this.changePermissionsContests = changePermissionsContests;
    this.changePermissionsContestsSeparator = changePermissionsContestsSeparator;
    this.changePermissionsFlipper = changePermissionsFlipper;
    this.changePermissionsInvitations = changePermissionsInvitations;
    this.changePermissionsInvitationsSeparator = changePermissionsInvitationsSeparator;
    this.changePermissionsMessages = changePermissionsMessages;
    this.changePermissionsMusic = changePermissionsMusic;
    this.changePermissionsMusicSeparator = changePermissionsMusicSeparator;
    this.changePermissionsNewsletter = changePermissionsNewsletter;
    this.changePermissionsNewsletterSeparator = changePermissionsNewsletterSeparator;
    this.changePermissionsSubmit = changePermissionsSubmit;
    this.changePermissionsToolbar = changePermissionsToolbar;
    this.changePermissionsToolbarTitle = changePermissionsToolbarTitle;
    this.dataProtectionContainer = dataProtectionContainer;
    this.dataProtectionTitle = dataProtectionTitle;
    this.loadingLayout = loadingLayout;
    this.registerContainer = registerContainer;
    this.registerNonioLogo = registerNonioLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root's layout params are not built
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from returning the parent. The root is attached by hand
    // instead, so bind always receives the layout root. Passing true for attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_change_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child before constructing the binding. An absent view therefore aborts
   * the whole bind instead of leaving a field null.
   */
  @NonNull
  public static ActivityChangePermissionsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that it still names the failed lookup after a break.
    int id;
    // Every step sets id before searching and breaks out on null, so the return at the end of the
    // block is reached only when all lookups succeed. The step order decides which ID is reported
    // if several views are missing.
    missingId: {
      id = R.id.change_permissions_bottom_container;
      // findChildViewById searches below the root, not the root itself. The result is cast to the
      // declared type, so a view of another class under this ID throws ClassCastException rather
      // than being reported missing.
      CardView changePermissionsBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsBottomContainer == null) {
        break missingId;
      }

      id = R.id.change_permissions_checks_container;
      ConstraintLayout changePermissionsChecksContainer = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsChecksContainer == null) {
        break missingId;
      }

      id = R.id.change_permissions_contests;
      CheckBox changePermissionsContests = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsContests == null) {
        break missingId;
      }

      id = R.id.change_permissions_contests_separator;
      View changePermissionsContestsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsContestsSeparator == null) {
        break missingId;
      }

      id = R.id.change_permissions_flipper;
      ViewFlipper changePermissionsFlipper = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsFlipper == null) {
        break missingId;
      }

      id = R.id.change_permissions_invitations;
      CheckBox changePermissionsInvitations = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsInvitations == null) {
        break missingId;
      }

      id = R.id.change_permissions_invitations_separator;
      View changePermissionsInvitationsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsInvitationsSeparator == null) {
        break missingId;
      }

      id = R.id.change_permissions_messages;
      CheckBox changePermissionsMessages = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsMessages == null) {
        break missingId;
      }

      id = R.id.change_permissions_music;
      CheckBox changePermissionsMusic = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsMusic == null) {
        break missingId;
      }

      id = R.id.change_permissions_music_separator;
      View changePermissionsMusicSeparator = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsMusicSeparator == null) {
        break missingId;
      }

      id = R.id.change_permissions_newsletter;
      CheckBox changePermissionsNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsNewsletter == null) {
        break missingId;
      }

      id = R.id.change_permissions_newsletter_separator;
      View changePermissionsNewsletterSeparator = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsNewsletterSeparator == null) {
        break missingId;
      }

      id = R.id.change_permissions_submit;
      LoadingTextView changePermissionsSubmit = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsSubmit == null) {
        break missingId;
      }

      id = R.id.change_permissions_toolbar;
      Toolbar changePermissionsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsToolbar == null) {
        break missingId;
      }

      id = R.id.change_permissions_toolbar_title;
      TextView changePermissionsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePermissionsToolbarTitle == null) {
        break missingId;
      }

      id = R.id.data_protection_container;
      ConstraintLayout dataProtectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionContainer == null) {
        break missingId;
      }

      id = R.id.data_protection_title;
      TextView dataProtectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionTitle == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      // Looked up as a plain View because it is only the root of the included layout. The typed
      // wrapping happens on the next line.
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Builds the nested binding from the included root, so that layout's own inner lookups run
      // as part of this bind. The returned binding, not the raw view, is what the constructor
      // stores.
      CommonLoadingBinding binding_loadingLayout = CommonLoadingBinding.bind(loadingLayout);

      // Needs no ID lookup, because this container is the root passed in and a child search would
      // never match it. A root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout registerContainer = (ConstraintLayout) rootView;

      id = R.id.register_nonio_logo;
      ImageView registerNonioLogo = ViewBindings.findChildViewById(rootView, id);
      if (registerNonioLogo == null) {
        break missingId;
      }

      return new ActivityChangePermissionsBinding((ConstraintLayout) rootView,
          changePermissionsBottomContainer, changePermissionsChecksContainer,
          changePermissionsContests, changePermissionsContestsSeparator, changePermissionsFlipper,
          changePermissionsInvitations, changePermissionsInvitationsSeparator,
          changePermissionsMessages, changePermissionsMusic, changePermissionsMusicSeparator,
          changePermissionsNewsletter, changePermissionsNewsletterSeparator, changePermissionsSubmit,
          changePermissionsToolbar, changePermissionsToolbarTitle, dataProtectionContainer,
          dataProtectionTitle, binding_loadingLayout, registerContainer, registerNonioLogo);
    }
    // Example: if change_permissions_flipper is absent, id still holds
    // R.id.change_permissions_flipper. getResourceName gives a
    // package:id/change_permissions_flipper style name, which is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
