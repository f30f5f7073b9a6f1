/*
 * Binds the activity_notifications_preferences layout: a toolbar with title, a main switch, two
 * cards, a list, a submit button and a ViewFlipper. Four included layouts are exposed as their own
 * binding objects instead of raw views. inflate builds the tree and calls bind, which looks up
 * each id in a fixed order. It wraps each included root with that layout's bind as soon as the
 * root is found, and throws naming the first id that is absent. The constructor only stores what
 * bind resolved, so every public field is non-null once an instance exists.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.LoadingTextView;

public final class ActivityNotificationsPreferencesBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; unlike the other fields it needs no child
   * lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding built from the included view rather than the view itself, so its children are
   * reached through that object.
   */
  @NonNull
  public final CommonGenericNoDataErrorBinding genericLayout;

  @NonNull
  public final CommonLoadingBinding loadingLayout;

  @NonNull
  public final PartialLockedDetailBinding lockedLayout;

  @NonNull
  public final CommonNetworkErrorBinding networkLayout;

  @NonNull
  public final ViewFlipper notificationPreferencesFlipper;

  @NonNull
  public final SwitchCompat notificationPreferencesMain;

  @NonNull
  public final CardView notificationsPreferencesContainer;

  @NonNull
  public final CardView notificationsPreferencesGeneral;

  @NonNull
  public final RecyclerView notificationsPreferencesList;

  @NonNull
  public final LoadingTextView notificationsPreferencesSubmit;

  @NonNull
  public final Toolbar notificationsPreferencesToolbar;

  @NonNull
  public final TextView notificationsPreferencesToolbarTitle;

  private ActivityNotificationsPreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonGenericNoDataErrorBinding genericLayout,
      @NonNull CommonLoadingBinding loadingLayout, @NonNull PartialLockedDetailBinding lockedLayout,
      @NonNull CommonNetworkErrorBinding networkLayout,
      @NonNull ViewFlipper notificationPreferencesFlipper,
      @NonNull SwitchCompat notificationPreferencesMain,
      @NonNull CardView notificationsPreferencesContainer,
      @NonNull CardView notificationsPreferencesGeneral,
      @NonNull RecyclerView notificationsPreferencesList,
      @NonNull LoadingTextView notificationsPreferencesSubmit,
      @NonNull Toolbar notificationsPreferencesToolbar,
      @NonNull TextView notificationsPreferencesToolbarTitle) {
    this.rootView = rootView;
    this.genericLayout = genericLayout;
    this.loadingLayout = loadingLayout;
    this.lockedLayout = lockedLayout;
    this.networkLayout = networkLayout;
    this.notificationPreferencesFlipper = notificationPreferencesFlipper;
    this.notificationPreferencesMain = notificationPreferencesMain;
    this.notificationsPreferencesContainer = notificationsPreferencesContainer;
    this.notificationsPreferencesGeneral = notificationsPreferencesGeneral;
    this.notificationsPreferencesList = notificationsPreferencesList;
    this.notificationsPreferencesSubmit = notificationsPreferencesSubmit;
    this.notificationsPreferencesToolbar = notificationsPreferencesToolbar;
    this.notificationsPreferencesToolbarTitle = notificationsPreferencesToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the root element are not applied until the
    // view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent without
    // attaching; attaching is done below only when asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_notifications_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsPreferencesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is set before its lookup, so after a break it names the first view that was not
    // found, and the views after it are never looked up.
    missingId: {
      id = R.id.generic_layout;
      View genericLayout = ViewBindings.findChildViewById(rootView, id);
      if (genericLayout == null) {
        break missingId;
      }
      // The included view is wrapped right after its own null check. Any exception from the nested
      // bind leaves this method before later ids here are looked up, and it is not turned into the
      // missing-id message below.
      CommonGenericNoDataErrorBinding binding_genericLayout = CommonGenericNoDataErrorBinding.bind(genericLayout);

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      CommonLoadingBinding binding_loadingLayout = CommonLoadingBinding.bind(loadingLayout);

      id = R.id.locked_layout;
      View lockedLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockedLayout == null) {
        break missingId;
      }
      PartialLockedDetailBinding binding_lockedLayout = PartialLockedDetailBinding.bind(lockedLayout);

      id = R.id.network_layout;
      View networkLayout = ViewBindings.findChildViewById(rootView, id);
      if (networkLayout == null) {
        break missingId;
      }
      CommonNetworkErrorBinding binding_networkLayout = CommonNetworkErrorBinding.bind(networkLayout);

      // Plain views follow the four includes. For example, if all includes resolve but
      // notification_preferences_flipper is absent, the message names that id and the switch,
      // cards, list, submit, toolbar and title are not searched.
      id = R.id.notification_preferences_flipper;
      ViewFlipper notificationPreferencesFlipper = ViewBindings.findChildViewById(rootView, id);
      if (notificationPreferencesFlipper == null) {
        break missingId;
      }

      id = R.id.notification_preferences_main;
      SwitchCompat notificationPreferencesMain = ViewBindings.findChildViewById(rootView, id);
      if (notificationPreferencesMain == null) {
        break missingId;
      }

      id = R.id.notifications_preferences_container;
      CardView notificationsPreferencesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPreferencesContainer == null) {
        break missingId;
      }

      id = R.id.notifications_preferences_general;
      CardView notificationsPreferencesGeneral = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPreferencesGeneral == null) {
        break missingId;
      }

      id = R.id.notifications_preferences_list;
      RecyclerView notificationsPreferencesList = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPreferencesList == null) {
        break missingId;
      }

      id = R.id.notifications_preferences_submit;
      LoadingTextView notificationsPreferencesSubmit = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPreferencesSubmit == null) {
        break missingId;
      }

      id = R.id.notifications_preferences_toolbar;
      Toolbar notificationsPreferencesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPreferencesToolbar == null) {
        break missingId;
      }

      id = R.id.notifications_preferences_toolbar_title;
      TextView notificationsPreferencesToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPreferencesToolbarTitle == null) {
        break missingId;
      }

      // No earlier step casts the root, so a root that is not a ConstraintLayout throws
      // ClassCastException only here, after every lookup has succeeded.
      return new ActivityNotificationsPreferencesBinding((ConstraintLayout) rootView,
          binding_genericLayout, binding_loadingLayout, binding_lockedLayout, binding_networkLayout,
          notificationPreferencesFlipper, notificationPreferencesMain,
          notificationsPreferencesContainer, notificationsPreferencesGeneral,
          notificationsPreferencesList, notificationsPreferencesSubmit,
          notificationsPreferencesToolbar, notificationsPreferencesToolbarTitle);
    }
    // Reached only through a break; the resource name of the stored id shows which required view
    // the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
