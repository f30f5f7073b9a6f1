// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics): the served
// versions (18.4.3, 19.3.0) do not resolve with this build's Firebase set, and a crash reporter is not
// rebuilt. It logs whether collection is on, as the opt-in choice sets it.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Only logs here; Crashlytics also stores this choice across app launches.
        Log.i("FirebaseCrashlytics", "Crash collection " + (enabled ? "on" : "off"));
    }
}
