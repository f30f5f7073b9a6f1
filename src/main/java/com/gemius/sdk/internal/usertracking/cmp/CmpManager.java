/*
 * Turns each CMP data report into a UserTrackingStrategySet of two modes and passes it to a
 * listener. A small state machine covers a CMP SDK that has not yet written a TC string. The first
 * such report yields NOT_YET_ESTABLISHED and starts a timeout, and if the string is still missing
 * when the timeout fires, both modes become NOT_ALLOWED. With a TC string present, GDPR not
 * applying allows both; otherwise vendor consent and each configured purpose set decide. Changing
 * the purpose configuration re-evaluates the last report.
 */
package com.gemius.sdk.internal.usertracking.cmp;

import android.content.SharedPreferences;

import com.gemius.sdk.internal.log.SDKLog;
import com.gemius.sdk.internal.usertracking.strategy.AdOceanUserTrackingStrategy;
import com.gemius.sdk.internal.usertracking.strategy.AudienceUserTrackingStrategy;
import com.gemius.sdk.internal.usertracking.strategy.UserTrackingMode;
import com.gemius.sdk.internal.usertracking.strategy.UserTrackingStrategySet;
import com.gemius.sdk.usertracking.cmp.CmpPurposes;
import com.gemius.sdk.utils.Duration;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class CmpManager {

    @FunctionalInterface
    public interface OnUserTrackingStrategySetChangedListener {

        void onUserTrackingStrategySetChanged(UserTrackingStrategySet strategies);

    }

    /**
     * BEFORE means no wait has started, WAITING means the timeout is pending, NOT_AVAILABLE means
     * it expired, and AVAILABLE means a TC string has been seen.
     */
    private enum State {
        BEFORE_WAITING_FOR_TC_STRING, WAITING_FOR_TC_STRING, TC_STRING_NOT_AVAILABLE, TC_STRING_AVAILABLE
    }

    private static final String TAG = "CmpManager";

    /**
     * Gemius vendor ID in the IAB TCF vendor list
     */
    private static final int GEMIUS_VENDOR_ID = 328;

    private final CmpDataProvider cmpDataProvider;
    private final ScheduledExecutorService executor;
    private final GemiusCmpConfig config = new GemiusCmpConfig();
    private ScheduledFuture<?> cmpTimeoutFuture;
    private boolean isObservingCmpDataChanges = false;
    /**
     * volatile because the timeout task writes it from the scheduled executor while reports are
     * evaluated on another thread.
     */
    private volatile State state = State.BEFORE_WAITING_FOR_TC_STRING;
    private volatile OnUserTrackingStrategySetChangedListener listener;
    /**
     * Most recent report, kept so purpose changes can be applied again without new CMP data; null
     * before the first report and after stopping.
     */
    private CmpData lastData;

    public CmpManager(SharedPreferences preferences, ScheduledExecutorService executor,
                      Executor mainThreadExecutor) {
        this.cmpDataProvider = new CmpDataProvider(preferences, executor, mainThreadExecutor);
        this.executor = executor;
    }

    public void startObservingCmpDataChanges(OnUserTrackingStrategySetChangedListener listener) {
        // A repeated start is ignored and keeps the first listener.
        if (isObservingCmpDataChanges) {
            return;
        }

        isObservingCmpDataChanges = true;
        this.listener = listener;
        cmpDataProvider.startObservingCmpDataChanges(onCmpDataChangedListener);
    }

    public void stopObservingCmpDataChanges() {
        if (!isObservingCmpDataChanges) {
            return;
        }

        isObservingCmpDataChanges = false;
        listener = null;
        cmpDataProvider.stopObservingCmpDataChanges();
        // Clearing the last report and resetting state makes the next start begin with a fresh
        // wait for the TC string.
        lastData = null;
        stopWaitingForTcString();
    }

    public void setCmpTimeout(Duration timeout) {
        config.setCmpTimeout(timeout);
    }

    public Duration getCmpTimeout() {
        return config.getCmpTimeout();
    }

    public void setAudiencePurposes(CmpPurposes purposeIds) {
        config.setAudiencePurposes(purposeIds);
        updateStrategySetIfNeeded();
    }

    public CmpPurposes getAudiencePurposes() {
        return config.getAudiencePurposes();
    }

    public void restoreDefaultAudiencePurposes() {
        config.restoreDefaultAudiencePurposes();
        updateStrategySetIfNeeded();
    }

    public void setAdOceanPurposes(CmpPurposes purposeIds) {
        config.setAdOceanPurposes(purposeIds);
        updateStrategySetIfNeeded();
    }

    public CmpPurposes getAdOceanPurposes() {
        return config.getAdOceanPurposes();
    }

    public void restoreDefaultAdOceanPurposes() {
        config.restoreDefaultAdOceanPurposes();
        updateStrategySetIfNeeded();
    }

    /**
     * Before the first report there is nothing to re-evaluate, so purpose changes are only stored.
     */
    private void updateStrategySetIfNeeded() {
        if (isObservingCmpDataChanges && lastData != null) {
            updateStrategySet(lastData);
        }
    }

    private void updateStrategySet(CmpData data) {
        notifyAboutNewStrategySet(buildNewStrategySet(data));
    }

    private UserTrackingStrategySet buildNewStrategySet(CmpData data) {
        // No CMP SDK ID: any pending wait is cancelled and state is reset, so a CMP that appears
        // later gets a fresh timeout.
        if (!data.isCmpSdkAvailable()) {
            stopWaitingForTcString();
            SDKLog.i(TAG,
                    "Gemius SDK is configured to use CMP but no CMP SDK found - assume consents are granted");
            return strategySet(UserTrackingMode.ALLOWED, UserTrackingMode.ALLOWED);
        }

        if (!data.isTcStringAvailable()) {
            // Example: CMP ID 10 with no TC string gives NOT_YET_ESTABLISHED and starts a timeout;
            // if it expires first, later reports without the string give NOT_ALLOWED until a
            // string arrives.
            if (state == State.BEFORE_WAITING_FOR_TC_STRING) {
                startWaitingForTcString();
                return strategySet(
                        UserTrackingMode.NOT_YET_ESTABLISHED,
                        UserTrackingMode.NOT_YET_ESTABLISHED
                );
            } else if (state == State.WAITING_FOR_TC_STRING) {
                SDKLog.v(TAG, "Still waiting for TC string - consents are not yet established");
                return strategySet(
                        UserTrackingMode.NOT_YET_ESTABLISHED,
                        UserTrackingMode.NOT_YET_ESTABLISHED
                );
            } else if (state == State.TC_STRING_NOT_AVAILABLE) {
                SDKLog.v(TAG, "TC string still not available - consents are NOT granted");
                return strategySet(UserTrackingMode.NOT_ALLOWED, UserTrackingMode.NOT_ALLOWED);
            } else if (state == State.TC_STRING_AVAILABLE) {
                SDKLog.i(TAG, "TC string disappeared - consents are NOT granted");
                return strategySet(UserTrackingMode.NOT_ALLOWED, UserTrackingMode.NOT_ALLOWED);
            }
        }

        // Reaching here means a TC string is present, since every state branch above returns, so
        // the timeout is no longer needed.
        cancelCmpTimeoutFuture();
        state = State.TC_STRING_AVAILABLE;

        if (!data.gdprApplies()) {
            SDKLog.i(TAG, "GDPR does not apply - assume consents are granted");
            return strategySet(UserTrackingMode.ALLOWED, UserTrackingMode.ALLOWED);
        } else if (data.hasVendorConsent(GEMIUS_VENDOR_ID)) {
            CmpData.PurposesConsentResult audienceResult = data.hasConsentForPurposes(
                    config.getAudiencePurposes(),
                    GEMIUS_VENDOR_ID
            );

            // The two results are independent, so one strategy can be allowed while the other is
            // not.
            CmpData.PurposesConsentResult adOceanResult = data.hasConsentForPurposes(
                    config.getAdOceanPurposes(),
                    GEMIUS_VENDOR_ID
            );

            SDKLog.i(TAG, "Audience: " + audienceResult);
            SDKLog.i(TAG, "AdOcean: " + adOceanResult);

            return strategySet(
                    UserTrackingMode.fromBoolean(audienceResult.hasConsent()),
                    UserTrackingMode.fromBoolean(adOceanResult.hasConsent())
            );
        } else {
            SDKLog.i(TAG, "No consent for Gemius vendor ID - consents are NOT granted");
            return strategySet(UserTrackingMode.NOT_ALLOWED, UserTrackingMode.NOT_ALLOWED);
        }
    }

    private void startWaitingForTcString() {
        state = State.WAITING_FOR_TC_STRING;
        Duration timeout = config.getCmpTimeout();
        SDKLog.d(TAG, "User has not decided on consents yet - will wait for TC string for " + timeout);
        cancelCmpTimeoutFuture();
        // Any older timeout is cancelled first so only one can fire. The task runs on the
        // scheduled executor and calls the listener directly from there, not through the
        // main-thread executor.
        cmpTimeoutFuture = executor.schedule(new Runnable() {
            @Override
            public void run() {
                // Setting state before notifying makes later reports without a TC string give
                // NOT_ALLOWED instead of restarting the wait.
                state = State.TC_STRING_NOT_AVAILABLE;
                SDKLog.d(TAG, "CMP timeout expired, TC string not available - assume consents are NOT granted");
                notifyAboutNewStrategySet(strategySet(UserTrackingMode.NOT_ALLOWED, UserTrackingMode.NOT_ALLOWED));
            }
        }, timeout.getAmount(), timeout.getTimeUnit());
    }

    private void stopWaitingForTcString() {
        cancelCmpTimeoutFuture();
        state = State.BEFORE_WAITING_FOR_TC_STRING;
    }

    private void cancelCmpTimeoutFuture() {
        if (cmpTimeoutFuture != null) {
            cmpTimeoutFuture.cancel(false);
        }
        // Nulled so the next cancel call does nothing.
        cmpTimeoutFuture = null;
    }

    private final CmpDataProvider.OnCmpDataChangedListener onCmpDataChangedListener =
            new CmpDataProvider.OnCmpDataChangedListener() {
                @Override
                public void onCmpDataChanged(CmpData cmpData) {
                    // Stored before evaluation so later purpose changes use this report.
                    lastData = cmpData;
                    updateStrategySet(cmpData);
                }
            };

    private void notifyAboutNewStrategySet(UserTrackingStrategySet strategies) {
        // After stop the listener is null, so any result computed afterwards is not delivered.
        if (listener != null) {
            listener.onUserTrackingStrategySetChanged(strategies);
        }
    }

    /**
     * The audience mode goes to the first strategy and the other mode to the second, so argument
     * order matters at every call.
     */
    private UserTrackingStrategySet strategySet(
            UserTrackingMode audienceMode,
            UserTrackingMode adOceanMode
    ) {
        return new UserTrackingStrategySet(
                new AudienceUserTrackingStrategy(audienceMode),
                new AdOceanUserTrackingStrategy(adOceanMode)
        );
    }

}
