/*
 * Binds the view_feed_item_resume layout: title, tag and date TextViews plus a ConstraintLayout
 * Barrier, all under a ConstraintLayout root. inflate creates the tree and hands its root to bind.
 * bind resolves news_barrier, news_date, news_tag and news_title in that order, and constructs the
 * binding only if all four are found.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;

public final class ViewFeedItemResumeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a layout helper rather than visible content, but it is still a view with an ID,
   * so it is required like the others.
   */
  @NonNull
  public final Barrier newsBarrier;

  @NonNull
  public final TextView newsDate;

  @NonNull
  public final TextView newsTag;

  @NonNull
  public final TextView newsTitle;

  private ViewFeedItemResumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier newsBarrier, @NonNull TextView newsDate, @NonNull TextView newsTag,
      @NonNull TextView newsTitle) {
    this.rootView = rootView;
    this.newsBarrier = newsBarrier;
    this.newsDate = newsDate;
    this.newsTag = newsTag;
    this.newsTitle = newsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedItemResumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedItemResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_feed_item_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedItemResumeBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups share one id variable, and on failure it names the first absent child. With
    // news_tag and news_title both missing, the message reports news_tag.
    missingId: {
      id = R.id.news_barrier;
      Barrier newsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (newsBarrier == null) {
        break missingId;
      }

      id = R.id.news_date;
      TextView newsDate = ViewBindings.findChildViewById(rootView, id);
      if (newsDate == null) {
        break missingId;
      }

      id = R.id.news_tag;
      TextView newsTag = ViewBindings.findChildViewById(rootView, id);
      if (newsTag == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException, matching what
      // getRoot promises to return.
      return new ViewFeedItemResumeBinding((ConstraintLayout) rootView, newsBarrier, newsDate,
          newsTag, newsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
