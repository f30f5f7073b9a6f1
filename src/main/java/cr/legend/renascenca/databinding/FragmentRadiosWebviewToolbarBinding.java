/*
 * Binds a toolbar layout whose root is the Toolbar itself, plus one title TextView found beneath
 * it. inflate builds the tree from the layout resource and defers to bind. bind casts the root,
 * looks up the title, and throws with the missing id's resource name if the title is absent.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class FragmentRadiosWebviewToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Same object as rootView, since bind casts the root instead of finding a separate toolbar
   * child.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private FragmentRadiosWebviewToolbarBinding(@NonNull Toolbar rootView,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadiosWebviewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadiosWebviewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is left to the check below. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_radios_webview_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadiosWebviewToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.toolbar_title;
      // Searches the toolbar's descendants, not the toolbar itself, so the title must be a child
      // view with the id toolbar_title.
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new FragmentRadiosWebviewToolbarBinding((Toolbar) rootView, toolbar, toolbarTitle);
    }
    // Reached only when toolbar_title is missing, since it is the single lookup. The thrown
    // message then ends with the name id/toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
