package cr.legend.base.framework.dao;

import android.text.TextUtils;
import android.util.Log;

import cr.legend.base.framework.error.ErrorType;
import cr.legend.base.framework.error.MessageModel;
import cr.legend.base.framework.error.ResponseError;
import cr.legend.base.framework.event.ServerUnderMaintenanceEvent;
import cr.legend.base.framework.event.SessionTokenExpiredEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Base implementation for API response callbacks.
 * It stores all the error responses that occurs during API calls received from the server in a {@link ResponseError}
 * object with an {@link ErrorType} on it. If the error response is not handled via {@link #handleClientSideError(ResponseError, int)} or {@link #handleServerSideError(ResponseError, int)},
 * the error is returned to the API callback {@link #onFailure(ResponseError)} method.
 *
 * @param <T> Type of the expected data model on a successful response.
 */
public abstract class APIDefaultResponseCallback<T> extends BaseResponseCallback<T> {

    private static final String TAG = "APIDefaultResponse";

    /**
     * "<b>Unauthorized</b> Error.<br/>
     * Error code -> Generic error.<br/>
     * HTTP 401 Unauthorized :: Missing or invalid Authentication header.<br/>"
     */
    private static final int HTTP_CODE_UNAUTHORIZED = 401;
    private static final int HTTP_CODE_CONFLICT = 409;
    protected static final int HTTP_CODE_SERVICE_UNAVAILABLE = 503;
    /**
     * "<b>Session Token Expired</b> Error.<br/>
     * Error code -> 1027.<br/>
     * HTTP 401 Unauthorized :: Session token expired"
     */
    private static final String RESPONSE_MESSAGE_CODE_SESSION_EXPIRED = "1027";

    /**
     * Handles client side errors.<br/>
     * If the cause of the error is because the session token has expired, you received a {@link SessionTokenExpiredEvent}.
     *
     * @param error      Parsed response error, if any.
     * @param statusCode Status code of the error.
     * @return {@code true} if the client side error was completely handled.
     */
    @Override
    protected boolean handleClientSideError(ResponseError error, int statusCode) {
        // A 401 is either an expired session, which is consumed here, or a plain unauthorized
        // error passed on.
        if (statusCode == HTTP_CODE_UNAUTHORIZED) {
            if (isSessionTokenExpired(error)) {
                handleSessionTokenExpired(error);
                // Returning true keeps onFailure from being called; the app learns of the expiry
                // only through the event.
                return true;
            } else {
                error.setErrorType(ErrorType.UNAUTHORIZED);
            }
        } else if (statusCode == HTTP_CODE_CONFLICT) {
            error.setErrorType(ErrorType.CONFLICT);
        } else {
            error.setErrorType(ErrorType.CLIENT_SIDE);
        }
        // Types set above override the CLIENT_SIDE type assigned earlier by the base handler.
        return super.handleClientSideError(error, statusCode);
    }

    /**
     * Handles server side errors.<br/>
     * If the cause of the error is because the server is under Maintenance, you received a {@link ServerUnderMaintenanceEvent}.<br/>
     * The error is still dispatched to {@link #onFailure(ResponseError)} afterwards.
     *
     * @param error      Parsed response error, if any.
     * @param statusCode Status code of the error.
     * @return {@code true} if the server side error was completely handled.
     */
    @Override
    protected boolean handleServerSideError(ResponseError error, int statusCode) {
        error.setErrorType(ErrorType.SERVER_SIDE);
        // A 503 raises the maintenance event yet returns false, so onFailure also runs with a
        // SERVER_SIDE error.
        if (statusCode == HTTP_CODE_SERVICE_UNAVAILABLE) {
            handleServerUnderMaintenance(error);
            return false;
        } else {
            return super.handleServerSideError(error, statusCode);
        }
    }

    /**
     * Determines if the session token is expired.
     *
     * @param error Parsed response error.
     * @return {@code true} if the token has expired.
     */
    protected boolean isSessionTokenExpired(ResponseError error) {
        if (error == null) {
            return false;
        }
        List<MessageModel> messages = error.getMessages();
        // Only the first message code is checked; a null or empty message list never counts as
        // expired.
        return messages != null && !messages.isEmpty() && TextUtils.equals(messages.get(0).getCode(), RESPONSE_MESSAGE_CODE_SESSION_EXPIRED);
    }

    /**
     * Handles a session token expired error.<br/>
     * Broadcast a {@link SessionTokenExpiredEvent} to notify the App of the session token expired error.<br/>
     * This event will be broadcast only ONE time per client.
     *
     * @param error Parsed response error.
     */
    private void handleSessionTokenExpired(ResponseError error) {
        Log.d(TAG, "Session token is expired. " + error);
        // Broadcast a sticky event to indicate the the session token has expired, only if none is pending yet.
        if (EventBus.getDefault().getStickyEvent(SessionTokenExpiredEvent.class) == null) {
            error.setErrorType(ErrorType.CLIENT_SIDE);
            EventBus.getDefault().postSticky(new SessionTokenExpiredEvent(error, true));
        }
    }

    /**
     * Handles a server under maintenance error.<br/>
     * Broadcast a {@link ServerUnderMaintenanceEvent} to notify the App of the server under maintenance.
     *
     * @param error Parsed response error.
     */
    private void handleServerUnderMaintenance(ResponseError error) {
        Log.w(TAG, "Server is under maintenance. " + error);
        // Broadcast a non sticky event to indicate the server is under maintenance.
        EventBus.getDefault().post(new ServerUnderMaintenanceEvent(error));
    }
}
