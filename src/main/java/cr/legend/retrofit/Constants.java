/*
 * Shared constants: the HTTP cache's size and folder name, the default values sent with requests,
 * and the DEBUG switch that sets how much is logged.
 */
package cr.legend.retrofit;

public class Constants {
    public static final long CACHE_SIZE = 10 * 1024 * 1024; // Max size for caching: 10 MB.

    public static final String EMPTY_STRING = "";

    public static final String CACHE_FOLDER = "base-network-cache";

    public static final String REQUEST_PLATFORM = "2";
    public static final String REQUEST_BUNDLE = "cr.legend.retrofit";
    public static final String REQUEST_TARGET = "android";

    public static final boolean DEBUG = false;
}
