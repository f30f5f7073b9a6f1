package com.gemius.sdk.internal.usertracking.strategy;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Tracking mode and cookie names are fixed at construction; subclasses only add behaviour on top.
 */
public abstract class BaseUserTrackingStrategy implements UserTrackingStrategy {

    /**
     * A copy of the given names, so later changes to the caller's collection do not affect
     * filtering.
     */
    private final Set<String> trackingCookieNames = new HashSet<>();

    private final UserTrackingMode userTrackingMode;

    public BaseUserTrackingStrategy(UserTrackingMode userTrackingMode, Collection<String> trackingCookieNames) {
        this.userTrackingMode = userTrackingMode;
        // Throws NullPointerException if trackingCookieNames is null; duplicate names collapse
        // into one entry.
        this.trackingCookieNames.addAll(trackingCookieNames);
    }

    /**
     * Returns whether SDK requests to perform this kind of tracking are allowed
     */
    @Override
    public boolean isUserTrackingAllowed() {
        return UserTrackingMode.ALLOWED.equals(userTrackingMode);
    }

    /**
     * Returns the current user tracking mode
     */
    @Override
    public UserTrackingMode getUserTrackingMode() {
        return this.userTrackingMode;
    }

    /**
     * Returns whether a cookie with a given name may be sent.
     *
     * @param cookieName name of the cookie, or null if the cookie may not be filtered out
     */
    @Override
    public boolean isCookieAllowed(String cookieName) {
        // allowed strategy means no cookies are filtered out
        if (isUserTrackingAllowed()) {
            // In ALLOWED mode every cookie passes without looking at its name.
            return true;
        }

        // cookie which cannot be filtered out is always allowed
        if (cookieName == null) {
            return true;
        }

        // if tracking is not allowed, tracking cookies are not sent
        return !trackingCookieNames.contains(cookieName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseUserTrackingStrategy that = (BaseUserTrackingStrategy) o;
        // Subclasses of different concrete type are never equal, because equals compares
        // getClass().
        return userTrackingMode == that.userTrackingMode && Objects.equals(trackingCookieNames, that.trackingCookieNames);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userTrackingMode, trackingCookieNames);
    }
}
