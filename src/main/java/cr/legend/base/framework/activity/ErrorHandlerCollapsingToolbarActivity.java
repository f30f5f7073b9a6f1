/*
 * Extends the toolbar error-handling activity with a collapsing app bar whose toolbar content
 * comes from a subclass layout. setLayout picks the collapsing toolbar layout. After the parent's
 * preparation, prepareLayout registers this activity for app bar offset changes, sizes the app
 * bar, inflates the subclass toolbar content into a stub, and caches the collapsing toolbar and
 * coordinator views. onDestroy unregisters the offset listener.
 */
package cr.legend.base.framework.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cr.legend.base.framework.BaseView;
import cr.legend.base.framework.R;
import cr.legend.base.framework.widget.BlockingCoordinatorLayout;

public abstract class ErrorHandlerCollapsingToolbarActivity extends ErrorHandlerToolbarActivity
		implements BaseView, AppBarLayout.OnOffsetChangedListener {

	private static final String TAG = ErrorHandlerCollapsingToolbarActivity.class.getSimpleName();

	private ViewStub mContentToolbarStub;
	private CollapsingToolbarLayout mCollapsingToolbar;
	private BlockingCoordinatorLayout mCoordinatorLayout;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_common_error_handler_collapsing_toolbar);
	}

	@Override
	protected void prepareLayout() {
		super.prepareLayout();

		AppBarLayout appBarLayout = getAppBarLayout();

		if (appBarLayout != null) {
			appBarLayout.addOnOffsetChangedListener(this);
		}

		mContentToolbarStub = (ViewStub) findViewById(cr.legend.base.framework.R.id.toolbar_content_stub);
		injectContentToolbarLayout(getContentToolbarLayout());

		mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		mCoordinatorLayout = (BlockingCoordinatorLayout) findViewById(cr.legend.base.framework.R.id.rootLayout);
	}

	protected abstract @LayoutRes int getContentToolbarLayout();

	/**
	 * Returns null when no stub was found; otherwise it sizes the app bar before inflating. A stub
	 * inflates only once, so this can succeed just once, during prepareLayout.
	 */
	protected View injectContentToolbarLayout(@LayoutRes int layoutResID) {
		if (mContentToolbarStub == null) {
			return null;
		}
		Log.d(TAG, "Inject the content toolbar layout");
		mContentToolbarStub.setLayoutResource(layoutResID);
		setAppBarSize(getAppBarSize());
		return mContentToolbarStub.inflate();
	}

	private void setAppBarSize(int appBarLayoutSize) {
		AppBarLayout layout = getAppBarLayout();

		// Non-positive sizes keep the existing height. The cast requires the app bar to sit
		// directly inside a CoordinatorLayout, and the layout must be non-null here.
		if (appBarLayoutSize > 0) {
			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
			params.height = appBarLayoutSize;

			layout.setLayoutParams(params);
		}
	}

	protected int getAppBarSize() {
		// getDimension returns pixels as a float and the cast truncates, so for example 168.75
		// becomes 168.
		return (int) getResources().getDimension(R.dimen.common_appbar_layout_height_default);
	}

	protected CollapsingToolbarLayout getCollapsingToolbar() {
		return mCollapsingToolbar;
	}

	public BlockingCoordinatorLayout getCoordinatorLayout() {
		return mCoordinatorLayout;
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// Only logs the offset; subclasses can override it to react as the bar collapses.
		Log.d(TAG, "onOffsetChanged(" + verticalOffset + ")");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppBarLayout appBarLayout = getAppBarLayout();

		if (appBarLayout != null) {
			appBarLayout.removeOnOffsetChangedListener(this);
		}
	}
}
