/*
 * Binds the activity_register layout: a toolbar with title and indicator, a frame that hosts
 * content, a submit button, a bottom card, and the root itself exposed as registerContainer.
 * inflate builds the tree and calls bind. bind checks each child id in order and throws naming the
 * first one missing; otherwise it stores all of them in one immutable instance.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.LoadingTextView;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; bind stores the same object in registerContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView registerBottomContainer;

  @NonNull
  public final ConstraintLayout registerContainer;

  @NonNull
  public final FrameLayout registerFragmentContainer;

  @NonNull
  public final LoadingTextView registerSubmit;

  @NonNull
  public final Toolbar registerToolbar;

  @NonNull
  public final TextView toolbarIndicator;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView registerBottomContainer, @NonNull ConstraintLayout registerContainer,
      @NonNull FrameLayout registerFragmentContainer, @NonNull LoadingTextView registerSubmit,
      @NonNull Toolbar registerToolbar, @NonNull TextView toolbarIndicator,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.registerBottomContainer = registerBottomContainer;
    this.registerContainer = registerContainer;
    this.registerFragmentContainer = registerFragmentContainer;
    this.registerSubmit = registerSubmit;
    this.registerToolbar = registerToolbar;
    this.toolbarIndicator = toolbarIndicator;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater cannot create layout params, so the root's layout attributes
    // apply only after the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; the manual addView below runs
    // only when asked and fails on a null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is updated before each search, so on a break it holds the first absent view. For
    // example, if register_bottom_container is missing, no other view is searched and the message
    // names it.
    missingId: {
      id = R.id.register_bottom_container;
      CardView registerBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerBottomContainer == null) {
        break missingId;
      }

      // The root is cast rather than searched, because findChildViewById looks only beneath
      // rootView; a non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout registerContainer = (ConstraintLayout) rootView;

      id = R.id.register_fragment_container;
      FrameLayout registerFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerFragmentContainer == null) {
        break missingId;
      }

      id = R.id.register_submit;
      LoadingTextView registerSubmit = ViewBindings.findChildViewById(rootView, id);
      if (registerSubmit == null) {
        break missingId;
      }

      id = R.id.register_toolbar;
      Toolbar registerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (registerToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_indicator;
      TextView toolbarIndicator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast again for rootView, so both root fields point at the same view.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, registerBottomContainer,
          registerContainer, registerFragmentContainer, registerSubmit, registerToolbar,
          toolbarIndicator, toolbarTitle);
    }
    // Reached only through a break; the resource name of the stored id becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
