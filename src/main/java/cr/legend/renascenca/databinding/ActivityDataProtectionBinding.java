/*
 * Binds the data-protection screen layout to typed view references: a title, a toolbar and three
 * rows for access, forget-me and transfer, each with its own container, label and description.
 * Both inflate overloads build the tree from the layout resource and pass its root to bind. bind
 * finds each required child by ID and passes them to the private constructor, so a returned
 * instance never has an unset field. If any child is missing, bind throws a NullPointerException
 * naming the first absent ID. Changing an ID in the layout therefore shows up on the first bind.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

/**
 * Final and immutable: the references are fixed at construction, and getRoot returns the same root
 * that registerContainer holds.
 */
public final class ActivityDataProtectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dataProtectionAccess;

  @NonNull
  public final ConstraintLayout dataProtectionAccessContainer;

  @NonNull
  public final TextView dataProtectionAccessDescription;

  /**
   * Typed as plain View, so any view class with this ID passes the lookup, while the TextView and
   * ConstraintLayout fields require those classes.
   */
  @NonNull
  public final View dataProtectionAccessDivider;

  @NonNull
  public final ConstraintLayout dataProtectionContainer;

  @NonNull
  public final TextView dataProtectionForgetMe;

  @NonNull
  public final ConstraintLayout dataProtectionForgetMeContainer;

  @NonNull
  public final TextView dataProtectionForgetMeDescription;

  @NonNull
  public final TextView dataProtectionTitle;

  @NonNull
  public final Toolbar dataProtectionToolbar;

  @NonNull
  public final TextView dataProtectionToolbarTitle;

  @NonNull
  public final TextView dataProtectionTransfer;

  @NonNull
  public final ConstraintLayout dataProtectionTransferContainer;

  @NonNull
  public final TextView dataProtectionTransferDescription;

  /**
   * Same object as rootView, since bind fills both from one cast of the root it receives.
   */
  @NonNull
  public final ConstraintLayout registerContainer;

  @NonNull
  public final View settingsRateTermsDivider;

  /**
   * Private so that only bind creates instances, and bind does so only after every lookup has
   * returned a view.
   */
  private ActivityDataProtectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dataProtectionAccess,
      @NonNull ConstraintLayout dataProtectionAccessContainer,
      @NonNull TextView dataProtectionAccessDescription, @NonNull View dataProtectionAccessDivider,
      @NonNull ConstraintLayout dataProtectionContainer, @NonNull TextView dataProtectionForgetMe,
      @NonNull ConstraintLayout dataProtectionForgetMeContainer,
      @NonNull TextView dataProtectionForgetMeDescription, @NonNull TextView dataProtectionTitle,
      @NonNull Toolbar dataProtectionToolbar, @NonNull TextView dataProtectionToolbarTitle,
      @NonNull TextView dataProtectionTransfer,
      @NonNull ConstraintLayout dataProtectionTransferContainer,
      @NonNull TextView dataProtectionTransferDescription,
      @NonNull ConstraintLayout registerContainer, @NonNull View settingsRateTermsDivider) {
    this.rootView = rootView;
    this.dataProtectionAccess = dataProtectionAccess;
    this.dataProtectionAccessContainer = dataProtectionAccessContainer;
    this.dataProtectionAccessDescription = dataProtectionAccessDescription;
    this.dataProtectionAccessDivider = dataProtectionAccessDivider;
    this.dataProtectionContainer = dataProtectionContainer;
    this.dataProtectionForgetMe = dataProtectionForgetMe;
    this.dataProtectionForgetMeContainer = dataProtectionForgetMeContainer;
    this.dataProtectionForgetMeDescription = dataProtectionForgetMeDescription;
    this.dataProtectionTitle = dataProtectionTitle;
    this.dataProtectionToolbar = dataProtectionToolbar;
    this.dataProtectionToolbarTitle = dataProtectionToolbarTitle;
    this.dataProtectionTransfer = dataProtectionTransfer;
    this.dataProtectionTransferContainer = dataProtectionTransferContainer;
    this.dataProtectionTransferDescription = dataProtectionTransferDescription;
    this.registerContainer = registerContainer;
    this.settingsRateTermsDivider = settingsRateTermsDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent without attaching, so no parent is available to build layout params for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater returns the layout root rather than the parent, then
    // attaches by hand when asked. bind needs that root. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_data_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child first and constructs the binding only at the end. A layout
   * missing any of them yields an exception, not a partly filled object.
   */
  @NonNull
  public static ActivityDataProtectionBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so that after a break it names the lookup that failed.
    int id;
    // Each step assigns id before the search and breaks on null, so the return at the end of the
    // block runs only if all lookups succeed. Because steps run in this order, the first missing
    // ID in it is the one reported.
    missingId: {
      id = R.id.data_protection_access;
      // findChildViewById searches the root's descendants only. The cast to the declared type
      // means a view of another class under this ID throws ClassCastException rather than being
      // reported as missing.
      TextView dataProtectionAccess = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionAccess == null) {
        break missingId;
      }

      id = R.id.data_protection_access_container;
      ConstraintLayout dataProtectionAccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionAccessContainer == null) {
        break missingId;
      }

      id = R.id.data_protection_access_description;
      TextView dataProtectionAccessDescription = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionAccessDescription == null) {
        break missingId;
      }

      id = R.id.data_protection_access_divider;
      View dataProtectionAccessDivider = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionAccessDivider == null) {
        break missingId;
      }

      id = R.id.data_protection_container;
      ConstraintLayout dataProtectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionContainer == null) {
        break missingId;
      }

      id = R.id.data_protection_forget_me;
      TextView dataProtectionForgetMe = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionForgetMe == null) {
        break missingId;
      }

      id = R.id.data_protection_forget_me_container;
      ConstraintLayout dataProtectionForgetMeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionForgetMeContainer == null) {
        break missingId;
      }

      id = R.id.data_protection_forget_me_description;
      TextView dataProtectionForgetMeDescription = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionForgetMeDescription == null) {
        break missingId;
      }

      id = R.id.data_protection_title;
      TextView dataProtectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionTitle == null) {
        break missingId;
      }

      id = R.id.data_protection_toolbar;
      Toolbar dataProtectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionToolbar == null) {
        break missingId;
      }

      id = R.id.data_protection_toolbar_title;
      TextView dataProtectionToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionToolbarTitle == null) {
        break missingId;
      }

      id = R.id.data_protection_transfer;
      TextView dataProtectionTransfer = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionTransfer == null) {
        break missingId;
      }

      id = R.id.data_protection_transfer_container;
      ConstraintLayout dataProtectionTransferContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionTransferContainer == null) {
        break missingId;
      }

      id = R.id.data_protection_transfer_description;
      TextView dataProtectionTransferDescription = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionTransferDescription == null) {
        break missingId;
      }

      // Not looked up, because the root itself is this container and a child search would skip it.
      // A root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout registerContainer = (ConstraintLayout) rootView;

      id = R.id.settings_rate_terms_divider;
      // The last lookup in the block, so a layout missing only this divider still fails even
      // though every view before it was found.
      View settingsRateTermsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsRateTermsDivider == null) {
        break missingId;
      }

      return new ActivityDataProtectionBinding((ConstraintLayout) rootView,
          dataProtectionAccess, dataProtectionAccessContainer, dataProtectionAccessDescription,
          dataProtectionAccessDivider, dataProtectionContainer, dataProtectionForgetMe,
          dataProtectionForgetMeContainer, dataProtectionForgetMeDescription, dataProtectionTitle,
          dataProtectionToolbar, dataProtectionToolbarTitle, dataProtectionTransfer,
          dataProtectionTransferContainer, dataProtectionTransferDescription, registerContainer,
          settingsRateTermsDivider);
    }
    // Example: if data_protection_transfer is absent, id still holds
    // R.id.data_protection_transfer. getResourceName returns a package:id/data_protection_transfer
    // style name, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
