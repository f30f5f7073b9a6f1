package com.gemius.sdk.internal.usertracking.cmp;

import com.gemius.sdk.internal.log.SDKLog;
import com.gemius.sdk.usertracking.cmp.CmpPurposes;
import com.gemius.sdk.utils.Duration;

import java.util.concurrent.TimeUnit;

/**
 * A configuration for the standard IAB TCF CMP framework.
 */
public class GemiusCmpConfig {
    /**
     * Log tag shared by all setter traces in this class.
     */
    private static final String TAG = "GemiusCmpConfig";

    /**
     * Identifies Gemius company within the CMP framework
     */
    public static final int GEMIUS_VENDOR_ID = 328;

    /**
     * The default set of Purposes, for which Gemius SDK requires consents.
     * <p>
     * 1: Store and/or access information on a device
     * 7: Measure advertising performance
     * 8: Measure content performance
     * 9: Understand audiences through statistics or combinations of data from different sources
     * 10: Develop and improve services
     */
    private static final CmpPurposes DEFAULT_AUDIENCE_PURPOSES = new CmpPurposes(
            CmpPurposes.STORE_AND_OR_ACCESS_INFORMATION_ON_A_DEVICE,
            CmpPurposes.MEASURE_ADVERTISING_PERFORMANCE,
            CmpPurposes.MEASURE_CONTENT_PERFORMANCE,
            CmpPurposes.UNDERSTAND_AUDIENCES_THROUGH_STATISTICS_OR_COMBINATIONS_OF_DATA_FROM_DIFFERENT_SOURCES,
            CmpPurposes.DEVELOP_AND_IMPROVE_SERVICES);

    /**
     * Timeout for CMP load attempt - how much time the SDK should wait for CMP to load.
     */
    private Duration cmpTimeout = Duration.of(10, TimeUnit.SECONDS);

    /**
     * The set of Purposes, for which the Audience measurement SDK requires user consents.
     */
    private CmpPurposes audiencePurposes = DEFAULT_AUDIENCE_PURPOSES;

    /**
     * The default set of Purposes, for which the Ad Ocean SDK requires user consents.
     * <p>
     * 1: Store and/or access information on a device
     * 2: Use limited data to select advertising
     * 3: Create profiles for personalised advertising
     * 4: Use profiles to select personalised advertising
     * 7: Measure advertising performance
     * 9: Understand audiences through statistics or combinations of data from different sources
     * 10: Develop and improve services
     */
    private static final CmpPurposes DEFAULT_AD_OCEAN_PURPOSES = new CmpPurposes(
            CmpPurposes.STORE_AND_OR_ACCESS_INFORMATION_ON_A_DEVICE,
            CmpPurposes.USE_LIMITED_DATA_TO_SELECT_ADVERTISING,
            CmpPurposes.CREATE_PROFILES_FOR_PERSONALISED_ADVERTISING,
            CmpPurposes.USE_PROFILES_TO_SELECT_PERSONALISED_ADVERTISING,
            CmpPurposes.MEASURE_ADVERTISING_PERFORMANCE,
            CmpPurposes.UNDERSTAND_AUDIENCES_THROUGH_STATISTICS_OR_COMBINATIONS_OF_DATA_FROM_DIFFERENT_SOURCES,
            CmpPurposes.DEVELOP_AND_IMPROVE_SERVICES);

    /**
     * Starts at the Ad Ocean default set; restoreDefaultAdOceanPurposes puts this same shared
     * instance back.
     */
    private CmpPurposes adOceanPurposes = DEFAULT_AD_OCEAN_PURPOSES;

    /**
     * Defaults to ten seconds until setCmpTimeout replaces it.
     */
    public Duration getCmpTimeout() {
        return cmpTimeout;
    }

    /**
     * How much time the SDK should wait for CMP to load.
     *
     * @param cmpTimeout the timeout (wait) duration for CMP to load
     */
    public void setCmpTimeout(Duration cmpTimeout) {
        // Logs before assigning, so even a null timeout is logged and then stored, because no
        // check is made.
        SDKLog.v(TAG, "setCmpTimeout: " + cmpTimeout);
        this.cmpTimeout = cmpTimeout;
    }

    /**
     * Stores the given set as is; a null argument is kept and later returned by
     * getAudiencePurposes.
     */
    public void setAudiencePurposes(CmpPurposes audiencePurposes) {
        SDKLog.v(TAG, "setAudiencePurposes: " + audiencePurposes);
        this.audiencePurposes = audiencePurposes;
    }

    public CmpPurposes getAudiencePurposes() {
        return audiencePurposes;
    }

    /**
     * Returns the Audience Purpose configuration to its default value, see {@link #DEFAULT_AUDIENCE_PURPOSES} for details.
     */
    public void restoreDefaultAudiencePurposes() {
        // Goes through the setter rather than assigning the field, so the reset is logged like any
        // other change.
        this.setAudiencePurposes(DEFAULT_AUDIENCE_PURPOSES);
    }

    /**
     * Sets the set of Purposes, for which the GemiusAdOcean SDK requires user consents.
     *
     * @param adOceanPurposes Purpose set for Ad Ocean
     */
    public void setAdOceanPurposes(CmpPurposes adOceanPurposes) {
        // Logs the new value first; a null set is logged and then stored, because nothing rejects
        // it.
        SDKLog.v(TAG, "setAdOceanPurposes: " + adOceanPurposes);
        this.adOceanPurposes = adOceanPurposes;
    }

    public CmpPurposes getAdOceanPurposes() {
        return adOceanPurposes;
    }

    /**
     * Returns the AdOcean Purpose configuration to its default value, see {@link #DEFAULT_AD_OCEAN_PURPOSES} for details.
     */
    public void restoreDefaultAdOceanPurposes() {
        // Uses the setter, so a restore to the default leaves the same log line as an explicit set
        // call.
        this.setAdOceanPurposes(DEFAULT_AD_OCEAN_PURPOSES);
    }
}
