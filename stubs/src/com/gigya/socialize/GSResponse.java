// Stand-in for com.gigya.socialize.GSResponse of the Gigya sign-in SDK (not served by any registry):
// the answer to a request. Its data carries errorCode (and errorMessage, errorDetails on a failure)
// beside the method's own fields, as the service's JSON does.
package com.gigya.socialize;

public class GSResponse {
    private final String method;
    private final GSObject data;

    public GSResponse(String method, GSObject data) {
        this.method = method;
        this.data = data;
    }

    public int getErrorCode() {
        return data.getInt("errorCode", 0);
    }

    public String getErrorMessage() {
        return data.getString("errorMessage", null);
    }

    public String getErrorDetails() {
        return data.getString("errorDetails", null);
    }

    public GSObject getData() {
        return data;
    }

    public String getString(String key, String defaultValue) {
        return data.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return data.getInt(key, defaultValue);
    }

    public GSObject getObject(String key, GSObject defaultValue) {
        return data.getObject(key, defaultValue);
    }

    public String getLog() {
        return method + " errorCode=" + getErrorCode() + " " + getString("errorMessage", "");
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
