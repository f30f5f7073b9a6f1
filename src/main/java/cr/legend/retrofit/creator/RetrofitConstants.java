/*
 * Names of the default parameters RetrofitCreator attaches to requests, used as header names or as
 * query and form keys depending on the configured parameter type.
 */
package cr.legend.retrofit.creator;

public class RetrofitConstants {

    public static final String PARAMETER_LOCALE = "locale";
    public static final String PARAMETER_BUNDLE = "X-Bundle";
    public static final String PARAMETER_PLATFORM = "X-Platform";
    public static final String PARAMETER_VERSION_NAME = "X-Version";
    public static final String PARAMETER_VERSION_CODE = "X-Version-Code";
    public static final String PARAMETER_DEVICE_MODEL = "device_model";
    public static final String PARAMETER_REQUEST_TARGET = "target";
    public static final String PARAMETER_REQUEST_TARGET_SCALE = "target_scale";
}
