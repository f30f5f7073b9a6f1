package com.gemius.sdk.internal.usertracking.cmp;

import android.text.TextUtils;

import com.gemius.sdk.internal.log.SDKLog;
import com.gemius.sdk.usertracking.cmp.CmpPurposes;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Encapsulates {@link RawCmpData} for better reading by following methods:
 * <ul>
 *     <li>{@link CmpData#isCmpSdkAvailable()}</li>
 *     <li>{@link CmpData#isTcStringAvailable()}</li>
 *     <li>{@link CmpData#gdprApplies()}</li>
 *     <li>{@link CmpData#hasVendorConsent(int)}</li>
 *     <li>{@link CmpData#hasConsentForPurposes(CmpPurposes, int)}</li>
 * </ul>
 */
public class CmpData {

    private static final String TAG = "CmpData";

    /**
     * Return of method {@link CmpData#hasConsentForPurposes(CmpPurposes, int)}.
     * Contain flag of consent and list of purposes that is missing consent.
     */
    public static class PurposesConsentResult {

        private final boolean hasConsent;
        private final CmpPurposes missingPurposes;

        public PurposesConsentResult(boolean hasConsent, CmpPurposes missingPurposes) {
            this.hasConsent = hasConsent;
            this.missingPurposes = missingPurposes;
        }

        public boolean hasConsent() {
            return hasConsent;
        }

        @Override
        public String toString() {
            return "PurposesConsentResult{" +
                    "hasConsent=" + hasConsent +
                    ", missingPurposes=" + missingPurposes +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PurposesConsentResult result = (PurposesConsentResult) o;
            return hasConsent == result.hasConsent && Objects.equals(missingPurposes, result.missingPurposes);
        }

        @Override
        public int hashCode() {
            return Objects.hash(hasConsent, missingPurposes);
        }
    }

    private final RawCmpData rawData;

    public CmpData(RawCmpData rawData) {
        this.rawData = rawData;
    }

    public int getCmpSdkId() {
        return rawData.getCmpSdkId();
    }

    /**
     * Returns if CMP SDK is available.
     * Method does not check if TC String is associated with this CMP SDK.
     *
     * @return <code>true</code> when CMP SDK ID is >0
     */
    public boolean isCmpSdkAvailable() {
        // The provider reads a missing CmpSdkID as -1, so "no CMP present" and a zero id both
        // count as not available.
        return getCmpSdkId() > 0;
    }

    /**
     * Checks if TC String is available
     *
     * @return <code>true</code> when TC String is available
     */
    public boolean isTcStringAvailable() {
        // Both null and "" mean no TC string, which keeps the waiting logic in CmpManager running.
        return !TextUtils.isEmpty(rawData.getTcString());
    }

    /**
     * Method to check if user should give consent.
     *
     * @return <code>true</code> when user should give consent, <code>false</code> otherwise
     */
    public boolean gdprApplies() {
        // Only the exact value 1 counts; the default -1 for a missing key and any other value both
        // count as "does not apply".
        return rawData.getGdprApplies() == 1;
    }

    /**
     * Method to check if user gave consent for the vendor
     *
     * @param vendorId vendor ID for Gemius
     * @return <code>true</code> when user gave consent for the vendor <code>false</code> otherwise
     */
    public boolean hasVendorConsent(int vendorId) {
        // Character n-1 holds vendor n, with '1' meaning consent. For example, vendor 328 is read
        // from index 327.
        String vendorConsents = rawData.getVendorConsents();

        if (vendorConsents == null) {
            return false;
        }

        // A string shorter than the vendor id has no entry for that vendor, so it counts as no
        // consent rather than throwing. A vendorId of 0 or less is not guarded and would make
        // charAt throw.
        if (vendorConsents.length() < vendorId) {
            return false;
        }

        return vendorConsents.charAt(vendorId - 1) == '1';
    }

    /**
     * The consent result is true only if every requested purpose is allowed. An empty purpose set
     * always has consent and an empty missing set.
     */
    public PurposesConsentResult hasConsentForPurposes(CmpPurposes purposeIds, int vendorId) {
        Set<Integer> allowedPurposeIds = getAllowedPurposeIds(vendorId);
        Set<Integer> containedPurposeIds = purposeIds.getPurposeIds();

        boolean hasConsent = allowedPurposeIds.containsAll(containedPurposeIds);
        Set<Integer> missingPurposeIds = getMissingPurposeIds(containedPurposeIds, allowedPurposeIds);

        return new PurposesConsentResult(hasConsent, new CmpPurposes(missingPurposeIds));
    }

    private Set<Integer> getMissingPurposeIds(Set<Integer> containedPurposeIds, Set<Integer> allowedPurposeIds) {
        Set<Integer> missingPurposes = new HashSet<>(containedPurposeIds);
        missingPurposes.removeAll(allowedPurposeIds);
        return missingPurposes;
    }

    private Set<Integer> getAllowedPurposeIds(int vendorId) {
        Set<Integer> allowedPurposes = new HashSet<>();
        String purposeConsents = rawData.getPurposeConsents();
        if (purposeConsents == null) {
            return allowedPurposes;
        }

        // Purpose ids are 1-based and string indexes are 0-based; for example, charAt 0 is purpose
        // 1. Only purposes covered by the string's length are checked, so purposes beyond it are
        // never allowed.
        for (int purposeId = 1, charAt = 0; charAt < purposeConsents.length(); purposeId++, charAt++) {
            // Purpose one treatment applies before restrictions are checked, so a restriction on
            // purpose 1 is ignored when the treatment is 1.
            if (purposeId == 1 && rawData.getPurposeOneTreatment() == 1) {
                /* purpose one is implicitly allowed */
                allowedPurposes.add(purposeId);
                SDKLog.v(TAG, "Purpose 1 implicitly granted");
            } else if (isPurposeForbiddenDueToRestrictions(purposeId, vendorId)) {
                SDKLog.v(TAG, "Purpose " + purposeId + " forbidden due to restrictions");
            } else {
                /* standard, user can change state of consent */
                if (purposeConsents.charAt(charAt) == '1') {
                    allowedPurposes.add(purposeId);
                }
            }
        }

        return allowedPurposes;
    }

    private boolean isPurposeForbiddenDueToRestrictions(int purposeId, int vendorId) {
        String restrictionsString = rawData.getAllPublisherRestrictions().getRestrictionsString(purposeId);

        if (restrictionsString == null) {
            return false;
        }

        // Vendors past the end of the restrictions string have no restriction, so they fall back
        // to the consent bit.
        if (restrictionsString.length() < vendorId) {
            return false;
        }

        // Only '0' forbids the purpose; any other character leaves the user's consent in effect.
        return restrictionsString.charAt(vendorId - 1) == '0';
    }

    @Override
    public String toString() {
        return "CmpData{" +
                "rawData=" + rawData +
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
        CmpData cmpData = (CmpData) o;
        return Objects.equals(rawData, cmpData.rawData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rawData);
    }
}
