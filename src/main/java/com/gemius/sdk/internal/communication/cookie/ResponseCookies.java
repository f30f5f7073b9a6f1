/*
 * Keeps only the cookie-setting headers of an HTTP response and can filter their values by cookie
 * name under a user tracking strategy. The constructor copies from the given header map every
 * entry whose name is "Set-Cookie" or "Set-Cookie2" in any letter case. allowedBy builds a
 * filtered map from that and wraps it in a new instance, which passes through the same header
 * selection. Equality and hash code depend only on that selected map.
 */
package com.gemius.sdk.internal.communication.cookie;

import com.gemius.sdk.internal.log.SDKLog;
import com.gemius.sdk.internal.usertracking.strategy.UserTrackingStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Wrapper around HTTP response cookies specifics, e.g. "Set-Cookie" header.
 */
public class ResponseCookies {

    private static final String TAG = "ResponseCookies";

    private final Map<String, List<String>> cookieHeaders;

    public ResponseCookies(Map<String, List<String>> headers) {
        cookieHeaders = getCookieHeaders(headers);
    }

    /**
     * A null map gives an empty map. A null header name is skipped before the case-insensitive
     * name test. The key keeps its original casing, and each list is stored as the same object
     * taken from the input map.
     */
    private Map<String, List<String>> getCookieHeaders(Map<String, List<String>> headers) {
        Map<String, List<String>> cookiesHeaders = new HashMap<>();
        if (headers == null) {
            return cookiesHeaders;
        } else {
            for (String headerName : headers.keySet()) {
                if (headerName != null && isResponseCookieHeaderName(headerName)) {
                    cookiesHeaders.put(headerName, headers.get(headerName));
                }
            }
        }

        return cookiesHeaders;
    }

    private boolean isResponseCookieHeaderName(String headerName) {
        return headerName.equalsIgnoreCase("Set-Cookie2") || headerName.equalsIgnoreCase("Set-Cookie");
    }

    /**
     * Returns the internal map itself, not a copy.
     */
    public Map<String, List<String>> asMap() {
        return cookieHeaders;
    }

    /**
     * Flattens all selected headers into one list, skipping null lists and null values. The order
     * across headers follows HashMap iteration, so it is not defined.
     */
    public List<String> getHeaderValues() {
        List<String> values = new ArrayList<>();
        for (final List<String> headerValuesList : cookieHeaders.values()) {
            if (headerValuesList == null) {
                continue;
            }
            for (String headerValue : headerValuesList) {
                if (headerValue != null) {
                    values.add(headerValue);
                }
            }
        }
        return values;
    }

    /**
     * Returns new ResponseCookies instance with only cookies that are allowed by the given user tracking strategy.
     *
     * @param strategy User tracking strategy.
     * @return Based on the provided strategy, new ResponseCookies instance (with only a subset of {@link Cookie}s belonging to the source instance of ResponseCookies).
     */
    public ResponseCookies allowedBy(UserTrackingStrategy strategy) {
        // Every header key is kept even when none of its values pass, so the result can hold a key
        // mapped to an empty list.
        Map<String, List<String>> allowedCookieHeaders = new HashMap<>();
        for (Map.Entry<String, List<String>> cookieHeader : cookieHeaders.entrySet()) {
            List<String> allowedHeaderValues = allowedByTrackingStrategy(cookieHeader.getValue(), strategy);
            allowedCookieHeaders.put(cookieHeader.getKey(), allowedHeaderValues);
        }
        return new ResponseCookies(allowedCookieHeaders);
    }

    private List<String> allowedByTrackingStrategy(List<String> headerValues, UserTrackingStrategy strategy) {
        List<String> allowedCookieHeaderValues = new ArrayList<>();
        if (headerValues == null) {
            return allowedCookieHeaderValues;
        } else {
            for (String headerValue : headerValues) {
                if (headerValue == null) {
                    continue;
                }
                // The cookie name is the text before the first '='. For example, "id=abc; Path=/"
                // gives "id". The name is not trimmed, so " id=x" gives " id". A value with no '='
                // is dropped without a log line.
                int equalSignPosition = headerValue.indexOf('=');
                if (equalSignPosition < 0) {
                    continue;
                }
                String cookieName = headerValue.substring(0, equalSignPosition);
                if (strategy.isCookieAllowed(cookieName)) {
                    SDKLog.v(TAG, "Allow cookie: " + cookieName);
                    allowedCookieHeaderValues.add(headerValue);
                } else {
                    SDKLog.v(TAG, "Disallow cookie: " + cookieName);
                }
            }
        }

        return allowedCookieHeaderValues;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ResponseCookies that = (ResponseCookies) o;
        return Objects.equals(cookieHeaders, that.cookieHeaders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cookieHeaders);
    }
}
