/*
 * Static helpers for runtime permissions. They find which permissions are not yet granted, answer
 * whether all or any are granted, pick the Context to check from an Activity or Fragment, and tell
 * whether a rationale should be shown. getUngrantedPermissions is the base that checkPermissions
 * builds on.
 */
package com.rentevan.clean.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class PermissionBase {

    /**
     * @param all true: 全部已授权才返回 true；false: 有一个已授权即返回 true
     */
    public static boolean checkPermissions(boolean all, Activity activity, String[] permissions) {
        int ungranted = getUngrantedPermissions(activity, permissions).size();
        int length = permissions == null ? 0 : permissions.length;
        // Example: with three permissions of which two are ungranted, all gives false and any
        // gives true. Null or empty permissions give true for all and false for any.
        return all ? ungranted == 0 : ungranted < length;
    }

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Activity 本身，或 Fragment 所在的 Activity
     */
    public static Context getRequestContext(Object target) {
        if (target instanceof Activity) {
            return (Activity) target;
        } else if (target instanceof Fragment) {
            // Returns null when the fragment is not attached to an activity.
            return ((Fragment) target).getActivity();
        }
        // A null target also reaches this line and throws NullPointerException from getClass.
        throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
    }

    public static List<String> getUngrantedPermissions(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
        }
        return list;
    }

    public static boolean shouldShowRationale(Context context, List<String> permissions) {
        // Only an Activity can be asked, so any other context returns false. Otherwise the result
        // is true as soon as one permission needs a rationale, and false for an empty list.
        if (context instanceof Activity) {
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
