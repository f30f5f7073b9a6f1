/*
 * Central constants for the proximity code: API base hosts, endpoint URL templates, HTTP header
 * names and status codes, preference and cache keys, scheduled job ids, and beacon scan timings.
 * Each URL template puts its first %s at the start of the path and continues with no slash, for
 * example "%sapps/campaigns?..." or "%sdata/bounce". The base URL put there must therefore end in
 * "/", as API_HOST and ANALYTICS_API_HOST do. Timing values mix units, so check each one before
 * combining it with another.
 */
package cr.legend.internal.proximity.globals;

import java.util.concurrent.TimeUnit;

/**
 * Global parameters for the Proximity framework
 */

public class TPProximityGlobals {

    /**
     * Ends with "/" because every URL template appends its path directly after the base URL.
     */
    public static final String API_HOST = "https://api.service.example/v2/";
    public static final String ANALYTICS_API_HOST = "https://api.analytics.service.example/v2/";
    public static final String BUNDLE = "bundle";
    public static final String BUNDLE_VERSION = "bundle_version";
    public static final String PLATFORM_ANDROID = "Android";

    public static final String BUNDLE_ANDROID = "pt.captain.android";

    public static final String OPERATING_SYSTEM_TYPE = "operating_system_type";
    public static final String OPERATING_SYSTEM_VERSION = "operating_system_version";
    public static final String USER_IDENTIFIER = "user_identifier";
    public static final String MODEL = "model";
    public static final String LOCALE_IDENTIFIER = "locale_identifier";
    public static final String BATTERY = "battery";
    public static final String PROXIMITY_APP_NAME = "proximity_app_name";
    public static final String PROXIMITY_API_KEY = "proximity_api_key";
    public static final String PROXIMITY_API_URL = "proximity_api_url";
    public static final String PROXIMITY_APP_IDENTIFIER = "proximity_app_identifier";
    public static final String PROXIMITY_ANALYTICS_API_URL = "proximity_analytics_api_url";
    /**
     * Names of preference caches; changing a value points the code at a different, empty store.
     */
    public static final String PROXIMITY_ALARMS_PREFERENCE_CACHE = "proximity_alarms_cache";
    public static final String PROXIMITY_ANALYTICS_PREFERENCE_CACHE = "proximity_analytics_cache";

    public static final String PROXIMITY_CONFIGURATION = "proximity_configuration";
    public static final String PROXIMITY_PREFERENCES_KEY = "proximity_notification_preference_enable";
    public static final String PROXIMITY_PREFERENCES_ENABLE_SERVICE_KEY = "is_proximity_service_enable";
    public static final String PROXIMITY_PREFERENCES_HISTORY_CACHE_ENTRIES_KEY = "proximity_history_cache_entries";
    public static final String PROXIMITY_PREFERENCES_HISTORY_SERVER_CACHE_ENTRIES_KEY = "proximity_history_server_cache_entries";

    public static final String PROXIMITY_APP_LAST_UPDATE_KEY = "proximity_last_updated_at";
    public static final String PROXIMITY_LAST_CAMPAIGNS_LIST_JSON = "last_campaigns_list";

    /**
     * Proximity notification event constants
     */

    public static final String PROXIMITY_TRANSITION = "proximityTransition";
    public static final String PROXIMITY_ACTION_ALERT = "proximityActionAlert";
    /**
     * One %s for the base URL; the result ends in "data/actionTrigger".
     */
    public static final String PROXIMITY_ACTION_TRIGGER = "%sdata/actionTrigger";

    public static final String KONTAKT_API_KEY = "YOUR_KONTAKT_API_KEY";

    public static final int NOTIFICATION_ID = 123;
    public static final String PROXIMITY_WARNING = "proximity_warning";
    public static final String PROXIMITY_BROADCAST_ACTION = "pt.thingpink.proximity.FRAMEWORK_INTENT";

    public static final String HEADER_API_KEY = "X-Captain-REST-API-Key";
    public static final String HEADER_APP_IDENTIFIER = "X-Captain-Application-Id";
    /**
     * One %s for the base URL, for example API_HOST followed by
     * "apps/campaigns?fields=onExit,onEnter", so the list asks only for the enter and exit fields.
     */
    public static final String PROXIMITY_LIST_URL = "%sapps/campaigns?fields=onExit,onEnter";
    /**
     * Two %s in order: the base URL, then a campaign or region id inserted as a path segment
     * before the query string.
     */
    public static final String PROXIMITY_GET_BY_REGION_ID_URL = "%sapps/campaigns/%s?fields=onEnter,onExit";
    public static final String PROXIMITY_DATA_BOUNCE = "%sdata/bounce";
    public static final String PROXIMITY_FILE_VERSION = "proximity_file_version";
    /**
     * Counted in seconds: 30 * 60 = 1800, unlike UPDATE_MS, which is in milliseconds.
     */
    public static final int SECONDS_BETWEEN_BEACON_UPDATE_BATTERY = 30 * 60;//30 minutes
    public static final String PROXIMITY_PREFERENCE_SECONDS_BETWEEN_BEACON_UPDATE_BATTERY = "proximity_seconds_between_beacon_update";
    public static final int CONNECTION_TIMEOUT = 10000;
    /**
     * HTTP 304 Not Modified, the reply expected after sending the IF_MODIFIED_SINCE header with a
     * stored last-update value.
     */
    public static final int NOT_MODIFIED_RESPONSE_CODE = 304;
    /**
     * HTTP 403 Forbidden.
     */
    public static final int API_NO_ACCESS = 403;
    public static final String IF_MODIFIED_SINCE = "If-Modified-Since";
    /**
     * Two %s: the base URL, then a second path segment after "beacons/battery/".
     */
    public static final String BEACON_UPDATE = "%sbeacons/battery/%s";
    public static final int UPDATE_JOB_ID = 1;
    public static final int GEOFENCE_SERVICE_JOB_ID = 2;
    /**
     * Foreground scanning scans for 5000 and then pauses for 15000; background scanning uses a
     * shorter scan (3000) with a longer pause (30000).
     */
    public static final long DEFAULT_FOREGROUND_SCAN_PERIOD = 5000;
    public static final long DEFAULT_FOREGROUND_BETWEEN_SCAN_PERIOD = 15000;
    public static final long DEFAULT_BACKGROUND_SCAN_PERIOD = 3000;
    public static final long DEFAULT_BACKGROUND_BETWEEN_SCAN_PERIOD = 30000;
    /**
     * 12 hours converted through TimeUnit, giving 12 × 3600 × 1000 = 43,200,000 ms.
     */
    public static final long UPDATE_MS = TimeUnit.HOURS.toMillis(12);
    /**
     * SimpleDateFormat-style pattern with a 24-hour clock (HH), producing 19-character timestamps.
     */
    public static final String LAST_UPDATE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String KONTAKT_BEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:36-36,d:41-44,d:47-47";

}
