/*
 * Binds the view_feed_related_news layout, a header TextView over a RecyclerView list, which is
 * inflated directly into a parent the caller supplies. Because the inflated views join parent,
 * parent itself is bound and returned by getRoot.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ViewFeedRelatedNewsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView list;

  private ViewFeedRelatedNewsBinding(@NonNull View rootView, @NonNull TextView header,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.header = header;
    this.list = list;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedRelatedNewsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check throws with the message parent, even though the parameter is annotated non-null,
    // before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_feed_related_news, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFeedRelatedNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // rootView here is whatever view was passed in, typed only as View, so no cast can fail at
      // this point.
      return new ViewFeedRelatedNewsBinding(rootView, header, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
