/*
 * Binds the settings screen: a RelativeLayout root whose descendants include a NestedScrollView, a
 * notification switch, header and option text views, row containers, dividers, an embedded opt-in
 * section and a toolbar ViewStub. Both inflate overloads create the fragment_settings layout and
 * hand it to bind. bind resolves thirty-three child ids in a fixed order, then passes every result
 * to the private constructor. Any absent id aborts with one exception naming it, so a binding
 * exists only when every listed view was found, and its final fields mirror the tree given to
 * bind.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so a widget of any class with this id satisfies the lookup without a
   * cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final FrameLayout flTargetNotifications;

  /**
   * Declared as SwitchCompat, so bind casts the lookup result on assignment, and a different
   * widget class with this id throws ClassCastException there.
   */
  @NonNull
  public final SwitchCompat notificationPreferencesSwitch;

  /**
   * This is a nested binding over the opt-in section, not the section's view; the views inside it
   * are reached through that binding's own fields.
   */
  @NonNull
  public final PartialSettingsOptInDataBinding optInLayout;

  @NonNull
  public final TextView optionTermsAndConditions;

  @NonNull
  public final TextView optionTermsAndConditionsSubtitle;

  @NonNull
  public final TextView settingsAccountHeader;

  /**
   * A CardView, so the same cast-on-assignment rule as the switch applies to it.
   */
  @NonNull
  public final CardView settingsAccountSection;

  @NonNull
  public final TextView settingsAlertsHeader;

  @NonNull
  public final LinearLayout settingsAlertsTargetContainer;

  @NonNull
  public final TextView settingsAppHeader;

  @NonNull
  public final LinearLayout settingsConsentContainer;

  @NonNull
  public final TextView settingsConsentLabel;

  @NonNull
  public final TextView settingsConsentValue;

  @NonNull
  public final TextView settingsDataProtection;

  @NonNull
  public final TextView settingsFirstRelatedApp;

  @NonNull
  public final TextView settingsGroupAppsHeader;

  @NonNull
  public final FrameLayout settingsLogout;

  @NonNull
  public final LinearLayout settingsNotificationsContainer;

  @NonNull
  public final TextView settingsNotificationsLabel;

  @NonNull
  public final TextView settingsNotificationsValue;

  @NonNull
  public final TextView settingsPrivacy;

  @NonNull
  public final View settingsPrivacyDivider;

  @NonNull
  public final TextView settingsPublisherContacts;

  @NonNull
  public final View settingsPublisherContactsDivider;

  @NonNull
  public final TextView settingsRateApp;

  @NonNull
  public final View settingsRateTermsDivider;

  @NonNull
  public final View settingsRelatedAppsDivider;

  /**
   * Here the scroll view is a descendant found by id, not the root, unlike the search screen's
   * layout.
   */
  @NonNull
  public final NestedScrollView settingsScroll;

  @NonNull
  public final TextView settingsSecondRelatedApp;

  @NonNull
  public final TextView settingsTerms;

  @NonNull
  public final View settingsTermsVersionDivider;

  /**
   * Holds the stub as found at bind time. Inflating a ViewStub replaces it in the hierarchy with
   * its layout, so this reference does not lead to the inflated toolbar.
   */
  @NonNull
  public final ViewStub toolbarStub;

  /**
   * Private, so instances come only from bind, which supplies a non-null value for every
   * parameter. The parameter order must stay in step with the argument list in bind, since many
   * neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentSettingsBinding(@NonNull RelativeLayout rootView, @NonNull View divider1,
      @NonNull FrameLayout flTargetNotifications,
      @NonNull SwitchCompat notificationPreferencesSwitch,
      @NonNull PartialSettingsOptInDataBinding optInLayout,
      @NonNull TextView optionTermsAndConditions,
      @NonNull TextView optionTermsAndConditionsSubtitle,
      @NonNull TextView settingsAccountHeader, @NonNull CardView settingsAccountSection,
      @NonNull TextView settingsAlertsHeader,
      @NonNull LinearLayout settingsAlertsTargetContainer, @NonNull TextView settingsAppHeader,
      @NonNull LinearLayout settingsConsentContainer, @NonNull TextView settingsConsentLabel,
      @NonNull TextView settingsConsentValue, @NonNull TextView settingsDataProtection,
      @NonNull TextView settingsFirstRelatedApp, @NonNull TextView settingsGroupAppsHeader,
      @NonNull FrameLayout settingsLogout,
      @NonNull LinearLayout settingsNotificationsContainer,
      @NonNull TextView settingsNotificationsLabel,
      @NonNull TextView settingsNotificationsValue, @NonNull TextView settingsPrivacy,
      @NonNull View settingsPrivacyDivider, @NonNull TextView settingsPublisherContacts,
      @NonNull View settingsPublisherContactsDivider, @NonNull TextView settingsRateApp,
      @NonNull View settingsRateTermsDivider, @NonNull View settingsRelatedAppsDivider,
      @NonNull NestedScrollView settingsScroll,
      @NonNull TextView settingsSecondRelatedApp, @NonNull TextView settingsTerms,
      @NonNull View settingsTermsVersionDivider, @NonNull ViewStub toolbarStub) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.flTargetNotifications = flTargetNotifications;
    this.notificationPreferencesSwitch = notificationPreferencesSwitch;
    this.optInLayout = optInLayout;
    this.optionTermsAndConditions = optionTermsAndConditions;
    this.optionTermsAndConditionsSubtitle = optionTermsAndConditionsSubtitle;
    this.settingsAccountHeader = settingsAccountHeader;
    this.settingsAccountSection = settingsAccountSection;
    this.settingsAlertsHeader = settingsAlertsHeader;
    this.settingsAlertsTargetContainer = settingsAlertsTargetContainer;
    this.settingsAppHeader = settingsAppHeader;
    this.settingsConsentContainer = settingsConsentContainer;
    this.settingsConsentLabel = settingsConsentLabel;
    this.settingsConsentValue = settingsConsentValue;
    this.settingsDataProtection = settingsDataProtection;
    this.settingsFirstRelatedApp = settingsFirstRelatedApp;
    this.settingsGroupAppsHeader = settingsGroupAppsHeader;
    this.settingsLogout = settingsLogout;
    this.settingsNotificationsContainer = settingsNotificationsContainer;
    this.settingsNotificationsLabel = settingsNotificationsLabel;
    this.settingsNotificationsValue = settingsNotificationsValue;
    this.settingsPrivacy = settingsPrivacy;
    this.settingsPrivacyDivider = settingsPrivacyDivider;
    this.settingsPublisherContacts = settingsPublisherContacts;
    this.settingsPublisherContactsDivider = settingsPublisherContactsDivider;
    this.settingsRateApp = settingsRateApp;
    this.settingsRateTermsDivider = settingsRateTermsDivider;
    this.settingsRelatedAppsDivider = settingsRelatedAppsDivider;
    this.settingsScroll = settingsScroll;
    this.settingsSecondRelatedApp = settingsSecondRelatedApp;
    this.settingsTerms = settingsTerms;
    this.settingsTermsVersionDivider = settingsTermsVersionDivider;
    this.toolbarStub = toolbarStub;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so that root stays the inflated layout rather than the parent the
    // inflater would return. The parent is still given so layout params match it.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it is still in scope after a break and names the id
    // that failed.
    int id;
    // Any null lookup breaks out of this block. Control then skips the constructor and reaches the
    // exception, so no partial binding is ever returned.
    missingId: {
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.fl_target_notifications;
      // findChildViewById is generic, and the declared variable type decides the cast. Here that
      // cast is to FrameLayout.
      FrameLayout flTargetNotifications = ViewBindings.findChildViewById(rootView, id);
      if (flTargetNotifications == null) {
        break missingId;
      }

      id = R.id.notification_preferences_switch;
      SwitchCompat notificationPreferencesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationPreferencesSwitch == null) {
        break missingId;
      }

      id = R.id.opt_in_layout;
      // The container is found as a plain View and then wrapped by the nested binding, so any
      // exception from that nested bind surfaces before the ids that follow are looked up.
      View optInLayout = ViewBindings.findChildViewById(rootView, id);
      if (optInLayout == null) {
        break missingId;
      }
      PartialSettingsOptInDataBinding binding_optInLayout = PartialSettingsOptInDataBinding.bind(optInLayout);

      id = R.id.option_terms_and_conditions;
      TextView optionTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (optionTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.option_terms_and_conditions_subtitle;
      TextView optionTermsAndConditionsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTermsAndConditionsSubtitle == null) {
        break missingId;
      }

      id = R.id.settings_account_header;
      TextView settingsAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountHeader == null) {
        break missingId;
      }

      id = R.id.settings_account_section;
      // A view with this id that is not a CardView throws ClassCastException here, not the
      // missing-view exception.
      CardView settingsAccountSection = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountSection == null) {
        break missingId;
      }

      id = R.id.settings_alerts_header;
      TextView settingsAlertsHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsAlertsHeader == null) {
        break missingId;
      }

      id = R.id.settings_alerts_target_container;
      LinearLayout settingsAlertsTargetContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsAlertsTargetContainer == null) {
        break missingId;
      }

      id = R.id.settings_app_header;
      TextView settingsAppHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppHeader == null) {
        break missingId;
      }

      id = R.id.settings_consent_container;
      LinearLayout settingsConsentContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsConsentContainer == null) {
        break missingId;
      }

      id = R.id.settings_consent_label;
      TextView settingsConsentLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsConsentLabel == null) {
        break missingId;
      }

      id = R.id.settings_consent_value;
      TextView settingsConsentValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsConsentValue == null) {
        break missingId;
      }

      id = R.id.settings_data_protection;
      TextView settingsDataProtection = ViewBindings.findChildViewById(rootView, id);
      if (settingsDataProtection == null) {
        break missingId;
      }

      id = R.id.settings_first_related_app;
      TextView settingsFirstRelatedApp = ViewBindings.findChildViewById(rootView, id);
      if (settingsFirstRelatedApp == null) {
        break missingId;
      }

      id = R.id.settings_group_apps_header;
      TextView settingsGroupAppsHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsGroupAppsHeader == null) {
        break missingId;
      }

      id = R.id.settings_logout;
      FrameLayout settingsLogout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogout == null) {
        break missingId;
      }

      id = R.id.settings_notifications_container;
      LinearLayout settingsNotificationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationsContainer == null) {
        break missingId;
      }

      id = R.id.settings_notifications_label;
      TextView settingsNotificationsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationsLabel == null) {
        break missingId;
      }

      id = R.id.settings_notifications_value;
      TextView settingsNotificationsValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationsValue == null) {
        break missingId;
      }

      id = R.id.settings_privacy;
      TextView settingsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivacy == null) {
        break missingId;
      }

      // Dividers are looked up as plain View, so only their presence is required, not their class.
      id = R.id.settings_privacy_divider;
      View settingsPrivacyDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivacyDivider == null) {
        break missingId;
      }

      id = R.id.settings_publisher_contacts;
      TextView settingsPublisherContacts = ViewBindings.findChildViewById(rootView, id);
      if (settingsPublisherContacts == null) {
        break missingId;
      }

      id = R.id.settings_publisher_contacts_divider;
      View settingsPublisherContactsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsPublisherContactsDivider == null) {
        break missingId;
      }

      id = R.id.settings_rate_app;
      TextView settingsRateApp = ViewBindings.findChildViewById(rootView, id);
      if (settingsRateApp == null) {
        break missingId;
      }

      id = R.id.settings_rate_terms_divider;
      View settingsRateTermsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsRateTermsDivider == null) {
        break missingId;
      }

      id = R.id.settings_related_apps_divider;
      View settingsRelatedAppsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsRelatedAppsDivider == null) {
        break missingId;
      }

      id = R.id.settings_scroll;
      // Found among the root's descendants; if the scroll view were the root itself, this lookup
      // would not find it.
      NestedScrollView settingsScroll = ViewBindings.findChildViewById(rootView, id);
      if (settingsScroll == null) {
        break missingId;
      }

      id = R.id.settings_second_related_app;
      TextView settingsSecondRelatedApp = ViewBindings.findChildViewById(rootView, id);
      if (settingsSecondRelatedApp == null) {
        break missingId;
      }

      id = R.id.settings_terms;
      TextView settingsTerms = ViewBindings.findChildViewById(rootView, id);
      if (settingsTerms == null) {
        break missingId;
      }

      id = R.id.settings_terms_version_divider;
      View settingsTermsVersionDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsTermsVersionDivider == null) {
        break missingId;
      }

      id = R.id.toolbar_stub;
      // The stub is only found while it is still in the tree. Binding a tree whose stub was
      // already inflated leaves this null and throws, naming toolbar_stub.
      ViewStub toolbarStub = ViewBindings.findChildViewById(rootView, id);
      if (toolbarStub == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups succeed, so a wrong root class
      // is reported only once every child id is present.
      return new FragmentSettingsBinding((RelativeLayout) rootView, divider1, flTargetNotifications,
          notificationPreferencesSwitch, binding_optInLayout, optionTermsAndConditions,
          optionTermsAndConditionsSubtitle, settingsAccountHeader, settingsAccountSection,
          settingsAlertsHeader, settingsAlertsTargetContainer, settingsAppHeader,
          settingsConsentContainer, settingsConsentLabel, settingsConsentValue,
          settingsDataProtection, settingsFirstRelatedApp, settingsGroupAppsHeader, settingsLogout,
          settingsNotificationsContainer, settingsNotificationsLabel, settingsNotificationsValue,
          settingsPrivacy, settingsPrivacyDivider, settingsPublisherContacts,
          settingsPublisherContactsDivider, settingsRateApp, settingsRateTermsDivider,
          settingsRelatedAppsDivider, settingsScroll, settingsSecondRelatedApp, settingsTerms,
          settingsTermsVersionDivider, toolbarStub);
    }
    // For example, if settings_logout is absent, the message ends in ":id/settings_logout", and
    // the ids after it, from the notifications container on, were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
