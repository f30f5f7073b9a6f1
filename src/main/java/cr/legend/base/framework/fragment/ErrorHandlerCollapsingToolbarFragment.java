/*
 * Builds a fragment screen whose app bar holds a collapsing toolbar. onCreateView inflates a fixed
 * layout and refuses to run as a child fragment. onViewCreated then registers the fragment as an
 * offset listener on the app bar, inflates the subclass's toolbar content into a stub and resizes
 * the app bar, and looks up the collapsing toolbar and coordinator. onDestroyView removes the
 * listener, so registration lasts only as long as the view.
 */
package cr.legend.base.framework.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cr.legend.base.framework.R;
import cr.legend.base.framework.widget.BlockingCoordinatorLayout;

/**
 * A class that extends from {@link ErrorHandlerToolbarFragment} that uses a {@link  CollapsingToolbarLayout}
 * instead of the usual Toolbar.
 *
 * A CollapsingToolbarLayout wraps a Toolbar and allows it to be used
 * in an AppBarLayout.
 *
 * To use this fragment you must either use a {@link ErrorHandlerCollapsingToolbarActivity}
 * or create you own activity and use this layout to define the Activity's AppBarLayout and
 * it's child.
 */
public abstract class ErrorHandlerCollapsingToolbarFragment extends ErrorHandlerToolbarFragment implements AppBarLayout.OnOffsetChangedListener {

    // CONSTANTS
    private static final String TAG = "ErrorHandlerCollapsingToolbarFragment";

    // VIEW
    private ViewStub mContentToolbarStub;

    /**
     * Both are looked up at the end of onViewCreated and are null before it runs.
     */
    private CollapsingToolbarLayout mCollapsingToolbar;
    private BlockingCoordinatorLayout mCoordinatorLayout;

    //region LIFECYCLE

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Nested use is rejected with an IllegalStateException before anything is inflated.
        if (getParentFragment() != null) {
            throw new IllegalStateException(getClass().getName() + " can't be used as nested Fragment. Maybe you should extend ErrorHandlerFragment to achieve what you need.");
        }
        return inflater.inflate(R.layout.fragment_common_error_handler_collapsing_toolbar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass's view setup runs first; if getAppBarLayout returns null, listener
        // registration is skipped.
        super.onViewCreated(view, savedInstanceState);
        final AppBarLayout appBarLayout = getAppBarLayout();
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }

        // The stub must be found before injectContentToolbarLayout runs, because that method
        // returns null without it.
        mContentToolbarStub = (ViewStub) view.findViewById(R.id.toolbar_content_stub);
        injectContentToolbarLayout(getContentToolbarLayout());
        mCollapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        mCoordinatorLayout = (BlockingCoordinatorLayout) view.findViewById(R.id.rootLayout);
    }

    //endregion

    //region OPERATIONS
    protected abstract
    @LayoutRes
    int getContentToolbarLayout();


    /**
     * Replaces the stub with the given layout and returns the inflated view. A ViewStub inflates
     * only once and then leaves its parent, so calling inflate again on the same stub throws
     * IllegalStateException.
     */
    protected View injectContentToolbarLayout(@LayoutRes int toolbar_layout) {
        if (mContentToolbarStub == null) {
            // The toolbar stub is no longer available.
            return null;
        }
        Log.d(TAG, "Inject the content toolbar layout");
        mContentToolbarStub.setLayoutResource(toolbar_layout);
        // The app bar is resized before the content is inflated, using getAppBarSize's default
        // unless a subclass overrides it.
        setAppBarSize(getAppBarSize());
        return mContentToolbarStub.inflate();
    }

    protected void setAppBarSize(int heightInPixels) {
        // Heights of zero or less keep the layout's own height. Otherwise the app bar must exist
        // and sit in a CoordinatorLayout, or the cast fails.
        if (heightInPixels > 0) {
            AppBarLayout appBar = getAppBarLayout();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            params.height = heightInPixels;
            appBar.setLayoutParams(params);
        }
    }

    protected int getAppBarSize() {
        // getDimension gives a float in pixels for the screen density, and the cast truncates it,
        // so 180.75 becomes 180.
        return (int) getResources().getDimension(R.dimen.common_appbar_layout_height_default);
    }

    protected CollapsingToolbarLayout getCollapsingToolbar() {
        return mCollapsingToolbar;
    }

    public BlockingCoordinatorLayout getCoordinatorLayout() {
        return mCoordinatorLayout;
    }

    // region IMPLEMENTATION
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Only logs the offset, which is 0 when the bar is fully expanded and grows more negative
        // as it collapses.
        Log.d(TAG, "onOffsetChanged(" + verticalOffset + ")");
    }
    //endregion

    //endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final AppBarLayout appBarLayout = getAppBarLayout();
        // Uses the same null check as onViewCreated, so the listener added there is removed once
        // the view is gone.
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }
}
