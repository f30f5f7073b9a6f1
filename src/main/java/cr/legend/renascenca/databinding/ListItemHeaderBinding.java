/*
 * Binds the list_item_header layout, whose root is a single TextView, so the binding has no child
 * fields and exposes that view only through getRoot.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cr.legend.renascenca.R;

public final class ListItemHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ListItemHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHeaderBinding bind(@NonNull View rootView) {
    // No children need finding, so a null root is the only failure checked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView, or the cast throws ClassCastException.
    return new ListItemHeaderBinding((TextView) rootView);
  }
}
