/*
 * Runs Kontakt.io iBeacon and secure-profile scanning as an Android Service, on API 26 and above
 * as a foreground service with its own notification channel. Each start intent may carry the list
 * of beacon regions to watch; the service turns their UUIDs into scanner regions and starts
 * scanning. When a device is found or lost, its unique id is matched by name against the devices
 * of the cached regions, the region's configuration is fetched asynchronously, and the region's
 * on-enter or on-exit action is reported and executed. The cached beacons list, the proximity
 * manager and the static instance are shared between the lifecycle callbacks, the scanner
 * listeners and the async configuration callbacks. Removing the task tears scanning down and
 * schedules a broadcast that restarts the service five seconds later.
 */
package cr.legend.internal.proximity.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kontakt.sdk.android.ble.configuration.ScanMode;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.device.BeaconRegion;
import com.kontakt.sdk.android.ble.exception.ScanError;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.ProximityManagerFactory;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleIBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleScanStatusListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleSecureProfileListener;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.kontakt.sdk.android.common.profile.ISecureProfile;

import cr.legend.internal.proximity.R;
import cr.legend.internal.proximity.TPProximity;
import cr.legend.internal.proximity.model.ITPRegionDetailsCallback;
import cr.legend.internal.proximity.model.TPBeacon;
import cr.legend.internal.proximity.model.TPDevice;
import cr.legend.internal.proximity.model.TPProximityAction;
import cr.legend.internal.proximity.model.TPProximityError;
import cr.legend.internal.proximity.model.TPRegion;
import cr.legend.internal.proximity.utils.TPNotificationConfiguration;
import cr.legend.internal.proximity.utils.TPProximityApi;
import cr.legend.internal.proximity.utils.TPProximityUtils;
import cr.legend.internal.proximity.utils.BluetoothUtils;
import cr.legend.internal.proximity.utils.ProximityLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TPBeaconService extends Service {
    private static final String TAG = ProximityLogger.getTag(TPBeaconService.class);

    /**
     * Created in onCreate and again in onStartCommand when null; set to null in onTaskRemoved and
     * onDestroy after scanning stops.
     */
    private ProximityManager proximityManager;
    /**
     * Taken from the "beacons" intent extra; read by region lookup and changed in place by
     * replaceBeacon and removeRegion from the async callbacks.
     */
    private List<TPBeacon> beacons;
    /**
     * Non-null only between onCreate and onTaskRemoved or onDestroy; region lookup returns null
     * while it is null, so detections arriving after teardown trigger nothing.
     */
    private static TPBeaconService instance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Colour defaults to 0 and the icon to ic_stat_notif; each is overridden only when the
        // configuration supplies a non-zero value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TPNotificationConfiguration notificationConfiguration = TPProximity.getNotificationConfiguration();
            int noticiationColor = 0; int smallIcon = R.drawable.ic_stat_notif;
            if(notificationConfiguration != null && notificationConfiguration.getNoticiationColor() != 0)
                noticiationColor = notificationConfiguration.getNoticiationColor();
            if(notificationConfiguration != null && notificationConfiguration.getSmallIcon() != 0)
                smallIcon = notificationConfiguration.getSmallIcon();
            NotificationChannel channel = new NotificationChannel("Target", getString(R.string.target_settings_title), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(noticiationColor);
            // The later setShowBadge(true) overrides this call, so badges end up enabled.
            channel.setShowBadge(false);
            channel.canShowBadge();
            channel.setShowBadge(true);
            channel.enableVibration(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The channel must exist before a notification posted on the "Target" channel id
                // can be shown.
                notificationManager.createNotificationChannel(channel);
            }

            Notification notification = new Notification.Builder(this, "Target")
                    .setColor(noticiationColor)
                    .setSmallIcon(smallIcon)
                    .setTicker(getString(R.string.target_settings_title))
                    .setContentTitle(getString(R.string.target_settings_title))
                    .setContentText(getString(R.string.target_notification_description))
                    .setAutoCancel(true)
                    .build();
            startForeground(2038, notification);
        }

        initProximityManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        ProximityLogger.debug(TAG, "onSTARTCOMMAND");
        // Without scan permission the service stops at once, and START_NOT_STICKY keeps the system
        // from recreating it for this start.
        if (!BluetoothUtils.isScanAllowed(TPBeaconService.this)) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // Needed because onTaskRemoved and onDestroy null the manager while the service object may
        // receive further starts.
        if (proximityManager == null) {
            initProximityManager();
        }

        // With "beacons_updated" the running scan is stopped before the regions are rebuilt;
        // without it the regions are rebuilt and scanning is started directly. The two branches
        // exclude each other, so at most one runs per intent.
        if(intent.getExtras()!=null && intent.getExtras().containsKey("beacons_updated") && intent.getExtras().containsKey("beacons")) {
            // change this.beacons and refresh regions
            this.beacons = intent.getExtras().getParcelableArrayList("beacons");
            this.stopScanning();
            this.refreshRegions();
            this.startScanning();
        }
        if(intent.getExtras()!=null && !intent.getExtras().containsKey("beacons_updated") && intent.getExtras().containsKey("beacons")) {
            this.beacons = intent.getExtras().getParcelableArrayList("beacons");
            this.refreshRegions();
            this.startScanning();
        }

        if(intent.getExtras()!=null && intent.getExtras().containsKey("applicationBackground")) {
            ProximityLogger.info(TAG, "BluetoothLeScanner isBackground: " + intent.getExtras().getBoolean("applicationBackground"));
        }

        // If the process is killed the system restarts the service and redelivers the last intent,
        // so the beacons list is restored from its extras.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ProximityLogger.warn(TAG, "onTaskRemoved");

        // The instance is cleared first so that any detection callback still in flight finds no
        // regions and does nothing.
        instance = null;

        // stop scanner and null it
        stopScanning();
        proximityManager = null;

        Intent startServiceIntent = new Intent(this, TPProximityStartAndStopReceiver.class);
        startServiceIntent.putExtra("pt.thingpink.proximity.receiver.RESTART_BEACONS_SERVICE", true);
        startServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_ONE_SHOT makes the pending broadcast usable once; request code 1 identifies it
        // among this app's broadcasts.
        PendingIntent intent = PendingIntent.getBroadcast(getApplicationContext(), 1, startServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot and does not wake a sleeping device, so the
        // restart broadcast fires at the first wake at or after 5000 ms.
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 5000, intent);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients control the service only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        ProximityLogger.warn(TAG, "onDestroy()");

        instance = null;

        // stop scanner and null it
        stopScanning();
        proximityManager = null;

        super.onDestroy();
    }

    private void initProximityManager() {
        // Listeners and scan settings are attached here, before connect, so they apply as soon as
        // scanning starts.
        proximityManager = ProximityManagerFactory.create(this);

        // Configure proximity manager basic options
        proximityManager.configuration()
                .scanPeriod(ScanPeriod.MONITORING)
                .scanMode(ScanMode.BALANCED)
                .monitoringEnabled(true)
                .monitoringSyncInterval(10)
                .deviceUpdateCallbackInterval(TimeUnit.SECONDS.toMillis(5));

        // Secure-profile and iBeacon listeners both feed enterBeaconRegion and exitBeaconRegion,
        // so a device is matched by unique id whichever profile reports it.
        proximityManager.setSecureProfileListener(createSecureProfileListener());
        proximityManager.setIBeaconListener(createIBeaconListener());
        proximityManager.setScanStatusListener(createScanStatusListener());
    }

    /* Start and Stop Scanner */
    private void startScanning() {
        // connect is asynchronous; the readiness callback can arrive after teardown, hence the
        // null check, and after another start, hence the isScanning check that avoids starting
        // twice.
        proximityManager.connect(new OnServiceReadyListener() {
            @Override
            public void onServiceReady() {
                ProximityLogger.debug(TAG, "startMonitoringKontaktScanning - onServiceReady: " + (proximityManager != null));
                if(proximityManager == null)
                    return;
                if(proximityManager.isScanning())
                    return;

                proximityManager.startScanning();
            }
        });
    }
    private void stopScanning() {
        if (proximityManager != null) {
            // Disconnect happens only together with stopping a running scan; a connected manager
            // that is not scanning stays connected.
            if (proximityManager.isScanning()) {
                proximityManager.stopScanning();
                proximityManager.disconnect();
            }
        }
    }

    /* KONTAKT.IO CALLBACKS */
    private SimpleScanStatusListener createScanStatusListener() {
        return new SimpleScanStatusListener() {
            @Override
            public void onScanStart() {
                ProximityLogger.info(TAG, "onScanStart");
            }

            @Override
            public void onScanStop() {
                ProximityLogger.info(TAG, "onScanStop");
            }

            @Override
            public void onScanError(ScanError scanError) {
                super.onScanError(scanError);

                ProximityLogger.info(TAG, "onScanError: " + scanError.toString());
            }
        };
    }
    private SimpleIBeaconListener createIBeaconListener() {
        return new SimpleIBeaconListener() {
            @Override
            public void onIBeaconDiscovered(IBeaconDevice ibeacon, IBeaconRegion region) {
                // Events without a unique id are dropped, because region lookup matches on that
                // id.
                if(!TextUtils.isEmpty(ibeacon.getUniqueId())) {
                    ProximityLogger.info(TAG, "onIBeaconDiscovered: " + ibeacon.toString());
                    // Battery level is stored before the region lookup, so it is recorded even for
                    // devices that belong to no cached region.
                    BluetoothUtils.saveBatteryLevel(TPBeaconService.this, ibeacon.getUniqueId(), ibeacon.getBatteryPower());
                    enterBeaconRegion(ibeacon.getUniqueId());
                }
            }

            @Override
            public void onIBeaconLost(IBeaconDevice ibeacon, IBeaconRegion region) {
                if(!TextUtils.isEmpty(ibeacon.getUniqueId())) {
                    ProximityLogger.info(TAG, "onIBeaconLost: " + ibeacon.toString());
                    exitBeaconRegion(ibeacon.getUniqueId());
                }
            }
        };
    }
    private SimpleSecureProfileListener createSecureProfileListener() {
        return new SimpleSecureProfileListener() {
            @Override
            public void onProfileDiscovered(ISecureProfile profile) {
                if(!TextUtils.isEmpty(profile.getUniqueId())) {
                    ProximityLogger.info(TAG, "onProfileDiscovered: " + profile.toString());
                    BluetoothUtils.saveBatteryLevel(TPBeaconService.this, profile.getUniqueId(), profile.getBatteryLevel());
                    enterBeaconRegion(profile.getUniqueId());
                }
            }

            @Override
            public void onProfileLost(ISecureProfile profile) {
                if(!TextUtils.isEmpty(profile.getUniqueId())) {
                    ProximityLogger.info(TAG, "onProfileLost: " + profile.toString());
                    exitBeaconRegion(profile.getUniqueId());
                }
            }
        };
    }


    /* Manage Regions */
    private void enterBeaconRegion(String beaconName)
    {
        // The lookup returns at most one entry, so the loop with break handles exactly that match
        // or nothing.
        HashMap<TPRegion, TPDevice> foundRegions = this.findRegionsByDeviceName(beaconName);
        if(foundRegions != null)
        {
            for (Map.Entry<TPRegion, TPDevice> entry : foundRegions.entrySet())
            {
                this.enterCampaign(entry.getKey(), entry.getValue());
                break;
            }
        }
    }
    private void exitBeaconRegion(String beaconName)
    {
        HashMap<TPRegion, TPDevice> foundRegions = this.findRegionsByDeviceName(beaconName);
        if(foundRegions != null)
        {
            for (Map.Entry<TPRegion, TPDevice> entry : foundRegions.entrySet())
            {
                this.exitCampaign(entry.getKey(), entry.getValue());
                break;
            }
        }
    }
    /**
     * Scans the cached regions in list order and returns a one-entry map for the first device
     * whose name equals the id, for example the second device of the third region. It returns
     * null, never an empty map, when the list is null or empty, the service instance is gone, or
     * nothing matches.
     */
    private HashMap<TPRegion, TPDevice> findRegionsByDeviceName(String deviceName)
    {
        HashMap<TPRegion, TPDevice> results = new HashMap<>();

        if(this.beacons != null && this.beacons.size() > 0 && TPBeaconService.getInstance() != null)
        {
            for(TPRegion region : this.beacons)
            {
                // Each cached region is a TPBeacon because the list is typed as one; the cast only
                // gives access to getDevices.
                TPBeacon beacon = (TPBeacon) region;
                if(beacon.getDevices() != null && !beacon.getDevices().isEmpty())
                {
                    for(TPDevice device : beacon.getDevices())
                    {
                        if(device.getName().equals(deviceName))
                        {
                            results.put(region, device);
                            return results;
                        }
                    }
                }
            }
        }

        return null;
    }
    private void enterCampaign(final TPRegion region, final TPDevice device)
    {
        if(region != null)
        {
            // The device must be non-null here, because its name, major and minor are read for the
            // log line.
            ProximityLogger.info(TAG, String.format(Locale.getDefault(), "Enter Campaign %s with BEACON %s, MAJOR %d and MINOR %d", region.getName(), device.getName(), device.getMajor(), device.getMinor()));
            final Context mCtx = this;

            // check always region for changes @ enter
            TPProximityApi.getConfigurationForRegionAsync(this, region, device, new ITPRegionDetailsCallback() {
                @Override
                public void onSuccess(TPRegion region, String campaignIdentifier)
                {
                    if(region != null && region instanceof TPBeacon)
                    {
                        final TPBeacon beacon = (TPBeacon) region;

                        beacon.enable();
                        // The fetched beacon takes the slot of the cached element it equals, so
                        // later lookups see the refreshed configuration.
                        replaceBeacon(beacons, beacon);

                        // ensure we have action
                        if(beacon.hasAction(TPProximityAction.ACTION_CATEGORY.ON_ENTER))
                        {
                            final TPProximityAction action = beacon.getAction(TPProximityAction.ACTION_CATEGORY.ON_ENTER);

                            // canExecuteAction gates both the report and the execution; when it
                            // refuses, neither happens.
                            if(TPProximityUtils.canExecuteAction(mCtx, beacon, action))
                            {
                                TPProximityApi.actionTriggeredForBeacon(mCtx, beacon, action, device);

                                // The value 1 here and 2 in exitCampaign are what distinguish
                                // enter from exit calls to processAction.
                                TPProximityUtils.processAction(
                                        mCtx,
                                        1,
                                        beacon,
                                        action,
                                        device,
                                        null);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(TPProximityError error)
                {
                    // A region the configuration source says no longer exists is dropped from the
                    // cached list and gets no action.
                    if(error == TPProximityError.ERROR_REGION_NOT_EXISTS) {
                        removeRegion(TPBeaconService.this.beacons, region);
                        return;
                    }

                    // A denied region is disabled in the cache, so later failures for it skip the
                    // fallback below until a successful fetch enables it again.
                    if(error == TPProximityError.ERROR_NO_ACCESS) {
                        region.disable();
                        return;
                    }

                    // ensure region enabled
                    if(region.isEnabled()) {
                        // ensure we have action
                        if (region.hasAction(TPProximityAction.ACTION_CATEGORY.ON_ENTER)) {
                            final TPProximityAction action = region.getAction(TPProximityAction.ACTION_CATEGORY.ON_ENTER);

                            if (TPProximityUtils.canExecuteAction(mCtx, region, action)) {
                                // Report the triggered action
                                TPProximityApi.actionTriggeredForBeacon(mCtx, region, action, device);

                                // Execute the action with the cached region
                                TPProximityUtils.processAction(mCtx, 1, region, action, device, null);
                            }
                        }
                    }
                }
            });
        }
        else
            ProximityLogger.info(TAG, "Enter Region called with null REGION");
    }
    private void exitCampaign(final TPRegion region, final TPDevice device)
    {
        if(region != null)
        {
            // Mirrors enterCampaign step for step, with ON_EXIT actions and the value 2 passed to
            // processAction.
            ProximityLogger.info(TAG, String.format(Locale.getDefault(), "Exit Campaign %s with BEACON %s, MAJOR %d and MINOR %d", region.getName(), device.getName(), device.getMajor(), device.getMinor()));
            final Context mCtx = this;

            // check always region for changes @ exit
            TPProximityApi.getConfigurationForRegionAsync(this, region, device, new ITPRegionDetailsCallback() {
                @Override
                public void onSuccess(TPRegion region, String campaignIdentifier)
                {
                    // Enabling and replacing on success keep the cache aligned for the next event,
                    // whether it is an enter or an exit.
                    if(region != null && region instanceof TPBeacon)
                    {
                        final TPBeacon beacon = (TPBeacon) region;

                        beacon.enable();
                        replaceBeacon(beacons, beacon);

                        // ensure we have action
                        if(beacon.hasAction(TPProximityAction.ACTION_CATEGORY.ON_EXIT))
                        {
                            final TPProximityAction action = beacon.getAction(TPProximityAction.ACTION_CATEGORY.ON_EXIT);

                            if(TPProximityUtils.canExecuteAction(mCtx, beacon, action))
                            {
                                TPProximityApi.actionTriggeredForBeacon(mCtx, beacon, action, device);

                                TPProximityUtils.processAction(
                                        mCtx,
                                        2,
                                        beacon,
                                        action,
                                        device,
                                        null);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(TPProximityError error)
                {
                    // Same failure handling as on entry: remove on a missing region, disable on
                    // denied access, otherwise fall back to the cached enabled region.
                    if(error == TPProximityError.ERROR_REGION_NOT_EXISTS) {
                        removeRegion(TPBeaconService.this.beacons, region);
                        return;
                    }

                    if(error == TPProximityError.ERROR_NO_ACCESS) {
                        region.disable();
                        return;
                    }

                    // ensure region enabled
                    if(region.isEnabled()) {
                        // ensure we have action
                        if (region.hasAction(TPProximityAction.ACTION_CATEGORY.ON_EXIT)) {
                            final TPProximityAction action = region.getAction(TPProximityAction.ACTION_CATEGORY.ON_EXIT);

                            if (TPProximityUtils.canExecuteAction(mCtx, region, action)) {
                                // Report the triggered action
                                TPProximityApi.actionTriggeredForBeacon(mCtx, region, action, device);

                                // Execute the action with the cached region
                                TPProximityUtils.processAction(mCtx, 2, region, action, device, null);
                            }
                        }
                    }
                }
            });
        }
        else
            ProximityLogger.info(TAG, "Exit Region called with null REGION");
    }

    /* refresh regions already active in scanner */
    private void refreshRegions() {
        // stopSelf only requests the stop; the method goes on, skips building regions for a null
        // or empty list, and still logs the current count.
        if(beacons == null)
            this.stopSelf();
        else
        {
            if(beacons.size() == 0) {
                this.stopSelf();
            }
        }

        if(this.beacons!=null && this.beacons.size() > 0)
            buildIBeaconRegions(this.beacons);

        // The count is read back from the manager's spaces, so it shows what the scanner holds
        // rather than the list size.
        final int si = proximityManager.spaces().getIBeaconRegions() == null ? 0 : proximityManager.spaces().getIBeaconRegions().size();
        ProximityLogger.info(TAG, String.format("Currently Monitoring %d regions", si));
    }

    /**
     * Builds one scanner region per distinct UUID, named after the first beacon that carries it.
     * For beacons with UUIDs A, A, B, two regions are built, named after the first and third
     * beacons.
     */
    private void buildIBeaconRegions(List<TPBeacon> list) {
        Collection<IBeaconRegion> regions = new ArrayList<>();
        ArrayList<String> duplicates = new ArrayList<>();

        for(TPBeacon beacon : list) {
            if(duplicates.contains(beacon.getUuid()))
                continue;

            regions.add(new BeaconRegion.Builder()
                    .identifier(beacon.getId())
                    .proximity(UUID.fromString(beacon.getUuid()))
                    .build());

            duplicates.add(beacon.getUuid());
        }
        duplicates.clear();

        proximityManager.spaces().iBeaconRegions(regions);
    }

    /* get instance of beacon service running */
    public static TPBeaconService getInstance() {
        // Returns null whenever no service instance is between onCreate and teardown.
        return instance;
    }

    /* Replace a region in the beacons list */
    public void replaceBeacon(List<TPBeacon> list, TPBeacon beacon) {
        // The index comes from equals, so the fetched beacon replaces whichever cached element it
        // equals; with no equal element the list is unchanged.
        int i = list.indexOf(beacon);

        if(i != -1)
            list.set(i, beacon);
    }

    /* remove a region from array */
    public void removeRegion(List<TPBeacon> list, TPRegion region) {
        // toRemove is an int, so remove(int) drops the element at that index; only the first equal
        // element is removed.
        int toRemove = list.indexOf(region);

        if(toRemove != -1)
            list.remove(toRemove);
    }
}
