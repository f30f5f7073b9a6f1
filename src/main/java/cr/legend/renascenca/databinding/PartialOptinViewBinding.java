/*
 * Holds typed references to the views of the partial_optin_view layout, whose root is a
 * ConstraintLayout. An instance comes either from inflate, which builds the layout and passes the
 * new root to bind, or from bind called directly on a tree inflated elsewhere. bind resolves every
 * child id once, so callers read the public fields instead of repeating findViewById. It stops at
 * the first id it cannot find and throws an exception naming that id.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class PartialOptinViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to ConstraintLayout, so a root of any other
   * class fails with ClassCastException before this field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxAnalytics;

  @NonNull
  public final CheckBox checkboxCrashes;

  @NonNull
  public final CheckBox checkboxMarktest;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * A ConstraintLayout Group, which applies visibility and elevation changes to every view it
   * references in one call.
   */
  @NonNull
  public final Group dividers;

  /**
   * Private, so instances come only from bind, after each of the eight child views has been found
   * non-null.
   */
  private PartialOptinViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxAnalytics, @NonNull CheckBox checkboxCrashes,
      @NonNull CheckBox checkboxMarktest, @NonNull TextView disclaimer, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull Group dividers) {
    this.rootView = rootView;
    this.checkboxAnalytics = checkboxAnalytics;
    this.checkboxCrashes = checkboxCrashes;
    this.checkboxMarktest = checkboxMarktest;
    this.disclaimer = disclaimer;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.dividers = dividers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialOptinViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialOptinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so parent only supplies layout params and the returned
    // view is the layout root itself, not the parent. With attachToParent true and a null parent,
    // the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.partial_optin_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialOptinViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any lookup that returns null breaks out, which skips the constructor and
    // reaches the throw below with id still holding the id that failed.
    missingId: {
      id = R.id.checkbox_analytics;
      CheckBox checkboxAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAnalytics == null) {
        break missingId;
      }

      id = R.id.checkbox_crashes;
      CheckBox checkboxCrashes = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCrashes == null) {
        break missingId;
      }

      id = R.id.checkbox_marktest;
      CheckBox checkboxMarktest = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMarktest == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.dividers;
      Group dividers = ViewBindings.findChildViewById(rootView, id);
      if (dividers == null) {
        break missingId;
      }

      return new PartialOptinViewBinding((ConstraintLayout) rootView, checkboxAnalytics,
          checkboxCrashes, checkboxMarktest, disclaimer, divider1, divider2, divider3, dividers);
    }
    // Example: if both checkbox_analytics and checkbox_crashes resolve but checkbox_marktest does
    // not, id equals R.id.checkbox_marktest here, and the message ends with that id's full
    // resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
