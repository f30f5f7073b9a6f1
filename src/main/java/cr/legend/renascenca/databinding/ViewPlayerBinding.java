/*
 * Wraps the player layout without any child fields. inflate adds the layout's contents into the
 * given parent and binds that parent, so getRoot returns the caller's ViewGroup, not a newly
 * created view.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cr.legend.renascenca.R;

public final class ViewPlayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewPlayerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Makes a null parent fail with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent.
    inflater.inflate(R.layout.view_player, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPlayerBinding bind(@NonNull View rootView) {
    // bind only checks for null; any view is accepted as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewPlayerBinding(rootView);
  }
}
