/*
 * Wraps a layout whose only view is a WebView, so the root and the one field are the same object.
 * The inflate overloads inflate the layout, attach it on request, and pass the root to bind, which
 * only checks for null and casts.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cr.legend.renascenca.R;

public final class FragmentRadiosWebviewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webviewContent;

  private FragmentRadiosWebviewBinding(@NonNull WebView rootView, @NonNull WebView webviewContent) {
    this.rootView = rootView;
    this.webviewContent = webviewContent;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadiosWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadiosWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_radios_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadiosWebviewBinding bind(@NonNull View rootView) {
    // There are no child lookups here, so a null root is reported directly, with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a WebView throws ClassCastException. Otherwise webviewContent and getRoot
    // return the same view.
    WebView webviewContent = (WebView) rootView;

    return new FragmentRadiosWebviewBinding((WebView) rootView, webviewContent);
  }
}
