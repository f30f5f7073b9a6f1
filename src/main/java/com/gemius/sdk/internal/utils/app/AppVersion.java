package com.gemius.sdk.internal.utils.app;

/**
 * Represents version of an Android application.
 * <ul>
 * <li>
 * versionName - readable version name of an app, for example 5.2.4
 * </li>
 * <li>
 * versionCode - numerical app version representation
 * </li>
 * </ul>
 */
public class AppVersion {

    /**
     * App's human-readable version name. This field might be null.
     */
    private final String versionName;

    /**
     * App's numerical app version representation
     */
    private final long versionCode;

    public AppVersion(String versionName, long versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    /**
     * Uses a null name and a code of -1 to mark a version that could not be read.
     */
    public static AppVersion unknown() {
        return new AppVersion(null, -1);
    }
}
