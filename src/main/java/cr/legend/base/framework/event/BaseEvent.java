/*
 * Wraps an optional ResponseError: success means no error object at all, even one of type NONE.
 * The constructor taking an ErrorType always builds an error, so such an event is never
 * successful.
 */
package cr.legend.base.framework.event;

import cr.legend.base.framework.error.ErrorType;
import cr.legend.base.framework.error.ResponseError;
import cr.legend.base.framework.utils.ApiUtils;

/**
 * Base of the EventBus events that carry the result of a request: successful when it holds no
 * error.
 */
public class BaseEvent {

    private ResponseError error;

    public BaseEvent() {
    }

    public BaseEvent(ResponseError error) {
        this.error = error;
    }

    public BaseEvent(ErrorType errorType) {
        this(new ResponseError(errorType));
    }

    public ResponseError getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isContentEmpty() {
        // The null check makes a successful event report false instead of failing.
        return error != null && error.isContentEmpty();
    }

    public String getErrorMessage() {
        // Passes the error even when it is null, leaving that case to ApiUtils.
        return ApiUtils.getResponseErrorMessage(error);
    }
}
