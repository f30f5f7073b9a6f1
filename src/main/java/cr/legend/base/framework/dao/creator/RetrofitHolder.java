/*
 * Keeps one process-wide Retrofit behind the class lock: init builds and stores it, and the
 * getters read it, so the no-argument getter returns null until init has run. Calling init again
 * replaces the stored instance for every later caller.
 */
package cr.legend.base.framework.dao.creator;

import cr.legend.retrofit.creator.RetrofitConfiguration;
import cr.legend.retrofit.creator.RetrofitCreator;

import retrofit2.Retrofit;

/**
 * Holds the app's shared Retrofit, built once from its configuration by {@link RetrofitCreator}.
 */
public final class RetrofitHolder {

    private static Retrofit sRetrofit;

    private RetrofitHolder() {
    }

    public static synchronized void init(RetrofitConfiguration configuration) {
        sRetrofit = getRetrofit(configuration);
    }

    public static synchronized boolean isInitialized() {
        return sRetrofit != null;
    }

    /**
     * The shared instance, or null before {@link #init(RetrofitConfiguration)}.
     */
    public static synchronized Retrofit getRetrofit() {
        return sRetrofit;
    }

    /**
     * A Retrofit of its own for the given configuration, for example another base URL.
     */
    public static Retrofit getRetrofit(RetrofitConfiguration configuration) {
        // Neither synchronized nor cached: each call builds a new Retrofit and leaves the shared
        // one untouched.
        return new RetrofitCreator(configuration).getRetrofit();
    }
}
