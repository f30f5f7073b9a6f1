package cr.legend.base.framework.event;

import cr.legend.base.framework.error.ResponseError;

/**
 * When the session has expired, this events is fired for any related listeners.
 */

public class SessionTokenExpiredEvent extends BaseEvent {

    /**
     * Set once at construction; the event also carries the triggering error.
     */
    private boolean expired;

    public boolean isExpired() {
        return expired;
    }

    public SessionTokenExpiredEvent(ResponseError error, boolean expired) {
        super(error);
        this.expired = expired;
    }
}
