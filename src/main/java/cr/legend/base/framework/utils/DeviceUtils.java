/*
 * Reads device facts from the context's resources and theme, the default Locale and the Build
 * fields. The nested Resolution enum maps a density to a named bucket. Every method is a stateless
 * lookup, and the size methods return pixels.
 */
package cr.legend.base.framework.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Facts about the device: screen and bar sizes, locale, model and density bucket.
 */
public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        // The value comes from the context's resources, so it reflects that context's current
        // configuration, such as its orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The platform's status bar height in pixels, or 0 when it declares none.
     */
    public static int getStatusBarHeight(Context context) {
        // The dimension is looked up by name in the platform package. An id of 0 means the
        // platform has no such resource, hence the 0 fallback.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The theme's action bar height in pixels, or 0 when the theme has none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs is true so that an attribute pointing at another resource still yields the
        // final dimension. complexToDimensionPixelSize then converts its unit, such as dp, to
        // pixels using the display metrics.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static String getLocale() {
        // Locale.toString joins language and country with an underscore, as in "en_US"; it is not
        // a BCP 47 tag.
        return Locale.getDefault().toString();
    }

    /**
     * The manufacturer and model, e.g. "Google Pixel 5"; the model alone when it already starts
     * with the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Both sides are lowercased with Locale.ROOT, so the check does not depend on the device's
        // language. Manufacturer "Maker" with model "MAKER X1" gives "MAKER X1", while model "X1"
        // gives "Maker X1".
        if (model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * Screen density buckets, from the lowest.
     */
    public enum Resolution {
        LDPI(DisplayMetrics.DENSITY_LOW, "LDPI"),
        MDPI(DisplayMetrics.DENSITY_MEDIUM, "MDPI"),
        HDPI(DisplayMetrics.DENSITY_HIGH, "HDPI"),
        XHDPI(DisplayMetrics.DENSITY_XHIGH, "XHDPI"),
        XXHDPI(DisplayMetrics.DENSITY_XXHIGH, "XXHDPI"),
        XXXHDPI(DisplayMetrics.DENSITY_XXXHIGH, "XXXHDPI");

        /**
         * Upper dpi bound of the bucket, compared in getResolutionFromDensity.
         */
        private final int density;
        private final String value;

        Resolution(int density, String value) {
            this.density = density;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * The smallest bucket that covers the density (420 dpi gives XXHDPI), or null above the
         * largest.
         */
        public static Resolution getResolutionFromDensity(int densityDpi) {
            // values() runs in declaration order, lowest first, so the first bucket whose bound is
            // at least the input wins. An exact bound such as 240 maps to that bucket, here HDPI.
            for (Resolution resolution : values()) {
                if (densityDpi <= resolution.density) {
                    return resolution;
                }
            }
            return null;
        }
    }
}
