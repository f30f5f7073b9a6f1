/*
 * Base screen that builds its layout from stubs for a toolbar, the content and an optional
 * overlay, and swaps between loading, content, no-network, generic-error and empty screens held as
 * fixed children of one ViewFlipper. onCreate runs setLayout and then prepareLayout, which looks
 * up every view and fills the stubs from getToolbarLayout, getContentView and getOverlayLayout.
 * The show methods stop or start the loading animation, switch the flipper child and wire the
 * shared error click listener, which shows loading before calling onErrorClick. Helpers also set
 * the toolbar title and colours and load a window background image with Glide. Others raise or
 * lower the app bar elevation as a scroll view or list moves.
 */
package cr.legend.base.framework.activity;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;

import cr.legend.base.framework.BaseView;
import cr.legend.base.framework.R;
import cr.legend.base.framework.dao.model.Cover;
import cr.legend.base.framework.utils.BuildUtils;

/**
 * Subclasses must supply getContentView and prepareToolbar. They can override getToolbarLayout,
 * getOverlayLayout and onErrorClick.
 */
public abstract class ErrorHandlerToolbarActivity extends BaseViewActivity implements BaseView {

    private static final String TAG = "ErrorHandlerToolbarA";

    /**
     * Milliseconds an error or empty child stays unclickable after it is switched in.
     */
    private static final int DEFAULT_ERROR_ANIMATION_DELAY = 200;

    /**
     * These indexes must match the order of the flipper's children in the layout, because every
     * show and get method finds its child by them.
     */
    private static final int FLIPPER_POSITION_LOADING = 0;
    private static final int FLIPPER_POSITION_CONTENT = 1;
    private static final int FLIPPER_POSITION_NO_NETWORK = 2;
    private static final int FLIPPER_POSITION_GENERIC_ERROR = 3;
    private static final int FLIPPER_POSITION_EMPTY_VIEW = 4;

    private ViewStub mCoordinatorOverlayLayout;
    private ViewStub mToolbarStub;
    private AppBarLayout mAppBar;
    private Toolbar mToolbar;
    private View mToolbarTitle;
    private ImageView mWindowBackground;
    private ViewFlipper mViewFlipper;
    private TextView mGenericErrorText;
    private View mLoading;
    private Animation flipperAnimationNone;
    private Animation flipperAnimationFadeIn;
    /**
     * prepareLayout replaces this with the listener from getErrorClickListener, which also shows
     * loading; until then, a click only calls onErrorClick.
     */
    private View.OnClickListener onErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) { onErrorClick(); }
    };
    /**
     * Passed to canScrollVertically to ask whether the list can still move toward its top.
     */
    private static final int SCROLL_DIRECTION_UP = -1;
    private ViewStub mContentStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Activity created");
        // setLayout must run first, since every lookup in prepareLayout searches the view tree it
        // inflates.
        setLayout();
        prepareLayout();
    }

    protected void setLayout() {
        setContentView(R.layout.activity_common_error_handler_toolbar);
    }

    protected void prepareLayout() {
        // The toolbar stub is inflated before the app bar and toolbar are looked up, because those
        // views come from the injected toolbar layout.
        mToolbarStub = (ViewStub) findViewById(R.id.toolbar_stub);
        mWindowBackground = (ImageView) findViewById(R.id.window_background);
        mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        mContentStub = (ViewStub) findViewById(R.id.content_stub);
        mLoading = findViewById(R.id.loading);
        injectToolbarLayout(getToolbarLayout());
        mAppBar = (AppBarLayout) findViewById(R.id.appbar_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // A toolbar layout without the toolbar id fails here, at creation, rather than later in
        // prepareToolbar or the title setters.
        if(mToolbar == null) {
            throw new IllegalArgumentException("The toolbar's layout must declare a toolbar view (Toolbar) with the mandatory toolbar id.");
        }
        mToolbarTitle = findViewById(R.id.toolbar_title);
        // The generic error child must hold a TextView with the description id, since
        // showGenericErrorView writes its message there.
        mGenericErrorText = (TextView) mViewFlipper.getChildAt(FLIPPER_POSITION_GENERIC_ERROR).findViewById(R.id.description);
        onErrorClickListener = getErrorClickListener();
        // Both animations are loaded once and then handed to the flipper by
        // setFlipperTransitionState on each error switch.
        flipperAnimationNone = AnimationUtils.loadAnimation(this, R.anim.none);
        flipperAnimationFadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        prepareToolbar(mToolbar);
        // getContentView must return a real layout: injectContentView has no guard for a missing
        // stub or a zero id.
        injectContentView(getContentView());
        // The overlay is optional; injectOverlayLayout skips it when the stub is missing or the id
        // is zero or less, and zero is what the default getOverlayLayout returns.
        mCoordinatorOverlayLayout = (ViewStub) findViewById(R.id.overlay_content);
        injectOverlayLayout(getOverlayLayout());
    }

    /**
     * Returns the inflated root, or null when the layout has no toolbar stub. A ViewStub can be
     * inflated only once, so a second call throws.
     */
    protected View injectToolbarLayout(@LayoutRes int layoutResId) {
        if(mToolbarStub == null) {
            return null;
        }
        Log.d(TAG, "Inject the toolbar layout");
        mToolbarStub.setLayoutResource(layoutResId);
        return mToolbarStub.inflate();
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    protected @LayoutRes
    int getToolbarLayout() {
        return R.layout.common_toolbar;
    }

    /**
     * Does nothing before prepareLayout has found the toolbar.
     */
    public void setToolbarBackgroundColor(@ColorRes int color) {
        if(mToolbar == null) {
            return;
        }

        mToolbar.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    /**
     * The title view can be any View; the text is set only when it is a TextView and is otherwise
     * dropped without error.
     */
    protected void setToolbarTitle(CharSequence title) {
        Log.d(TAG, "Setting toolbar title: " + title);
        if(mToolbarTitle instanceof TextView) {
            ((TextView) mToolbarTitle).setText(title);
        }
    }

    protected void setToolbarTitleTextColor(@ColorRes int color) {
        if(mToolbarTitle instanceof TextView) {
            ((TextView) mToolbarTitle).setTextColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * The click listener is set again on every call, so each show replaces the child's previous
     * listener.
     */
    @Override
    public void showEmptyView() {
        Log.d(TAG, "There is no data to show. Empty view will be shown.");

        stopLoading();
        showEmptyChild();

        mViewFlipper.getChildAt(FLIPPER_POSITION_EMPTY_VIEW)
                .setOnClickListener(onErrorClickListener);
    }

    /**
     * Skipping when the child is already shown avoids replaying the fade and the 200 ms click
     * lock.
     */
    private void showEmptyChild() {
        if(mViewFlipper.getDisplayedChild() != FLIPPER_POSITION_EMPTY_VIEW) {
            setFlipperTransitionState();
            showErrorScreen(FLIPPER_POSITION_EMPTY_VIEW);
        }
    }

    /**
     * Removing and re-adding at the same index keeps the position constants valid. Inflating with
     * the flipper as parent but not attached gives the view the flipper's layout params.
     */
    protected void setCustomEmptyView(@LayoutRes int layoutRes) {
        Log.d(TAG, "Setting a custom empty view");
        mViewFlipper.removeViewAt(FLIPPER_POSITION_EMPTY_VIEW);

        View emptyView = LayoutInflater.from(this).inflate(layoutRes, mViewFlipper, false);

        mViewFlipper.addView(emptyView, FLIPPER_POSITION_EMPTY_VIEW);
    }

    public View getEmptyErrorView() {
        return mViewFlipper.getChildAt(FLIPPER_POSITION_EMPTY_VIEW);
    }

    @Override
    public void showGenericErrorView(String errorMessage) {
        Log.d(TAG, "An error happened. Generic error view will be shown.");

        stopLoading();

        // A null or empty message leaves the previous text in place, either the layout's default
        // or the last message shown.
        if(!TextUtils.isEmpty(errorMessage)) {
            mGenericErrorText.setText(errorMessage);
        }

        showGenericErrorChild();

        mViewFlipper.getChildAt(FLIPPER_POSITION_GENERIC_ERROR)
                .setOnClickListener(onErrorClickListener);
    }

    public View getGenericErrorView() {
        return mViewFlipper.getChildAt(FLIPPER_POSITION_GENERIC_ERROR);
    }

    @Override
    public void showConnectionError() {
        Log.d(TAG, "There is no connectivity. Connectivity failure view will be shown.");

        stopLoading();

        showNoNetworkChild();

        mViewFlipper.getChildAt(FLIPPER_POSITION_NO_NETWORK)
                .setOnClickListener(onErrorClickListener);
    }

    private void showNoNetworkChild() {
        if(mViewFlipper.getDisplayedChild() != FLIPPER_POSITION_NO_NETWORK) {
            setFlipperTransitionState();
            showErrorScreen(FLIPPER_POSITION_NO_NETWORK);
        }
    }

    public View getConnectionErrorView() {
        return mViewFlipper.getChildAt(FLIPPER_POSITION_NO_NETWORK);
    }

    @Override
    public void showContent() {
        Log.d(TAG, "The content view will be shown.");

        stopLoading();

        showContentChild();
    }

    /**
     * No in-animation is set here, so the switch uses whatever setFlipperTransitionState chose
     * last.
     */
    private void showContentChild() {
        if(mViewFlipper.getDisplayedChild() != FLIPPER_POSITION_CONTENT) {
            mViewFlipper.setDisplayedChild(FLIPPER_POSITION_CONTENT);
        }
    }

    public boolean isContentShown() {
        // Returns false before prepareLayout has run.
        if(mViewFlipper == null) {
            return false;
        }

        Log.d(TAG, "Is the content being shown: " + (mViewFlipper.getDisplayedChild() == FLIPPER_POSITION_CONTENT));

        return mViewFlipper.getDisplayedChild() == FLIPPER_POSITION_CONTENT;
    }

    @Override
    public void showLoading() {
        Log.d(TAG, "The loading view will be shown.");
        // The loading animation starts before the switch and keeps running until a show method
        // calls stopLoading.
        startLoading();

        if(mViewFlipper.getDisplayedChild() != FLIPPER_POSITION_LOADING) {
            mViewFlipper.setDisplayedChild(FLIPPER_POSITION_LOADING);
        }
    }

    public View getLoadingView() {
        return mViewFlipper.getChildAt(FLIPPER_POSITION_LOADING);
    }

    /**
     * Hook for a tap on an error or empty child. By the time it runs, getErrorClickListener has
     * already switched to the loading child.
     */
    protected void onErrorClick() {
        Log.d(getClass().getSimpleName(), "Error view clicked");
    }

    /**
     * A null cover is ignored; otherwise its image URL is loaded without a cross-fade.
     */
    public void setWindowBackground(Cover mCover) {
        Log.d(TAG, "Setting the window background to cover: " + mCover);

        if(mCover != null) {
            setWindowBackground(mCover.getImage());
        }
    }

    public void setWindowBackground(String backgroundUrl) {
        setWindowBackground(backgroundUrl, false);
    }

    public void setWindowBackground(String backgroundUrl, boolean isCrossFade) {
        Log.d(TAG, "Setting the window background to url: " + backgroundUrl);
        // A null url is ignored. DiskCacheStrategy.DATA caches the original download rather than
        // the resized result.
        if(backgroundUrl != null) {
            RequestBuilder<Drawable> builder = Glide.with(this)
                    .load(backgroundUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // Returning false from both callbacks lets Glide carry on with its
                            // normal handling, setting the image or the error drawable on the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });

            // With isCrossFade the new image fades over the one currently shown in the view.
            if(isCrossFade) {
                builder = builder.transition(DrawableTransitionOptions.withCrossFade());
            }

            builder.into(mWindowBackground);
        }
    }

    /**
     * Unlike the URL overloads, this clears the window's own background and makes the image view
     * visible.
     */
    public void setWindowBackground(@DrawableRes int resId) {
        Log.d(TAG, "Setting the background drawable to: " + resId);
        getWindow().setBackgroundDrawable(null);
        mWindowBackground.setImageResource(resId);
        mWindowBackground.setVisibility(View.VISIBLE);
    }

    public void setBackgroundColor(@ColorRes int color) {
        Log.d(TAG, "Setting the background color to: " + color);
        mViewFlipper.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    /**
     * Unguarded: it must run once, after the content stub has been found.
     */
    protected View injectContentView(@LayoutRes int layoutResId) {
        Log.d(TAG, "Inject the content view");
        mContentStub.setLayoutResource(layoutResId);
        return mContentStub.inflate();
    }

    protected View injectOverlayLayout(@LayoutRes int layoutResId) {
        // An id of zero or less means no overlay.
        if(mCoordinatorOverlayLayout == null || layoutResId <= 0) {
            return null;
        }

        Log.d(TAG, "Inject the overlay layout");
        mCoordinatorOverlayLayout.setLayoutResource(layoutResId);
        return mCoordinatorOverlayLayout.inflate();
    }

    protected int getOverlayLayout() {
        return 0;
    }

    /**
     * Has an effect only when the loading view is an ImageView whose drawable is an
     * AnimationDrawable; otherwise it does nothing. stopLoading follows the same rule.
     */
    private void startLoading() {
        if(mLoading instanceof ImageView) {
            Drawable animation = ((ImageView) mLoading).getDrawable();
            if(animation instanceof AnimationDrawable) {
                ((AnimationDrawable) animation).start();
            }
        }
    }

    private void stopLoading() {
        if(mLoading instanceof ImageView) {
            Drawable animation = ((ImageView) mLoading).getDrawable();
            if(animation instanceof AnimationDrawable) {
                ((AnimationDrawable) animation).stop();
            }
        }
    }

    protected abstract int getContentView();

    private void showGenericErrorChild() {
        if (mViewFlipper.getDisplayedChild() != FLIPPER_POSITION_GENERIC_ERROR) {
            setFlipperTransitionState();
            showErrorScreen(FLIPPER_POSITION_GENERIC_ERROR);
        }
    }

    /**
     * The child is made unclickable, switched in, and made clickable again 200 ms later, so taps
     * during the switch are not handled.
     */
    private void showErrorScreen(final int position) {
        mViewFlipper.getChildAt(position).setClickable(false);
        mViewFlipper.setDisplayedChild(position);
        mViewFlipper.getChildAt(position)
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewFlipper.getChildAt(position).setClickable(true);
                    }
                }, DEFAULT_ERROR_ANIMATION_DELAY);
    }

    /**
     * Leaving the loading child shows the error at once with no animation; leaving any other child
     * fades it in. For example, loading to generic error has no animation, while content to
     * generic error fades in.
     */
    private void setFlipperTransitionState() {
        if(mViewFlipper.getDisplayedChild() == FLIPPER_POSITION_LOADING) {
            mViewFlipper.setInAnimation(flipperAnimationNone);
        } else {
            mViewFlipper.setInAnimation(flipperAnimationFadeIn);
        }
    }

    protected abstract void prepareToolbar(Toolbar toolbar);

    /**
     * Showing loading before onErrorClick means an override that retries starts with the loading
     * child already on screen.
     */
    private View.OnClickListener getErrorClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the loading screen
                showLoading();
                onErrorClick();
            }
        };
    }

    public AppBarLayout getAppBarLayout() {
        return mAppBar;
    }

    /**
     * On Lollipop and later, a StateListAnimator with one empty state set matches every state and
     * sets the elevation at once, with a duration of 0. Earlier versions are left unchanged. Each
     * call builds a new animator.
     */
    protected void setDefaultElevation(int elevation) {
        AppBarLayout appBarLayout = getAppBarLayout();
        if(BuildUtils.hasLollipop()) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", elevation).setDuration(0));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
    }

    /**
     * A scrollY of 0 or less gives a flat app bar; any positive scrollY, say 10, raises it to the
     * app_bar_default_elevation size.
     */
    protected void addElevationListener(NestedScrollView nestedScrollView) {
        if(nestedScrollView != null) {
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if(scrollY <= 0) {
                        setDefaultElevation(0);
                    } else {
                        setDefaultElevation(ErrorHandlerToolbarActivity.this
                                .getResources().getDimensionPixelSize(R.dimen.app_bar_default_elevation));
                    }
                }
            });
        }
    }

    protected void removeElevationListener(NestedScrollView nestedScrollView) {
        if(nestedScrollView != null) {
            // The cast picks the listener overload for the null, which removes the listener.
            nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)null);
        }
    }

    /**
     * Every list shares the one onScrollListener instance, which is what removeElevationListener
     * removes.
     */
    protected void addElevationListener(RecyclerView recyclerView) {
        if(recyclerView != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    protected void removeElevationListener(RecyclerView recyclerView) {
        if(recyclerView != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // When the list cannot scroll further up it is at its top, so the app bar is flat;
            // once it can scroll up, the bar is raised.
            if(!recyclerView.canScrollVertically(SCROLL_DIRECTION_UP)) {
                setDefaultElevation(0);
            } else {
                setDefaultElevation(ErrorHandlerToolbarActivity.this
                        .getResources().getDimensionPixelSize(R.dimen.app_bar_default_elevation));
            }
        }
    };
}
