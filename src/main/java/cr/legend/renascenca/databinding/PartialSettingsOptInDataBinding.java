/*
 * Binds the partial_settings_opt_in_data layout, whose root is a CardView, to a header text view
 * and an OptInView widget. inflate builds the layout and hands its root to bind. bind finds both
 * children by id and throws on the first one missing.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.OptInView;

public final class PartialSettingsOptInDataBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The lookup is generic, so if the view under R.id.opt_in is not an OptInView, the assignment in
   * bind throws ClassCastException, not the NullPointerException below.
   */
  @NonNull
  public final OptInView optIn;

  @NonNull
  public final TextView settingsOptInHeader;

  private PartialSettingsOptInDataBinding(@NonNull CardView rootView,
      @NonNull OptInView optIn, @NonNull TextView settingsOptInHeader) {
    this.rootView = rootView;
    this.optIn = optIn;
    this.settingsOptInHeader = settingsOptInHeader;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialSettingsOptInDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialSettingsOptInDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated CardView as the returned view. Attaching, when asked for,
    // happens through parent.addView, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.partial_settings_opt_in_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialSettingsOptInDataBinding bind(@NonNull View rootView) {
    int id;
    // Checks opt_in first, then settings_opt_in_header. The first null leaves id pointing at that
    // view.
    missingId: {
      id = R.id.opt_in;
      OptInView optIn = ViewBindings.findChildViewById(rootView, id);
      if (optIn == null) {
        break missingId;
      }

      id = R.id.settings_opt_in_header;
      TextView settingsOptInHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsOptInHeader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView, matching the type getRoot declares.
      return new PartialSettingsOptInDataBinding((CardView) rootView, optIn, settingsOptInHeader);
    }
    // Example: if opt_in is found but settings_opt_in_header is not, id is
    // R.id.settings_opt_in_header and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
