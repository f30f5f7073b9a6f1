/*
 * Binds a RelativeLayout bottom sheet holding two TextViews, which bind looks up by id after
 * inflate creates the tree. bind fails fast with a NullPointerException naming the first absent
 * id, so a returned binding has both views set.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

/**
 * A view binding class for the layout resource R.layout.bottom_sheet_country_selection.
 */
public final class BottomSheetCountrySelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogCountryPortugal;

  @NonNull
  public final TextView dialogCountryUndefined;

  private BottomSheetCountrySelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogCountryPortugal, @NonNull TextView dialogCountryUndefined) {
    this.rootView = rootView;
    this.dialogCountryPortugal = dialogCountryPortugal;
    this.dialogCountryUndefined = dialogCountryUndefined;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCountrySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCountrySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params; attaching is left to the
    // addView call, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_country_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCountrySelectionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.dialog_country_portugal;
      TextView dialogCountryPortugal = ViewBindings.findChildViewById(rootView, id);
      if (dialogCountryPortugal == null) {
        break missingId;
      }

      id = R.id.dialog_country_undefined;
      TextView dialogCountryUndefined = ViewBindings.findChildViewById(rootView, id);
      if (dialogCountryUndefined == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout; binding any other view
      // type throws ClassCastException here, after both lookups succeed.
      return new BottomSheetCountrySelectionBinding((RelativeLayout) rootView,
          dialogCountryPortugal, dialogCountryUndefined);
    }
    // id still holds the value set just before the failing lookup, e.g. dialog_country_undefined
    // when only that view is missing, and getResourceName turns it into a package:id/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
