/*
 * Reads the IAB TCF values that a CMP stores in SharedPreferences into one RawCmpData and keeps it
 * current while observation runs. Starting observation reads every key, reports that state at
 * once, then registers a preference listener. Each later change to a known key updates only the
 * matching field, while a clear or a removed restriction rebuilds the whole record. Reports after
 * single-key changes are debounced through the scheduled executor and then handed to the
 * main-thread executor. Listeners receive a CmpData wrapping rawCmpData.copy(), not the live
 * field.
 */
package com.gemius.sdk.internal.usertracking.cmp;

import android.content.SharedPreferences;

import com.gemius.sdk.internal.log.SDKLog;
import com.gemius.sdk.internal.log.UserLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Monitors IAB TCF values stored in shared preferences to build actual state of CMP.
 */
public class CmpDataProvider {

    /**
     * Receives each reported state: synchronously on start and on a clear, otherwise through the
     * main-thread executor after the debounce delay.
     */
    public interface OnCmpDataChangedListener {

        void onCmpDataChanged(CmpData cmpData);

    }

    private static final String TAG = "CmpDataProvider";

    private static final String SHARED_PREF_KEY_PREFIX = "IABTCF_";

    private static final String CMP_SDK_ID_KEY = SHARED_PREF_KEY_PREFIX + "CmpSdkID";
    private static final String TC_STRING_KEY = SHARED_PREF_KEY_PREFIX + "TCString";
    private static final String GDPR_APPLIES_KEY = SHARED_PREF_KEY_PREFIX + "gdprApplies";
    private static final String VENDOR_CONSENTS_KEY = SHARED_PREF_KEY_PREFIX + "VendorConsents";
    private static final String PURPOSE_ONE_TREATMENT_KEY = SHARED_PREF_KEY_PREFIX + "PurposeOneTreatment";
    private static final String PURPOSE_CONSENTS_KEY = SHARED_PREF_KEY_PREFIX + "PurposeConsents";
    /**
     * Restriction keys are this prefix followed by a purpose number, one key per purpose, so they
     * are found by scanning all preferences rather than by fixed names.
     */
    private static final String PUBLISHER_RESTRICTIONS_KEY_PREFIX = SHARED_PREF_KEY_PREFIX + "PublisherRestrictions";

    private static final boolean LOG_ANY_CMP_SHARED_PREF_CHANGE = false;

    /**
     * Debounce time for notifying about CMP change
     */
    private static final long NOTIFY_DELAY_MS = 100;

    private final SharedPreferences preferences;
    private final ScheduledExecutorService scheduledExecutor;
    private final Executor mainThreadExecutor;
    /**
     * Pending debounced report, replaced by each schedule call and cancelled before any report is
     * sent.
     */
    private ScheduledFuture<?> notifyFuture;
    private OnCmpDataChangedListener onCmpDataChangedListener;

    /**
     * Live record changed by preference updates; it stays empty until observation begins.
     */
    private RawCmpData rawCmpData;

    public CmpDataProvider(SharedPreferences preferences, ScheduledExecutorService scheduledExecutor,
                           Executor mainThreadExecutor) {
        notifyFuture = null;
        rawCmpData = RawCmpData.empty();
        this.preferences = preferences;
        this.scheduledExecutor = scheduledExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    /**
     * The listener is stored before the first read so the immediate report reaches it; registering
     * the preference listener last tracks changes from the freshly read state onward.
     */
    public void startObservingCmpDataChanges(OnCmpDataChangedListener onCmpDataChangedListener) {
        this.onCmpDataChangedListener = onCmpDataChangedListener;
        rawCmpData = readRawCmpData();
        notifyCmpDataChanged();
        preferences.registerOnSharedPreferenceChangeListener(onSharedPrefsChangedListener);
    }

    public void stopObservingCmpDataChanges() {
        preferences.unregisterOnSharedPreferenceChangeListener(onSharedPrefsChangedListener);
        // Also drops a report that is still waiting out the debounce delay.
        cancelNotifyFutureIfNeeded();
    }

    private RawCmpData readRawCmpData() {
        return new RawCmpData(
                getCmpSdkId(),
                getTcString(),
                getGdprApplies(),
                getVendorConsents(),
                getPurposeOneTreatment(),
                getPurposeConsents(),
                getAllPublisherRestrictions()
        );
    }

    private int getCmpSdkId() {
        // -1 when the key is absent or holds another type, which CmpData treats as no CMP SDK
        // because it needs an ID above 0.
        return getInt(CMP_SDK_ID_KEY, -1);
    }

    private String getTcString() {
        return getString(TC_STRING_KEY);
    }

    private int getGdprApplies() {
        return getInt(GDPR_APPLIES_KEY, -1);
    }

    private String getVendorConsents() {
        return getString(VENDOR_CONSENTS_KEY);
    }

    private int getPurposeOneTreatment() {
        return getInt(PURPOSE_ONE_TREATMENT_KEY, 0);
    }

    private String getPurposeConsents() {
        return getString(PURPOSE_CONSENTS_KEY);
    }

    private String getPublisherRestrictions(String key) {
        return getString(key);
    }

    private AllPublisherRestrictions getAllPublisherRestrictions() {
        // Reads the whole preference map because restriction keys carry a variable purpose number;
        // an unreadable map yields no restrictions.
        Map<String, ?> sharedPrefs = getAllSharedPreferences();

        Map<Integer, String> publisherRestrictions = new HashMap<>();

        for (Map.Entry<String, ?> entry : sharedPrefs.entrySet()) {
            String key = entry.getKey();
            PublisherRestrictionsPreference publisherRestrictionsPreference = toPublisherRestrictionsPreference(key);

            if (publisherRestrictionsPreference == null) {
                continue;
            }

            Object value = entry.getValue();
            // Null and non-string values are skipped, the latter with a warning, so that purpose
            // gets no entry and CmpData applies no restriction to it.
            if (value == null) {
                continue;
            } else if (!(value instanceof String)) {
                UserLog.w(TAG, "Invalid value for key " + key + ", expected String but found: " + value);
                continue;
            }

            String stringValue = (String) value;
            logStringPreference(key, stringValue);

            publisherRestrictions.put(publisherRestrictionsPreference.getPurposeId(), (String) value);
        }

        return new AllPublisherRestrictions(publisherRestrictions);
    }

    private Map<String, ?> getAllSharedPreferences() {
        Map<String, ?> sharedPrefs;
        try {
            // A failure or a null result falls back to an empty map so that building restrictions
            // still completes.
            sharedPrefs = preferences.getAll();
        } catch (Exception ex) {
            UserLog.w(TAG, "Exception on attempt to read all shared preferences", ex);
            sharedPrefs = Collections.emptyMap();
        }

        if (sharedPrefs == null) {
            sharedPrefs = Collections.emptyMap();
        }

        return sharedPrefs;
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type; that case is
     * logged and treated like a missing key by returning the default.
     */
    private int getInt(String key, int defaultValue) {
        try {
            int result = preferences.getInt(key, defaultValue);
            SDKLog.v(TAG, key + " = " + result);
            return result;
        } catch (ClassCastException ex) {
            logPrefReadingException(key, ex);
            return defaultValue;
        }
    }

    /**
     * Missing keys and wrongly typed values both come back as RawCmpData.STRING_NO_VALUE.
     */
    private String getString(String key) {
        try {
            String result = preferences.getString(key, RawCmpData.STRING_NO_VALUE);
            logStringPreference(key, result);
            return result;
        } catch (ClassCastException ex) {
            logPrefReadingException(key, ex);
            return RawCmpData.STRING_NO_VALUE;
        }
    }

    private void logStringPreference(String key, String value) {
        SDKLog.v(TAG, key + " = " + value);
    }

    private void logPrefReadingException(String key, Exception ex) {
        UserLog.w(TAG, "Exception on attempt to read preference: " + key, ex);
    }

    /**
     * Returns true only when the change affects CMP data and should be published. Restriction keys
     * whose new value is null cause a full reload, so the removed restriction is dropped.
     */
    private boolean handleSharedPreferenceChange(String key) {
        // Each known key reloads only its own field; key is never null here because the listener
        // handles the clear case first, before a switch on null could throw.
        switch (key) {
            case CMP_SDK_ID_KEY:
                rawCmpData.setCmpSdkId(getCmpSdkId());
                return true;
            case TC_STRING_KEY:
                rawCmpData.setTcString(getTcString());
                return true;
            case GDPR_APPLIES_KEY:
                rawCmpData.setGdprApplies(getGdprApplies());
                return true;
            case VENDOR_CONSENTS_KEY:
                rawCmpData.setVendorConsents(getVendorConsents());
                return true;
            case PURPOSE_ONE_TREATMENT_KEY:
                rawCmpData.setPurposeOneTreatment(getPurposeOneTreatment());
                return true;
            case PURPOSE_CONSENTS_KEY:
                rawCmpData.setPurposeConsents(getPurposeConsents());
                return true;
            default:
                break;
        }

        // Example: a change to IABTCF_PublisherRestrictions2 re-reads that key and stores the
        // string under purpose 2.
        PublisherRestrictionsPreference publisherRestrictionsPreference = toPublisherRestrictionsPreference(key);
        if (publisherRestrictionsPreference != null) {
            String publisherRestrictions = getPublisherRestrictions(publisherRestrictionsPreference.getKey());

            if (publisherRestrictions != null) {
                rawCmpData.addPublisherRestrictions(
                        publisherRestrictionsPreference.getPurposeId(),
                        publisherRestrictions
                );
                return true;
            }
            // The key now reads as null, so the restriction is gone; AllPublisherRestrictions has
            // no remove operation, so the whole record is rebuilt from preferences without it.
            rawCmpData = readRawCmpData();
            return true;
        }

        return false;
    }

    private PublisherRestrictionsPreference toPublisherRestrictionsPreference(String preferenceKey) {
        if (!preferenceKey.startsWith(PUBLISHER_RESTRICTIONS_KEY_PREFIX)) {
            return null;
        }

        // Example: the prefix IABTCF_PublisherRestrictions is 28 characters, so key
        // IABTCF_PublisherRestrictions11 yields suffix 11 and purpose 11, while a suffix of X or
        // an empty suffix fails parsing and the key is ignored.
        int purposeIdStartIndex = PUBLISHER_RESTRICTIONS_KEY_PREFIX.length();
        String purposeIdString = preferenceKey.substring(purposeIdStartIndex);

        int purposeId;
        try {
            purposeId = Integer.parseInt(purposeIdString);
        } catch (NumberFormatException ex) {
            UserLog.w(TAG, "Invalid TCF key: " + preferenceKey + ", suffix is not an Integer: " + purposeIdString);
            return null;
        }

        return new PublisherRestrictionsPreference(purposeId);
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener onSharedPrefsChangedListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // A null key is handled as a clear of all preferences: every field is re-read
                    // and the report is sent at once, without debouncing.
                    if (key == null) {
                        SDKLog.v(TAG, "Shared preferences cleared");
                        rawCmpData = readRawCmpData();
                        notifyCmpDataChanged();
                    } else if (handleSharedPreferenceChange(key)) {
                        scheduleNotifyCmpDataChanged();
                    }
                }
            };

    /**
     * Example: three TCF keys written within 100 ms each cancel the previous future, so only the
     * last schedule fires and the listener gets one report holding all three changes.
     */
    private void scheduleNotifyCmpDataChanged() {
        cancelNotifyFutureIfNeeded();
        // The scheduled task only hands off to the main-thread executor, so rawCmpData is read and
        // the listener called there, not on the scheduler thread.
        notifyFuture = scheduledExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        notifyCmpDataChanged();
                    }
                });
            }
        }, NOTIFY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private void notifyCmpDataChanged() {
        // Cancelling here stops a pending debounced report from repeating one just sent directly.
        cancelNotifyFutureIfNeeded();
        if (onCmpDataChangedListener != null) {
            onCmpDataChangedListener.onCmpDataChanged(new CmpData(rawCmpData.copy()));
        }
    }

    private void cancelNotifyFutureIfNeeded() {
        if (notifyFuture != null) {
            // cancel(false) does not interrupt a task already running; the field keeps the old
            // future until the next schedule overwrites it.
            notifyFuture.cancel(false);
        }
    }

}
