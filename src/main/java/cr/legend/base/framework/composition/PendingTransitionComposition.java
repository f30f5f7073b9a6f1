/*
 * Applies a custom activity transition when the activity finishes. On the FINISH event it calls
 * overridePendingTransition with the two animation resources given at construction, and it ignores
 * every other state.
 */
package cr.legend.base.framework.composition;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class PendingTransitionComposition implements CompositionInterface {

    /**
     * Held weakly so this composition does not keep the activity alive; once it is collected,
     * events are ignored.
     */
    private final WeakReference<Activity> mWeakActivityRef;
    private final int enterAnimationResource;
    private final int exitAnimationResource;

    public PendingTransitionComposition(Activity activity, int enterAnimationResource, int exitAnimationResource) {
        mWeakActivityRef = new WeakReference<>(activity);
        this.enterAnimationResource = enterAnimationResource;
        this.exitAnimationResource = exitAnimationResource;
    }

    @Override
    public void onActivityEvent(State state, Bundle args) {
        Activity activity = mWeakActivityRef.get();
        if (activity == null) {
            return;
        }
        if (state == State.FINISH) {
            activity.overridePendingTransition(enterAnimationResource, exitAnimationResource);
        }
    }
}
