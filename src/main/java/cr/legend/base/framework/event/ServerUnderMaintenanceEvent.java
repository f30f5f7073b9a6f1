package cr.legend.base.framework.event;

import cr.legend.base.framework.error.ResponseError;

/**
 * When the API replies with server under maintenance flag, this events is fired for any related listeners.
 */

public class ServerUnderMaintenanceEvent extends BaseEvent {

    /**
     * The error is passed through so listeners can read the maintenance details.
     */
    public ServerUnderMaintenanceEvent(ResponseError error) {
        super(error);
    }
}
