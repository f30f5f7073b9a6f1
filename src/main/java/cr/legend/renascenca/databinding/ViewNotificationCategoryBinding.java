/*
 * Binds the notification category layout, a CardView root holding a LinearLayout list and a title
 * text, to typed fields. Both inflate overloads inflate the layout resource and delegate to bind.
 * bind searches the root's children by id, category list first and title second, and throws a
 * NullPointerException with the first missing resource name, so a binding is never partly filled.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ViewNotificationCategoryBinding implements ViewBinding {
  /**
   * Typed CardView because the layout's top view is cast to that in bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout notificationCategoryList;

  @NonNull
  public final TextView notificationCategoryTitle;

  private ViewNotificationCategoryBinding(@NonNull CardView rootView,
      @NonNull LinearLayout notificationCategoryList,
      @NonNull TextView notificationCategoryTitle) {
    this.rootView = rootView;
    this.notificationCategoryList = notificationCategoryList;
    this.notificationCategoryTitle = notificationCategoryTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; the parent supplies layout params, and addView below
    // attaches only when requested.
    View root = inflater.inflate(R.layout.view_notification_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationCategoryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id records the last id looked up; with both views missing, notification_category_list is the
    // one reported.
    missingId: {
      id = R.id.notification_category_list;
      LinearLayout notificationCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (notificationCategoryList == null) {
        break missingId;
      }

      id = R.id.notification_category_title;
      TextView notificationCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationCategoryTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a CardView.
      return new ViewNotificationCategoryBinding((CardView) rootView, notificationCategoryList,
          notificationCategoryTitle);
    }
    // Gives the full resource name, such as <package>:id/notification_category_title, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
