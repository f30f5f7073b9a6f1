/*
 * Binds a card-shaped list item whose only tracked child is an included podcast pager layout,
 * exposed as a nested binding. Both inflate overloads lead to bind, which finds the child by id
 * and passes it to PagerItemPodcastBinding.bind, so the nested binding's own checks run while this
 * one is built.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ListItemProgrammeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final PagerItemPodcastBinding item;

  private ListItemProgrammeBinding(@NonNull CardView rootView,
      @NonNull PagerItemPodcastBinding item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProgrammeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProgrammeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; attaching happens
    // below only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_programme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProgrammeBinding bind(@NonNull View rootView) {
    View item = ViewBindings.findChildViewById(rootView, R.id.item);
    // A missing include fails here, with the id's resource name in the message, instead of later
    // when item is used.
    if (item == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.item)));
    }
    PagerItemPodcastBinding itemBinding = PagerItemPodcastBinding.bind(item);

    // The cast throws ClassCastException if the root is not a CardView.
    return new ListItemProgrammeBinding((CardView) rootView, itemBinding);
  }
}
