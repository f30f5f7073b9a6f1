/*
 * Provides a base activity that ties an optional presenter and a list of composition behaviors to
 * the Android lifecycle, and offers helpers for fragment transactions. onCreate runs readBundle,
 * then setupPresenter, then the presenter's state restore and create, then setupCompositionModels,
 * and finally sends ON_CREATE to the registered behaviors. Later lifecycle callbacks forward
 * resume, pause, destroy and state saving to the presenter. Behaviors also receive permission
 * results, server maintenance notices and finish events as CompositionInterface states with a
 * Bundle payload. The isResumed flag, set in onResume and cleared in onPause, gates session-expiry
 * and maintenance notices so they only act while the activity is in the foreground.
 */
package cr.legend.base.framework.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cr.legend.base.framework.IPresenter;
import cr.legend.base.framework.OnServerUnderMaintenanceListener;
import cr.legend.base.framework.OnSessionListener;
import cr.legend.base.framework.R;
import cr.legend.base.framework.composition.CompositionInterface;
import cr.legend.base.framework.dialog.SharedWarningDialogFragment;
import cr.legend.base.framework.error.ResponseError;
import cr.legend.base.framework.utils.BuildUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewActivity extends AppCompatActivity
		implements OnSessionListener, OnServerUnderMaintenanceListener {

	private static final String TAG = BaseViewActivity.class.getSimpleName();
	private static final String TAG_ERROR_DIALOG = TAG + ":ERROR_DIALOG";
	/**
	 * Keys of the Bundle sent to each composition behavior with ON_PERMISSION_RESULT. They hold
	 * the request code, permission names and grant results exactly as passed to
	 * onRequestPermissionsResult.
	 */
	public static final String BUNDLE_REQUEST_CODE = "bundle.request.code";
	public static final String BUNDLE_PERMISSIONS = "bundle.permissions";
	public static final String BUNDLE_GRANT_RESULTS = "bundle.grant.results";

	/**
	 * True between onResume and onPause. The session and maintenance callbacks read it to ignore
	 * notices while in the background, and isBaseResumed exposes it.
	 */
	private boolean isResumed;
	/**
	 * Fallback for isDestroyed on platforms below Jelly Bean MR1; onDestroy sets it.
	 */
	private boolean isDestroyed = false;
	private List<CompositionInterface> compositionBehaviorsList;

	protected BaseViewActivity() {
		super();
		compositionBehaviorsList = new ArrayList<CompositionInterface>(0);
	}

	/**
	 * Finishes the given activity when the back stack holds zero or one entry, and otherwise pops
	 * the top entry. With two entries, one call pops down to one entry, and the next call finishes
	 * the activity.
	 */
	public void navigateBack(Activity activity) {
		if (this.getSupportFragmentManager().getBackStackEntryCount() == 0 || isRootFragmentVisible()) {
			activity.finish();
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * One back stack entry counts as the root, so a root added to the back stack, as
	 * replaceFragmentAsRoot does, reports as visible.
	 */
	public boolean isRootFragmentVisible() {
		return this.getSupportFragmentManager().getBackStackEntryCount() <= 1;
	}

	/**
	 * Queues pops for the whole back stack, then a replace that is itself added to the back stack.
	 * The new fragment thus becomes the single root entry, on which navigateBack finishes the
	 * activity.
	 */
	public void replaceFragmentAsRoot(int containerViewId, Fragment fragment, String tag) {
		popEveryFragment();
		replaceFragment(containerViewId, fragment, tag, false, true);
	}

	protected void popEveryFragment() {
		// The count is read once up front; popBackStack only queues each pop, so
		// getBackStackEntryAt still sees the unchanged stack while the loop runs.
		int backStackCount = this.getSupportFragmentManager().getBackStackEntryCount();

		for (int i = 0; i < backStackCount; i++) {
			int backStackId = this.getSupportFragmentManager().getBackStackEntryAt(i).getId();
			this.getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	public void addFragment(int containerViewId, Fragment fragment, String tag) {
		addFragment(containerViewId, fragment, tag, false, false);
	}

	/**
	 * Adds without removing what is already in the container. The back stack entry is named by the
	 * tag, so it can be popped by that name.
	 */
	public void addFragment(int containerViewId, Fragment fragment, String tag, boolean animate, boolean addToBackStack) {
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (animate) {
			ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		ft.add(containerViewId, fragment, tag);
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		// commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
		// of not surviving a restore. Every helper here commits this way.
		ft.commitAllowingStateLoss();
	}

	public void replaceFragment(int containerViewId, Fragment fragment, String tag) {
		replaceFragment(containerViewId, fragment, tag, false, false);
	}

	/**
	 * When animate is true, Lollipop and later link sharedElement under sharedElementName, while
	 * older versions use slide animations instead. When animate is false, neither the shared
	 * element nor any animation is applied.
	 */
	public void replaceFragmentWithSharedElements(int containerViewId,
	                                              Fragment fragment,
	                                              String tag,
	                                              boolean animate,
	                                              boolean addToBackStack,
	                                              View sharedElement,
	                                              String sharedElementName) {
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (animate) {
			if (BuildUtils.hasLollipop()) {
				ft.addSharedElement(sharedElement, sharedElementName);
			} else {
				ft.setCustomAnimations(R.anim.slide_in_right,
						R.anim.slide_out_left,
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		}
		ft.replace(containerViewId, fragment, tag);
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Replaces whatever fragments are in the container. When animate is true, the same fade is
	 * used for enter, exit and both pop animations.
	 */
	public void replaceFragment(int containerViewId, Fragment fragment, String tag, boolean animate, boolean addToBackStack) {
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (animate) {
			ft.setCustomAnimations(android.R.anim.fade_in,
					android.R.anim.fade_out,
					android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		ft.replace(containerViewId, fragment, tag);
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commitAllowingStateLoss();
	}

	public void showFragment(int containerViewId, Fragment fragment, String tag, boolean addToBackStack) {
		showFragment(containerViewId, fragment, tag, false, addToBackStack);
	}

	/**
	 * Shows the fragment if it is already added, or adds it otherwise. For an already added
	 * fragment, the container, tag and addToBackStack arguments are ignored.
	 */
	public void showFragment(int containerViewId, Fragment fragment, String tag, boolean animate, boolean addToBackStack) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (animate) {
			ft.setCustomAnimations(R.anim.slide_in_right,
					R.anim.slide_out_left,
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}

		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(containerViewId, fragment, tag);
			if (addToBackStack) {
				ft.addToBackStack(tag);
			}
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Read arguments from the intent extras
	 */
	protected abstract void readBundle();

	/**
	 * Setup the {@link IPresenter} only.<br/>
	 * The presenter returned by {@link #getPresenter()} gets its {@link IPresenter#create()} call
	 * after {@link #setupPresenter()} has run.
	 */
	protected abstract void setupPresenter();

	/**
	 * May return null, because each forwarding call checks for null first. It is called again on
	 * every forward rather than cached.
	 */
	protected abstract IPresenter getPresenter();

	/**
	 * Hook for registering behaviors with addCompositionModel. It runs after the presenter is
	 * created, and only behaviors added by this point receive ON_CREATE.
	 */
	protected void setupCompositionModels() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate(" + this.getClass().getSimpleName() + ")");

		// Arguments are read before the presenter is set up, and saved state is restored into the
		// presenter before create, so create can rely on it. Subclasses that call setContentView
		// after super.onCreate, like DoubleLevelActivity, have no views yet during these steps.
		readBundle();

		setupPresenter();

		if (getPresenter() != null) {
			getPresenter().restoreInstanceState(savedInstanceState);
		}

		if (getPresenter() != null) {
			getPresenter().create();
		}

		setupCompositionModels();

		if (!compositionBehaviorsList.isEmpty()) {
			for (CompositionInterface cb : compositionBehaviorsList) {
				cb.onActivityEvent(CompositionInterface.State.ON_CREATE, null);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (!compositionBehaviorsList.isEmpty()) {
			for (CompositionInterface cb : compositionBehaviorsList) {
				Bundle bu = new Bundle();
				bu.putInt(BUNDLE_REQUEST_CODE, requestCode);
				bu.putStringArray(BUNDLE_PERMISSIONS, permissions);
				bu.putIntArray(BUNDLE_GRANT_RESULTS, grantResults);
				cb.onActivityEvent(CompositionInterface.State.ON_PERMISSION_RESULT, bu);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume(" + this.getClass().getSimpleName() + ")");
		isResumed = true;

		if (getPresenter() != null) {
			getPresenter().resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(TAG, "onPause(" + this.getClass().getSimpleName() + ")");
		isResumed = false;

		if (getPresenter() != null) {
			getPresenter().pause();
		}
	}

	@Override
	public void onDestroy() {
		// Set before super.onDestroy so that isDestroyed already reports true on older platforms
		// while teardown runs.
		isDestroyed = true;
		super.onDestroy();
		Log.v(TAG, "onDestroy(" + this.getClass().getSimpleName() + ")");

		if (getPresenter() != null) {
			getPresenter().destroy();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (getPresenter() != null) {
			getPresenter().onSaveInstanceState(outState);
		}
	}

	@Override
	public void onSessionTokenExpired() {
		// When the activity is not resumed the notice is dropped, so only a foreground activity
		// shows the expiry dialog.
		if (isResumed) {
			Log.w(TAG, "Session has expired! " + this.getClass().getName());
			showDialog(getString(R.string.error_token_expired_title), getString(R.string.error_token_expired_message));
		}
	}

	@Override
	public void onLogout() {
		if (isResumed) {
			Log.w(TAG, "Explicit Logout! " + this.getClass().getName());
		}
	}

	@Override
	public void onServerUnderMaintenance(ResponseError error) {
		// Only a resumed activity forwards the error. A single Bundle keyed
		// ON_SERVER_MAINTENANCE_ERROR is shared by every behavior, whereas permission results
		// build a new Bundle per behavior.
		if (isResumed) {
			Log.w(TAG, "Server under maintenance! " + this.getClass().getName());
			if (!compositionBehaviorsList.isEmpty()) {
				Bundle bu = new Bundle();
				bu.putParcelable("ON_SERVER_MAINTENANCE_ERROR", error);
				for (CompositionInterface cb : compositionBehaviorsList) {
					cb.onActivityEvent(CompositionInterface.State.ON_SERVER_MAINTENANCE, bu);
				}
			}
		}
	}


	public boolean isBaseResumed() {
		return isResumed;
	}

	protected void showDialog(final String title, final String describe) {

		// Passes the platform OK string and shows the dialog through the support FragmentManager,
		// tagged TAG_ERROR_DIALOG.
		SharedWarningDialogFragment
				.newInstance(title,
						R.color.red,
						describe,
						false,
						getString(android.R.string.ok),
						null,
						TAG_ERROR_DIALOG,
						TAG)
				.show(getSupportFragmentManager(), TAG_ERROR_DIALOG);
	}

	@Override
	public boolean isDestroyed() {
		// On Jelly Bean MR1 and later the framework value is used; earlier versions use the flag
		// set in onDestroy.
		return BuildUtils.hasJellyBeanMR1() ? super.isDestroyed() : isDestroyed;
	}

	public void updateStatusBarColor(int color) {
		// Does nothing below Lollipop, where windows have no status bar color setter.
		if (BuildUtils.hasAndroidVersion(Build.VERSION_CODES.LOLLIPOP)) {
			setStatusBarColor(color);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setStatusBarColor(int color) {
		final Window window = getWindow();
		// Translucency is cleared and the system bar background flag is added, because the window
		// draws the status bar color only under those conditions.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}

	protected void addCompositionModel(CompositionInterface cb) {
		// Null is ignored, but duplicates are not, so a behavior added twice receives each event
		// twice.
		if (cb != null) {
			compositionBehaviorsList.add(cb);
		}
	}

	protected void removeCompositionModel(CompositionInterface cb) {
		if (cb != null) {
			// Removes one occurrence; null and behaviors not in the list are ignored.
			compositionBehaviorsList.remove(cb);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			// catch a crash when an alert dialog allows user to interactive after onSavedInstanceState() is called
			Log.wtf(TAG, "User interaction was executed after onSavedInstance().\n", e);
		}
	}

	@Override
	public void finish() {
		super.finish();

		// Behaviors receive FINISH only after super.finish and only on calls to finish, not when
		// the system destroys the activity by other means.
		if (!compositionBehaviorsList.isEmpty()) {
			for (CompositionInterface cb : compositionBehaviorsList) {
				cb.onActivityEvent(CompositionInterface.State.FINISH, null);
			}
		}
	}
}
