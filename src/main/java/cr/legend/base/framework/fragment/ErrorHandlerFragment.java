package cr.legend.base.framework.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cr.legend.base.framework.BaseView;
import cr.legend.base.framework.R;
import cr.legend.base.framework.utils.BuildUtils;

/**
 * Base fragment that switches one ViewFlipper between five fixed children: loading, content, no
 * network, generic error and empty. Each position constant must match the child order in the
 * fragment_common_error_handler layout.
 */
public abstract class ErrorHandlerFragment extends BaseViewFragment
    implements BaseView {

  private static final String TAG = ErrorHandlerFragment.class.getSimpleName();

  /**
   * Delay in milliseconds before a newly shown error child becomes clickable again, so a tap
   * during the fade-in is not taken as a retry.
   */
  private static final int DEFAULT_ERROR_ANIMATION_DELAY = 200;
  private static final int FLIPPER_POSITION_LOADING = 0;
  private static final int FLIPPER_POSITION_CONTENT = 1;
  private static final int FLIPPER_POSITION_NO_NETWORK = 2;
  private static final int FLIPPER_POSITION_GENERIC_ERROR = 3;
  private static final int FLIPPER_POSITION_EMPTY_VIEW = 4;

  private View.OnClickListener onErrorClickListener;
  private TextView mGenericErrorText;
  private View mLoading;
  private View mConnectionLogo;
  private View mEmptyLogo;
  private View mGenericLogo;
  private ViewFlipper mViewFlipper;
  private ViewStub mContentStub;
  private Animation flipperAnimationFadeIn;
  private Animation flipperAnimationNone;
  private boolean mClickEnabled = true;

  @Override public View onCreateView(LayoutInflater inflater,
                                     @Nullable ViewGroup container,
                                     @Nullable Bundle
                                         savedInstanceState) {
    Log.d(TAG,
        "Create the view and inflate the fragment_common_error_handler layout.");
    return inflater.inflate(R.layout.fragment_common_error_handler, container,
        false);
  }

  @Override public void onViewCreated(View view,
                                      @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Log.d(TAG, "View was created");
    // The flipper and stub lookups must run before anything below, because the logo and text
    // fields are read from flipper children by position.
    mViewFlipper = (ViewFlipper) view.findViewById(R.id.flipper);
    mContentStub = (ViewStub) view.findViewById(R.id.content_stub);
    mLoading = view.findViewById(R.id.loading);
    mConnectionLogo =
        mViewFlipper.getChildAt(FLIPPER_POSITION_NO_NETWORK)
            .findViewById(R.id.logo);
    mEmptyLogo =
        mViewFlipper.getChildAt(FLIPPER_POSITION_EMPTY_VIEW)
            .findViewById(R.id.logo);
    mGenericErrorText =
        (TextView) mViewFlipper.getChildAt(
            FLIPPER_POSITION_GENERIC_ERROR).findViewById(R.id.description);
    mGenericLogo =
        mViewFlipper.getChildAt(FLIPPER_POSITION_GENERIC_ERROR)
            .findViewById(R.id.logo);

    // One listener instance is shared by the empty, generic error and no network children, so
    // mClickEnabled gates retry on all of them together.
    onErrorClickListener = getErrorClickListener();

    flipperAnimationNone = AnimationUtils.loadAnimation(getContext(),
        R.anim.none);
    flipperAnimationFadeIn = AnimationUtils.loadAnimation(getContext(),
        android.R.anim.fade_in);

    // Inflates the subclass layout into the content stub. A ViewStub can inflate only once, so
    // setContentView works a single time per view.
    setContentView(getContentView());
  }

  protected abstract @LayoutRes int getContentView();

  protected void enableErrorRetry(boolean enabled) {
    mClickEnabled = enabled;
  }

  @Override public void showEmptyView() {
    showEmptyView(false);
  }

  protected void showEmptyView(boolean withoutLogo) {
    Log.d(TAG, "There is no data to show. Empty view will be shown.");
    // The loading animation is stopped before leaving the loading child, so the AnimationDrawable
    // does not keep running while it is hidden.
    stopLoading();
    if (mEmptyLogo != null) {
      mEmptyLogo.setVisibility(withoutLogo ? View.GONE : View.VISIBLE);
    }
    showEmptyChild();
    // The listener is set again on every call, because a custom empty view added later replaces
    // the child that held the old listener.
    mViewFlipper.getChildAt(FLIPPER_POSITION_EMPTY_VIEW)
        .setOnClickListener(onErrorClickListener);
  }

  private void showEmptyChild() {
    // Switching only when another child is shown avoids replaying the fade-in when the same error
    // is shown twice.
    if (mViewFlipper.getDisplayedChild() != FLIPPER_POSITION_EMPTY_VIEW) {
      setFlipperTransitionState();
      showErrorScreen(FLIPPER_POSITION_EMPTY_VIEW);
    }
  }

  public View getEmptyErrorView() {
    return mViewFlipper.getChildAt(FLIPPER_POSITION_EMPTY_VIEW);
  }

  @Override public void showGenericErrorView(String text) {
    showGenericErrorView(text, false);
  }

  protected void showGenericErrorView(String genericErrorText,
                                      boolean withoutLogo) {
    Log.d(TAG, "An error happened. Generic error view will be shown.");
    stopLoading();
    mGenericLogo.setVisibility(withoutLogo ? View.GONE : View.VISIBLE);
    // A null or empty text keeps whatever text the description view last showed, which is the
    // layout default the first time.
    if (!TextUtils.isEmpty(genericErrorText)) {
      mGenericErrorText.setText(genericErrorText);
    }
    showGenericErrorChild();
    mViewFlipper.getChildAt(FLIPPER_POSITION_GENERIC_ERROR)
        .setOnClickListener(onErrorClickListener);
  }

  private void showGenericErrorChild() {
    if (mViewFlipper.getDisplayedChild() != FLIPPER_POSITION_GENERIC_ERROR) {
      setFlipperTransitionState();
      showErrorScreen(FLIPPER_POSITION_GENERIC_ERROR);
    }
  }

  public View getGenericErrorView() {
    return mViewFlipper.getChildAt(FLIPPER_POSITION_GENERIC_ERROR);
  }

  @Override public void showConnectionError() {
    showConnectionError(false);
  }

  protected void showConnectionError(boolean withoutLogo) {
    Log.d(TAG, "There is no connectivity. Connectivity failure view will be "
        + "shown.");
    stopLoading();
    mConnectionLogo.setVisibility(withoutLogo ? View.GONE : View.VISIBLE);
    Log.d(TAG, "There is no connectivity. Connectivity failure view will be "
        + "shown.");
    showNoNetworkChild();
    mViewFlipper.getChildAt(FLIPPER_POSITION_NO_NETWORK)
        .setOnClickListener(onErrorClickListener);
  }

  private void showNoNetworkChild() {
    if (mViewFlipper.getDisplayedChild() != FLIPPER_POSITION_NO_NETWORK) {
      setFlipperTransitionState();
      showErrorScreen(FLIPPER_POSITION_NO_NETWORK);
    }
  }

  public View getConnectionErrorView() {
    return mViewFlipper.getChildAt(FLIPPER_POSITION_NO_NETWORK);
  }

  /**
   * The child is made unclickable before it is displayed and becomes clickable again only after
   * DEFAULT_ERROR_ANIMATION_DELAY, which blocks taps during the transition.
   */
  private void showErrorScreen(final int position) {
    mViewFlipper.getChildAt(position).setClickable(false);
    mViewFlipper.setDisplayedChild(position);
    mViewFlipper.getChildAt(position)
        .postDelayed(new Runnable() {
          @Override public void run() {
            mViewFlipper.getChildAt(position).setClickable(true);
          }
        }, DEFAULT_ERROR_ANIMATION_DELAY);
  }

  public View getFlipperContentView() {
    return mViewFlipper.getChildAt(FLIPPER_POSITION_CONTENT);
  }

  @Override public void showContent() {
    Log.d(TAG, "The content view will be shown.");
    stopLoading();
    showContentChild();
  }

  private void showContentChild() {
    if (mViewFlipper.getDisplayedChild() != FLIPPER_POSITION_CONTENT) {
      setFlipperTransitionState();
      mViewFlipper.setDisplayedChild(FLIPPER_POSITION_CONTENT);
    }
  }

  /**
   * Leaving the loading child swaps views with no animation. Moving between any other children
   * fades in. The in-animation must be set before setDisplayedChild to take effect.
   */
  private void setFlipperTransitionState() {
    if (mViewFlipper.getDisplayedChild() == FLIPPER_POSITION_LOADING) {
      mViewFlipper.setInAnimation(flipperAnimationNone);
    } else {
      mViewFlipper.setInAnimation(flipperAnimationFadeIn);
    }
  }

  public View getLoadingView() {
    return mViewFlipper.getChildAt(FLIPPER_POSITION_LOADING);
  }

  @Override public void showLoading() {
    Log.d(TAG, "The loading view will be shown.");
    startLoading();
    // startLoading runs even when loading is already shown, so the animation restarts, but the
    // flipper is switched only when needed.
    if (mViewFlipper.getDisplayedChild() != FLIPPER_POSITION_LOADING) {
      mViewFlipper.setDisplayedChild(FLIPPER_POSITION_LOADING);
    }
  }

  private void startLoading() {
    if (mLoading instanceof ImageView) {
      Drawable drawable = ((ImageView) mLoading).getDrawable();
      if (drawable instanceof AnimationDrawable) {
        AnimationDrawable animation = (AnimationDrawable) drawable;
        animation.start();
      }
    }
  }

  private void stopLoading() {
    if (mLoading instanceof ImageView) {
      Drawable drawable = ((ImageView) mLoading).getDrawable();
      if (drawable instanceof AnimationDrawable) {
        AnimationDrawable animation = (AnimationDrawable) drawable;
        animation.stop();
      }
    }
  }

  protected void setImgLoadingDrawable(@DrawableRes int drawable) {
    if (mLoading instanceof ImageView) {
      ImageView imgLoading = (ImageView) mLoading;
      // The two-argument getDrawable with a theme exists only from Lollipop. Older versions use
      // the deprecated single-argument form.
      if (BuildUtils.hasLollipop()) {
        imgLoading.setImageDrawable(getResources().getDrawable(drawable, null));
      } else {
        imgLoading.setImageDrawable(getResources().getDrawable(drawable));
      }
    }
  }

  protected View setContentView(@LayoutRes int content) {
    Log.d(TAG, "Setting the content view.");
    mContentStub.setLayoutResource(content);
    return mContentStub.inflate();
  }

  public boolean isContentShown() {
    // Returns false before onViewCreated has run, so callers may ask at any point in the
    // lifecycle.
    if (mViewFlipper == null) {
      return false;
    } else {
      Log.d(TAG, "Is the content being shown: " + (mViewFlipper.getDisplayedChild() == FLIPPER_POSITION_CONTENT));
      return mViewFlipper.getDisplayedChild() == FLIPPER_POSITION_CONTENT;
    }
  }

  public void setBackgroundColor(@ColorRes int color) {
    mViewFlipper.setBackgroundColor(ContextCompat.getColor(getContext(),
        color));
  }

  protected void onErrorClick() {
    Log.d(getClass().getSimpleName(), "Error view clicked");
  }

  /**
   * It replaces the default empty view with a custom one.
   *
   * @param layout The desired content that will be used instead of the default
   *     layout.
   * @return The inflated view, or {@code null} if the view isn't created yet.
   */
  protected View setCustomEmptyView(@LayoutRes int layout) {
    return setCustomEmptyView(layout, true);
  }

  /**
   * It replaces the default empty view with a custom one.
   *
   * @param layout The desired content that will be used instead of the default
   *     layout.
   * @param enabled Whether the click is enabled for this view.
   * @return The inflated view, or {@code null} if the view isn't created yet.
   */
  protected View setCustomEmptyView(@LayoutRes int layout, boolean enabled) {
    if (mViewFlipper == null) {
      return null;
    }

    Log.d(TAG, "Setting a custom empty view.");
    // The default child is removed and the new one is added at the same index, so the position
    // constants stay valid.
    mViewFlipper.removeViewAt(FLIPPER_POSITION_EMPTY_VIEW);
    View view = LayoutInflater.from(getContext())
        .inflate(layout, (ViewGroup) getView(), false);
    mViewFlipper.addView(view, FLIPPER_POSITION_EMPTY_VIEW);
    mEmptyLogo = view.findViewById(R.id.logo);
    // This sets the shared click flag, so it also enables or disables retry on the other error
    // children.
    mClickEnabled = enabled;
    return view;
  }

  private View.OnClickListener getErrorClickListener() {
    return new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mClickEnabled) {
          // Retry first shows loading, then calls onErrorClick, so a subclass reload starts with
          // the spinner already visible.
          showLoading();
          onErrorClick();
        }
      }
    };
  }

  /**
   * It replaces the default generic error view with a custom one.
   *
   * @param layout The desired content that will be used instead of the default
   *     layout.
   * @return The inflated view, or {@code null} if the view isn't created yet.
   */
  protected View setCustomGenericErrorView(@LayoutRes int layout) {
    return setCustomGenericErrorView(layout, true);
  }

  /**
   * It replaces the default generic error view with a custom one.
   *
   * @param layout The desired content that will be used instead of the default
   *     layout.
   * @param enabled Whether the click is enabled for this view.
   * @return The inflated view, or {@code null} if the view isn't created yet.
   */
  public View setCustomGenericErrorView(@LayoutRes int layout,
                                        boolean enabled) {
    if (mViewFlipper == null) {
      return null;
    }

    Log.d(TAG, "Setting a custom generic error view.");
    // This also re-reads the description and logo fields. Otherwise showGenericErrorView would
    // write into the detached old child.
    mViewFlipper.removeViewAt(FLIPPER_POSITION_GENERIC_ERROR);
    View view = LayoutInflater.from(getContext())
        .inflate(layout, (ViewGroup) getView(), false);
    mViewFlipper.addView(view, FLIPPER_POSITION_GENERIC_ERROR);
    mGenericErrorText =
        (TextView) mViewFlipper.getChildAt(
            FLIPPER_POSITION_GENERIC_ERROR).findViewById(R.id.description);
    mGenericLogo =
        mViewFlipper.getChildAt(FLIPPER_POSITION_GENERIC_ERROR)
            .findViewById(R.id.logo);
    mClickEnabled = enabled;
    return view;
  }

  /**
   * It replaces the default no network view with a custom one.
   *
   * @param layout The desired content that will be used instead of the default
   *     layout.
   * @return The inflated view, or {@code null} if the view isn't created yet.
   */
  protected View setCustomNoNetworkView(@LayoutRes int layout) {
    return setCustomNoNetworkView(layout, true);
  }

  /**
   * It replaces the default no network view with a custom one.
   *
   * @param layout The desired content that will be used instead of the default
   *     layout.
   * @param enabled Whether the click is enabled for this view.
   * @return The inflated view, or {@code null} if the view isn't created yet.
   */
  protected View setCustomNoNetworkView(@LayoutRes int layout, boolean enabled) {
    if (mViewFlipper == null) {
      return null;
    }

    Log.d(TAG, "Setting a custom empty view.");
    mViewFlipper.removeViewAt(FLIPPER_POSITION_NO_NETWORK);
    View view = LayoutInflater.from(getContext())
        .inflate(layout, (ViewGroup) getView(), false);
    mViewFlipper.addView(view, FLIPPER_POSITION_NO_NETWORK);
    mConnectionLogo = view.findViewById(R.id.logo);
    mClickEnabled = enabled;
    return view;
  }

  private void setErrorClickEnabled(boolean enabled) {
    mClickEnabled = enabled;
  }
}
