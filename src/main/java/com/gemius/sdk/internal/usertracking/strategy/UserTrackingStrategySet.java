/*
 * Pairs the Audience and Ad Ocean tracking strategies and answers combined questions about them,
 * asking both strategies each time and never caching an answer. Equality and hashing also follow
 * the two strategies.
 */
package com.gemius.sdk.internal.usertracking.strategy;

import java.util.Objects;

/**
 * Set of all user tracking strategies:
 * - Audience
 * - Ad Ocean
 */
public class UserTrackingStrategySet {

    /**
     * Strategy for Audience measurement
     */
    private final UserTrackingStrategy audienceUserTrackingStrategy;

    /**
     * Strategy for GemiusAdOcean
     */
    private final UserTrackingStrategy adOceanUserTrackingStrategy;

    /**
     * Nothing is checked here, so both strategies must be non-null before the combined checks
     * below are called.
     */
    public UserTrackingStrategySet(
            UserTrackingStrategy audienceUserTrackingStrategy,
            UserTrackingStrategy adOceanUserTrackingStrategy) {
        this.audienceUserTrackingStrategy = audienceUserTrackingStrategy;
        this.adOceanUserTrackingStrategy = adOceanUserTrackingStrategy;
    }

    public UserTrackingStrategy getAudienceUserTrackingStrategy() {
        return audienceUserTrackingStrategy;
    }

    public UserTrackingStrategy getAdOceanUserTrackingStrategy() {
        return adOceanUserTrackingStrategy;
    }

    /**
     * Checks if all strategies have been established.
     */
    public boolean areAllStrategiesEstablished() {
        // If either mode is still NOT_YET_ESTABLISHED, the result is false. For example, Audience
        // ALLOWED with Ad Ocean pending gives false.
        return audienceUserTrackingStrategy.getUserTrackingMode() != UserTrackingMode.NOT_YET_ESTABLISHED
                && adOceanUserTrackingStrategy.getUserTrackingMode() != UserTrackingMode.NOT_YET_ESTABLISHED;
    }

    /**
     * Returns whether all SDK strategies allow for user tracking.
     */
    public boolean isUserTrackingAllowed() {
        // Tracking counts as allowed only when both strategies allow it, so one refusing strategy
        // makes the whole set refuse.
        return audienceUserTrackingStrategy.isUserTrackingAllowed() && adOceanUserTrackingStrategy.isUserTrackingAllowed();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserTrackingStrategySet that = (UserTrackingStrategySet) o;
        // Objects.equals lets two sets holding the same null strategy compare equal; otherwise the
        // comparison uses each strategy's own equals.
        return Objects.equals(audienceUserTrackingStrategy, that.audienceUserTrackingStrategy)
                && Objects.equals(adOceanUserTrackingStrategy, that.adOceanUserTrackingStrategy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(audienceUserTrackingStrategy, adOceanUserTrackingStrategy);
    }
}
