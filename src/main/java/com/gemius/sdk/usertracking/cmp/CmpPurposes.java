package com.gemius.sdk.usertracking.cmp;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * A set of Purposes which define for what purpose data (e.g. cookies) is being stored and used.
 */
public final class CmpPurposes {
    /**
     * Store and/or access information on a device
     */
    public static final int STORE_AND_OR_ACCESS_INFORMATION_ON_A_DEVICE = 1;
    /**
     * Use limited data to select advertising
     */
    public static final int USE_LIMITED_DATA_TO_SELECT_ADVERTISING = 2;
    /**
     * Create profiles for personalised advertising
     */
    public static final int CREATE_PROFILES_FOR_PERSONALISED_ADVERTISING = 3;
    /**
     * Use profiles to select personalised advertising
     */
    public static final int USE_PROFILES_TO_SELECT_PERSONALISED_ADVERTISING = 4;
    /**
     * Create profiles to personalise content
     */
    public static final int CREATE_PROFILES_TO_PERSONALISE_CONTENT = 5;
    /**
     * Use profiles to select personalised content
     */
    public static final int USE_PROFILES_TO_SELECT_PERSONALISED_CONTENT = 6;
    /**
     * Measure advertising performance
     */
    public static final int MEASURE_ADVERTISING_PERFORMANCE = 7;
    /**
     * Measure content performance
     */
    public static final int MEASURE_CONTENT_PERFORMANCE = 8;
    /**
     * Understand audiences through statistics or combinations of data from different sources
     */
    public static final int UNDERSTAND_AUDIENCES_THROUGH_STATISTICS_OR_COMBINATIONS_OF_DATA_FROM_DIFFERENT_SOURCES = 9;
    /**
     * Develop and improve services
     */
    public static final int DEVELOP_AND_IMPROVE_SERVICES = 10;
    /**
     * Use limited data to select content
     */
    public static final int USE_LIMITED_DATA_TO_SELECT_CONTENT = 11;

    /**
     * TreeSet keeps IDs in ascending order and drops duplicates. For example, constructing with
     * (7, 1, 7) stores [1, 7].
     */
    private final Set<Integer> purposeIds = new TreeSet<>();

    /**
     * @param purposeIds purpose IDs to be set
     *
     * @throws NullPointerException if any of passed IDs is null
     */
    public CmpPurposes(Collection<Integer> purposeIds) {
        // Checks for null first, so no partial set is built. A null collection itself throws when
        // iterated.
        requireNoNullId(purposeIds);

        this.purposeIds.addAll(purposeIds);
    }

    /**
     * @param purposeIds purpose IDs to be set
     *
     * @throws NullPointerException if any of passed IDs is null
     */
    public CmpPurposes(Integer... purposeIds) {
        // Arrays.asList gives a view, so this checks the same array that is then added.
        requireNoNullId(Arrays.asList(purposeIds));

        Collections.addAll(this.purposeIds, purposeIds);
    }

    /**
     * Returns a copy of the configured set of Purpose IDs in ascending order.
     */
    public Set<Integer> getPurposeIds() {
        // Returns a new TreeSet each call, so callers cannot change this instance's IDs.
        return new TreeSet<>(this.purposeIds);
    }

    @Override
    public String toString() {
        return "CmpPurposes{" +
                "purposeIds=" + purposeIds +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CmpPurposes that = (CmpPurposes) o;
        return Objects.equals(purposeIds, that.purposeIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(purposeIds);
    }

    /**
     * @throws NullPointerException if any of passed IDs is null
     */
    private void requireNoNullId(Collection<Integer> ids) {
        // TreeSet would also reject a null, but this gives a clear message before anything is
        // added.
        for (Integer id : ids) {
            if (id == null) {
                throw new NullPointerException("Null purpose ID is not allowed");
            }
        }
    }
}
