package cr.legend.base.framework.utils.permissions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cr.legend.base.framework.utils.BuildUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionUtils {

    /**
     * Check if a permission was granted in the given request results
     * @param permission permission to check
     * @param permissions permissions
     * @param grantResults grants results
     * @return returns true if the permission is found in the results and granted
     */
    public static boolean isPermissionGranted(String permission, String[] permissions, int[] grantResults) {
        // Null inputs or arrays of different lengths give false instead of throwing. Only the
        // first matching entry is checked.
        if(permission == null || permissions == null || grantResults == null || permissions.length != grantResults.length) { return false; }
        for(int i = 0; i < permissions.length; i++) {
            // A null element in permissions would throw here.
            if(permissions[i].equals(permission)) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }


    /**
     * Check if permission is granted
     * @param permission the permission to check
     * @return True if the permission is granted
     */
    public static boolean hasPermission(Context context, @NonNull String permission) {
        // Compares against PERMISSION_GRANTED, so any other result counts as not granted.
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Getting the permissions detail information
     *
     * @param permissions List of permissions to get details information from
     * @return A List containing the permissions details information
     */
    public static List<PermissionInfo> getPermissions(@NonNull Context context, @NonNull List<String> permissions) {
        // Unknown permission names are logged and skipped, so the result can be shorter than the
        // input and indices may not line up with it.
        final List<PermissionInfo> listPermission = new ArrayList<>();
        final PackageManager packageManager = context.getPackageManager();
        for (String permission : permissions) {
            try {
                listPermission.add(packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return listPermission;
    }

    /**
     * Get this application permissions
     *
     * @return A list containing this app permissions
     */
    public static List<String> getApplicationPermissions(@NonNull Context context) {
        final List<String> listPermission = new ArrayList<>();
        try {
            // requestedPermissions is null when the manifest declares none, giving an empty list.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            final String[] requestedPermissions = info.requestedPermissions;
            if (requestedPermissions != null) {
                Collections.addAll(listPermission, requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return listPermission;
    }

    /**
     * Getting the permissions detail information
     *
     * @param permission Permission to get details information from
     * @return PermissionInfo containing the permission details information
     */
    public static @Nullable PermissionInfo getPermissionInfo(@NonNull Context context, @NonNull String permission) {
        // Catches every exception, not just NameNotFoundException, and returns null in that case.
        try {
            return context.getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Getting the permissions denied or granted details information
     *
     * @param permissions List of permissions to test if all are granted or not
     * @return An array of boolean with the permissions denied or granted details information
     */
    public static boolean[] getPermissionsState(@NonNull Context context, @NonNull List<String> permissions) {
        // Each entry matches the input list by position.
        boolean[] permissionsState = new boolean[permissions.size()];
        int i = 0;
        for (String permission :
                permissions) {
            permissionsState[i] = isPermissionGranted(context, permission);
            i++;
        }
        return permissionsState;
    }

    /**
     * Getting the permissions names
     *
     * @param permissions List of permissions to get the labels of
     * @return An array with the label of each permission
     */
    public static CharSequence[] getPermissionNames(@NonNull Context context, @NonNull List<PermissionInfo> permissions) {
        final PackageManager packageManager = context.getPackageManager();
        // One label per PermissionInfo in input order; a null element would throw.
        CharSequence[] permissionsState = new CharSequence[permissions.size()];
        int i = 0;
        for (PermissionInfo permission :
                permissions) {
            permissionsState[i] = permission.loadLabel(packageManager);
            i++;
        }
        return permissionsState;
    }

    /**
     * Getting the permission name
     *
     * @param permission Permission to get the label of
     * @return The label of the permission, or null if it is not found
     */
    public static CharSequence getPermissionName(@NonNull Context context, @NonNull String permission) {
        final PackageManager packageManager = context.getPackageManager();
        // Stays null when the permission name is not known to the package manager.
        CharSequence permissionsState = null;
        try {
            PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
            permissionsState = permissionInfo.loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissionsState;
    }

    /**
     * Find permissions that have not been asked for yet in the list permission parameter.
     *
     * @param permissions List of permissions to check
     * @return A list of permissions that have not been granted yet
     */
    public static ArrayList<String> findUnaskedPermissions(@NonNull Context context, @NonNull List<String> permissions) {
        // This checks the granted state, not whether the permission was ever requested, so
        // permissions the user has denied are returned too.
        ArrayList<String> listRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                listRequest.add(permission);
            }
        }
        return listRequest;
    }

    /**
     * Get the list of denied permissions
     * @param permissions An array containing permissions
     * @param grantResults An array of {@link PackageManager#PERMISSION_GRANTED} or {@link PackageManager#PERMISSION_DENIED}
     * @return A list of denied permissions
     */
    public ArrayList<String> getDeniedPermissions(String[] permissions, int[] grantResults) {
        ArrayList<String> permissionsDenied = new ArrayList<>();
        int i = 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsDenied.add(permissions[i]);
            }
            i++;
        }
        return permissionsDenied;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean areExplicitPermissionsRequired() {
        // Runtime permission requests apply only from Marshmallow on; earlier releases grant at
        // install time.
        return BuildUtils.hasMarshmallow();
    }

}
