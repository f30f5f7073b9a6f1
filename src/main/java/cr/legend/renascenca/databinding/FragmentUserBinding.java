/*
 * Binds the user screen, whose root is a ViewFlipper holding a login section and a user-info
 * section, each wrapped in its own nested binding. inflate builds fragment_user and passes it to
 * bind. bind looks up both sections by id and fails with an exception naming the first one
 * missing.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class FragmentUserBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  /**
   * The same object as rootView; bind passes the root for both.
   */
  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final PartialNonioLoginBinding nonio;

  @NonNull
  public final PartialUserInfoBinding userInfo;

  private FragmentUserBinding(@NonNull ViewFlipper rootView, @NonNull ViewFlipper flipper,
      @NonNull PartialNonioLoginBinding nonio, @NonNull PartialUserInfoBinding userInfo) {
    this.rootView = rootView;
    this.flipper = flipper;
    this.nonio = nonio;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so the binding's root is the inflated flipper, not the parent. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The flipper is the root itself, cast before any lookup because findChildViewById searches
      // only descendants. A root of another type throws ClassCastException before any child id is
      // checked.
      ViewFlipper flipper = (ViewFlipper) rootView;
      id = R.id.nonio;
      View nonio = ViewBindings.findChildViewById(rootView, id);
      if (nonio == null) {
        break missingId;
      }
      // The login section is bound as soon as it is found, so a failure inside it comes before
      // user_info is looked up.
      PartialNonioLoginBinding binding_nonio = PartialNonioLoginBinding.bind(nonio);

      id = R.id.user_info;
      View userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }
      PartialUserInfoBinding binding_userInfo = PartialUserInfoBinding.bind(userInfo);

      return new FragmentUserBinding((ViewFlipper) rootView, flipper, binding_nonio, binding_userInfo);
    }
    // For example, a missing user_info section gives a message ending in ":id/user_info".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
