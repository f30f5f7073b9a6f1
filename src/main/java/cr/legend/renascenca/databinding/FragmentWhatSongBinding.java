/*
 * Holds typed references to the views of the fragment_what_song layout, so callers reach them
 * without repeated lookups. Callers can inflate the layout through either inflate overload or pass
 * an existing view to bind. Both paths end in bind, which finds each required child by id and
 * binds the included toolbar through its own binding class. It builds the instance only when every
 * view is found. All fields are final, so the references stay fixed for the life of the object.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import cr.legend.renascenca.R;

public final class FragmentWhatSongBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dayOptionLayout;

  @NonNull
  public final TextView dayOptionToday;

  @NonNull
  public final TextView dayOptionYesterday;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * A binding object for the included toolbar layout rather than a plain view, so the toolbar's
   * own children are reached as fields of this nested binding.
   */
  @NonNull
  public final FragmentNotificationsToolbarBinding toolbarFrame;

  @NonNull
  public final ViewPager2 whatSongPager;

  private FragmentWhatSongBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dayOptionLayout, @NonNull TextView dayOptionToday,
      @NonNull TextView dayOptionYesterday, @NonNull TabLayout tabLayout,
      @NonNull FragmentNotificationsToolbarBinding toolbarFrame,
      @NonNull ViewPager2 whatSongPager) {
    this.rootView = rootView;
    this.dayOptionLayout = dayOptionLayout;
    this.dayOptionToday = dayOptionToday;
    this.dayOptionYesterday = dayOptionYesterday;
    this.tabLayout = tabLayout;
    this.toolbarFrame = toolbarFrame;
    this.whatSongPager = whatSongPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhatSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so no container supplies layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhatSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand below, so the parent still supplies
    // layout params while the inflated layout itself is always what gets bound. Passing
    // attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_what_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhatSongBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so when one fails and breaks out of the labeled block,
    // id still names the view that was missing.
    int id;
    missingId: {
      id = R.id.day_option_layout;
      LinearLayout dayOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayOptionLayout == null) {
        break missingId;
      }

      id = R.id.day_option_today;
      TextView dayOptionToday = ViewBindings.findChildViewById(rootView, id);
      if (dayOptionToday == null) {
        break missingId;
      }

      id = R.id.day_option_yesterday;
      TextView dayOptionYesterday = ViewBindings.findChildViewById(rootView, id);
      if (dayOptionYesterday == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_frame;
      View toolbarFrame = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFrame == null) {
        break missingId;
      }
      // The nested bind does its own lookups inside the toolbar view and can throw for a child
      // missing there, before the pager is looked up.
      FragmentNotificationsToolbarBinding binding_toolbarFrame = FragmentNotificationsToolbarBinding.bind(toolbarFrame);

      id = R.id.whatSongPager;
      ViewPager2 whatSongPager = ViewBindings.findChildViewById(rootView, id);
      if (whatSongPager == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout; a root of any other type throws
      // ClassCastException.
      return new FragmentWhatSongBinding((RelativeLayout) rootView, dayOptionLayout,
          dayOptionToday, dayOptionYesterday, tabLayout, binding_toolbarFrame, whatSongPager);
    }
    // Reached only through a break. Lookups run in field order, so the first absent view is the
    // one reported, as a package:id/entry name, for example one ending in id/tab_layout when the
    // tab layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
