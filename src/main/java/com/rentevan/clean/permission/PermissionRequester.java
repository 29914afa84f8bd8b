/*
 * Requests Android runtime permissions for an activity and reports the outcome by calling its
 * annotated methods through reflection. A caller chains from(), setRequestCode() and
 * setPermissions(), then calls execute(). Only permissions not yet granted are requested; if none
 * are missing, or isOverMarshmallow() is false, the granted callback runs at once. Otherwise the
 * activity must forward its onRequestPermissionsResult to the static method here, which calls the
 * granted, rationale or denied callback whose annotation value equals the request code.
 */
package com.rentevan.clean.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.rentevan.clean.permission.annotation.PermissionDenied;
import com.rentevan.clean.permission.annotation.PermissionGranted;
import com.rentevan.clean.permission.annotation.PermissionRationale;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Permission requester fo Android 6.0 or higher.
 * <p>
 * This class can be used from an Activity to request permissions.
 * <p>
 * Target caller(Activity) must implement requester methods annotated
 * with PermissionGranted, PermissionDenied and PermissionRationale annotation.
 * The methods take no parameters.
 * </p>
 * <p>
 * The caller can call below from Activity to perform permission request:
 * <pre><code>PermissionRequester.from(this).setRequestCode(PRM_CODE).setPermissions(PERMISSIONS).execute();</code></pre>
 * </p>
 */
public class PermissionRequester extends PermissionBase {

    /**
     * An Activity when built through from(); requestPermissions also accepts a Fragment.
     */
    private Object target;

    /**
     * Matched against the annotation values to choose the callback; it stays 0 if never set.
     */
    private int requestCode;

    private String[] permissions;

    private PermissionRequester(Object target) {
        this.target = target;
    }

    public static PermissionRequester from(Activity caller) {
        return new PermissionRequester(caller);
    }


    /**
     * getDeclaredMethods skips inherited methods, so callbacks must be declared on the target's
     * own class. It returns the first match, or null if none exists.
     */
    private static <A extends Annotation> Method findAnnotatedMethod(Class cls, Class<A> annotationCls,
                                                                     int requestCode) {
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getAnnotation(annotationCls) != null && matchesAnnotation(method, annotationCls, requestCode)) {
                return method;
            }
        }

        return null;
    }

    /**
     * This is called only after getAnnotation returned non-null, so the value() reads cannot hit
     * null; any other annotation class gives false.
     */
    private static boolean matchesAnnotation(Method method, Class annotationCls, int requestCode) {
        if (annotationCls.equals(PermissionDenied.class)) {
            if (requestCode == method.getAnnotation(PermissionDenied.class).value()) {
                return true;
            }
        } else if (annotationCls.equals(PermissionGranted.class)) {
            if (requestCode == method.getAnnotation(PermissionGranted.class).value()) {
                return true;
            }
        } else if (annotationCls.equals(PermissionRationale.class)) {
            if (requestCode == method.getAnnotation(PermissionRationale.class).value()) {
                return true;
            }
        }
        return false;
    }

    /**
     * If no matching method exists, invokeMethod does nothing and the result is silently dropped.
     */
    private static void invokePermissionGranted(Object target, int requestCode) {
        Method method = findAnnotatedMethod(target.getClass(), PermissionGranted.class, requestCode);
        invokeMethod(target, method);
    }

    private static void invokePermissionDenied(Object target, int requestCode) {
        Method method = findAnnotatedMethod(target.getClass(), PermissionDenied.class, requestCode);
        invokeMethod(target, method);
    }

    private static void invokePermissionRationale(Object target, int requestCode) {
        Method method = findAnnotatedMethod(target.getClass(), PermissionRationale.class, requestCode);
        invokeMethod(target, method);
    }


    /**
     * setAccessible allows private callbacks. An exception thrown inside a callback arrives
     * wrapped in InvocationTargetException and is printed, not rethrown. Callbacks must take no
     * parameters, because invoking such a method with zero arguments throws
     * IllegalArgumentException, which is not caught here.
     */
    private static void invokeMethod(Object target, Method method, Object... args) {
        if (method != null) {
            try {
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }

                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static void invokeMethod(Object target, Method method) {
        invokeMethod(target, method, new Object[0]);
    }

    /**
     * set request code to be used to request permissions.
     */
    public PermissionRequester setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        // Returns the same instance so calls can be chained.
        return PermissionRequester.this;
    }

    /**
     * set permissions to be used to request permissions.
     */
    public PermissionRequester setPermissions(String... permissions) {
        this.permissions = permissions;
        return PermissionRequester.this;
    }

    /**
     * Execute permission acquisition.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void execute() {
        // Both setters must be called before this; their order does not matter.
        requestPermissions(target, requestCode, permissions);
    }


    /**
     * Acquire permissions.
     *
     * @param target      A fragment or an activity to which the result notifies
     * @param requestCode Request code to identify specified process
     * @param permissions Permissions array
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissions(Object target, int requestCode, String[] permissions) {
        if (!isOverMarshmallow()) {
            invokePermissionGranted(target, requestCode);
            return;
        }

        List<String> ungrantedPermissions =
                getUngrantedPermissions(getRequestContext(target), permissions);

        // A null or empty list calls the granted callback synchronously; no system dialog appears
        // and no result callback follows.
        if (ungrantedPermissions == null || ungrantedPermissions.size() <= 0) {
            invokePermissionGranted(target, requestCode);
        } else {
            // Only the missing permissions are requested, so the later grantResults cover just
            // those.
            if (target instanceof Activity) {
                ((Activity) target).requestPermissions(
                        ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]), requestCode);
            } else if (target instanceof Fragment) {
                ((Fragment) target).requestPermissions(
                        ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]), requestCode);
            } else {
                throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
            }
        }
    }

    /**
     * Receive method for onRequestPermissionsResult.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
            String[] permissions, int[] grantResults) {
        // Must be called from the activity's own onRequestPermissionsResult, passing the arguments
        // it received.
        handleResult(activity, requestCode, permissions, grantResults);
    }

    private static void handleResult(Object target, int requestCode, String[] permissions,
                                     int[] grantResults) {
        List<String> unGrantedPermissions = new ArrayList<>();
        // grantResults and permissions are index-aligned; an empty result, as when the request is
        // cancelled, grants nothing and counts as refused.
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] != PERMISSION_GRANTED) {
                unGrantedPermissions.add(permissions[i]);
            }
        }

        // One refusal is enough to skip the granted callback. For example, results [GRANTED,
        // DENIED] put the second permission into the list, and shouldShowRationale then chooses
        // between the rationale and denied callbacks.
        if (unGrantedPermissions.size() > 0 || grantResults.length == 0) {
            if (shouldShowRationale(PermissionBase.getRequestContext(target), unGrantedPermissions)) {
                invokePermissionRationale(target, requestCode);

            } else {
                invokePermissionDenied(target, requestCode);
            }


        } else {
            invokePermissionGranted(target, requestCode);
        }

    }
}
