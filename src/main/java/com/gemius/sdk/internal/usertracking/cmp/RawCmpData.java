package com.gemius.sdk.internal.usertracking.cmp;

import java.util.Collections;
import java.util.Objects;

/**
 * A model for data which was read from the device storage around consents flow.
 * The purpose of this class is to ease the process of reading raw data from storage and interpreting it
 */
public class RawCmpData {
    /**
     * A missing string is represented by null, so every string getter may return null.
     */
    public static final String STRING_NO_VALUE = null;
    /**
     * Purpose One treatment uses 0 for "not set", unlike other int fields, which use -1.
     */
    public static final int PURPOSE_ONE_TREATMENT_NO_VALUE = 0;
    /**
     * Used for cmpSdkId and gdprApplies when no value was read.
     */
    public static final int INT_NO_VALUE = -1;

    /**
     * The ID of the CMP SDK according to the TCF specification
     */
    private int cmpSdkId;

    /**
     * The TC String containing consent information according to the TCF specification
     */
    private String tcString;

    /**
     * A flag indicating whether the GDPR standard should be applied to the user or not
     */
    private int gdprApplies;

    /**
     * A state of vendor consents according to the TCF specification
     */
    private String vendorConsents;

    /**
     * The Purpose One treatment flag, {@link #PURPOSE_ONE_TREATMENT_NO_VALUE} if not set
     */
    private int purposeOneTreatment;

    /**
     * A state of purpose consents according to the TCF specification
     */
    private String purposeConsents;

    /**
     * A set of publisher-specific rules which limit vendor's capabilities related to the certain purpose.
     */
    private AllPublisherRestrictions allPublisherRestrictions;

    public RawCmpData(int cmpSdkId, String tcString, int gdprApplies, String vendorConsents, int purposeOneTreatment, String purposeConsents,
              AllPublisherRestrictions allPublisherRestrictions) {
        this.cmpSdkId = cmpSdkId;
        this.tcString = tcString;
        this.gdprApplies = gdprApplies;
        this.vendorConsents = vendorConsents;
        this.purposeOneTreatment = purposeOneTreatment;
        this.purposeConsents = purposeConsents;
        this.allPublisherRestrictions = allPublisherRestrictions;
    }

    /**
     * Builds a fresh instance with all "no value" markers and an empty restrictions holder, so the
     * restrictions are never null here.
     */
    public static RawCmpData empty() {
        return new RawCmpData(INT_NO_VALUE, STRING_NO_VALUE, INT_NO_VALUE, STRING_NO_VALUE,
                PURPOSE_ONE_TREATMENT_NO_VALUE, STRING_NO_VALUE, new AllPublisherRestrictions(Collections.emptyMap()));
    }

    public int getCmpSdkId() {
        return cmpSdkId;
    }

    public void setCmpSdkId(int cmpSdkId) {
        this.cmpSdkId = cmpSdkId;
    }

    public String getTcString() {
        return tcString;
    }

    public void setTcString(String tcString) {
        this.tcString = tcString;
    }

    public int getGdprApplies() {
        return gdprApplies;
    }

    public void setGdprApplies(int gdprApplies) {
        this.gdprApplies = gdprApplies;
    }

    public String getVendorConsents() {
        return vendorConsents;
    }

    public void setVendorConsents(String vendorConsents) {
        this.vendorConsents = vendorConsents;
    }

    public int getPurposeOneTreatment() {
        return purposeOneTreatment;
    }

    public void setPurposeOneTreatment(int purposeOneTreatment) {
        this.purposeOneTreatment = purposeOneTreatment;
    }

    public String getPurposeConsents() {
        return purposeConsents;
    }

    public void setPurposeConsents(String purposeConsents) {
        this.purposeConsents = purposeConsents;
    }

    public AllPublisherRestrictions getAllPublisherRestrictions() {
        return allPublisherRestrictions;
    }

    /**
     * Lazily creates the restrictions holder, so this works even when null was passed to the
     * constructor.
     */
    public void addPublisherRestrictions(int purposeId, String restrictionString) {
        if (this.allPublisherRestrictions == null) {
            this.allPublisherRestrictions = new AllPublisherRestrictions(Collections.emptyMap());
        }
        this.allPublisherRestrictions.addRestrictions(purposeId, restrictionString);
    }

    /**
     * Restrictions are copied through their own copy(), while the other fields are immutable or
     * primitive and are shared. This throws if allPublisherRestrictions is null.
     */
    public RawCmpData copy() {
        return new RawCmpData(cmpSdkId, tcString, gdprApplies, vendorConsents, purposeOneTreatment, purposeConsents, allPublisherRestrictions.copy());
    }

    @Override
    public String toString() {
        return "RawCmpData{" +
                "cmpSdkId=" + cmpSdkId +
                ", tcString='" + tcString + '\'' +
                ", gdprApplies=" + gdprApplies +
                ", vendorConsents='" + vendorConsents + '\'' +
                ", purposeOneTreatment=" + purposeOneTreatment +
                ", purposeConsents='" + purposeConsents + '\'' +
                ", allPublisherRestrictions=" + allPublisherRestrictions +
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
        RawCmpData that = (RawCmpData) o;
        // Primitive fields are compared with ==, and reference fields with Objects.equals, so null
        // equals null.
        return cmpSdkId == that.cmpSdkId &&
                gdprApplies == that.gdprApplies &&
                purposeOneTreatment == that.purposeOneTreatment &&
                Objects.equals(tcString, that.tcString) &&
                Objects.equals(vendorConsents, that.vendorConsents) &&
                Objects.equals(purposeConsents, that.purposeConsents) &&
                Objects.equals(allPublisherRestrictions, that.allPublisherRestrictions);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, which keeps hashCode consistent with it.
        return Objects.hash(cmpSdkId, tcString, gdprApplies, vendorConsents, purposeOneTreatment, purposeConsents, allPublisherRestrictions);
    }
}
