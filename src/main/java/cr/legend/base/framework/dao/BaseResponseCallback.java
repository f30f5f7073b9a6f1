package cr.legend.base.framework.dao;

import android.util.Log;

import cr.legend.base.framework.dao.creator.RetrofitHolder;
import cr.legend.base.framework.error.ErrorType;
import cr.legend.base.framework.error.ResponseError;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Base implementation for all response callbacks.
 * When the response is successful {@link #onResponse(Call, Response)} -> {@link #onSuccess(Object)}.
 * When there's an error {@link #onFailure(Call, Throwable)} -> {@link #onFailure(ResponseError)}.
 *
 * @param <T> Type of the expected data model on a successful response.
 */
public abstract class BaseResponseCallback<T> implements Callback<T> {

    private static final String TAG = "BaseResponseCallback";

    protected boolean isClientSideError(int statusCode) {
        // 4xx range; for example 404 is client-side and 500 is not.
        return statusCode >= 400 && statusCode < 500;
    }

    protected boolean isServerSideError(int statusCode) {
        return statusCode >= 500 && statusCode < 600;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Null when the response came entirely from cache, so only network responses are logged.
        okhttp3.Response networkResponse = response.raw().networkResponse();
        if (networkResponse != null) {
            Log.v(TAG, "<-- " + networkResponse.code());
        }
        /*
         * Here we are going to handle all HTTP codes.
         * In case of error we are going to parse the body response into the specified ResponseError class
         * in order to notify the concrete error class.
         */
        if (response.isSuccessful()){
            // Both success variants always run, in this order, so subclasses typically implement
            // one and leave the other empty.
            onSuccess(response.body());
            onSuccess(response.body(), response.headers());
        } else {
            handleErrorResponse(response);
        }
    }

    /**
     * Error callback executed when API call fail.
     * Determines the callback error type and calls {@link #onFailure(ResponseError) onFailure}.
     *
     * @param call Failed call.
     * @param t Failure throwable.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.w(TAG, "Request call failed ", t);
        // Checked first: a cancelled call reports CANCELED whatever exception it failed with.
        if (call.isCanceled()) {
            Log.w(TAG, "Request call was canceled");
            onFailure(new ResponseError(ErrorType.CANCELED));
        } else {
            // Only an unresolved host counts as NETWORK; timeouts and other I/O errors end up
            // GENERIC.
            if (t instanceof UnknownHostException) {
                Log.w(TAG, "Request call failed due to network issue");
                onFailure(new ResponseError(ErrorType.NETWORK));
            } else {
                Log.w(TAG, "Request call failed due to non-network issue");
                onFailure(new ResponseError(ErrorType.GENERIC));
            }
        }
    }

    /**
     * Called after {@link #onResponse(Call, Response) onResponse(Call, Response)} on a successful request.
     * Receives the response data parsed to the configured data model ({@code <T>}).
     *
     * @param data Data model configured by type {@code <T>}
     */
    public abstract void onSuccess(T data);

    /**
     * Called right after {@link #onSuccess(Object)} with the response headers as well.
     *
     * @param data    Data model configured by type {@code <T>}
     * @param headers Headers of the response.
     */
    public abstract void onSuccess(T data, Headers headers);

    /**
     * Called when a successful callback has encountered a client or server error<br/>
     * Client Error: errorType = {@link ErrorType#CLIENT_SIDE}<br/>
     * Server Error: errorType = {@link ErrorType#SERVER_SIDE}<br/>
     * Generic Error: errorType = {@link ErrorType#GENERIC} on any other error situation.<br/>
     * Cancellation Callback: errorType = {@link ErrorType#CANCELED} if the callback was canceled.<br/>
     * Network due to connectivity issues: errorType = {@link ErrorType#NETWORK}.
     *
     * @param error Parsed error object.
     */
    public abstract void onFailure(ResponseError error);

    /**
     * Processes an error response from the backend and notifies success or failure depending on it.<br/>
     * 1. Gets the error body and status code from the response.
     * Parsed the error body into a {@link ResponseError}.
     * 2. If the error is a client side error, {@link #handleClientSideError(ResponseError, int)} is invoked.
     * 2. If the error is a server side error, {@link #handleServerSideError(ResponseError, int)} is invoked.
     * 2. Otherwise, a generic error callback is notified, {@link ErrorType#GENERIC} is assigned as type of error.
     * 3. Otherwise, if the error event was not completely handled, {@link #onFailure(ResponseError)} is notified.
     *
     * @param response A response error.
     */
    private void handleErrorResponse(Response<T> response) {
        ResponseError error = getErrorBody(response);
        int statusCode = response.code();
        // Only a null conversion result reaches here; a parse failure already became an empty
        // ResponseError.
        if (error == null) {
            // Generic error with null information
            error = new ResponseError();
            error.setErrorType(ErrorType.GENERIC);
            onFailure(error);
        } else {
            boolean errorWasHandled = false;
            if (isClientSideError(statusCode)) {
                // The type is set before the hook, so a subclass may overwrite it.
                error.setErrorType(ErrorType.CLIENT_SIDE);
                errorWasHandled = handleClientSideError(error, statusCode);
            } else if (isServerSideError(statusCode)) {
                error.setErrorType(ErrorType.SERVER_SIDE);
                errorWasHandled = handleServerSideError(error, statusCode);
            } else {
                // Codes outside 4xx and 5xx, such as 3xx, skip the hooks and go straight to
                // onFailure.
                error.setErrorType(ErrorType.GENERIC);
            }
            if (!errorWasHandled) {
                onFailure(error);
            }
        }
    }

    /**
     * Gets the error body of the response and parses it into a {@link ResponseError}.
     *
     * @param response Response containing the error.
     * @return Response error.
     */
    protected ResponseError getErrorBody(Response<T> response) {
        // Override to parse into a ResponseError subclass through parseResponseErrorObject.
        return parseResponseErrorObject(response, ResponseError.class);
    }

    /**
     * Parse an error object into a concrete class.
     *
     * @param response Error response.
     * @param errorClass A class of type ResponseError or extended from it.
     * @return The error body parsed to the specified class.
     */
    protected ResponseError parseResponseErrorObject(Response<T> response,
                                                     Class<? extends ResponseError> errorClass) {
        ResponseError error;

        // Uses the shared Retrofit instance so errors are parsed with the same converters as
        // successful bodies.
        Retrofit retrofit = RetrofitHolder.getRetrofit();
        if (retrofit != null) {
            Converter<ResponseBody, ResponseError> responseBodyConverter =
                    retrofit.responseBodyConverter(errorClass, new Annotation[]{});
            try {
                error = responseBodyConverter.convert(response.errorBody());
            } catch (IOException e) {
                Log.e(TAG, "Error converting error body to the specified type: " + e.getMessage());
                error = new ResponseError();
            }
        } else {
            Log.e(TAG, "Error converting error body to the specified type");
            // Without Retrofit the error is empty but not null, so it still passes through the
            // status-code handling.
            error = new ResponseError();
        }

        return error;
    }

    /**
     * Handles a client side error.<br/>
     * If this method does not handle the client error, an error event is dispatched to {@link #onFailure(ResponseError)}.
     *
     * @param error      Parsed response error, if any.
     * @param statusCode Status code of the error.
     * @return {@code true} if the client side error was completely handled.
     */
    protected boolean handleClientSideError(ResponseError error, int statusCode) {
        // Default leaves the error unhandled, so onFailure receives it.
        return false;
    }

    /**
     * Handles a server side error.<br/>
     * If this method does not handle the server error, an error event is dispatched to {@link #onFailure(ResponseError)}.
     *
     * @param error      Parsed response error, if any.
     * @param statusCode Status code of the error.
     * @return {@code true} if the server side error was completely handled.
     */
    protected boolean handleServerSideError(ResponseError error, int statusCode) {
        return false;
    }

}
