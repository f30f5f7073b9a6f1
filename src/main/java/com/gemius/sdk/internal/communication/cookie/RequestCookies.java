package com.gemius.sdk.internal.communication.cookie;

import android.text.TextUtils;

import com.gemius.sdk.internal.log.SDKLog;
import com.gemius.sdk.internal.usertracking.strategy.UserTrackingStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Wrapper around HTTP request cookies specifics, e.g. "Cookie" header.
 */
public class RequestCookies {

    private static final String COOKIE = "Cookie";
    private static final String TAG = "RequestCookies";

    private final Map<String, List<String>> cookieHeaders;


    public RequestCookies(Map<String, List<String>> cookieHeaders) {
        // A null map becomes an immutable empty map, so later lookups never see null.
        this.cookieHeaders = ensureNotNull(cookieHeaders);
    }

    /**
     * @param cookies which will be placed in the 'Cookie' header of a new HTTP request.
     */
    public RequestCookies(List<Cookie> cookies) {
        this.cookieHeaders = toCookieHeadersMap(cookies);
    }

    private Map<String, List<String>> toCookieHeadersMap(List<Cookie> cookies) {
        Map<String, List<String>> cookieHeaders = new HashMap<>();
        // An empty cookie list still stores a "Cookie" key, mapped to an empty list rather than to
        // an empty string. getCookieHeaderValues then returns no values, so no empty header is
        // produced.
        if (cookies.isEmpty()) {
            cookieHeaders.put(COOKIE, Collections.<String>emptyList());
        } else {
            List<String> cookiesStringList = new ArrayList<>();
            for (Cookie c : cookies) {
                cookiesStringList.add(c.getName() + "=" + c.getValue());
            }
            // All cookies are joined into one header value. For example, cookies a=1 and b=2
            // become the single value "a=1; b=2".
            cookieHeaders.put(COOKIE, Collections.singletonList(TextUtils.join("; ", cookiesStringList)));
        }
        return cookieHeaders;
    }

    private Map<String, List<String>> ensureNotNull(Map<String, List<String>> cookieHeaders) {
        if (cookieHeaders == null) {
            return Collections.emptyMap();
        } else {
            return cookieHeaders;
        }
    }

    public List<String> getCookieHeaderValues() {
        List<String> value = cookieHeaders.get(COOKIE);
        if (value != null) {
            return value;
        }
        return Collections.emptyList();
    }

    /**
     * Returns new RequestCookies instance with only cookies that are allowed by the given user tracking strategy.
     *
     * @param strategy User tracking strategy.
     * @return Based on the provided strategy, new RequestCookies instance (with only a subset of {@link Cookie}s belonging to the source instance of RequestCookies).
     */
    public RequestCookies allowedBy(UserTrackingStrategy strategy) {
        List<Cookie> allowedCookies = new ArrayList<>();
        // Reads cookies by parsing the header values again, so the result always holds at most one
        // joined "Cookie" value, even when the source had several.
        for (Cookie cookie : getCookies()) {
            String cookieName = cookie.getName();
            if (strategy.isCookieAllowed(cookieName)) {
                SDKLog.v(TAG, "Allow cookie: " + cookieName);
                allowedCookies.add(cookie);
            } else {
                SDKLog.v(TAG, "Disallow cookie: " + cookieName);
            }
        }
        return new RequestCookies(allowedCookies);
    }

    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        List<String> cookieHeaderValues = getCookieHeaderValues();
        if (cookieHeaderValues.isEmpty()) {
            return cookies;
        }
        for (String cookieHeader : cookieHeaderValues) {
            // Each header value may hold several "name=value" pairs separated by ';'. Whitespace
            // around each pair is trimmed in parseCookies.
            String[] cookiesFromSingleHeaderValue = cookieHeader.split(";");
            if (cookiesFromSingleHeaderValue.length == 0) {
                continue;
            }
            cookies.addAll(parseCookies(cookiesFromSingleHeaderValue));
        }
        return cookies;
    }

    private List<Cookie> parseCookies(String[] cookies) {
        List<Cookie> cookiesList = new ArrayList<>();
        for (String cookie : cookies) {
            // Splits on the first '=' only, so the value keeps any further '=': "t=a=b" gives name
            // "t" and value "a=b". An empty value such as "x=" gives name "x" and value "".
            String[] nameAndValue = cookie.trim().split("=", 2);
            if (nameAndValue.length < 2) {
                SDKLog.e(TAG, "Unexpected cookie format: " + cookie);
                continue;
            }
            String name = ensureNotNull(nameAndValue[0]);
            String value = ensureNotNull(nameAndValue[1]);
            cookiesList.add(new Cookie(name, value));
        }
        return cookiesList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RequestCookies that = (RequestCookies) o;
        return Objects.equals(cookieHeaders, that.cookieHeaders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cookieHeaders);
    }

    private String ensureNotNull(String s) {
        if (s == null) {
            return "";
        }
        return s;
    }
}
