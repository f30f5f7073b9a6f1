package cr.legend.base.framework.utils.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cr.legend.base.framework.R;
import cr.legend.base.framework.utils.BuildUtils;
import cr.legend.base.framework.utils.PackageUtils;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Collection of utility methods used to work with {@code Location}.
 * <p>to calculate, format the distance.</p>
 * <p>to detect if location services is currently enabled.</p>
 * <p>to open the native Google Maps navigation.</p>
 * <p>to get formatted distance between 2 Locations.</p>
 * */
public class LocationUtils {

    private static final String TAG = LocationUtils.class.getSimpleName();

    private static final int KM = 1000;

   /**
    * calculate raw distance between two point
    *
    * @param fromLatitude the latitude of the start point to calculate the distance
    * @param fromLongitude the longitude of the start point to calculate the distance
    * @param toLatitude the latitude of the end point to calculate the distance
    * @param toLongitude the longitude of the end point to calculate the distance
    * @return Distance between the input start point and the input end point
    * */
    public static float calculateRawDistance(double fromLatitude, double fromLongitude,
                                             double toLatitude, double toLongitude) {
        // Location.distanceBetween writes its result into a caller-supplied array; index 0 holds
        // the initial distance in meters, and the array may hold bearings if it is longer.
        float distance[] = new float[1];

        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, distance);

        return distance[0];
    }

    /**
     * Combines calculateRawDistance and formatRawDistance, so the output uses the resource strings
     * and the one-meter/kilometer cutoff below.
     */
    public static String calculateAndFormatDistance(@NonNull Context context,
                                                                       double fromLatitude, double fromLongitude,
                                                                       double destinationLatitude, double destinationLongitude) {
        return formatRawDistance(context, calculateRawDistance(fromLatitude, fromLongitude, destinationLatitude, destinationLongitude));
    }

    public static String formatRawDistance(@NonNull Context context, float distance) {
        // Returns null instead of throwing when the context is null, despite the @NonNull
        // annotation.
        if(context == null) { return null; }

        // Values of 1000 meters or more switch to kilometers with at most one decimal, e.g. 1234 m
        // becomes "1.2"; below that, meters are rounded to whole numbers, e.g. 987.6 becomes
        // "988".
        if (distance >= KM) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");

            return context.getString(R.string.distance_kilometer, decimalFormat.format(distance / KM));
        }

        DecimalFormat decimalFormat = new DecimalFormat("###");

        return context.getString(R.string.distance_meter, decimalFormat.format(distance));
    }

    public static boolean isLocationEnabled(@NonNull Context context) {
        // On KitKat and later the location mode setting is read, with 0 meaning off; older
        // releases fall back to the allowed-providers list, where an empty or missing string means
        // no provider is on.
        if (BuildUtils.hasKitkat()) {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0) != 0;
        }

        String secureLocProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        return !TextUtils.isEmpty(secureLocProviders);
    }

    public static boolean openNavigationIntent(@NonNull final Context context,
                                                                 double latitude,
                                                                 double longitude) {
        // Locale.ENGLISH keeps the decimal separator a dot, so the coordinates stay parseable in
        // the URL whatever the device locale is.
        String googleMapUrl = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", latitude, longitude);

        Intent locationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMapUrl));

        // Starting the activity only when something can handle the intent avoids an
        // ActivityNotFoundException; false tells the caller nothing was opened.
        if (PackageUtils.isIntentSupported(context, locationIntent)) {
            context.startActivity(locationIntent);
            return true;
        }

        return false;
    }

    /**
     * Gets the formatted distance between 2 Locations
     *
     * @param originLocation location1
     * @param destinationLocation location2
     * @return string formatted distance
     */
    public static String getFormattedDistanceBetween(Location originLocation, Location destinationLocation) {

        if (originLocation != null && destinationLocation != null) {
            float distance = getLocationDistance(originLocation.getLatitude(), originLocation.getLongitude(), destinationLocation.getLatitude(), destinationLocation.getLongitude());

            // Below 1 km shows whole meters, up to 10 km shows two decimals (e.g. 2345 m gives
            // "2.35 km"), and beyond that whole kilometers. Locale.getDefault means the decimal
            // separator follows the device.
            if(distance < KM) {
                return String.format(Locale.getDefault(), "%.0f m", distance);
            } else if (distance < 10000) {
                return String.format(Locale.getDefault(), "%.2f km", distance / KM);
            } else {
                return String.format(Locale.getDefault(), "%.0f km", distance / KM);
            }
        }
        // An empty string, not null, is returned when either location is missing.
        return "";
    }

    /**
     * Gets the distance between 2 Locations(latitude + longitude)
     *
     * @param latitude1 latitude1
     * @param longitude1 longitude1
     * @param latitude2 latitude2
     * @param longitude2 longitude2
     * @return distance
     */
    private static float getLocationDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        // The provider names only label these temporary Location objects; distanceTo uses just
        // latitude and longitude.
        Location startPoint = new Location("point A");
        startPoint.setLatitude(latitude1);
        startPoint.setLongitude(longitude1);

        Location endPoint = new Location("point B");
        endPoint.setLatitude(latitude2);
        endPoint.setLongitude(longitude2);

        return startPoint.distanceTo(endPoint);
    }


    public static float getDistanceBetween(Location location1, Location location2) {
        if (location1 == null || location2 == null) {
            // A missing location yields 0, which callers cannot tell apart from two identical
            // points.
            return 0f;
        }

        return getLocationDistance(location1.getLatitude(), location1.getLongitude(), location2.getLatitude(), location2.getLongitude());
    }
}
