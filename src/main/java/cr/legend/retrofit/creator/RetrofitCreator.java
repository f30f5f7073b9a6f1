/*
 * Turns a RetrofitConfiguration into a ready Retrofit instance. The constructor copies the
 * settings, picks a cache folder if needed and, unless it is already known, works out the device's
 * density label. getRetrofit then builds a fresh OkHttpClient with optional client-certificate
 * SSL, certificate pinning and a 10 MB disk cache. It adds interceptors that attach default
 * parameters as headers, GET query parameters or form fields, then the auth and logging
 * interceptors, and wraps that client in Retrofit with the converter and call-adapter factories.
 * Null query, body or header interceptors, parameter map, factory lists and logging interceptor
 * are replaced by built-in defaults.
 */
package cr.legend.retrofit.creator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;

import cr.legend.retrofit.Constants;
import cr.legend.retrofit.sslcertificate.SSLCertificateManagers;
import cr.legend.retrofit.sslcertificate.SSLConfiguration;
import cr.legend.retrofit.sslcertificate.SSLContextFactory;
import cr.legend.base.framework.utils.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("unused")
public class RetrofitCreator {
    private static final String TAG = "RetrofitCreator";

    // region Constants
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    private static final String HTTP_POST = "POST";
    private static final String HTTP_PUT = "PUT";
    private static final String HTTP_DELETE = "DELETE";
    private static final String HTTP_GET = "GET";

    /**
     * Values of requestParametersType: 0 attaches no default parameters, 1 sends them as headers,
     * and 2 adds them as GET query parameters and as POST, PUT and DELETE form fields.
     */
    public static final int NONE = 0;
    public static final int HEADERS = 1;
    public static final int REQUEST_QUERY_OR_BODY = 2;

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    @IntDef(value = {HEADERS, REQUEST_QUERY_OR_BODY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommonParametersType {
    }
    // endregion

    private final static int TOTAL_DEFAULT_REQUEST_PARAMS = 8;

    private WeakReference<Context> mContextWeakRef;

    /**
     * Lower-cased density label for this device, shared by all instances and set at most once.
     * While it is null, target_scale is left out of the default parameters.
     */
    private static volatile String targetScaleValueForDevice;

    private String baseUrl;
    private Interceptor queryParamsInterceptor;
    private Interceptor bodyParamsInterceptor;
    private Interceptor headerParamsInterceptor;
    private Interceptor authParamsInterceptor;
    private HttpLoggingInterceptor httpLoggingInterceptor;
    private Map<String, String> requestParameters;
    private Integer requestParametersType;
    private List<CallAdapter.Factory> callAdapterFactories;
    private List<Converter.Factory> converterFactories;
    private CertificatePinner certificatePinner;
    private SSLConfiguration sslConfiguration;
    private String cacheFilePath;
    private boolean useCache;

    /**
     * These are static, so each constructor call overwrites them, and every instance's next client
     * uses the timeouts of the most recently constructed creator, in milliseconds.
     */
    private static long CONNECTION_TIMEOUT = 60 * 1000; // 60 seconds
    private static long SOCKET_READ_TIMEOUT = 60 * 1000; // 60 seconds
    private static long SOCKET_WRITE_TIMEOUT = 60 * 1000; // 60 seconds

    public RetrofitCreator(RetrofitConfiguration configuration) {
        mContextWeakRef = new WeakReference<>(configuration.getContext());

        baseUrl = configuration.getBaseUrl();
        queryParamsInterceptor = configuration.getQueryParamsInterceptor();
        bodyParamsInterceptor = configuration.getBodyParamsInterceptor();
        headerParamsInterceptor = configuration.getHeaderParamsInterceptor();
        authParamsInterceptor = configuration.getAuthParamsInterceptor();
        httpLoggingInterceptor = configuration.getHttpLoggingInterceptor();
        requestParameters = configuration.getRequestParameters();
        requestParametersType = configuration.getRequestParametersType();
        callAdapterFactories = configuration.getCallAdapterFactories();
        converterFactories = configuration.getConverterFactories();
        cacheFilePath = configuration.getCacheFilePath();
        useCache = configuration.useCache();
        // With caching on and no path given, a folder under the app cache directory is chosen now;
        // if that fails the path stays null and no cache is used.
        if (useCache && cacheFilePath == null) {
            cacheFilePath = getCacheFilePath();
        }
        certificatePinner = configuration.getCertificatePinner();
        sslConfiguration = configuration.getSSLConfiguration();

        CONNECTION_TIMEOUT = configuration.getConnectionTimeout();
        SOCKET_READ_TIMEOUT = configuration.getReadTimeout();
        SOCKET_WRITE_TIMEOUT = configuration.getWriteTimeout();

        // The result is ignored here; the call only fills targetScaleValueForDevice for
        // getDefaultRequestParams.
        calculateDeviceTargetScaleIfNecessary(configuration.getContext());
    }

    /**
     * Double-checked locking on a volatile field: the outer check skips the lock once a value
     * exists, and the inner one stops two threads from both computing it. If DeviceUtils gives no
     * resolution for the density, the field stays null and the next construction tries again.
     */
    private String calculateDeviceTargetScaleIfNecessary(Context context) {
        if (targetScaleValueForDevice == null) {
            synchronized (RetrofitCreator.class) {
                if (targetScaleValueForDevice == null) {
                    DeviceUtils.Resolution resolution =
                            DeviceUtils.Resolution.getResolutionFromDensity(
                                    context.getResources().getDisplayMetrics().densityDpi);
                    if (resolution != null) {
                        targetScaleValueForDevice = resolution.getValue().toLowerCase();
                    }
                }
            }
        }
        return targetScaleValueForDevice;
    }

    @NonNull
    private Retrofit.Builder getDefaultRetrofitBuilder(@NonNull OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient);
    }

    /**
     * Order matters: OkHttp runs application interceptors in the order they are added, so the
     * parameter interceptors change the request before the auth interceptor sees it, and logging,
     * added last, records the final request.
     */
    @NonNull
    private OkHttpClient.Builder getDefaultOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // SSL is built from the configuration's client certificate settings; any failure there is
        // thrown out of getRetrofit.
        if (sslConfiguration != null && sslConfiguration.isValid()) {
            configureSSLCertificates(builder, sslConfiguration);
        }

        if (certificatePinner != null) {
            builder.certificatePinner(certificatePinner);
        }

        // A null directory means no HTTP cache; otherwise up to Constants.CACHE_SIZE, 10 * 1024 *
        // 1024 = 10485760 bytes, is kept on disk.
        File cacheFile = getCacheDir();
        if (cacheFile != null) {
            builder.cache(new Cache(cacheFile, Constants.CACHE_SIZE));
        }

        switch (getDefaultCommonParametersType()) {
            case NONE:
                break;

            case HEADERS:
                builder.addInterceptor(getHeaderParamsInterceptor());
                break;

            // Both are added. The default ones act only on their own methods, GET for the query
            // one and POST, PUT or DELETE for the body one, so other requests pass through them
            // unchanged.
            case REQUEST_QUERY_OR_BODY:
                Interceptor queryParamsInterceptor = getQueryParamsInterceptor();
                Interceptor bodyParamsInterceptor = getBodyParamsInterceptor();

                builder.addInterceptor(queryParamsInterceptor)
                        .addInterceptor(bodyParamsInterceptor);
                break;
        }

        Interceptor authParamsInterceptor = getAuthParamsInterceptor();
        if (authParamsInterceptor != null) {
            builder.addInterceptor(authParamsInterceptor);
        }

        return builder.addInterceptor(getHttpLoggingInterceptor())
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(SOCKET_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(SOCKET_WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    private Context getContext() {
        return mContextWeakRef.get();
    }

    @CommonParametersType
    private int getDefaultCommonParametersType() {
        // A null type counts as NONE. A value from RetrofitConfiguration is never null, and an
        // unset builder gives 0, which is also NONE.
        return requestParametersType == null ? NONE : requestParametersType;
    }

    /**
     * A configured map is returned as it is. Otherwise a new map is built on every call, so each
     * request recomputes the locale and device name. With a known density label it has 8 entries,
     * matching the initial capacity; without one it has 7, with no target_scale. The version name
     * is empty and the version code is "-1".
     */
    @NonNull
    private Map<String, String> getDefaultRequestParams() {
        Map<String, String> requestParameters = this.requestParameters;
        if (requestParameters == null) {
            requestParameters = new HashMap<>(TOTAL_DEFAULT_REQUEST_PARAMS);

            requestParameters.put(RetrofitConstants.PARAMETER_LOCALE, DeviceUtils.getLocale());

            requestParameters.put(RetrofitConstants.PARAMETER_BUNDLE, Constants.REQUEST_BUNDLE);
            requestParameters.put(RetrofitConstants.PARAMETER_PLATFORM, Constants.REQUEST_PLATFORM);
            requestParameters.put(RetrofitConstants.PARAMETER_VERSION_NAME, Constants.EMPTY_STRING);
            requestParameters.put(RetrofitConstants.PARAMETER_VERSION_CODE, String.valueOf(-1));

            requestParameters.put(RetrofitConstants.PARAMETER_DEVICE_MODEL, DeviceUtils.getDeviceName());

            requestParameters.put(RetrofitConstants.PARAMETER_REQUEST_TARGET, Constants.REQUEST_TARGET);
            if (!TextUtils.isEmpty(targetScaleValueForDevice)) {
                requestParameters.put(RetrofitConstants.PARAMETER_REQUEST_TARGET_SCALE, targetScaleValueForDevice);
            }
        }
        return requestParameters;
    }

    /**
     * A supplied logging interceptor is used unchanged; the fallback logs full bodies only when
     * Constants.DEBUG is true and otherwise logs nothing.
     */
    @NonNull
    private HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = this.httpLoggingInterceptor;
        if (httpLoggingInterceptor == null) {
            httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(Constants.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        }
        return httpLoggingInterceptor;
    }

    /**
     * The default copies every default parameter into a header. header() replaces any header of
     * the same name the request already had, so the defaults win over per-call headers.
     */
    @NonNull
    private Interceptor getHeaderParamsInterceptor() {
        return headerParamsInterceptor == null ? new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder newRequestBuilder = chain.request().newBuilder();

                Map<String, String> headerParams = getDefaultRequestParams();
                for (String key : headerParams.keySet()) {
                    newRequestBuilder.header(key, headerParams.get(key));
                }

                return chain.proceed(newRequestBuilder.build());
            }
        } : headerParamsInterceptor;
    }

    /**
     * The default only rewrites POST, PUT and DELETE: it wraps the body so the defaults are
     * appended as form fields, and it adds a form Content-Type header. addHeader appends rather
     * than replaces, so an existing Content-Type header stays alongside it. Requests with other
     * methods pass through untouched.
     */
    @NonNull
    private Interceptor getBodyParamsInterceptor() {
        return bodyParamsInterceptor == null ? new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                if (request.method().equals(HTTP_POST) ||
                        request.method().equals(HTTP_PUT) ||
                        request.method().equals(HTTP_DELETE)) {
                    AddPostParamRequestBody requestBody = new AddPostParamRequestBody(request.body(), getDefaultRequestParams());
                    Request.Builder newRequestBuilder = request.newBuilder();

                    // Rebuilds the request with the same method; the three cases match the
                    // condition above, so one of them always applies.
                    switch (request.method()) {
                        case HTTP_POST:
                            newRequestBuilder = newRequestBuilder.post(requestBody);
                            break;
                        case HTTP_PUT:
                            newRequestBuilder = newRequestBuilder.put(requestBody);
                            break;
                        case HTTP_DELETE:
                            newRequestBuilder = newRequestBuilder.delete(requestBody);
                            break;
                    }
                    Request newRequest = newRequestBuilder
                            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_FORM)
                            .url(request.url())
                            .build();
                    return chain.proceed(newRequest);
                }
                return chain.proceed(request);
            }
        } : bodyParamsInterceptor;
    }

    /**
     * The default only changes GET requests. Each default parameter is appended with
     * addQueryParameter, which encodes it and keeps existing keys, so ?locale=pt becomes
     * ?locale=pt&locale=en when the default locale is en.
     */
    @NonNull
    private Interceptor getQueryParamsInterceptor() {
        return queryParamsInterceptor == null ? new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (request.method().equals(HTTP_GET)) {
                    HttpUrl.Builder builder = request.url().newBuilder();
                    Map<String, String> queryParams = getDefaultRequestParams();
                    for (String key : queryParams.keySet()) {
                        builder.addQueryParameter(key, queryParams.get(key));
                    }
                    HttpUrl url = builder.build();
                    request = request.newBuilder()
                            .url(url)
                            .build();
                }
                return chain.proceed(request);
            }
        } : queryParamsInterceptor;
    }

    @Nullable
    private Interceptor getAuthParamsInterceptor() {
        return authParamsInterceptor;
    }

    /**
     * A supplied list, even an empty one, replaces the default. The default is a single Gson
     * converter, and Retrofit consults converters in the order they are added.
     */
    @NonNull
    private List<Converter.Factory> getConverterFactories() {
        List<Converter.Factory> converterFactories = this.converterFactories;
        if (converterFactories == null) {
            converterFactories = new ArrayList<>();
            converterFactories.add(
                    GsonConverterFactory.create(new GsonBuilder().create()));
        }
        return converterFactories;
    }

    /**
     * An empty list leaves Retrofit with only its built-in call adapters.
     */
    @NonNull
    private List<CallAdapter.Factory> getCallAdapterFactories() {
        return callAdapterFactories == null ? new ArrayList<>() : callAdapterFactories;
    }

    /**
     * Builds key and trust managers from the configured client certificate and password,
     * initialises an SSLContext for the configured protocol, and gives its socket factory to
     * OkHttp. The first trust manager is cast to X509TrustManager; any exception, including a
     * failed cast, is rethrown unchecked.
     */
    private void configureSSLCertificates(@NonNull OkHttpClient.Builder httpClient, SSLConfiguration sslConfiguration) {
        try {
            SSLContextFactory sslContextFactory = SSLContextFactory.getInstance();
            SSLCertificateManagers sslCertificateManagers = sslContextFactory.makeSSLManagers(
                    getContext(),
                    sslConfiguration.getSSLClientCertResId(),
                    sslConfiguration.getSslP12Password()
            );
            SSLContext sslContext = SSLContext.getInstance(sslConfiguration.getSslProtocol());
            // With a null SecureRandom the SSLContext uses its default source of randomness.
            sslContext.init(
                    sslCertificateManagers.getKeyManagers(),
                    sslCertificateManagers.getTrustManagers(),
                    null
            );
            httpClient.sslSocketFactory(
                    sslContext.getSocketFactory(),
                    (X509TrustManager) sslCertificateManagers.getTrustManagers()[0]
            );
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the path of the base-network-cache folder inside the app cache directory and creates
     * the folder if needed. It returns null when the Context is gone, when the folder cannot be
     * created, or when creating it throws.
     */
    @Nullable
    private String getCacheFilePath() {
        Context context = getContext();
        if (context != null) {
            // Uses the application context, so the folder is the same whichever Context of the app
            // was passed in.
            File cacheDir = context.getApplicationContext().getCacheDir();
            try {
                File cacheFile = new File(cacheDir, Constants.CACHE_FOLDER);
                if (cacheFile.exists() || cacheFile.mkdirs()) {
                    return cacheFile.getPath();
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception getCacheFilePath", e);
            }
        }
        return null;
    }

    @Nullable
    private File getCacheDir() {
        // A null path, for example caching off with no path set, disables the cache.
        if (cacheFilePath == null) {
            return null;
        }

        try {
            File cacheFile = new File(cacheFilePath);
            // Null when the folder neither exists nor can be created.
            return !cacheFile.exists() && !cacheFile.mkdirs() ? null : cacheFile;
        } catch (Exception e) {
            Log.e(TAG, "Exception getCacheDir", e);
        }
        return null;
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit from the current settings, and nothing is
     * kept between calls, so two calls give two clients with separate connection pools.
     */
    public Retrofit getRetrofit() {
        OkHttpClient.Builder okHttpClientBuilder = getDefaultOkHttpClientBuilder();
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = getDefaultRetrofitBuilder(okHttpClient);

        List<Converter.Factory> converterFactories = getConverterFactories();
        for (Converter.Factory factory : converterFactories) {
            retrofitBuilder.addConverterFactory(factory);
        }
        List<CallAdapter.Factory> callAdapterFactories = getCallAdapterFactories();
        for (CallAdapter.Factory factory : callAdapterFactories) {
            retrofitBuilder.addCallAdapterFactory(factory);
        }
        return retrofitBuilder.build();
    }
}
