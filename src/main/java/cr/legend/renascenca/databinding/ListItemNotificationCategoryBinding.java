/*
 * Binds the list_item_notification_category layout, a FrameLayout that wraps one
 * NotificationsCategoryView. bind finds that view by id and keeps it as a field; both inflate
 * overloads end in bind.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.NotificationsCategoryView;

public final class ListItemNotificationCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the NotificationsCategoryView class, so callers use its own methods without casting.
   * A view with this id but of another class fails with ClassCastException in bind.
   */
  @NonNull
  public final NotificationsCategoryView notificationCategory;

  private ListItemNotificationCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull NotificationsCategoryView notificationCategory) {
    this.rootView = rootView;
    this.notificationCategory = notificationCategory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added by hand only when asked, so the returned root is
    // always the inflated FrameLayout. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_notification_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationCategoryBinding bind(@NonNull View rootView) {
    // Set before the lookup so the failure path can name the missing view.
    int id;
    missingId: {
      id = R.id.notification_category;
      NotificationsCategoryView notificationCategory = ViewBindings.findChildViewById(rootView, id);
      if (notificationCategory == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ListItemNotificationCategoryBinding((FrameLayout) rootView, notificationCategory);
    }
    // The single lookup is the only one that can fail, so the message always names
    // notification_category.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
