/*
 * Binds the fragment_what_song_list layout, whose root is itself a RecyclerView, so no child
 * lookup is needed and the single field points at the root.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cr.legend.renascenca.R;

public final class FragmentWhatSongListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * bind passes the same RecyclerView for both arguments, so list and getRoot return one and the
   * same object.
   */
  private FragmentWhatSongListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhatSongListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhatSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_what_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhatSongListBinding bind(@NonNull View rootView) {
    // With no id lookups that could fail, a null root is the only case checked, and it throws with
    // the argument's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a RecyclerView; any other view type throws
    // ClassCastException here.
    RecyclerView list = (RecyclerView) rootView;

    return new FragmentWhatSongListBinding((RecyclerView) rootView, list);
  }
}
