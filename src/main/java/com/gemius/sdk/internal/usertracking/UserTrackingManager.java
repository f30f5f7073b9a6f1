package com.gemius.sdk.internal.usertracking;

import com.gemius.sdk.internal.log.SDKLog;
import com.gemius.sdk.internal.log.UserLog;
import com.gemius.sdk.internal.usertracking.cmp.CmpManager;
import com.gemius.sdk.internal.usertracking.strategy.AdOceanUserTrackingStrategy;
import com.gemius.sdk.internal.usertracking.strategy.AudienceUserTrackingStrategy;
import com.gemius.sdk.internal.usertracking.strategy.UserTrackingMode;
import com.gemius.sdk.internal.usertracking.strategy.UserTrackingStrategy;
import com.gemius.sdk.internal.usertracking.strategy.UserTrackingStrategySet;
import com.gemius.sdk.usertracking.cmp.CmpPurposes;
import com.gemius.sdk.utils.Duration;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the current strategy set, taken either from the manual setting or from the CMP. It
 * notifies listeners of changes and lets callers block until every strategy in the set is
 * established.
 */
public class UserTrackingManager {

    private static final String TAG = "UserTrackingManager";

    private final CmpManager cmpManager;
    /**
     * Tracking is allowed by default, and the effective set starts as this same manual set.
     */
    private UserTrackingStrategySet manualStrategySet = userTrackingAllowedStrategySet();
    /**
     * Guards reads and writes of strategySet and the established condition.
     */
    private final Lock strategySetLock = new ReentrantLock();
    private final Condition strategySetEstablished = strategySetLock.newCondition();
    private UserTrackingStrategySet strategySet = manualStrategySet;
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop runs. Adding the
     * same listener twice has no effect.
     */
    private final Set<OnUserTrackingStrategySetChangedListener> listeners = new CopyOnWriteArraySet<>();

    private boolean isUsingCmp = false;

    public UserTrackingManager(CmpManager cmpManager) {
        this.cmpManager = cmpManager;
    }

    /**
     * Controls SDK user tracking.
     *
     * <p/>
     * Enabling/disabling user tracking will affect all SDK-managed user tracking mechanisms.
     * The manual setting is applied only while CMP is not used.
     *
     * @param enabled boolean indicating whether the SDK should collect user tracking data.
     */
    public void setUserTrackingEnabled(boolean enabled) {
        if (enabled) {
            manualStrategySet = userTrackingAllowedStrategySet();
        } else {
            manualStrategySet = userTrackingNotAllowedStrategySet();
        }
        // While the CMP is in use the manual choice is only stored. useCmp(false) applies it
        // later.
        if (!isUsingCmp) {
            updateStrategySet(manualStrategySet);
        }
    }

    /**
     * Returns SDK user tracking state.
     *
     * <p/>
     * This does NOT however guarantee that user tracking mechanisms are operational.
     *
     * @return a boolean indicating whether user tracking is enabled from the SDK perspective.
     */
    public boolean isUserTrackingEnabled() {
        // Reports the manual setting, not the effective set, even while the CMP is in use.
        return manualStrategySet.isUserTrackingAllowed();
    }

    /**
     * Controls whether the CMP capability will be used for user tracking consent management.
     *
     * <p/>
     * When enabled, the SDK follows strategy sets reported by the CMP (Consent Management Provider).
     * When disabled, the manual user tracking setting is applied again.
     */
    public void useCmp(boolean isUsingCmp) {
        // Repeated calls with the same value do nothing, so the CMP observer is never started
        // twice.
        if (this.isUsingCmp == isUsingCmp) {
            return;
        }
        if (isUsingCmp) {
            // The flag is set before observation starts, so manual changes from then on are only
            // stored.
            this.isUsingCmp = true;

            SDKLog.d(TAG, "useCmp = true");
            cmpManager.startObservingCmpDataChanges(new CmpManager.OnUserTrackingStrategySetChangedListener() {
                @Override
                public void onUserTrackingStrategySetChanged(UserTrackingStrategySet strategySet) {
                    updateStrategySet(strategySet);
                }
            });
        } else {
            this.isUsingCmp = false;

            SDKLog.d(TAG, "useCmp = false, will respect manual user tracking settings now");
            // Observation stops before the manual set is reapplied. From then on the manual set is
            // what applies.
            cmpManager.stopObservingCmpDataChanges();

            updateStrategySet(manualStrategySet);
        }
    }

    public boolean isUsingCmp() {
        return isUsingCmp;
    }

    /**
     * Sets CMP timeout.
     * <p/>
     * Timeout represents max time that SDK will wait for CMP.
     */
    public void setCmpTimeout(Duration timeout) {
        // A null timeout is rejected here before reaching cmpManager.
        if (timeout == null) {
            throw new NullPointerException("Cannot set null CMP timeout");
        }
        cmpManager.setCmpTimeout(timeout);
    }

    /**
     * Returns CMP timeout.
     * <p/>
     * Timeout represents max time that SDK will wait for CMP.
     */
    public Duration getCmpTimeout() {
        return cmpManager.getCmpTimeout();
    }

    /**
     * Sets CMP Purposes used by the Audience component.
     *
     * @param purposes Set CMP Purposes.
     */
    public void setAudienceCmpPurposes(CmpPurposes purposes) {
        requireNonNull(purposes);
        cmpManager.setAudiencePurposes(purposes);
    }

    /**
     * Returns current CMP Purposes for the Audience component.
     *
     * @return Set CMP Purposes.
     */
    public CmpPurposes getAudienceCmpPurposes() {
        return cmpManager.getAudiencePurposes();
    }

    /**
     * Restore default CMP Purposes for the Audience component.
     *
     * @see #setAudienceCmpPurposes(CmpPurposes)
     */
    public void restoreDefaultAudienceCmpPurposes() {
        cmpManager.restoreDefaultAudiencePurposes();
    }

    /**
     * Sets CMP Purposes used by the AdOcean component.
     *
     * @param purposes Set CMP Purposes.
     */
    public void setAdOceanCmpPurposes(CmpPurposes purposes) {
        requireNonNull(purposes);
        cmpManager.setAdOceanPurposes(purposes);
    }

    /**
     * Returns current CMP Purposes for the AdOcean component.
     *
     * @return Set CMP Purposes.
     */
    public CmpPurposes getAdOceanCmpPurposes() {
        return cmpManager.getAdOceanPurposes();
    }

    /**
     * Restore default CMP Purposes for the AdOcean component.
     *
     * @see #setAdOceanCmpPurposes(CmpPurposes)
     */
    public void restoreDefaultAdOceanCmpPurposes() {
        cmpManager.restoreDefaultAdOceanPurposes();
    }

    private void requireNonNull(CmpPurposes purposes) {
        if (purposes == null) {
            throw new NullPointerException("Cannot set null purposes");
        }
    }

    private void updateStrategySet(UserTrackingStrategySet newStrategySet) {
        strategySetLock.lock();
        try {
            // Old and new sets are swapped under the lock, so getters and waiters see either one,
            // never a partial update.
            UserTrackingStrategySet oldStrategySet = strategySet;
            strategySet = newStrategySet;
            UserTrackingMode netpanelUserTrackingMode = newStrategySet.getAudienceUserTrackingStrategy().getUserTrackingMode();
            UserTrackingMode adOceanUserTrackingMode = newStrategySet.getAdOceanUserTrackingStrategy().getUserTrackingMode();
            UserLog.d("User tracking: Audience: " + netpanelUserTrackingMode + " AdOcean: " + adOceanUserTrackingMode);
            // Waiters are woken only when every strategy in the new set is established. They
            // recheck the condition in their own loop.
            if (newStrategySet.areAllStrategiesEstablished()) {
                strategySetEstablished.signalAll();
            }
            // Listeners run only when the set differs by equals(). They run on the updating thread
            // while the lock is held, so a slow listener blocks the getters and waiters.
            if (!Objects.equals(oldStrategySet, newStrategySet)) {
                for (OnUserTrackingStrategySetChangedListener l : listeners) {
                    l.onUserTrackingStrategySetChanged(oldStrategySet, newStrategySet);
                }
            }
        } finally {
            strategySetLock.unlock();
        }
    }

    public void addOnUserTrackingStrategySetChangedListener(OnUserTrackingStrategySetChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnUserTrackingStrategySetChangedListener(OnUserTrackingStrategySetChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Blocks until the current {@link UserTrackingStrategySet} is established, and then returns it.
     */
    public UserTrackingStrategySet waitUntilUserTrackingStrategySetIsEstablished() throws InterruptedException {
        strategySetLock.lock();
        try {
            // The loop rechecks after each wake-up, covering spurious wake-ups and a set replaced
            // by one not yet established. There is no timeout; only interruption ends the wait
            // early.
            while (!strategySet.areAllStrategiesEstablished()) {
                strategySetEstablished.await();
            }
            return strategySet;
        } finally {
            strategySetLock.unlock();
        }
    }

    public UserTrackingStrategy getAudienceUserTrackingStrategy() {
        strategySetLock.lock();
        try {
            return strategySet.getAudienceUserTrackingStrategy();
        } finally {
            strategySetLock.unlock();
        }
    }

    public UserTrackingStrategy getAdOceanUserTrackingStrategy() {
        strategySetLock.lock();
        try {
            return strategySet.getAdOceanUserTrackingStrategy();
        } finally {
            strategySetLock.unlock();
        }
    }

    /**
     * Same as getAudienceUserTrackingStrategy.
     */
    public UserTrackingStrategy getNetpanelUserTrackingStrategy() {
        return getAudienceUserTrackingStrategy();
    }

    private UserTrackingStrategySet userTrackingAllowedStrategySet() {
        return newStrategySet(UserTrackingMode.ALLOWED);
    }

    private UserTrackingStrategySet userTrackingNotAllowedStrategySet() {
        return newStrategySet(UserTrackingMode.NOT_ALLOWED);
    }

    /**
     * Both components get the same tracking mode.
     */
    private UserTrackingStrategySet newStrategySet(UserTrackingMode userTrackingMode) {
        return new UserTrackingStrategySet(
                new AudienceUserTrackingStrategy(userTrackingMode),
                new AdOceanUserTrackingStrategy(userTrackingMode));
    }

    public interface OnUserTrackingStrategySetChangedListener {
        void onUserTrackingStrategySetChanged(UserTrackingStrategySet oldStrategySet, UserTrackingStrategySet newStrategySet);
    }
}
