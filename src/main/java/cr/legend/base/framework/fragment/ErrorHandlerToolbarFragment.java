package cr.legend.base.framework.fragment;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import cr.legend.base.framework.R;
import cr.legend.base.framework.utils.BuildUtils;
import cr.legend.base.framework.utils.DeviceUtils;

/**
 * Adds a toolbar, an optional overlay and app bar elevation control on top of
 * ErrorHandlerFragment. It is usable only as a top-level fragment.
 */
public abstract class ErrorHandlerToolbarFragment
    extends ErrorHandlerFragment {

  private static final String TAG = "ErrorHandlerToolbarF";

  private static final int SCROLL_DIRECTION_UP = -1;

  private Toolbar mToolbar;
  private ViewStub mToolbarStub;
  private ViewStub mCoordinatorOverlayLayout;
  private View mToolbarContainer;
  private AppBarLayout mAppBarLayout;
  private View mToolbarTitle;

  @Override public View onCreateView(LayoutInflater inflater,
                                     @Nullable ViewGroup container,
                                     @Nullable Bundle
                                         savedInstanceState) {
    // Nested use is rejected at creation with an IllegalStateException.
    if (getParentFragment() != null) {
      throw new IllegalStateException(getClass().getName()
          + " can't be used as nested Fragment. Maybe you should extend "
          + "ErrorHandlerFragment to achieve what you need.");
    }
    return inflater.inflate(R.layout.fragment_common_error_handler_toolbar,
        container, false);
  }

  @Override public void onViewCreated(View view,
                                      @Nullable Bundle savedInstanceState) {
    // super runs first, so the base flipper and the content stub exist before the toolbar stub is
    // inflated.
    super.onViewCreated(view,
        savedInstanceState);
    mToolbarStub = (ViewStub) view.findViewById(R.id.toolbar_stub);
    mToolbarContainer = injectToolbarLayout(getToolbarLayout());
    mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
    mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
    // The toolbar layout returned by getToolbarLayout must contain R.id.toolbar, or view creation
    // fails.
    if (mToolbar == null) {
      throw new IllegalArgumentException("The toolbar's layout must declare a "
          + "toolbar view (Toolbar) with the mandatory toolbar id.");
    }
    mToolbarTitle = view.findViewById(R.id.toolbar_title);
    // The status bar height is added as top padding only from Lollipop on, and only when a
    // subclass opts in through addStatusBarPadding.
    if (BuildUtils.hasLollipop()
        && mToolbarContainer != null
        && addStatusBarPadding()) {
      mToolbarContainer.setPadding(mToolbarContainer.getPaddingLeft(),
          DeviceUtils.getStatusBarHeight(getContext()),
          mToolbarContainer.getPaddingRight(),
          mToolbarContainer.getPaddingBottom());
    }
    prepareToolbar(mToolbar);
    mCoordinatorOverlayLayout = (ViewStub) view.findViewById(R.id.overlay_content);
    injectOverlayLayout(getOverlayLayout());
  }

  /**
   * Prepare the toolbar view and set at least an {@link Toolbar#setNavigationOnClickListener(android.view.View.OnClickListener)}
   * on it.
   *
   * @param toolbar The default Toolbar that the app can use.
   */
  protected abstract void prepareToolbar(Toolbar toolbar);

  /**
   * Return the current toolbar of the current fragment.
   *
   * @return The Toolbar.
   */
  protected Toolbar getToolbar() {
    return mToolbar;
  }

  /**
   * Set the title of the toobar.
   *
   * @param text The new title as charsequence.
   */
  protected void setToolbarTitle(CharSequence text) {
    if (mToolbarTitle instanceof TextView) {
      ((TextView) mToolbarTitle).setText(text);
    }
  }

  /**
   * Set the ToolBar title's text color.
   *
   * @param color The desired color.
   */
  protected void setToolbarTitleTextColor(@ColorRes int color) {
    if (mToolbarTitle instanceof TextView) {
      ((TextView) mToolbarTitle).setTextColor(ContextCompat.getColor(
          getContext(), color));
    }
  }

  /**
   * Set the ToolBar background color.
   *
   * @param color The desired color.
   */
  public void setToolbarBackgroundColor(@ColorRes int color) {
    if (mToolbar == null) {
      return;
    }
    mToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), color));
  }

  /**
   * Return the custom toolbar layout
   *
   * @return The layout resource id.
   */
  protected @LayoutRes int getToolbarLayout() {
    return R.layout.common_toolbar;
  }

  protected View injectToolbarLayout(@LayoutRes int toolbar) {
    if (mToolbarStub == null) {
      return null;
    }
    Log.d(TAG, "Inject the toolbar layout");
    mToolbarStub.setLayoutResource(toolbar);
    return mToolbarStub.inflate();
  }

  protected View injectOverlayLayout(@LayoutRes int overlay) {
    // A layout id of 0 or less means no overlay, which is the default from getOverlayLayout, so
    // the stub stays uninflated.
    if (mCoordinatorOverlayLayout == null
        || overlay <= 0) {
      return null;
    }
    Log.d(TAG, "Inject the overlay layout");
    mCoordinatorOverlayLayout.setLayoutResource(overlay);
    return mCoordinatorOverlayLayout.inflate();
  }

  /**
   * Whether the padding should be added or not.
   *
   * @return {@code true} if padding should be added. {@code false} otherwise.
   */
  protected boolean addStatusBarPadding() {
    return false;
  }

  /**
   * Return the {@link AppBarLayout} view that wraps the layout.
   *
   * @return The AppBarLayout.
   */
  public AppBarLayout getAppBarLayout() {
    return mAppBarLayout;
  }

  /**
   * Configure the default AppBarLayout elevation.
   *
   * @param dp The elevation in pixels.
   */
  protected void setDefaultElevation(int dp) {
    AppBarLayout bar = getAppBarLayout();
    if (BuildUtils.hasLollipop()) {
      StateListAnimator stateAnimator =
          new StateListAnimator();
      // A single animator with an empty state set matches every state. With zero duration the
      // elevation is applied at once. The value is passed straight through as pixels.
      stateAnimator.addState(new int[]{}, ObjectAnimator
          .ofFloat(bar, "elevation", dp)
          .setDuration(0));
      bar.setStateListAnimator(stateAnimator);
    }
  }

  /**
   * Add a listener to the app bar layout when the content of the fragment uses
   * NestedScrollView. This removes the elevation of the app bar if the content
   * is at the top and restores the default elevation if the content is scrolled.
   *
   * @param scrollView The NestedScrollView.
   */
  protected void addElevationListener(NestedScrollView scrollView) {
    if (scrollView != null) {
      scrollView.setOnScrollChangeListener(new NestedScrollView
          .OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int
            scrollY,
                                   int oldScrollX, int oldScrollY) {
          // At scrollY 0 the app bar is flat. Any downward scroll restores the dimension-based
          // elevation.
          if (scrollY <= 0) {
            setDefaultElevation(0);
          } else {
            setDefaultElevation(getResources()
                .getDimensionPixelSize(R.dimen.app_bar_default_elevation));
          }
        }
      });
    }
  }

  /**
   * Remove the listener to the app bar layout when the content of the fragment
   * uses NestedScrollView.
   *
   * @param scrollView The NestedScrollView.
   */
  protected void removeElevationListener(NestedScrollView scrollView) {
    if (scrollView != null) {
      scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
    }
  }

  /**
   * Add a listener to the app bar layout when the content of the fragment uses
   * RecyclerView. This removes the elevation of the app bar if the content
   * is at the top and restores the default elevation if the content is scrolled.
   *
   * @param list The RecyclerView.
   */
  protected void addElevationListener(RecyclerView list) {
    if (list != null) {
      list.addOnScrollListener(onScrollListener);
    }
  }

  /**
   * Remove the listener to the app bar layout when the content of the fragment
   * uses RecyclerView.
   *
   * @param list The RecyclerView.
   */
  protected void removeElevationListener(RecyclerView list) {
    if (list != null) {
      list.removeOnScrollListener(onScrollListener);
    }
  }

  private RecyclerView.OnScrollListener onScrollListener
      = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // A direction of -1 asks whether the list can still scroll toward its top. When it cannot,
      // the list is at the top and the elevation is cleared.
      if (!recyclerView.canScrollVertically(SCROLL_DIRECTION_UP)) {
        setDefaultElevation(0);
      } else {
        setDefaultElevation(getResources()
            .getDimensionPixelSize(R.dimen.app_bar_default_elevation));
      }
    }
  };

  /**
   * Set the background for the Toolbar
   *
   * @param drawable The background.
   */
  public void setToolbarBackground(Drawable drawable) {
    // View.setBackground exists only from Jelly Bean. Older versions use setBackgroundDrawable.
    if (BuildUtils.hasJellyBean()) {
      mToolbar.setBackground(drawable);
    } else {
      mToolbar.setBackgroundDrawable(drawable);
    }
  }

  protected @LayoutRes int getOverlayLayout() {
    return 0;
  }
}
