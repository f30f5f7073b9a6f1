package cr.legend.base.framework.composition;

import android.os.Bundle;

/**
 * Hook through which an activity forwards lifecycle steps to attached behaviours, with optional
 * arguments.
 */
public interface CompositionInterface {

    // Common event triggered by compositions when the server is under maintenance.
    String ON_SERVER_MAINTENANCE_ERROR = "ON_SERVER_MAINTENANCE_ERROR";

    void onActivityEvent(State state, Bundle args);

    enum State {
        ON_CREATE, ON_PERMISSION_RESULT, ON_SERVER_MAINTENANCE, FINISH
    }
}
