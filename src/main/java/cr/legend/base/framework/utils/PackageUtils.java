/*
 * Starts activities, optionally with a slide or fade transition, opens the browser and the app's
 * settings screens, and queries the package manager about this or another package. The open
 * methods build an Intent, attach the extras, start it and then override the pending transition.
 * That override only takes effect when it follows the start call. Methods that may receive a
 * non-Activity context add FLAG_ACTIVITY_NEW_TASK. The query methods turn package-manager failures
 * into false or null, partly with a log entry.
 */
package cr.legend.base.framework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import cr.legend.base.framework.R;

import java.security.MessageDigest;

/**
 * Starts screens and other apps, and reads facts of installed packages.
 */
public class PackageUtils {

    private static final String TAG = "PackageUtils";

    public static void openIntent(Activity activity, Class<?> cls) {
        openIntent(activity, cls, null);
    }

    public static void openIntent(Activity activity, Class<?> cls, Bundle extras) {
        // No transition is overridden here, so the theme's default activity animation plays.
        activity.startActivity(newIntent(activity, cls, extras));
    }

    public static void openIntentWithHorizontalSlideAnimation(Activity activity, Class<?> cls, Bundle extras) {
        openIntentWithHorizontalSlideAnimation(activity, new Intent(activity, cls), extras);
    }

    public static void openIntentWithHorizontalSlideAnimation(Activity activity, Intent intent) {
        openIntentWithHorizontalSlideAnimation(activity, intent, null);
    }

    /**
     * The new screen slides in from the right while the current one slides out to the left.
     */
    public static void openIntentWithHorizontalSlideAnimation(Activity activity, Intent intent, Bundle extras) {
        if (extras != null) {
            // putExtras merges the bundle into the intent, so keys the intent already held are
            // overwritten by the bundle's values.
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to this launch.
        // Both animations are this library's own resources.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void openIntentForResultWithHorizontalSlideAnimation(Activity activity, Class<?> cls, Bundle extras,
                                                                       int requestCode) {
        // The result comes back to the activity's onActivityResult with this requestCode.
        activity.startActivityForResult(newIntent(activity, cls, extras), requestCode);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The new screen fades in over the current one, which stays still.
     */
    public static void openIntentForResultWithPopUpAnimation(Activity activity, Class<?> cls, Bundle extras,
                                                             int requestCode) {
        activity.startActivityForResult(newIntent(activity, cls, extras), requestCode);
        // The enter animation is the platform's fade_in and the exit animation is this library's
        // none resource.
        activity.overridePendingTransition(android.R.anim.fade_in, R.anim.none);
    }

    /**
     * Shared by the methods that take a class: builds an explicit intent for cls and copies in the
     * extras, if any.
     */
    private static Intent newIntent(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * Whether some installed activity answers the intent.
     */
    public static boolean isIntentSupported(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the DEFAULT category,
        // which startActivity requires for an implicit intent. A null context or intent gives
        // false.
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A device without an app for the URL is logged rather than crashing the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No browser for " + url, e);
        }
    }

    /**
     * Opens the system screen of this app's details and permissions.
     */
    public static void openAppSettings(Context context) {
        // The package URI selects this app's own details page. Unlike openBrowser, an
        // ActivityNotFoundException is not caught here and reaches the caller.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The intent of the system screen of this app's notifications (its details screen before
     * Android 8).
     */
    public static Intent getOpenSettingsNotificationsIntent(Context context) {
        // From API 26 the notification screen is addressed through the EXTRA_APP_PACKAGE extra
        // instead of a package URI. The intent is only built here, so the caller starts it and
        // adds FLAG_ACTIVITY_NEW_TASK itself when needed.
        if (BuildUtils.hasAndroidVersion(Build.VERSION_CODES.O)) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    /**
     * Whether the app's manifest declares the meta-data of that name.
     */
    public static boolean hasMetaData(Context context, String name) {
        try {
            // GET_META_DATA must be passed or metaData is not filled in. An app without meta-data
            // has a null bundle, hence the null check.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.containsKey(name);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is treated as having no meta-data.
            return false;
        }
    }

    /**
     * Whether the app's manifest declares the content provider of that class name.
     */
    public static boolean hasProviderInstalled(Context context, String providerName) {
        try {
            // GET_PROVIDERS fills info.providers, which is null when the manifest declares no
            // provider. Names are compared exactly, so providerName must be the fully qualified
            // class name.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if (providerName.equals(provider.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Package not found", e);
        }
        return false;
    }

    /**
     * The Base64 SHA-1 hash of the package's signing certificate, which sign-in providers ask for;
     * it is also logged. Null when the package or its signature cannot be read.
     */
    public static String getPackageKeyHash(Context context, String packageName) {
        try {
            // Only the first signature is hashed, so with several signers the others are ignored.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                // "SHA" resolves to SHA-1 in the standard Java providers. That gives a 20-byte
                // digest, which encodes to 28 Base64 characters.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hash = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                Log.d(TAG, "KeyHash of " + packageName + ": " + hash);
                return hash;
            }
        } catch (Exception e) {
            Log.w(TAG, "No key hash for " + packageName, e);
        }
        return null;
    }
}
