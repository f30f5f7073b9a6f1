/*
 * Sets up the shared network configuration for this app's DAOs. The first DAO built while
 * RetrofitHolder is uninitialized builds a configuration for the fixed base URL and registers it
 * globally. Every request made through that configuration carries the default headers from
 * getDefaultRequestParams. It also passes through queryParamsInterceptor, which appends a dev key
 * and an encrypted context value as query parameters. Subclasses can call getConfigurationBuilder
 * with a custom base URL to get a separate configuration that leaves the global holder alone.
 */
package cr.legend.renascenca.base

import android.content.Context
import android.util.Log

import cr.legend.base.framework.dao.BaseNetworkDAO
import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.renascenca.player.isCarUiMode
import cr.legend.renascenca.utils.EncryptionUtils
import cr.legend.retrofit.creator.RetrofitConfiguration

import java.util.HashMap

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

abstract class RenascencaBaseDAO<T>(context: Context) : BaseNetworkDAO<T>(context) {

    companion object {
        @JvmField
        val TAG = RenascencaBaseDAO::class.java.canonicalName
        private const val PARAMETER_CONTENT_TYPE = "Content-Type"
        private const val APPLICATION_JSON = "application/json"
        private const val TOTAL_REQUEST_PARAMS = 5

        const val QUERY_DEV_KEY_KEY = "devkey"
        const val QUERY_CONTEXT_KEY = "context"
    }

    private var baseUrl: String = ""
    private val defaultCommonParametersType = 1

    protected fun getDefaultRequestParams(): Map<String, String> {
        // The initial capacity matches the five entries added below.
        val params: MutableMap<String, String> = HashMap(TOTAL_REQUEST_PARAMS)
        params[PARAMETER_CONTENT_TYPE] = APPLICATION_JSON
        params["X-Bundle"] = "pt.rfm.android"
        params["X-Platform"] = "android"
        params["X-Version"] = "1.6.5"
        params["X-Version-Code"] = "112"
        return params
    }

    /**
     * The interceptor checks car UI mode and encrypts the context value on each request, not once.
     * The dev key therefore follows the device's current mode.
     */
    private val queryParamsInterceptor: Interceptor = Interceptor { chain ->
        val original: Request = chain.request()

        // Request customization: add query parameter.
        val devKey = if (isCarUiMode(context)) {
            ApiSettings.CAR_DEV_KEY
        } else {
            ApiSettings.DEV_KEY
        }
        val url: HttpUrl = original.url().newBuilder()
            .addQueryParameter(QUERY_DEV_KEY_KEY, devKey)
            .addQueryParameter(QUERY_CONTEXT_KEY, EncryptionUtils.encryptMessage(EncryptionUtils.getKey(ApiSettings.CLIENT_ID, ApiSettings.CLIENT_SECRET), ApiSettings.CONTEXT_SECRET))
            .build()
        val request: Request = original.newBuilder()
                .url(url)
                .build()
        chain.proceed(request)
    }

    /**
     * This block must stay below queryParamsInterceptor. Kotlin runs initializers in declaration
     * order, so moving it higher would build the configuration while that interceptor is still
     * null.
     */
    init {
        if (!RetrofitHolder.isInitialized()) {
            initBaseFrameworkRetrofit()
        }
    }

    private val httpLoggingInterceptor: HttpLoggingInterceptor
        get() {
            val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Log.d(TAG, it) })
            logging.level = HttpLoggingInterceptor.Level.NONE
            return logging
        }

    private fun initBaseFrameworkRetrofit() {
        getConfigurationBuilder(getBaseUrl(), false)
    }

    /**
     * With the default isCustomBuild = true, the method only returns a configuration. Passing
     * false also installs that configuration in RetrofitHolder, which is how
     * initBaseFrameworkRetrofit sets up the shared instance.
     */
    protected fun getConfigurationBuilder(baseUrl: String, isCustomBuild: Boolean = true): RetrofitConfiguration {
        val configuration: RetrofitConfiguration.Builder = RetrofitConfiguration.Builder(getContext(), baseUrl)
            .setAuthParamsInterceptor(queryParamsInterceptor)
            .setDefaultRequestParams(getDefaultRequestParams())
            .setDefaultCommonParametersType(defaultCommonParametersType)
            .useCache(true)
            .setHttpLoggingInterceptor(httpLoggingInterceptor)
        if (!isCustomBuild) {
            RetrofitHolder.init(configuration.build())
        }
        return configuration.build()
    }

    private fun getBaseUrl(): String {
        return ApiSettings.url("https://media-service.example/clientservice.svc/rest/")
    }
}
