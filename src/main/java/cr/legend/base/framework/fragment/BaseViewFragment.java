package cr.legend.base.framework.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cr.legend.base.framework.IPresenter;
import cr.legend.base.framework.OnServerUnderMaintenanceListener;
import cr.legend.base.framework.OnSessionListener;
import cr.legend.base.framework.R;
import cr.legend.base.framework.activity.BaseViewActivity;
import cr.legend.base.framework.dialog.SharedWarningDialogFragment;
import cr.legend.base.framework.error.ResponseError;

/**
 * This fragment will act as your base Fragment in the activity. The main goal is to separate business logic from android code, so your Presenter can act as the brain.
 * To use this fragment you must extend your fragment from this one.
 */

public abstract class BaseViewFragment extends Fragment implements OnSessionListener, OnServerUnderMaintenanceListener {

    // CONSTANTS
    private static final String TAG = "BaseViewFragment";
    /**
     * Used both as the dialog's event tag and its fragment manager tag, so button events from this
     * dialog can be matched back.
     */
    private static final String TAG_ERROR_DIALOG = "BaseViewFragment:TAG_ERROR";

    //region LIFECYCLE METHODS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "Lifecycle onCreate(" + getClass().getSimpleName() + ")");
        // Runs before setupPresenter so the presenter can be built from the fragment arguments.
        readBundle();
        // Sets up the presenter instance.
        setupPresenter();
        // Restore instance variables from saved instance before calling presenter's created.
        if (getPresenter() != null) {
            // State is restored before create() so the presenter starts with saved values; a null
            // bundle on first launch is passed through unchanged.
            getPresenter().restoreInstanceState(savedInstanceState);
        }
        // calls the presenter. A cascade is started from here to extended presenter up to base presenter.
        if (getPresenter() != null) {
            // Each presenter call is guarded because getPresenter may return null if
            // setupPresenter did not assign one.
            getPresenter().create();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, "Lifecycle onStart(" + getClass().getSimpleName() + ")");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "Lifecycle onResume(" + getClass().getSimpleName() + ")");
        // calls the presenter. A cascade is started from here to extended presenter up to base presenter.
        if (getPresenter() != null) {
            // Resume and pause are forwarded after super, once the fragment is in the new state.
            getPresenter().resume();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v(TAG, "Lifecycle onActivityCreated(" + getClass().getSimpleName() + ")");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "Lifecycle onPause(" + getClass().getSimpleName() + ")");
        // calls the presenter. A cascade is started from here to extended presenter up to base presenter.
        if (getPresenter() != null) {
            // Pause is forwarded on every pause, including before a configuration change.
            getPresenter().pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v(TAG, "Lifecycle onStop(" + getClass().getSimpleName() + ")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "Lifecycle onDestroy(" + getClass().getSimpleName() + ")");
        // calls the presenter. A cascade is started from here to extended presenter up to base presenter.
        if (getPresenter() != null) {
            // Destroy is forwarded last so the presenter can release what it holds after the
            // fragment is finished.
            getPresenter().destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        if (getPresenter() != null) {
            // The presenter writes into the same bundle later handed back to restoreInstanceState
            // in onCreate.
            getPresenter().onSaveInstanceState(outstate);
        }
    }

    //endregion

    //region IMPLEMENTATION METHODS

    @Override
    public void onSessionTokenExpired() {
        // If the current fragment is resumed and not hidden, show a warning <error> dialog.
        if (isResumed() && !isHidden()) {
            Log.w(TAG, "Session has expired! " + getClass().getName());
            // Only the visible, resumed fragment shows the dialog, so several fragments receiving
            // the same event open at most one each while hidden ones stay silent.
            showDialog(getString(R.string.error_token_expired_title), getString(R.string.error_token_expired_message));
        }
    }

    @Override
    public void onLogout() {
        // Same visibility check as the other listeners; only logs.
        if (isResumed() && !isHidden()) {
            Log.w(TAG, "Explicit Logout! " + getClass().getName());
        }
    }

    @Override
    public void onServerUnderMaintenance(ResponseError responseError) {
        // Logs only; subclasses override to react.
        if (isResumed() && !isHidden()) {
            Log.w(TAG, "Server under maintenance! " + getClass().getName());
        }
    }

    protected void showDialog(String title, String message) {
        // The dialog is not cancellable and has only an OK button; sender is this class's TAG.
        SharedWarningDialogFragment.newInstance(
                title,
                R.color.red,
                message,
                false,
                getString(android.R.string.ok),
                null,
                TAG_ERROR_DIALOG,
                TAG
        ).show(getFragmentManager(), TAG_ERROR_DIALOG);
    }
    //endregion

    //region GETTER & SETTER

    /**
     * Access the current focused view from any fragment.
     *
     * @return current focused view, else null
     */


    protected View getCurrentFocus() {
        // Returns null before onCreateView or after the view is destroyed.
        final View view = getView();
        if (view == null) {
            return null;
        }
        // Searches from the root view, so focus outside this fragment's own layout is also found.
        return view.getRootView().findFocus();
    }

    /**
     * Changes the color of the status bar to the requested color resource.
     *
     * @param colorRes int
     */
    public void updateStatusBarColor(int colorRes) {
        // Silently ignored when hosted by an activity that is not a BaseViewActivity.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseViewActivity) {
            ((BaseViewActivity) activity).updateStatusBarColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }
    //endregion

    //region ABSTRACT METHODS - *** THESE MUST IMPLEMENTED TO CREATE VIEW & PRESENTER *****

    /**
     * Must implement a method where the fragment will be attached to a presenter.
     */
    protected abstract void setupPresenter();

    /**
     * Must implement a method where it defines where the presenter instance can be retrieve.
     *
     * @return IPresenter of the screen.
     */
    protected abstract IPresenter getPresenter();

    /**
     * Must implement a method to read the given Bundle. This is called before setting up the presenter.
     */
    protected abstract void readBundle();

    //endregion
}
