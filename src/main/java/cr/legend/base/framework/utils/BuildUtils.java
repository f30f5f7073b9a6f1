/*
 * Compares the running platform's API level with fixed version codes. Each named check hands its
 * code to hasAndroidVersion.
 */
package cr.legend.base.framework.utils;

import android.os.Build;

/**
 * Checks of the platform version the app runs on.
 */
public class BuildUtils {

    public static boolean hasAndroidVersion(int version) {
        // The check is inclusive: on API 24, hasAndroidVersion(24) and hasNougat both return true,
        // while hasAndroidVersion(25) returns false.
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean hasJellyBean() {
        return hasAndroidVersion(Build.VERSION_CODES.JELLY_BEAN);
    }

    public static boolean hasJellyBeanMR1() {
        return hasAndroidVersion(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    public static boolean hasKitkat() {
        return hasAndroidVersion(Build.VERSION_CODES.KITKAT);
    }

    public static boolean hasLollipop() {
        return hasAndroidVersion(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean hasMarshmallow() {
        return hasAndroidVersion(Build.VERSION_CODES.M);
    }

    public static boolean hasNougat() {
        return hasAndroidVersion(Build.VERSION_CODES.N);
    }
}
