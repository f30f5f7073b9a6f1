/*
 * Binds a RelativeLayout bottom sheet with three TextViews for female, male and undefined choices.
 * inflate creates the tree and hands it to bind, which fetches the three views by id in that
 * order; the first one not found aborts with a NullPointerException carrying its resource name, so
 * a returned binding never holds a null view.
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
 * A view binding class for the layout resource R.layout.bottom_sheet_gender_selection.
 */
public final class BottomSheetGenderSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogGenderFemale;

  @NonNull
  public final TextView dialogGenderMale;

  @NonNull
  public final TextView dialogGenderUndefined;

  private BottomSheetGenderSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogGenderFemale, @NonNull TextView dialogGenderMale,
      @NonNull TextView dialogGenderUndefined) {
    this.rootView = rootView;
    this.dialogGenderFemale = dialogGenderFemale;
    this.dialogGenderMale = dialogGenderMale;
    this.dialogGenderUndefined = dialogGenderUndefined;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetGenderSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetGenderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only uses parent for layout params; the view is
    // attached manually below, and a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_gender_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetGenderSelectionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookup order matters only for the error: with female present but male and undefined both
      // missing, the message names dialog_gender_male.
      id = R.id.dialog_gender_female;
      TextView dialogGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (dialogGenderFemale == null) {
        break missingId;
      }

      id = R.id.dialog_gender_male;
      TextView dialogGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (dialogGenderMale == null) {
        break missingId;
      }

      id = R.id.dialog_gender_undefined;
      TextView dialogGenderUndefined = ViewBindings.findChildViewById(rootView, id);
      if (dialogGenderUndefined == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the cast requires the inflated root
      // to be a RelativeLayout.
      return new BottomSheetGenderSelectionBinding((RelativeLayout) rootView, dialogGenderFemale,
          dialogGenderMale, dialogGenderUndefined);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
