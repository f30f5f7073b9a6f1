/*
 * Holds a map from TCF purpose ID to that purpose's publisher-restrictions string. It is filled
 * from a given map and can then be extended one entry at a time. A lookup returns the string for a
 * purpose, or null, and copy() gives a separate map so a snapshot can be handed out while this one
 * keeps changing.
 */
package com.gemius.sdk.internal.usertracking.cmp;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Set of publisher restrictions
 * Key is purpose id, value is 'publisher restrictions' value
 */
public class AllPublisherRestrictions {

    private final Map<Integer, String> purposeIdsToRestrictionsStringsMap = new HashMap<>();

    public AllPublisherRestrictions(Map<Integer, String> purposeIdsToRestrictionsStrings) {
        // Copies the entries, so later changes to the caller's map do not reach this object.
        purposeIdsToRestrictionsStringsMap.putAll(purposeIdsToRestrictionsStrings);
    }

    public String getRestrictionsString(int purposeId) {
        return purposeIdsToRestrictionsStringsMap.get(purposeId);
    }

    public void addRestrictions(int purposeId, String restrictionsString) {
        // A second call with the same purpose ID replaces the earlier string.
        purposeIdsToRestrictionsStringsMap.put(purposeId, restrictionsString);
    }

    @Override
    public String toString() {
        return "AllPublisherRestrictions{" +
                "purposeIdsToRestrictionsStringsMap=" + purposeIdsToRestrictionsStringsMap +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AllPublisherRestrictions restrictions = (AllPublisherRestrictions) o;
        return Objects.equals(purposeIdsToRestrictionsStringsMap, restrictions.purposeIdsToRestrictionsStringsMap);
    }

    @Override
    public int hashCode() {
        return Objects.hash(purposeIdsToRestrictionsStringsMap);
    }

    /**
     * @return New instance with copied data.
     */
    public AllPublisherRestrictions copy() {
        return new AllPublisherRestrictions(new HashMap<>(purposeIdsToRestrictionsStringsMap));
    }
}
