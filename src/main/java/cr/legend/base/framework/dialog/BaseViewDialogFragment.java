/*
 * Forwards each lifecycle step to the presenter the subclass provides, always after the
 * framework's own step. Every forward is skipped when getPresenter() returns null, so a subclass
 * may run without a presenter. State leaves in onSaveInstanceState and comes back in onCreate,
 * before create().
 */
package cr.legend.base.framework.dialog;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import cr.legend.base.framework.IPresenter;
import cr.legend.base.framework.OnServerUnderMaintenanceListener;
import cr.legend.base.framework.OnSessionListener;

/**
 * Base dialog fragment that drives its presenter through the lifecycle, as BaseViewFragment does.
 */
public abstract class BaseViewDialogFragment extends DialogFragment
        implements OnSessionListener, OnServerUnderMaintenanceListener {

    private static final String TAG = "BaseViewDialogFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "Lifecycle onCreate(" + getClass().getSimpleName() + ")");
        // The bundle is read first, so the presenter can be built from the arguments.
        readBundle();
        setupPresenter();
        if (getPresenter() != null) {
            // Restored before create() so the presenter starts from its saved values; on first
            // creation the bundle passed on is null.
            getPresenter().restoreInstanceState(savedInstanceState);
            getPresenter().create();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPresenter() != null) {
            getPresenter().pause();
        }
    }

    @Override
    public void onDestroy() {
        // The framework's onDestroy runs before the presenter's destroy.
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getPresenter() != null) {
            getPresenter().onSaveInstanceState(outState);
        }
    }

    /**
     * Sets up the presenter returned by {@link #getPresenter()}.
     */
    protected abstract void setupPresenter();

    /**
     * Called at every lifecycle step, so it must return the same instance each time; a null return
     * skips all presenter calls.
     */
    protected abstract IPresenter getPresenter();

    /**
     * Reads the arguments; called before the presenter is set up.
     */
    protected abstract void readBundle();
}
