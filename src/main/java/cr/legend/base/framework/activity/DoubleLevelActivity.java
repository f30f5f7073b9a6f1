/*
 * Lays out an activity with two fragment frames, one under the status bar and one below it, plus
 * an optional bottom content stub. onCreate runs the base setup first, then sets the content view
 * and calls prepareLayout, so presenter creation happens before any view exists. The add and
 * replace helpers place a fragment in one frame, then make that frame visible and hide the other,
 * so only one frame shows at a time.
 */
package cr.legend.base.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import cr.legend.base.framework.R;

public abstract class DoubleLevelActivity extends BaseViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		prepareLayout();
	}

	/**
	 * A subclass may return another layout, but it must still contain the frame and stub ids used
	 * below, or the findViewById casts and visibility calls fail.
	 */
	protected int getContentView() {
		return R.layout.common_double_level_layout;
	}

	protected void prepareLayout() {
		int resId = getCommonBottomContentLayoutResource();
		// A value of zero or less means no bottom content, and the stub is left uninflated.
		if (resId > 0) {
			inflateBottomResource(resId);
		}
	}

	protected abstract int getCommonBottomContentLayoutResource();

	/**
	 * A ViewStub inflates only once and then leaves the hierarchy, so a second call finds no stub.
	 */
	protected View inflateBottomResource(@LayoutRes int resId) {
		ViewStub stub = (ViewStub) findViewById(R.id.common_frame_below_content);
		stub.setLayoutResource(resId);
		return stub.inflate();
	}

	public void addFragmentBelowStatusBar(Fragment fragment, String tag) {
		addFragmentBelowStatusBar(fragment, tag, false);
	}

	public void addFragmentBelowStatusBar(Fragment fragment, String tag, boolean addToBackStack) {
		addFragment(R.id.frame_below_status_bar_content, fragment, tag, false, addToBackStack);
		showBelowStatusBar();
	}

	protected void showBelowStatusBar() {
		findViewById(R.id.frame_below_status_bar_content).setVisibility(View.VISIBLE);
		findViewById(R.id.frame_under_status_bar_content).setVisibility(View.GONE);
	}

	public void addFragmentUnderStatusBar(Fragment fragment, String tag) {
		addFragmentUnderStatusBar(fragment, tag, false);
	}

	public void addFragmentUnderStatusBar(Fragment fragment, String tag, boolean addToBackStack) {
		addFragment(R.id.frame_under_status_bar_content, fragment, tag, false, addToBackStack);
		showUnderStatusBar();
	}

	public void replaceFragmentUnderStatusBarWithSharedElements(Fragment fragment,
	                                                            String tag,
	                                                            boolean addToBackStack,
	                                                            View sharedElement,
	                                                            String sharedElementName) {
		// Always animates, using the shared element on Lollipop and later. Unlike the other
		// helpers here, it does not change which frame is visible.
		replaceFragmentWithSharedElements(R.id.frame_under_status_bar_content,
				fragment,
				tag,
				true,
				addToBackStack,
				sharedElement,
				sharedElementName);
	}

	public void replaceFragmentUnderStatusBar(Fragment fragment, String tag, boolean addToBackStack) {
		replaceFragment(R.id.frame_under_status_bar_content, fragment, tag, false, addToBackStack);
		showUnderStatusBar();
	}

	public void replaceFragmentBelowStatusBar(Fragment fragment, String tag, boolean addToBackStack) {
		replaceFragment(R.id.frame_below_status_bar_content, fragment, tag, false, addToBackStack);
		showBelowStatusBar();
	}

	protected void showUnderStatusBar() {
		findViewById(R.id.frame_under_status_bar_content).setVisibility(View.VISIBLE);
		findViewById(R.id.frame_below_status_bar_content).setVisibility(View.GONE);
	}
}
