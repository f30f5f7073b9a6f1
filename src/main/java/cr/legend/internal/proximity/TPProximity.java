/*
 * Runs the proximity library as a single shared instance that watches beacon and geofence regions.
 * Builder.initialize saves the credentials and URLs to the "proximity_configuration" preferences
 * and creates that instance; when beacons are enabled it also registers activity lifecycle
 * callbacks, and it always registers system broadcast receivers. start reads the saved credentials
 * back, or uses an identifier, and asks TPProximityApi for each enabled trigger's regions. The
 * results go to TPBeaconService as service intents or to TPGeofenceIntentService as enqueued work,
 * and are reported through ITProximityCallback. Activity pause and resume set a shared background
 * flag that is copied into beacon intents. On API 21 and later, start schedules a periodic job
 * with id 1 after a 30-second delay, and stop cancels it.
 */
package cr.legend.internal.proximity;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.kontakt.sdk.android.common.KontaktSDK;

import cr.legend.internal.proximity.globals.TPProximityGlobals;
import cr.legend.internal.proximity.model.ITPRegionCallback;
import cr.legend.internal.proximity.model.ITProximityCallback;
import cr.legend.internal.proximity.model.TPProximityError;
import cr.legend.internal.proximity.model.TPRegion;
import cr.legend.internal.proximity.service.TPBeaconService;
import cr.legend.internal.proximity.service.TPGeofenceIntentService;
import cr.legend.internal.proximity.service.TPProximityAlertReceiver;
import cr.legend.internal.proximity.service.TPProximityBatteryReceiver;
import cr.legend.internal.proximity.service.TPProximityStartAndStopReceiver;
import cr.legend.internal.proximity.service.TPProximityUpdateService;
import cr.legend.internal.proximity.service.TPScreenStatusBroadcastReceiver;
import cr.legend.internal.proximity.utils.TPHistoryUtils;
import cr.legend.internal.proximity.utils.TPNotificationConfiguration;
import cr.legend.internal.proximity.utils.TPProximityApi;
import cr.legend.internal.proximity.utils.TPProximityUtils;
import cr.legend.internal.proximity.utils.NetworkUtils;
import cr.legend.internal.proximity.utils.BluetoothUtils;
import cr.legend.internal.proximity.utils.PlayServicesUtils;
import cr.legend.internal.proximity.utils.ProximityLogger;
import cr.legend.internal.proximity.utils.ComponentUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Facade principal da biblioteca. Contém métodos para inicializar, iniciar e parar todos os triggers. Contém também métodods para
 * habilitar e desabilitar.
 */
@SuppressWarnings("WeakerAccess")
public class TPProximity implements Application.ActivityLifecycleCallbacks {

    /**
     * Log tag passed to every ProximityLogger call in this class and its Builder.
     */
    private static final String TAG = ProximityLogger.createTag(TPProximity.class);

    /**
     * Copied from the Builder in initialize and never replaced; every preference read, service
     * start and receiver registration goes through it.
     */
    private Context context;
    /**
     * Used as the fallback value when the user has never stored a notification preference; set
     * once from the Builder.
     */
    private boolean defaultNotificationPreference = false;

    /**
     * Guards registerLifecycleCallbacks so the Application receives these callbacks at most once,
     * even if two threads get past the first check together.
     */
    private AtomicBoolean lifecycleCallbacksRegistered = new AtomicBoolean(false);
    /**
     * True after the most recent activity pause and false after the most recent resume. When one
     * activity opens another, the pause comes first and the resume second, so the flag ends as
     * false.
     */
    private AtomicBoolean applicationBackground = new AtomicBoolean(false);

    /**
     * The pending one-shot timer task that schedules the update job. It is kept so that a later
     * scheduleUpdateJob or cancelUpdateJob can cancel it before it fires.
     */
    private TimerTask updateTask;

    /**
     * Null until Builder.initialize assigns it, and nothing in this class sets it back to null;
     * getInstance and all the static getters read it.
     */
    private static TPProximity instance;

    /**
     * Trigger switches copied from the Builder. The static getters read them, and the stop methods
     * check them before sending any intent.
     */
    private boolean beaconsEnabled;
    private boolean geofencesEnabled;
    private TPNotificationConfiguration notificationConfiguration;
    /**
     * Holds the callback from the most recent start call.
     */
    private ITProximityCallback callback;

    /**
     * Private, so an instance can only be created through Builder.initialize.
     */
    private TPProximity() {

    }

    /**
     * Any resumed activity marks the app as in the foreground and passes that to a running beacon
     * service.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        applicationBackground.set(false);

        notifyApplicationResumed(activity);
    }

    /**
     * Any paused activity marks the app as in the background. If another activity resumes right
     * after, the flag goes back to false.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        applicationBackground.set(true);

        notifyApplicationBackground(activity);
    }

    /**
     * Only pause and resume matter to this class; the other lifecycle callbacks do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Método privado para registrar o status da aplicação, nos casos em que passa para primeiro ou segundo plano.
     */
    private void registerLifecycleCallbacks() {
        // A cheap check first, so that once registration is done, later calls skip the Application
        // type check.
        if (!lifecycleCallbacksRegistered.get()) {
            // Registration needs the application context to be an Application. initialize calls
            // this after assigning instance, so this exception leaves getInstance working but
            // skips the receiver registration that follows it in initialize.
            if (!(context.getApplicationContext() instanceof Application)) {
                ProximityLogger.warn(TAG, "mContext.getApplicationContext is not an instanceof Application");
                throw new IllegalArgumentException("mContext.getApplicationContext is not an instance of Application");
            }

            // If two threads pass the get check, compareAndSet lets only one of them register.
            final boolean registered = lifecycleCallbacksRegistered.compareAndSet(false, true);

            if (registered) {
                final Application application = (Application) context.getApplicationContext();
                // Registers the shared instance. When this is called from initialize, that is the
                // same object as this.
                application.registerActivityLifecycleCallbacks(instance);
            }
        }
    }

    /**
     * Método público que retorna a instância da biblioteca.
     */
    public static TPProximity getInstance() {
        // Throws an Error rather than an Exception. Every static getter below calls this, so
        // isBeaconsEnabled and the others also throw if initialize has not run.
        if (instance == null) {
            throw new ExceptionInInitializerError("TPProximity object was not initialized. Did you call getInstance() before Builder.initialize()?");
        }
        return instance;
    }

    /**
     * Método público para inicializar o serviço de proximidade e seus triggers
     */
    public void start(ITProximityCallback callback) {
        // A null identifier sends both configure methods down the path that uses the stored
        // applicationId and apiKey.
        start(null, callback);
    }

    /**
     * Método público para inicializar o serviço de proximidade e seus triggers, via identificador.
     */
    public void start(String identifier, ITProximityCallback callback) {
        // Counts the triggers that are enabled, not the ones that actually started. For example,
        // with beacons enabled and Bluetooth not ready, the count is 1, the callback gets
        // onFailure, and the update job is still scheduled.
        int activeServices = 0;
        this.callback = callback;
        if (isBeaconsEnabled()) {
            activeServices++;

            // The beacon trigger goes ahead only when BluetoothUtils says the device is ready;
            // otherwise the callback gets the error list from TPProximityUtils.
            if (BluetoothUtils.isReadyToStart(context)) {
                configureAndStartBeacons(identifier, callback);
            } else {
                // Each trigger reports its own readiness failure, so with both triggers enabled
                // and not ready the callback gets two onFailure calls.
                if (callback != null) callback.onFailure(TPProximityUtils.isServiceReadyToExecute());
            }
        }

        if (isGeofencesEnabled()) {
            activeServices++;

            if (PlayServicesUtils.isReadyToStart(context)) {
                configureAndStartGeofences(identifier, callback);
            } else {
                if (callback != null) callback.onFailure(TPProximityUtils.isServiceReadyToExecute());
            }
        }

        // JobScheduler exists only from API 21, so older devices get no periodic update job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (activeServices > 0) {
                scheduleUpdateJob(context);
            }
        }

        // Analytics and history sending run whatever the outcome of the two triggers above.
        sendCacheAnalyticsAsync();

        sendHistoryEntries();
    }

    /**
     * Método público para enviar assincronamente para o servidor as ações de trigger guardadas em cache.
     */
    public void sendCacheAnalyticsAsync() {
        // Without a network nothing is sent; this method does not touch the cache, so the cached
        // entries are left for a later call.
        if (NetworkUtils.isNetworkAvailable(context))
            TPProximityApi.sendActionTriggerAnalyticsEntriesFromCacheToServerAsync(context);
    }

    /**
     * Método público para enviar para o servidor as ações de trigger guardadas em cache.
     */
    public void sendCacheAnalyticsSync() {
        // Same network check as the async variant, but it calls the Sync send method of
        // TPProximityApi.
        if (NetworkUtils.isNetworkAvailable(context))
            TPProximityApi.sendActionTriggerAnalyticsEntriesFromCacheToServerSync(context);
    }

    /**
     * Método público para criar, guardar em cache e enviar as entradas de histórico.
     */
    public void sendHistoryEntries(Calendar calendar) {
        // Builds the entries up to the given calendar. The raw ArrayList is passed on unchanged to
        // both the cache save and the send.
        ArrayList entries = TPHistoryUtils.createHistoryEntries(context, calendar);

        // The cache save runs before the emptiness check and with no network check, so it is
        // called even when entries is null or empty.
        TPHistoryUtils.saveHistoryEntriesForServerToCache(context, entries);

        // When entries is null or empty, only a warning is logged and no request is made.
        if (entries != null && !entries.isEmpty()) {
            ProximityLogger.debug(TAG, "Entradas a enviar: " + entries.toString());
            TPProximityApi.sendHistoryEntriesForServer(context, entries);
        } else {
            ProximityLogger.warn(TAG, "Não existem entradas a enviar");
        }
    }

    /**
     * Método público para criar, guardar em cache e enviar as entradas de histórico até à última meia-noite.
     */
    public void sendHistoryEntries() {
        // Uses the last midnight as the cutoff. stop instead uses the current time.
        sendHistoryEntries(TPHistoryUtils.getLastMidnightCalendar());
    }

    /**
     * Método público para parar o serviço de proximidade.
     */
    public void stop() {
        // Order of stop: both services are stopped, cached analytics are flushed, history up to
        // now is sent, and only then are the context preferences cleared.
        stopBeaconsService();
        stopGeofencesService();
        sendCacheAnalyticsAsync();
        sendHistoryEntries(Calendar.getInstance());
        TPProximityUtils.clearContextSharedPreferences(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Cancels the scheduled job with id 1 and any timer task that has not fired yet, so no
            // update job is created after stop.
            cancelUpdateJob(context);
        }
    }

    /**
     * Método público que desabilita a preferência do serviço de proximidade.
     */
    public void disable() {
        // Only saves the preference. Running services are not stopped here; that is done by stop.
        TPProximityUtils.saveProximityEnableServicePreference(context, false);
    }

    /**
     * Método público que habilita a preferência do serviço de proximidade.
     */
    public void enable() {
        // Only saves the preference. Nothing is started here; that is done by start.
        TPProximityUtils.saveProximityEnableServicePreference(context, true);
    }

    /**
     * Método público para validar se o serviço de proximidade está habilitado. Retorna um boolean.
     */
    public boolean isEnabled() {
        return TPProximityUtils.getProximityEnableServicePreference(context);
    }

    /**
     * Método público que habilita a preferência de notificações de proximidade.
     */
    public void enableNotificationPreference() {
        TPProximityUtils.saveNotificationProximityPreference(context, true);
    }

    /**
     * Método público que desabilita a preferência de notificações de proximidade.
     */
    public void disableNotificationPreference() {

        TPProximityUtils.saveNotificationProximityPreference(context, false);
    }

    /**
     * Método público para validar se a preferência de notificações está habilitada. Retorna um boolean.
     */
    public boolean isNotificationPreferenceEnabled() {
        // When no notification preference has been saved, the value set with
        // Builder.setDefaultNotificationPreference is returned.
        return TPProximityUtils.getNotificationsProximityPreference(context, defaultNotificationPreference);
    }

    /**
     * Indica se o serviço de BEACONS está em execução.
     */
    public static boolean isBeaconServiceRunning() {
        // Checks for a live service instance, which is a separate thing from the beaconsEnabled
        // configuration flag.
        return TPBeaconService.getRunningInstance() != null;
    }

    /**
     * Static. It goes through getInstance, so it throws before initialize.
     */
    public static boolean isBeaconsEnabled() {
        return getInstance().beaconsEnabled;
    }

    public static boolean isGeofencesEnabled() {
        return getInstance().geofencesEnabled;
    }

    /**
     * True only when beacons are on and geofences are off; false when both are on.
     */
    public static boolean isOnlyBeaconsEnabled() {
        TPProximity tpProximity = getInstance();
        return tpProximity.beaconsEnabled && !tpProximity.geofencesEnabled;
    }

    /**
     * Null when the Builder never called setNotificationConfiguration.
     */
    public static TPNotificationConfiguration getNotificationConfiguration() {
        return getInstance().notificationConfiguration;
    }

    /**
     * Without Bluetooth LE hardware, or with Bluetooth turned off, the callback gets a single
     * ERROR_BEACON_CONDITIONS_NOT_MET and no request is made.
     */
    public void configureAndStartBeacons(final String identifier, final ITProximityCallback callback) {
        if (!BluetoothUtils.hasBluetoothLe(context) || !BluetoothUtils.isBluetoothEnabled()) {
            if (callback != null) {
                callback.onFailure(Collections.singletonList(TPProximityError.ERROR_BEACON_CONDITIONS_NOT_MET));
            }
            return;
        }
        ProximityLogger.debug(TAG, context.getPackageName());
        // This is the same preferences file that initialize writes the credentials to, so start
        // depends on initialize having committed them.
        final SharedPreferences preferences = context.getSharedPreferences(TPProximityUtils.getSharedPreferencesVersionKeyWithTag(context, "proximity_configuration"), Context.MODE_PRIVATE);

        // Either value is null when the Builder was built without credentials.
        String applicationId = preferences.getString("proximity_app_identifier", null);
        String apiKey = preferences.getString("proximity_api_key", null);
        String dateLastUpdated = TPProximityUtils.getLastProximityServiceUpdatedDate(preferences, TRIGGER.BEACONS);

        // A stopped service needs its regions again in order to start, so the last-update date
        // from an earlier run is not passed to the request.
        if (!isBeaconServiceRunning()) {
            dateLastUpdated = null;
        }

        // A null or empty identifier uses the stored credentials and date. Any other identifier
        // uses the identifier path, which ignores the credentials and the date.
        if (TextUtils.isEmpty(identifier)) {
            configureBeaconsFromCredentials(applicationId, apiKey, dateLastUpdated, preferences, callback);
        } else {
            configureBeaconsFromIdentifier(identifier, preferences, callback);
        }
    }

    /**
     * Método privado para configurar BEACONS a patir do identificador
     */
    private void configureBeaconsFromIdentifier(final String identifier, final SharedPreferences preferences, final ITProximityCallback callback) {
        // The identifier path saves the returned date and pushes the regions every time, with no
        // comparison against a previous date. Its success handler reports onUpdated but not
        // onSuccess.
        TPProximityApi.parseRegionsConfiguration(context, identifier, TRIGGER.BEACONS, new ITPRegionCallback() {

            @Override
            public void onSuccess(ArrayList<TPRegion> regions, String dateUpdated) {
                TPProximityUtils.saveLastProximityServiceUpdatedDate(preferences, TRIGGER.BEACONS, dateUpdated);

                if (isBeaconServiceRunning()) {
                    // A running service gets an update intent that carries the beacons_updated
                    // flag; a stopped one gets a start intent.
                    updateBeaconService(regions, context);
                } else {
                    startBeaconService(regions, context);
                }

                if (callback != null) callback.onUpdated(regions, dateUpdated);
            }

            @Override
            public void onFailure(TPProximityError error) {
                // ERROR_NO_ACCESS always stops the beacon service. ERROR_NO_DATA_FOR_REGIONS stops
                // it only if it is running. Any other error stops nothing, but all errors are
                // forwarded as a one-element list.
                if (error == TPProximityError.ERROR_NO_ACCESS) {
                    stopBeaconsService();
                } else if (error == TPProximityError.ERROR_NO_DATA_FOR_REGIONS) {
                    if (isBeaconServiceRunning()) {
                        stopBeaconsService();
                    }
                }

                if (callback != null) callback.onFailure(Collections.singletonList(error));
            }

            // On this path a not-modified result is not forwarded to the callback.
            @Override
            public void notModified(TRIGGER trigger) {
            }
        });
    }

    /**
     * Método privado para configurar BEACONS através de credenciais de acesso.
     */
    private void configureBeaconsFromCredentials(final String applicationId, final String apiKey, final String dateLastUpdated, final SharedPreferences preferences, final
    ITProximityCallback callback) {
        TPProximityApi.getRegionsConfiguration(context, applicationId, apiKey, dateLastUpdated, TRIGGER.BEACONS, new ITPRegionCallback() {

            @Override
            public void onSuccess(ArrayList<TPRegion> regions, String dateUpdated) {
                // When the returned date differs from the one sent, the new date is saved, the
                // regions are pushed and onUpdated is called. When it matches and the service is
                // running, nothing is pushed. When it matches but the service is not running, the
                // service is started anyway.
                if (TPProximityUtils.hasProximityServiceUpdated(dateLastUpdated, dateUpdated)) {
                    TPProximityUtils.saveLastProximityServiceUpdatedDate(preferences, TRIGGER.BEACONS, dateUpdated);

                    if (isBeaconServiceRunning()) {
                        updateBeaconService(regions, context);
                    } else {
                        startBeaconService(regions, context);
                    }

                    if (callback != null) callback.onUpdated(regions, dateUpdated);
                } else {
                    // This branch covers the case where the configuration is unchanged but the
                    // service is gone; the service is still started with the returned regions.
                    if (!isBeaconServiceRunning()) {
                        TPProximityUtils.saveLastProximityServiceUpdatedDate(preferences, TRIGGER.BEACONS, dateUpdated);

                        startBeaconService(regions, context);

                        if (callback != null) callback.onUpdated(regions, dateUpdated);
                    }
                }

                // Runs after every success, so a changed configuration produces onUpdated followed
                // by onSuccess.
                if (callback != null) callback.onSuccess(regions);
            }

            // Unlike the identifier path, this path forwards not-modified results to the callback.
            @Override
            public void notModified(TRIGGER trigger) {
                ProximityLogger.warn(TAG, "Trigger " + trigger + " not modified");
                if (callback != null) callback.notModified(trigger);
            }

            @Override
            public void onFailure(TPProximityError error) {
                if (error == TPProximityError.ERROR_NO_ACCESS) {
                    stopBeaconsService();
                } else if (error == TPProximityError.ERROR_NO_DATA_FOR_REGIONS) {
                    if (isBeaconServiceRunning()) {
                        stopBeaconsService();
                    }
                }

                if (callback != null) callback.onFailure(Collections.singletonList(error));
            }
        });
    }

    /**
     * Método privado que inicializa o BEACON Service.
     */
    private void startBeaconService(ArrayList<TPRegion> beacons, Context context) {
        // An empty or null region list stops the service instead of starting it. For example, a
        // server reply with zero regions ends beacon scanning.
        if (beacons != null && beacons.size() > 0) {

            Intent intent = new Intent(context, TPBeaconService.class);
            Bundle bundle = new Bundle();
            // The regions, the package name and the current value of the background flag travel to
            // TPBeaconService as extras under these keys.
            bundle.putParcelableArrayList("beacons", beacons);
            bundle.putString("packageName", context.getPackageName());
            bundle.putBoolean("applicationBackground", applicationBackground.get());

            intent.putExtras(bundle);

            // From API 26 a service started from the background must use startForegroundService,
            // and the platform then expects that service to call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } else {
            stopBeaconsService();
        }
    }

    /**
     * Método prvado, para atualizar o serviço de proximidade, com base nos parâmetros de Intent.
     */
    private void updateBeaconService(ArrayList<TPRegion> beacons, Context context) {
        // Same as startBeaconService, except for the extra beacons_updated flag set to true.
        if (beacons != null && beacons.size() > 0) {
            Intent intent = new Intent(context, TPBeaconService.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("beacons", beacons);
            bundle.putString("packageName", context.getPackageName());
            bundle.putBoolean("applicationBackground", applicationBackground.get());
            bundle.putBoolean("beacons_updated", true);

            intent.putExtras(bundle);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } else {
            stopBeaconsService();
        }
    }

    /**
     * Método público que derruba o BEACON Service
     */
    public void stopBeaconsService() {
        // Does nothing when beacons were disabled in the Builder, even if a beacon service happens
        // to be running.
        if (isBeaconsEnabled()) {
            final Intent intent = new Intent(context, TPBeaconService.class);
            context.stopService(intent);
        }
    }

    /**
     * Método público que configura e inicializa o serviço de GEOFENCES
     */
    public void configureAndStartGeofences(final String identifier, final ITProximityCallback callback) {
        // Geofences require Play Services to be available. Without them the callback gets a single
        // ERROR_NO_GOOGLE_PLAY_SERVICES and no request is made.
        if (!PlayServicesUtils.isPlayServicesAvailable(context)) {
            if (callback != null) {
                callback.onFailure(Collections.singletonList(TPProximityError.ERROR_NO_GOOGLE_PLAY_SERVICES));
            }
            return;
        }
        ProximityLogger.debug(TAG, context.getPackageName());
        final SharedPreferences preferences = context.getSharedPreferences(TPProximityUtils.getSharedPreferencesVersionKeyWithTag(context, "proximity_configuration"), Context.MODE_PRIVATE);

        String applicationId = preferences.getString("proximity_app_identifier", null);
        String apiKey = preferences.getString("proximity_api_key", null);
        // Unlike the beacon path, the stored date is always sent, because there is no
        // running-service check for geofences.
        String dateLastUpdated = TPProximityUtils.getLastProximityServiceUpdatedDate(preferences, TRIGGER.GEOFENCES);

        // The same split as for beacons: a null or empty identifier means the stored credentials
        // are used.
        if (TextUtils.isEmpty(identifier)) {
            configureGeofencesFromCredentials(applicationId, apiKey, dateLastUpdated, preferences, callback);
        } else {
            configureGeofencesFromIdentifier(identifier, preferences, callback);
        }
    }

    /**
     * Método privado que configura o trigger GEOFENCES através de identificador
     */
    private void configureGeofencesFromIdentifier(final String identifier, final SharedPreferences preferences, final ITProximityCallback callback) {
        // The identifier path always saves the date, pushes the regions and calls both onUpdated
        // and onSuccess.
        TPProximityApi.parseRegionsConfiguration(context, identifier, TRIGGER.GEOFENCES, new ITPRegionCallback() {
            @Override
            public void onSuccess(ArrayList<TPRegion> regions, String dateUpdated) {
                TPProximityUtils.saveLastProximityServiceUpdatedDate(preferences, TRIGGER.GEOFENCES, dateUpdated);

                // There is no running check for geofences, so every success enqueues the whole
                // region list again.
                startGeofenceService(regions, context);

                if (callback != null) callback.onUpdated(regions, dateUpdated);
                if (callback != null) callback.onSuccess(regions);
            }

            @Override
            public void onFailure(TPProximityError error) {
                // This geofence failure path stops the geofence service, like the credentials
                // path.
                if (error == TPProximityError.ERROR_NO_ACCESS) {
                    stopGeofencesService();
                } else if (error == TPProximityError.ERROR_NO_DATA_FOR_REGIONS) {
                    stopGeofencesService();
                }

                if (callback != null) callback.onFailure(Collections.singletonList(error));
            }

            // Not-modified results are not forwarded on this path.
            @Override
            public void notModified(TRIGGER trigger) {
            }

        });
    }

    /**
     * Método privado que configura o trigger das GEOFENCES através da validação de crenciais de acesso.
     */
    private void configureGeofencesFromCredentials(final String applicationId, final String apiKey, final String dateLastUpdated, final SharedPreferences preferences, final
    ITProximityCallback callback) {
        TPProximityApi.getRegionsConfiguration(context, applicationId, apiKey, dateLastUpdated, TRIGGER.GEOFENCES, new ITPRegionCallback() {

            @Override
            public void onSuccess(ArrayList<TPRegion> regions, String dateUpdated) {
                // Regions are pushed only when the date has changed. An unchanged configuration
                // never restarts geofencing, unlike the beacon path.
                if (TPProximityUtils.hasProximityServiceUpdated(dateLastUpdated, dateUpdated)) {
                    TPProximityUtils.saveLastProximityServiceUpdatedDate(preferences, TRIGGER.GEOFENCES, dateUpdated);

                    startGeofenceService(regions, context);

                    if (callback != null) callback.onUpdated(regions, dateUpdated);
                }

                // Called after every success, whether or not the regions were pushed.
                if (callback != null) callback.onSuccess(regions);
            }

            @Override
            public void notModified(TRIGGER trigger) {
                ProximityLogger.warn(TAG, "Trigger " + trigger + " not modified");
                if (callback != null) callback.notModified(trigger);
            }

            @Override
            public void onFailure(TPProximityError error) {
                // Both errors stop geofencing unconditionally, while on the beacon path a
                // missing-data error stops the service only if it is running.
                if (error == TPProximityError.ERROR_NO_ACCESS) {
                    stopGeofencesService();
                } else if (error == TPProximityError.ERROR_NO_DATA_FOR_REGIONS) {
                    stopGeofencesService();
                }
                if (callback != null) callback.onFailure(Collections.singletonList(error));
            }
        });
    }

    /**
     * Método privado que inicializa o GEOFENCE Service
     */
    private void startGeofenceService(ArrayList<TPRegion> geofences, Context context) {
        // An empty or null region list is turned into a stop request instead.
        if (geofences != null && geofences.size() > 0) {
            // The intent has no component set; TPGeofenceIntentService.enqueueWork receives it
            // along with the context.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("geofences", geofences);
            bundle.putString("packageName", context.getPackageName());

            intent.putExtras(bundle);
            // Uses the context field rather than the parameter; every caller in this class passes
            // that same field.
            TPGeofenceIntentService.enqueueWork(TPProximity.this.context, intent);
            ProximityLogger.info(TAG, "launchGeofencesService");
        } else {
            stopGeofencesService();
        }
    }

    /**
     * Método público que termina o GEOFENCE Service
     */
    public void stopGeofencesService() {
        // Geofencing is stopped by enqueuing work with the geofences_stop flag, not with
        // stopService. This is skipped when geofences were disabled in the Builder.
        if (isGeofencesEnabled()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("geofences_stop", true);
            bundle.putString("packageName", context.getPackageName());

            intent.putExtras(bundle);
            TPGeofenceIntentService.enqueueWork(context, intent);
        }
    }

    /**
     * Método para notificar a mudança de status da aplicação, para segundo plano.
     */
    private void notifyApplicationBackground(Activity activity) {
        ProximityLogger.debug(TAG, "applicationBackground");
        // Only a running beacon service is told about the change, and the intent carries only the
        // background flag, with no regions.
        if (beaconsEnabled && isBeaconServiceRunning()) {
            Intent intent = new Intent(activity, TPBeaconService.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("applicationBackground", true);
            intent.putExtras(bundle);
            activity.startService(intent);
        }
    }

    /**
     * Método para notificar a mudança de status da aplicação, para o primeiro plano.
     */
    private void notifyApplicationResumed(Activity activity) {
        ProximityLogger.debug(TAG, "applicationResumed");
        // The same as notifyApplicationBackground but with the flag set to false; it is started
        // from the resumed activity.
        if (beaconsEnabled && isBeaconServiceRunning()) {
            Intent intent = new Intent(activity, TPBeaconService.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("applicationBackground", false);
            intent.putExtras(bundle);
            activity.startService(intent);
        }
    }

    /**
     * Método para agendar o job periódico de atualização do sistema de proximidade, 30 segundos depois, caso ainda não exista.
     */
    private void scheduleUpdateJob(final Context context) {
        // When no JobScheduler service is available, nothing is scheduled and start carries on.
        final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (scheduler == null) {
            return;
        }

        // Job id 1 marks the update job; cancelUpdateJob cancels that same id.
        List<JobInfo> pendingJobs = scheduler.getAllPendingJobs();
        boolean hasAlreadyPendingUpdateJob = false;

        for (JobInfo job : pendingJobs) {
            if (job.getId() == 1) {
                hasAlreadyPendingUpdateJob = true;
            }
        }

        // Scheduling is put off by 30 seconds through a Timer, and any earlier timer task is
        // cancelled first. For example, start at t=0 and again at t=10 leaves one task, which
        // fires at t=40.
        if (!hasAlreadyPendingUpdateJob) {
            ProximityLogger.warn(TAG, "configureUpdateJob");

            final Calendar c = Calendar.getInstance();
            c.add(Calendar.SECOND, 30);
            final String packageName = context.getPackageName();

            if (updateTask != null) {
                updateTask.cancel();
            }
            updateTask = new TimerTask() {
                @Override
                public void run() {
                    // The job runs TPProximityUpdateService every UPDATE_MS, survives reboots
                    // through setPersisted, and needs some network connection.
                    final JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(packageName, TPProximityUpdateService.class.getName()));
                    builder.setPeriodic(TPProximityGlobals.UPDATE_MS);
                    builder.setPersisted(true);
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    // A RESULT_FAILURE is only logged; there is no retry until the next start.
                    int result = scheduler.schedule(builder.build());
                    if (result == JobScheduler.RESULT_FAILURE) {
                        ProximityLogger.warn(TAG, "Erro ao iniciar o schedule Job");
                    } else {
                        ProximityLogger.debug(TAG, "Schedule Job iniciado com sucesso!");
                    }
                }
            };
            // A new Timer is created for each scheduling, and the task runs on that Timer's own
            // background thread.
            Timer timer = new Timer();
            timer.schedule(updateTask, c.getTime());
        }
    }

    /**
     * Método para cancelar o job de atualização do sistema de proximidade.
     */
    private void cancelUpdateJob(Context context) {
        // Cancels job id 1 if it is pending and any timer task that has not run, so a delayed
        // scheduling cannot happen after stop.
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        scheduler.cancel(1);
        if (updateTask != null) {
            updateTask.cancel();
        }
    }

    /**
     * Método público para identificar o usuário, por exemplo, no Login.
     */
    public void identifyUser(String userIdentifier) {
        // The user identifier is saved in the shared configuration file; apply writes it to disk
        // in the background.
        final SharedPreferences preferences = context.getSharedPreferences(TPProximityUtils.getSharedPreferencesVersionKeyWithTag(context, "proximity_configuration"), Context.MODE_PRIVATE);
        preferences.edit().putString("user_identifier", userIdentifier).apply();
    }

    /**
     * Método público para limpar os dados do usuário, por exemplo, no Logout.
     */
    public void clearUser() {
        final SharedPreferences preferences = context.getSharedPreferences(TPProximityUtils.getSharedPreferencesVersionKeyWithTag(context, "proximity_configuration"), Context.MODE_PRIVATE);
        // Removes only the user identifier; the credentials and URLs stay in place.
        preferences.edit().remove("user_identifier").apply();
    }

    /**
     * Método público que retorna o contexto
     */
    public Context getContext() {
        return context;
    }

    /**
     * Used to tell the triggers apart in the stored last-update dates and in the region requests.
     */
    public enum TRIGGER {
        BEACONS,
        GEOFENCES
    }

    /**
     * Classe pública para configuração dos dados, usando o padrão de projeto BUILDER
     */
    public static class Builder {

        /**
         * Configuration collected by the setters, which initialize copies into preferences and
         * into the shared instance.
         */
        private Context context;
        private String appName;
        private String apiUrl;
        private String analyticsApiUrl;
        private String applicationId;
        private String apiKey;
        private boolean beaconsEnabled = false;
        private boolean geofencesEnabled = false;
        private TPNotificationConfiguration notificationConfiguration;
        private boolean defaultNotificationPreference = false;
        private boolean logsEnabled = false;

        /**
         * No credentials are set here. Unless setApplicationCredentials is called, initialize
         * stores null for the app identifier and API key.
         */
        public Builder(Context context, String appName) {
            this.context = context;
            this.appName = appName;
        }

        /**
         * Método público para configuração dos dados, com os parâmetros:
         * Contexto da aplicação, nome da aplicação, identifcador da aplicação e API key
         */
        public Builder(Context context, String appName, String applicationId, String apiKey) {
            // Each credential goes through assertNotEmpty, and the value it returns is the one
            // that is stored.
            this.context = context;
            this.appName = appName;
            this.applicationId = TPProximityUtils.assertNotEmpty(applicationId, "applicationId");
            this.apiKey = TPProximityUtils.assertNotEmpty(apiKey, "apiKey");
        }

        /**
         * Método publico que define o endereço da URL do serviço
         */
        public Builder setApiUrl(String apiUrl) {
            // Stored only by initialize, as proximity_api_url.
            this.apiUrl = TPProximityUtils.assertNotEmpty(apiUrl, "apiUrl");
            return this;
        }

        /**
         * Método público que define o endereço da URL da ação dos eventos;
         */
        public Builder setAnalyticsApiUrl(String analyticsApiUrl) {
            // Stored only by initialize, as proximity_analytics_api_url.
            this.analyticsApiUrl = TPProximityUtils.assertNotEmpty(analyticsApiUrl, "analyticsApiUrl");
            return this;
        }

        /**
         * Método público que define os parâmetros de configuraçao do tipo: ApplicationId (id da aplicação) e API Key (Chave de acesso da API)
         */
        public Builder setApplicationCredentials(String applicationId, String apiKey) {
            // Replaces any credentials given to the constructor.
            this.applicationId = TPProximityUtils.assertNotEmpty(applicationId, "applicationId");
            this.apiKey = TPProximityUtils.assertNotEmpty(apiKey, "apiKey");
            return this;
        }

        /**
         * Método público que define o booleano de configuração do BEACON.
         */
        public Builder enableBeacons(boolean beaconsEnabled) {
            this.beaconsEnabled = beaconsEnabled;
            return this;
        }

        /**
         * Método público que define o booleano de configuração do GEOFENCE.
         */
        public Builder enableGeofences(boolean geofencesEnabled) {
            this.geofencesEnabled = geofencesEnabled;
            return this;
        }

        public Builder setNotificationConfiguration(TPNotificationConfiguration notificationConfiguration) {
            this.notificationConfiguration = notificationConfiguration;
            return this;
        }

        /**
         * Método público que define o valor por omissão da preferência de notificações do usuário.
         */
        public Builder setDefaultNotificationPreference(boolean defaultNotificationPreference) {
            this.defaultNotificationPreference = defaultNotificationPreference;
            return this;
        }

        /**
         * Método público que define se os logs estão habilitados.
         */
        public Builder setLogsEnabled(boolean logsEnabled) {
            this.logsEnabled = logsEnabled;
            return this;
        }

        /**
         * The lock is this Builder object, so it serializes calls on one Builder only, not across
         * different Builders.
         */
        @SuppressWarnings("SpellCheckingInspection")
        public synchronized TPProximity initialize() {
            // Only the first successful call configures anything. Later calls return the existing
            // instance and ignore their own Builder's settings.
            if (instance == null) {
                ProximityLogger.debug(TAG, "New instance of TPProximity is created");

                KontaktSDK.initialize("YOUR_KONTAKT_API_KEY");

                // At least one of the two triggers must be enabled, otherwise an Error is thrown
                // before anything is saved.
                if (!beaconsEnabled && !geofencesEnabled) {
                    throw new ExceptionInInitializerError("TPProximity configuration is wrong. Neither Beacons, Geofences " +
                            "and Networks are enabled.");
                }

                // commit writes synchronously, so start can read the values right after initialize
                // returns. A null value passed to putString removes that key.
                final SharedPreferences.Editor preferences = context.getSharedPreferences(TPProximityUtils.getSharedPreferencesVersionKeyWithTag(context, "proximity_configuration"),
                        Context.MODE_PRIVATE).edit();
                preferences.putString("proximity_app_name", appName);
                preferences.putString("proximity_app_identifier", applicationId);
                preferences.putString("proximity_api_key", apiKey);
                preferences.putString("proximity_api_url", apiUrl);
                preferences.putString("proximity_analytics_api_url", analyticsApiUrl);
                preferences.commit();

                // The fields are set right after the private constructor runs.
                instance = new TPProximity();
                instance.context = context;
                instance.beaconsEnabled = beaconsEnabled;
                instance.geofencesEnabled = geofencesEnabled;
                instance.notificationConfiguration = notificationConfiguration;
                instance.defaultNotificationPreference = defaultNotificationPreference;

                // Habilitar ou não os logs
                ProximityLogger.setEnabled(logsEnabled);

                //Registra o status da aplicação em foreground ou background
                if (instance.beaconsEnabled) {
                    // The lifecycle callbacks only feed the beacon background flag, so they are
                    // registered only when beacons are enabled.
                    instance.registerLifecycleCallbacks();
                }

                // Receivers de sistema
                ComponentUtils.enableComponent(context, TPProximityAlertReceiver.class);
                // The receivers are registered on the context given to the Builder and are never
                // unregistered here.
                IntentFilter startStopFilter = new IntentFilter();
                startStopFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
                startStopFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                startStopFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
                context.registerReceiver(new TPProximityStartAndStopReceiver(), startStopFilter);
                IntentFilter batteryFilter = new IntentFilter();
                batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
                batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
                context.registerReceiver(new TPProximityBatteryReceiver(), batteryFilter);
                IntentFilter screenStatus = new IntentFilter();
                screenStatus.addAction(Intent.ACTION_SCREEN_ON);
                screenStatus.addAction(Intent.ACTION_SCREEN_OFF);
                screenStatus.addAction(Intent.ACTION_USER_PRESENT);
                context.registerReceiver(new TPScreenStatusBroadcastReceiver(), screenStatus);
            }

            // Returns the shared instance, whether it was just created or already existed.
            return instance;
        }
    }

}
