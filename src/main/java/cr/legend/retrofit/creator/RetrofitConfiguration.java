/*
 * Holds every setting RetrofitCreator reads to build its OkHttp client and Retrofit instance: base
 * URL, replacement interceptors, default request parameters and how they are sent, converter and
 * call-adapter factories, cache, certificate pinning, client-certificate SSL and timeouts. The
 * nested Builder collects values through chained setters, and build() passes the Builder to the
 * constructor, which copies each field once; the resulting object has only getters. Only the
 * Context is held weakly, so getContext can return null once the Context is collected.
 */
package cr.legend.retrofit.creator;

import android.content.Context;

import cr.legend.retrofit.creator.RetrofitCreator.CommonParametersType;
import cr.legend.retrofit.sslcertificate.SSLConfiguration;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;

@SuppressWarnings("unused")
public class RetrofitConfiguration {

    /**
     * Weak so that a configuration kept around does not keep an Activity or other Context alive;
     * callers must handle a null from getContext.
     */
    private WeakReference<Context> mContextWeakRef;

    private String baseUrl;
    /**
     * Each of these left null makes RetrofitCreator use its own default: query parameters on GET,
     * form-body parameters on POST, PUT and DELETE, and the same parameters as headers. A null
     * auth interceptor is simply not added.
     */
    private Interceptor queryParamsInterceptor;
    private Interceptor bodyParamsInterceptor;
    private Interceptor headerParamsInterceptor;
    private Interceptor authParamsInterceptor;
    private HttpLoggingInterceptor httpLoggingInterceptor;
    /**
     * When null, RetrofitCreator builds its own default set of locale, bundle, platform, version
     * and device fields for every request.
     */
    private Map<String, String> requestParameters;
    /**
     * Boxed here but filled from the Builder's primitive int, so it is never null; an untouched
     * Builder yields 0, which RetrofitCreator treats as NONE and so sends no default parameters.
     */
    private Integer requestParametersType;
    private List<CallAdapter.Factory> callAdapterFactories;
    private List<Converter.Factory> converterFactories;
    /**
     * If true and cacheFilePath is null, RetrofitCreator picks a folder under the app cache
     * directory; a non-null cacheFilePath enables the cache in RetrofitCreator even when this is
     * false.
     */
    private boolean useCache;
    private String cacheFilePath;
    private CertificatePinner certificatePinner;
    private SSLConfiguration sslConfiguration;

    /**
     * Milliseconds, as RetrofitCreator passes them with TimeUnit.MILLISECONDS; 60 * 1000 is 60000
     * ms, one minute.
     */
    private static long CONNECTION_TIMEOUT = 60 * 1000; // 60 seconds
    private static long SOCKET_READ_TIMEOUT = 60 * 1000; // 60 seconds
    private static long SOCKET_WRITE_TIMEOUT = 60 * 1000; // 60 seconds

    private long connectionTimeout = CONNECTION_TIMEOUT;
    private long readTimeout = SOCKET_READ_TIMEOUT;
    private long writeTimeout = SOCKET_WRITE_TIMEOUT;

    /**
     * Maps and lists are stored as the same references the Builder held, so changing them after
     * build() changes what a later getRetrofit call uses.
     */
    public RetrofitConfiguration(Builder builder) {
        mContextWeakRef = new WeakReference<>(builder.context);

        baseUrl = builder.baseUrl;
        queryParamsInterceptor = builder.queryParamsInterceptor;
        bodyParamsInterceptor = builder.bodyParamsInterceptor;
        headerParamsInterceptor = builder.headerParamsInterceptor;
        authParamsInterceptor = builder.authParamsInterceptor;
        httpLoggingInterceptor = builder.httpLoggingInterceptor;
        requestParameters = builder.requestParameters;
        requestParametersType = builder.requestParametersType;
        callAdapterFactories = builder.callAdapterFactories;
        converterFactories = builder.converterFactories;
        cacheFilePath = builder.cacheFilePath;
        useCache = builder.useCache;
        certificatePinner = builder.certificatePinner;
        sslConfiguration = builder.sslConfiguration;

        connectionTimeout = builder.connectionTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
    }

    /**
     * Only the context and baseUrl are required up front. Every other setting keeps its default
     * (null, false, 0 or 60 s) unless its setter is called, and each setter returns this for
     * chaining.
     */
    public static class Builder {
        private Context context;
        private String baseUrl;
        private Interceptor queryParamsInterceptor;
        private Interceptor bodyParamsInterceptor;
        private Interceptor headerParamsInterceptor;
        private Interceptor authParamsInterceptor;
        private HttpLoggingInterceptor httpLoggingInterceptor;
        private Map<String, String> requestParameters;
        private int requestParametersType;
        private List<CallAdapter.Factory> callAdapterFactories;
        private List<Converter.Factory> converterFactories;
        private boolean useCache;
        private String cacheFilePath;
        private CertificatePinner certificatePinner;
        private SSLConfiguration sslConfiguration;
        private long connectionTimeout = CONNECTION_TIMEOUT;
        private long readTimeout = SOCKET_READ_TIMEOUT;
        private long writeTimeout = SOCKET_WRITE_TIMEOUT;

        /**
         * baseUrl goes straight to Retrofit.Builder.baseUrl only when getRetrofit runs, so a
         * malformed value fails there, not here.
         */
        public Builder(Context context, String baseUrl) {
            this.context = context;
            this.baseUrl = baseUrl;
        }

        public Builder setCacheFilePath(String cacheFilePath) {
            this.cacheFilePath = cacheFilePath;
            return this;
        }

        public Builder useCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder setQueryParamsInterceptor(Interceptor queryParamsInterceptor) {
            this.queryParamsInterceptor = queryParamsInterceptor;
            return this;
        }

        public Builder setBodyParamsInterceptor(Interceptor bodyParamsInterceptor) {
            this.bodyParamsInterceptor = bodyParamsInterceptor;
            return this;
        }

        public Builder setHeaderParamsInterceptor(Interceptor headerParamsInterceptor) {
            this.headerParamsInterceptor = headerParamsInterceptor;
            return this;
        }

        public Builder setAuthParamsInterceptor(Interceptor authParamsInterceptor) {
            this.authParamsInterceptor = authParamsInterceptor;
            return this;
        }

        public Builder setHttpLoggingInterceptor(HttpLoggingInterceptor httpLoggingInterceptor) {
            this.httpLoggingInterceptor = httpLoggingInterceptor;
            return this;
        }

        public Builder setDefaultRequestParams(Map<String, String> requestParameters) {
            this.requestParameters = requestParameters;
            return this;
        }

        /**
         * Takes HEADERS (1) to send the defaults as headers, or REQUEST_QUERY_OR_BODY (2) to add
         * them to GET queries and to POST, PUT and DELETE bodies.
         */
        public Builder setDefaultCommonParametersType(@CommonParametersType int type) {
            this.requestParametersType = type;
            return this;
        }

        public Builder setCallAdapterFactories(List<CallAdapter.Factory> callAdapterFactories) {
            this.callAdapterFactories = callAdapterFactories;
            return this;
        }

        /**
         * Replaces the default Gson converter rather than adding to it: any non-null list, even an
         * empty one, means no Gson converter is added.
         */
        public Builder setConverterFactories(List<Converter.Factory> converterFactories) {
            this.converterFactories = converterFactories;
            return this;
        }

        public Builder setCertificatePinners(CertificatePinner certificatePinner) {
            this.certificatePinner = certificatePinner;
            return this;
        }

        /**
         * Used only when it is non-null and isValid() returns true; a failure while applying it
         * makes getRetrofit throw a RuntimeException.
         */
        public Builder setSSLConfiguration(SSLConfiguration sslConfiguration) {
            this.sslConfiguration = sslConfiguration;
            return this;
        }

        /**
         * RetrofitCreator copies all three timeouts into static fields, so the most recently
         * constructed creator sets them for every instance.
         */
        public Builder setConnectionTimeout(long connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setWriteTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public RetrofitConfiguration build() {
            return new RetrofitConfiguration(this);
        }
    }

    /**
     * Null when the Context has been garbage collected or none was given.
     */
    public Context getContext() {
        return mContextWeakRef.get();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Interceptor getQueryParamsInterceptor() {
        return queryParamsInterceptor;
    }

    public Interceptor getBodyParamsInterceptor() {
        return bodyParamsInterceptor;
    }

    public Interceptor getHeaderParamsInterceptor() {
        return headerParamsInterceptor;
    }

    public Interceptor getAuthParamsInterceptor() {
        return authParamsInterceptor;
    }

    public HttpLoggingInterceptor getHttpLoggingInterceptor() {
        return httpLoggingInterceptor;
    }

    public Map<String, String> getRequestParameters() {
        return requestParameters;
    }

    public Integer getRequestParametersType() {
        return requestParametersType;
    }

    public List<CallAdapter.Factory> getCallAdapterFactories() {
        return callAdapterFactories;
    }

    public List<Converter.Factory> getConverterFactories() {
        return converterFactories;
    }

    public boolean useCache() {
        return useCache;
    }

    public String getCacheFilePath() {
        return cacheFilePath;
    }

    public CertificatePinner getCertificatePinner() {
        return certificatePinner;
    }

    public SSLConfiguration getSSLConfiguration() {
        return sslConfiguration;
    }

    public long getConnectionTimeout() {
        return connectionTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }
}
